package com.obdario.module.base;

/**
 * The gift panel's helper; the panel keeps one per screen.
 */
public class GiftManager {
}
