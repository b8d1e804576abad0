/*
 * Builds the expanded control panel of a voice call. setLayout inflates the panel and wires the
 * container, loudspeaker, microphone and hang-up components to this view's click handler. onClick
 * forwards each tap to onAudioCallClickListener, and refresh repaints the microphone and
 * loudspeaker from the mute and loudspeaker flags of bean. setLayout has to run before refresh or
 * onClick can act, because until then every component field is null and each safe call does
 * nothing.
 */
package com.obdario.chat.view.kt.audio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdario.R
import com.obdario.chat.view.kt.CallComponent

/**
 * 语音通话 - 更多操作View
 */
class KXQAudioCallMoreView(context: Context) : KXQBaseAudioCallView(context) {

    /**
     * 扬声器
     */
    private var loudspeaker: CallComponent? = null
    /**
     * 麦克风
     */
    private var micro: CallComponent? = null
    /**
     * 挂断
     */
    private var hangup: CallComponent? = null
    /**
     * 容器
     */
    private var callMoreLayout: ConstraintLayout? = null

    override fun refresh() {
        // A null bean counts as neither muted nor on loudspeaker, so with no bean the microphone
        // shows open and the loudspeaker shows closed.
        if (bean != null && bean!!.isMute) {
            micro?.setCompSrc(R.drawable.audio_micro_close_more)
            micro?.setCompTetxt("麦克风已关")
        } else {
            micro?.setCompSrc(R.drawable.audio_micro_open)
            micro?.setCompTetxt("麦克风已开")
        }
        // Each component is redrawn once, after both its icon and its text are set.
        micro?.updateView()
        if (bean != null && bean!!.isLoudSpeaker) {
            loudspeaker?.setCompSrc(R.drawable.audio_loudspeaker_open)
            loudspeaker?.setCompTetxt("扬声器已开")
        } else {
            loudspeaker?.setCompSrc(R.drawable.audio_loudspeaker_close_more)
            loudspeaker?.setCompTetxt("扬声器已关")
        }
        loudspeaker?.updateView()
    }

    override fun setLayout() {
        LayoutInflater.from(context).inflate(R.layout.kxq_view_audio_call_more, this)
        callMoreLayout = findViewById(R.id.cl_view_call_more)
        // The container itself is clickable, and taps on it reach onCallMoreClick with this whole
        // view as the argument.
        callMoreLayout?.setOnClickListener(this)
        loudspeaker = findViewById(R.id.cc_loudspeaker)
        loudspeaker?.setTag(this)
        loudspeaker?.setOnClickListener(this)
        micro = findViewById(R.id.cc_micro)
        micro?.setTag(this)
        micro?.setOnClickListener(this)
        hangup = findViewById(R.id.cc_hangup)
        hangup?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Taps are dispatched by view id. An id outside these four, or a null listener, means the
        // tap is dropped.
        when (v?.id) {
            R.id.cc_loudspeaker -> {
                onAudioCallClickListener?.onLoudspeakerClick(loudspeaker)
            }
            R.id.cc_micro -> {
                onAudioCallClickListener?.onMicroClick(micro)
            }
            R.id.cc_hangup -> {
                onAudioCallClickListener?.onHangupClick()
            }
            R.id.cl_view_call_more -> {
                onAudioCallClickListener?.onCallMoreClick(this)
            }
        }
    }

    /**
     * 扬声器
     */
    fun getCc_loudspeaker(): CallComponent? {
        return loudspeaker
    }

    /**
     * 麦克风
     */
    fun getCc_micro(): CallComponent? {
        return micro
    }

    /**
     * 挂断
     */
    fun getCc_hangup(): CallComponent? {
        return hangup
    }

    /**
     * 容器
     */
    fun getCl_view_call_more(): ConstraintLayout? {
        return callMoreLayout
    }

    /**
     * 扬声器
     */
    fun setCc_loudspeaker(loudspeaker: CallComponent?) {
        // Replacing a component here does not set its tag or click listener, so onClick only hears
        // it if the caller wires it. refresh will still repaint it.
        this.loudspeaker = loudspeaker
    }

    /**
     * 麦克风
     */
    fun setCc_micro(micro: CallComponent?) {
        this.micro = micro
    }

    /**
     * 挂断
     */
    fun setCc_hangup(hangup: CallComponent?) {
        this.hangup = hangup
    }

    /**
     * 容器
     */
    fun setCl_view_call_more(callMoreLayout: ConstraintLayout?) {
        this.callMoreLayout = callMoreLayout
    }
}
