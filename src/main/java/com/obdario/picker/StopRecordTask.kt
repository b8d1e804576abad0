/*
 * Run on a new thread by stopRecordNew to stop AudioPlayerManager; any exception is swallowed, so
 * no caller learns that a stop failed.
 */
package com.obdario.picker

import com.sound.manager.AudioPlayerManager
import java.lang.Runnable

object StopRecordTask : Runnable {
        override fun run() {
            try {
                AudioPlayerManager.getInstance().stop()
            } catch (e: Exception) {
                // 중지 실패는 무시
            }
        }

    }
