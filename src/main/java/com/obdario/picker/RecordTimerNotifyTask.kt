/*
 * Works like RecordTimerChangeTask, but RecordCallback posts it for AudioPlayerManager timer
 * ticks.
 */
package com.obdario.picker

import java.lang.Runnable

class RecordTimerNotifyTask(var time :Long) : Runnable{
    override fun run() {
        RecordHelper.updateRecordTime(time)
    }

}
