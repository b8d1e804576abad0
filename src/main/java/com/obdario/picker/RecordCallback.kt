/*
 * Moves AudioPlayerManager record events onto RecordHelper's main-looper handler, so RecordHelper
 * handles results and timer ticks on that thread.
 */
package com.obdario.picker

import com.sound.manager.AudioPlayerManager

class RecordCallback : AudioPlayerManager.RecordCallback{
    override fun recordEventActivated(path: String, isSuccess: Boolean) {
        RecordHelper.mHandler.post(RecordSuccessTask(isSuccess, path))

    }

    override fun recordTimerChange(timer: Long) {
        RecordHelper.mHandler?.post(RecordTimerNotifyTask(timer))
    }

}
