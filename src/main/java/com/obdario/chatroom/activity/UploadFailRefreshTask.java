/*
 * Posted to the UI thread by ChatUploadResultCallback when the server returns a non-zero errno;
 * reloads the activity's message list.
 */
package com.obdario.chatroom.activity;

class UploadFailRefreshTask implements Runnable {

	/*package*/ final ChatUploadResultCallback owner ;

	UploadFailRefreshTask(ChatUploadResultCallback ownerIn) { owner = ownerIn; }

	@Override
	public void run() {
		owner.outer.activity.refreshMessageList();
	}
}
