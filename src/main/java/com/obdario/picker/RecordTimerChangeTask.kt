/*
 * Main-thread runnable that forwards an AudioPlayer record timer tick to
 * RecordHelper.updateRecordTime.
 */
package com.obdario.picker

import java.lang.Runnable

class RecordTimerChangeTask(var time: Long) : Runnable {
    override fun run() {
        time.let { RecordHelper.updateRecordTime(it) }
    }
}
