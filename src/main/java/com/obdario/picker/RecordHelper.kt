/*
 * Keeps the shared state for recording and playing voice clips, and reports it to one
 * OnRecordPlayListener. startRecord and stopRecord drive AudioPlayer directly. startRecordNew and
 * stopRecordNew instead run StartRecordTask and StopRecordTask on new threads against
 * AudioPlayerManager. Engine callbacks from either side are posted to a main-looper handler as
 * small Runnable tasks, which then call updateRecordTime, recordSuccess or the listener.
 * initRecord clears the listener, and release resets the state and stops playback.
 */
package com.obdario.picker

import android.os.Handler
import android.os.Looper
import com.rensavio.android.sdk.utils.log.Logger
import com.sound.manager.AudioPlayer

object RecordHelper {

    const val TAG = "RecordHelper"

    /**
     * recordSuccess drops a clip that lasts fewer than this many whole seconds.
     */
    var MIN_TIME = 5//최소 녹음 시간(s)
    /**
     * In milliseconds; each timer tick at or above it notifies onRecordAutoStop but does not stop
     * the recording.
     */
    var RECORD_MAX_TIME = 180000 //3분

    var voicePath = ""//녹음파일명
    var isRecording: Boolean = false//현재 녹화중인가
    var isPlaying: Boolean = false//현재 재생중인가

    /**
     * Holds the last tick from updateRecordTime; recordSuccess divides it by 1000 to get
     * timeLength.
     */
    var recordTotalTime: Long = 0L//녹화한 총시간(ms)

    var timeLength: Long = 0L//녹음 길이(s) = recordTotalTime/1000

    /**
     * Passed to setEncoding before each playVoice; nothing in this object changes it.
     */
    private var mSoundModel: Boolean = true
    var voiceEncoding: Boolean = true

    /**
     * Set by either stop path, and cleared by a successful recordSuccess or by release.
     */
    var canStopRecord: Boolean = false

    var mSoundManager: AudioPlayer = AudioPlayer()
    /**
     * Bound to the main looper in init; every engine callback task is posted here.
     */
    val mHandler: Handler//녹음 재생 관련 핸들러

    var onRecordPlayListener: OnRecordPlayListener? = null

    interface OnRecordPlayListener {
        fun onRecordStart()
        fun onRecordStop()
        fun onRecordFailed()
        fun onRecordSuccess(path: String?, timeLength: Long)//녹음한 세그먼트 길이
        fun onRecordTimeChanged(duration: Long)
        fun onPlayTimeChanged(duration: Long)
        fun onRecordAutoStop()
        fun onPlayComplete()
    }

    private fun handleRecordStart() {
        Logger.log(TAG, "录音开始")
        isRecording = true
        voiceEncoding = true
        onRecordPlayListener?.onRecordStart()
    }

    private fun handleRecordStop() {
        canStopRecord = true
        onRecordPlayListener?.onRecordStop()
    }

    /**
     * Stops playback only; a recording in progress is not stopped here.
     */
    fun release() {
        canStopRecord = false
        voicePath = ""
        timeLength = 0L
        isRecording = false
        isPlaying = false
        mSoundManager.stopPlaying()
        mSoundManager.setEncoding(false)
    }

    /**
     * 녹화, 재생 콜백 해제
     */
    fun initRecord() {
        onRecordPlayListener = null
    }

    /**
     * 음성 녹화 시작
     */
    fun startRecord() {
        mSoundManager.startRecording()
        handleRecordStart()
    }

    fun startRecordNew() {
        // Each call starts a new thread with the shared StartRecordTask, and handleRecordStart
        // does not wait for that thread.
        Thread(StartRecordTask).start()
        handleRecordStart()
    }

    /**
     * 음성 재생 중지
     */
    fun stopPlayAudio() {
        isPlaying = false
        mSoundManager.stopPlaying()
        mSoundManager.setEncoding(false)
    }

    /**
     * 음성 녹화 종료 메소드
     */
    fun stopRecord() {
        isRecording = false
        mSoundManager.stopRecording()
        handleRecordStop()
    }

    fun stopRecordNew() {
        // Cleared before the stop thread starts; stopRecord does not touch this flag.
        voiceEncoding = false
        Thread(StopRecordTask).start()
        handleRecordStop()
    }

    /**
     * 음성 재생 중지
     */
    fun stopSound() {
        isPlaying = false
        mSoundManager.stopPlaying()
    }

    /**
     * 녹화 시간 변경 알림
     *
     * @param duration
     */
     internal fun updateRecordTime(duration: Long) {
        Logger.log(TAG, "更新录音时间" + duration)
        recordTotalTime = duration
        onRecordPlayListener?.onRecordTimeChanged(duration)

        // Fires on every tick at or past the limit, so 180000 ms and 181000 ms both notify.
        if (duration >= RECORD_MAX_TIME) {
            Logger.log(TAG, "录音自动结束取消" + duration)
            onRecordPlayListener?.onRecordAutoStop()
        }
    }


    /**
     * 음성 파일 재생
     *
     * @param path
     */
    fun playVoice(path: String?) {
        isPlaying = true
        mSoundManager.setEncoding(mSoundModel)
        mSoundManager.play(path)
    }

    /**
     * 녹화 성공
     *
     * @param isSuccess
     * @param path
     */
    internal fun recordSuccess(isSuccess: Boolean, path: String) {
        isRecording = false
        if (isSuccess) {
            voicePath = path
            // Integer division, so 7800 ms gives 7 s.
            timeLength = recordTotalTime / 1000
            // For example, 4999 ms gives 4, which is below 5, so the clip is reported as an empty
            // path with length 0.
            if (timeLength < MIN_TIME) {
                voicePath = ""
                timeLength = 0L
            }
            // Cleared only on success; the failure branch leaves it unchanged.
            canStopRecord = false
            // Passes on the kept path and the length in seconds: "" and 0 when the clip was too
            // short.
            onRecordPlayListener?.onRecordSuccess(voicePath, timeLength)
            // Logs the raw path even when voicePath was cleared.
            Logger.log(TAG, "录音结束,voicePath:$path,timeLength:$timeLength")
        } else {
            Logger.log(TAG, "录音失败")
            onRecordPlayListener?.onRecordFailed()
        }
    }

    /**
     * 녹화, 재생 콜백
     */
    var soundCallBack: AudioPlayer.PlayerListener = object : AudioPlayer.PlayerListener {

        // Each callback wraps its data in a task posted to mHandler, so all listener calls happen
        // on the main thread.
        override fun RecordEventActivated(record: AudioPlayer.RecordInfo, isSuccess: Boolean) {
            mHandler.post(RecordEventTask(isSuccess, record))
        }

        override fun RecordTimerChange(record: AudioPlayer.RecordInfo, timer: Long, progress: Float) {
            if (mHandler != null) {
                mHandler.post(RecordTimerChangeTask(timer))
            }
        }

        override fun TrackEventActivated(track: AudioPlayer.TrackEvent, state: Int) {
            mHandler.post(TrackEventTask(state))
        }

        override fun TrackTimerChange(track: AudioPlayer.TrackEvent, timer: Long, progress: Float) {
            Logger.log(TAG, "更新播放音时间 times：$timer")
            if (mHandler != null) {
                mHandler.post(TrackTimerTask(timer))
            }
        }
    }

    init {
        mHandler = Handler(Looper.getMainLooper())

        // soundCallBack is initialized above this block, so it is already built here, because the
        // object's initializers run from top to bottom.
        mSoundManager.playerListener = soundCallBack
    }
}
