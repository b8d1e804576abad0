/*
 * Redraws the chat list after ImageUploadCallback receives a nonzero errno and has already set the
 * message to state 4.
 */
package com.obdario.chat.activity;

class RefreshOnUploadError implements Runnable {
    final ImageUploadCallback callback;

    RefreshOnUploadError(ImageUploadCallback imageUploadCallback) {
        this.callback = imageUploadCallback;
    }

    @Override
    public void run() {
        NewChatActivity newChatActivity = this.callback.listener.activity;
        newChatActivity.refreshAdapter(newChatActivity.chatAdapter);
    }
}
