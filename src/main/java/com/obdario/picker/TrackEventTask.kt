/*
 * Applies an AudioPlayer playback state on the main thread: states -1 and 2 clear isPlaying and
 * report completion, state 1 sets isPlaying, and other states change nothing.
 */
package com.obdario.picker

import com.rensavio.android.sdk.utils.log.Logger
import java.lang.Runnable

class TrackEventTask(var state :Int) : Runnable {
    override fun run() {
        // -1, 2: 재생 종료, 1: 재생 중
        if (state == -1||state == 2) {
            Logger.log("RecordHelper", "录音播放完成")
            RecordHelper.isPlaying = false
            RecordHelper.onRecordPlayListener?.onPlayComplete()
        }else if(state == 1){
            RecordHelper.isPlaying = true
        }
    }
}
