package com.obdario.chat.model.binder;

public class SearchTitleBinder {
}
