/*
 * Redraws the chat list after OssImageUploadListener fails to put the image into storage, reaching
 * the activity through that listener.
 */
package com.obdario.chat.activity;

class RefreshOnOssFailure implements Runnable {
    final OssImageUploadListener listener;

    RefreshOnOssFailure(OssImageUploadListener ossImageUploadListener) {
        this.listener = ossImageUploadListener;
    }

    @Override
    public void run() {
        NewChatActivity newChatActivity = this.listener.activity;
        newChatActivity.refreshAdapter(newChatActivity.chatAdapter);
    }
}
