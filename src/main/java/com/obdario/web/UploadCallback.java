package com.obdario.web;

/** Receives a value from the web view (chosen files, a script's result), like ValueCallback. */
public interface UploadCallback<T> {
    void onReceiveValue(T value);
}
