/*
 * Reports the playback position to the listener in whole seconds, so 2500 ms becomes 2.
 */
package com.obdario.picker

import java.lang.Runnable

class TrackTimerTask(var time:Long) : Runnable {
    override fun run() {
        RecordHelper.onRecordPlayListener?.onPlayTimeChanged(time.let { it / 1000 })
    }
}
