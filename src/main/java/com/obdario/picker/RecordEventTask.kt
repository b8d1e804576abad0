/*
 * Runs on the main handler and passes a recording's sound path and success flag to
 * RecordHelper.recordSuccess.
 */
package com.obdario.picker

import com.sound.manager.AudioPlayer
import java.lang.Runnable

class RecordEventTask(var isSuccess: Boolean, var record: AudioPlayer.RecordInfo) : Runnable {
    override fun run() {
        this.record.soundPath.also { RecordHelper.recordSuccess(isSuccess, it) }
    }
}
