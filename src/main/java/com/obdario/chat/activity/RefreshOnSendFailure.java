/*
 * Redraws the chat list on the UI thread after the storage upload in MediaOssUploadListener fails;
 * it shows no message of its own.
 */
package com.obdario.chat.activity;

class RefreshOnSendFailure implements Runnable {
    final MediaOssUploadListener listener;

    RefreshOnSendFailure(MediaOssUploadListener mediaOssUploadListener) {
        this.listener = mediaOssUploadListener;
    }

    @Override
    public void run() {
        NewChatActivity newChatActivity = this.listener.activity;
        newChatActivity.refreshAdapter(newChatActivity.chatAdapter);
    }
}
