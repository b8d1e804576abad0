package com.obdario.chat.layout;

public class ItemTransformer {
}
