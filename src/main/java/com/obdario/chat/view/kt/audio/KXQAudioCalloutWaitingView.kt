/*
 * Shows an outgoing voice call while it waits to connect, with hang-up, loudspeaker and microphone
 * buttons. setLayout inflates the layout and wires the three buttons to this view's onClick.
 * onClick hands each tap to onAudioCallClickListener and passes the tapped component for the two
 * toggles. refresh paints those toggles from the mute and loudspeaker flags of bean, and it needs
 * setLayout to have run first because the fields start null.
 */
package com.obdario.chat.view.kt.audio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.obdario.R
import com.obdario.chat.view.kt.CallComponent

/**
 * 语音通话等待接通
 */
class KXQAudioCalloutWaitingView(context: Context) : KXQBaseAudioCallView(context) {

    /**
     * 扬声器
     */
    private var loudspeaker: CallComponent? = null
    /**
     * 挂断
     */
    private var hangup: CallComponent? = null
    /**
     * 麦克风
     */
    private var micro: CallComponent? = null

    override fun refresh() {
        // Unlike the expanded panel, the background changes here too, and the two toggles use the
        // two shapes in opposite senses. A muted microphone gets the 50black shape, and so does a
        // loudspeaker that is off. A null bean counts as unmuted and as loudspeaker off.
        if (bean != null && bean!!.isMute) {
            micro?.setCompBg(R.drawable.kxq_shape_radius_50black_bg)
            micro?.setCompSrc(R.drawable.audio_micro_close)
            micro?.setCompTetxt("麦克风已关")
        } else {
            micro?.setCompBg(R.drawable.common_shape_white_radius_90_bg)
            micro?.setCompSrc(R.drawable.audio_micro_open)
            micro?.setCompTetxt("麦克风已开")
        }
        micro?.updateView()
        if (bean != null && bean!!.isLoudSpeaker) {
            // With loudspeaker on, the component takes the white shape along with the open icon.
            loudspeaker?.setCompBg(R.drawable.common_shape_white_radius_90_bg)
            loudspeaker?.setCompSrc(R.drawable.audio_loudspeaker_open)
            loudspeaker?.setCompTetxt("扬声器已开")
        } else {
            loudspeaker?.setCompBg(R.drawable.kxq_shape_radius_50black_bg)
            loudspeaker?.setCompSrc(R.drawable.audio_loudspeaker_close)
            loudspeaker?.setCompTetxt("扬声器已关")
        }
        loudspeaker?.updateView()
    }

    override fun setLayout() {
        LayoutInflater.from(context).inflate(R.layout.kxq_view_audio_callout_waiting, this)
        hangup = findViewById(R.id.cc_hangup)
        hangup?.setOnClickListener(this)
        loudspeaker = findViewById(R.id.cc_loudspeaker)
        loudspeaker?.setTag(this)
        loudspeaker?.setOnClickListener(this)
        micro = findViewById(R.id.cc_micro)
        micro?.setTag(this)
        micro?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cc_hangup -> {
                onAudioCallClickListener?.onHangupClick()
            }
            R.id.cc_loudspeaker -> {
                onAudioCallClickListener?.onLoudspeakerClick(loudspeaker)
            }
            R.id.cc_micro -> {
                onAudioCallClickListener?.onMicroClick(micro)
            }
        }
    }

    /**
     * 挂断
     */
    fun getCc_hangup(): CallComponent? {
        return hangup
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
     * 扬声器
     */
    fun setCc_loudspeaker(loudspeaker: CallComponent?) {
        // A component set here is not given a tag or click listener, so taps on it reach onClick
        // only if the caller wires them.
        this.loudspeaker = loudspeaker
    }

    /**
     * 挂断
     */
    fun setCc_hangup(hangup: CallComponent?) {
        this.hangup = hangup
    }

    /**
     * 麦克风
     */
    fun setCc_micro(micro: CallComponent?) {
        this.micro = micro
    }
}
