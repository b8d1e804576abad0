/*
 * Redraws the chat list after ImageUploadCallback's task reports an error, once handleErrorAction
 * has run and the message is in state 4.
 */
package com.obdario.chat.activity;

class RefreshOnUploadFailure implements Runnable {
    final ImageUploadCallback callback;

    RefreshOnUploadFailure(ImageUploadCallback imageUploadCallback) {
        this.callback = imageUploadCallback;
    }

    @Override
    public void run() {
        NewChatActivity newChatActivity = this.callback.listener.activity;
        newChatActivity.refreshAdapter(newChatActivity.chatAdapter);
    }
}
