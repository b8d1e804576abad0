/*
 * Empty class with no fields or methods.
 */
package com.rensavio.im.avchat;

public class ImPlaceholder {
}
