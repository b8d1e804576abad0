/*
 * Posted to the UI thread by OssUploadCallback after an OSS upload fails; reloads the activity's
 * message list.
 */
package com.obdario.chatroom.activity;

class OssFailRefreshTask implements Runnable {

	/*package*/ final OssUploadCallback owner ;

	OssFailRefreshTask(OssUploadCallback ownerIn) { owner = ownerIn; }

	@Override
	public void run() {
		owner.activity.refreshMessageList();
	}
}
