/*
 * Shows the in-call controls of an audio call: loudspeaker, microphone, gift and hang-up, each a
 * CallComponent. setLayout inflates the layout and registers this view as the click listener of
 * all four controls. onClick forwards each tap to onAudioCallClickListener, passing the
 * loudspeaker or microphone component itself. refresh resets the gift control and redraws the
 * microphone and loudspeaker from the mute and loudspeaker flags of bean. The component fields
 * stay null until setLayout has run, so refresh and onClick change nothing on them before then.
 */
package com.obdario.chat.view.kt.audio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.obdario.R
import com.obdario.chat.view.kt.CallComponent

/**
 * Description：通话中界面
 */
class KXQAudioCallBusyView(context: Context) : KXQBaseAudioCallView(context) {

    var cc_loudspeaker: CallComponent? = null
    var cc_gift: CallComponent? = null
    var cc_micro: CallComponent? = null
    var cc_hangup: CallComponent? = null

    override fun refresh() {
        cc_gift?.refreshDefault()
        // A null bean or flag falls to the else branch, so the microphone is shown as open.
        if (bean?.isMute == true) {
            cc_micro?.setCompBg(R.drawable.kxq_shape_radius_50black_bg)
            cc_micro?.setCompSrc(R.drawable.audio_micro_close)
            cc_micro?.setCompTetxt("麦克风已关")
        } else {
            cc_micro?.setCompBg(R.drawable.common_shape_white_radius_90_bg)
            cc_micro?.setCompSrc(R.drawable.audio_micro_open)
            cc_micro?.setCompTetxt("麦克风已开")
        }
        // Called once the background, icon and text for the current state have all been set.
        cc_micro?.applyCompStyle()
        // A null bean or flag shows the loudspeaker as off.
        if (bean?.isLoudSpeaker == true) {
            cc_loudspeaker?.setCompBg(R.drawable.common_shape_white_radius_90_bg)
            cc_loudspeaker?.setCompSrc(R.drawable.audio_loudspeaker_open)
            cc_loudspeaker?.setCompTetxt("扬声器已开")
        } else {
            cc_loudspeaker?.setCompBg(R.drawable.kxq_shape_radius_50black_bg)
            cc_loudspeaker?.setCompSrc(R.drawable.audio_loudspeaker_close)
            cc_loudspeaker?.setCompTetxt("扬声器已关")
        }
        cc_loudspeaker?.applyCompStyle()
    }

    override fun setLayout() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.kxq_view_audio_callbusy, this)
        cc_hangup = view.findViewById(R.id.cc_hangup)
        cc_hangup?.setOnClickListener(this)
        cc_loudspeaker = view.findViewById(R.id.cc_loudspeaker)
        // Only the loudspeaker and microphone components get this view as their tag.
        cc_loudspeaker?.tag = this
        cc_loudspeaker?.setOnClickListener(this)
        cc_micro = view.findViewById(R.id.cc_micro)
        cc_micro?.tag = this
        cc_micro?.setOnClickListener(this)
        cc_gift = view.findViewById(R.id.cc_gift)
        cc_gift?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id does nothing, and a tap is dropped when no listener is set.
        when (v?.id) {
            R.id.cc_loudspeaker -> onAudioCallClickListener?.onLoudspeakerClick(cc_loudspeaker)
            R.id.cc_micro -> onAudioCallClickListener?.onMicroClick(cc_micro)
            R.id.cc_gift -> onAudioCallClickListener?.onGiftClick()
            R.id.cc_hangup -> onAudioCallClickListener?.onHangupClick()
        }
    }
}
