/*
 * Receives compression callbacks for a LiveScreenShareFragment and writes the outcome back into
 * that fragment's fields. On success, videoPath becomes the compressed path and the owner's hooks
 * run; on failure, it falls back to the source path. In both cases the video is shown only while
 * shouldShowVideo is set.
 */
package com.obdario.live.Fragment;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.video.videocompress.VideoCompressor;

class ScreenShareCompressListener implements VideoCompressor.CompressListener {

	final private LiveScreenShareFragment owner;

	ScreenShareCompressListener(final LiveScreenShareFragment _owner) {
		owner = _owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess() {
		Logger.log( "=========", "stop");
		owner.videoPath = owner.videoInfo.compressedPath;
		owner.onVideoCompressed();
		if (owner.shouldShowVideo) {
			owner.showVideo(owner.videoPath);
		}
		owner.afterVideoCompressed();
	}

	@Override
	public void onFail() {
		owner.videoPath = owner.videoInfo.sourcePath;
		if (owner.shouldShowVideo) {
			owner.showVideo(owner.videoPath);
		}
	}

	@Override
	public void onProgress(final float percent) {
		Logger.log( "=========", percent + "");
	}
}
