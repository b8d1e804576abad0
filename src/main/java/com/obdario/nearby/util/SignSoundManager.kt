/*
 * Plays the sound named by signSound, which is either an http URL that is first downloaded into
 * AppPaths.VOICE_DIR or a local value that maps to a file in that folder. startPlay checks its
 * guards, and downOrPlayVoice then sets playing, fires onStart and calls fetchSound. fetchSound
 * either posts message 2023 with the path itself or hands the path and the handler to an
 * AudioDownloader. ManagerHandler, on the main looper, sends 2023 to playAudio, 2024 and empty
 * paths to downloadFail, and 25, which the player callback posts, to stopPlay. The playing flag is
 * shared by all of these: it blocks a second start, and playAudio plays only while it is still
 * true.
 */
package com.obdario.nearby.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.obdario.common.util.AppPaths
import com.obdario.common.util.CommonUtil
import com.obdario.control.tools.AppLogs
import com.obdario.control.tools.MediaManager
import com.obdario.model.net.AudioDownloader
import com.dorrerel.http.NetState
import com.dorrerel.tools.SharePreferenceHelp
import media.audio.player.AudioPlayer
import java.lang.ref.WeakReference

class SignSoundManager(ctx: Context?) {

    /**
     * If this is null, no first-play toast is shown; if it is an Activity that is finishing or
     * destroyed, playSound skips playback.
     */
    private val context: Context?
    private var handler: ManagerHandler
    /**
     * When this is null or empty, startPlay and stopAudio both return at once.
     */
    var signSound: String? = null
    /**
     * This is true from the start of the fetch, so it covers download time as well as playback.
     */
    var playing = false
        private set
    /**
     * One player is reused for every play of this manager.
     */
    private var soundManager: AudioPlayer = AudioPlayer()
    var onStateChangedListener: OnStateChangedListener? = null

    interface OnStateChangedListener {
        fun onStart()

        fun onStop()
    }

    init {
        context = ctx
        // The handler holds this manager only through a WeakReference, so queued messages do not
        // keep it reachable.
        handler = ManagerHandler(this)
    }


    private val soundCallBack = object : AudioPlayer.PlayerListener {
        override fun TrackEventActivated(track: AudioPlayer.TrackEvent, event: Int) {
            // -1 and 2 end the playback
            if (event == -1 || event == 2) {
                // Routing through the main-looper handler makes stopPlay run on the main thread
                // whatever thread the callback uses.
                val msg = Message()
                msg.what = 25
                msg.arg1 = event
                handler.sendMessage(msg)
            }
        }

        override fun TrackTimerChange(track: AudioPlayer.TrackEvent, time: Long,
                                      progress: Float) {
        }

        override fun RecordEventActivated(record: AudioPlayer.RecordInfo,
                                          active: Boolean) {
        }

        override fun RecordTimerChange(record: AudioPlayer.RecordInfo, time: Long,
                                       progress: Float) {
        }
    }

    private fun checkPlayToast() {
        if (context == null) {
            return
        }
        // The flag is saved after the first toast, so the hint appears once for each stored
        // preference set.
        if (!SharePreferenceHelp.getInstance(context).getBooleanValue("FirstPlay")) {
            ToastUtils.show("手机贴近耳朵，声音会自动内放")
            SharePreferenceHelp.getInstance(context).setBooleanValue("FirstPlay", true)
        }
    }

    private fun downOrPlayVoice() {
        // This returns before playing is set, so a later startPlay can try again.
        if (CommonUtil.isAudioOccupied()) {
            return
        }
        if (signSound != null && StringUtils.isNotEmpty(signSound)) {
            playing = true
            if (onStateChangedListener != null) {
                onStateChangedListener!!.onStart()
            }
            checkPlayToast()
            fetchSound(signSound!!, handler)
        }
    }


    private fun fetchSound(url: String, handler: Handler) {
        val filename: String
        filename = MediaManager.getFileNameFromUrl(url)
        // The target is always VOICE_DIR plus the derived name, for both the local and the remote
        // branch.
        val file = AppPaths.VOICE_DIR + "/" + filename
        if (!url.startsWith("http")) {//本地语音直接播放
            val msg = Message.obtain()
            // 2023: the sound file is ready
            msg.what = 2023
            msg.obj = file
            handler.sendMessage(msg)
        } else {
            // The downloader gets this handler, so its result messages come back to
            // ManagerHandler.handleMessage.
            val downloader = AudioDownloader(url, handler)
            downloader.setUrl(url)
            downloader.setSavePath(file)
            downloader.start()
        }
    }

    private fun downloadFail() {
        // Stopping first clears playing and fires onStop before the failure toast.
        stopPlay()
        ToastUtils.show("下载语音签名失败")
    }

    fun stopAudio() {
        // With no sound set, nothing is stopped and onStop is not fired.
        if (StringUtils.isEmpty(signSound)) {
            return
        }
        stopPlay()
    }

    private fun stopPlay() {
        playing = false
        try {
            // Clearing the listener first means any track event raised by stop() no longer reaches
            // soundCallBack, so no extra 25 message is posted.
            soundManager.listener = null //去掉声音警听
            soundManager.stop()
        } catch (e: Exception) {
            AppLogs.logException(e)
        }

        // This runs even when stop() threw, so listeners always get onStop after onStart.
        if (onStateChangedListener != null) {
            onStateChangedListener!!.onStop()
        }
    }

    fun startPlay() {

        if (StringUtils.isEmpty(signSound)) {
            return
        }
        // For a remote sound with no network, this returns silently and leaves playing false.
        if (signSound?.startsWith("http") == true && !NetState.checkNetConnection()) {
            return
        }
        // This prevents a second fetch while one is pending or a sound is still playing.
        if (playing) {
            return
        }

        downOrPlayVoice()
    }

    private fun playAudio(filePath: String) {
        // signSound now holds the local path. Later plays take the non-http branch and skip the
        // download. A stop while the file was fetched leaves it unplayed.
        signSound = filePath
        if (playing) {
            playSound(filePath)
        }
    }

    private fun playSound(filename: String) {
        // This check guards against playing audio for a screen that is going away.
        if (context is Activity) {
            val activity = context
            if (activity.isDestroyed || activity.isFinishing) {
                return
            }
        }
        // Only local paths are handed to the player; an http value is ignored here.
        if (StringUtils.isNotEmpty(filename) && !filename.startsWith("http")) {
            try {
                soundManager.listener = soundCallBack
                soundManager.play(filename)
            } catch (e: Exception) {
                // A play failure resets playing and notifies onStop, the same as a normal end.
                stopPlay()
                AppLogs.logException(e)
            }

        }
    }

    class ManagerHandler(signSoundManager: SignSoundManager) : Handler(Looper.getMainLooper()) {
        private val signSoundRef: WeakReference<SignSoundManager>

        init {
            signSoundRef = WeakReference(signSoundManager)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // playback finished or failed
                25 -> signSoundRef.get()?.stopPlay()
                // sound file ready
                2023 -> {
                    // This cast expects a String in obj for every 2023 message.
                    val filename = msg.obj as String
                    if (StringUtils.isNotEmpty(filename)) {
                        signSoundRef.get()?.playAudio(filename)
                    } else {
                        signSoundRef.get()?.downloadFail()
                    }
                }
                // download failed
                2024 -> signSoundRef.get()?.downloadFail()
            }
        }
    }
}
