/*
 * Run on a fresh thread by startRecordNew: it registers a new RecordCallback, then starts
 * AudioPlayerManager.
 */
package com.obdario.picker

import com.sound.manager.AudioPlayerManager
import java.lang.Runnable

object StartRecordTask : Runnable {
    override fun run() {
        AudioPlayerManager.getInstance().setRecordCallback(RecordCallback())
        AudioPlayerManager.getInstance().start()
    }
}
