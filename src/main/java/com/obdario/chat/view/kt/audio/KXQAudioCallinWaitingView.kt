/*
 * Shows the incoming-call screen of a voice call, with hang-up and answer buttons. setLayout
 * inflates the layout and wires both buttons to this view, and onClick turns each tap into
 * onHangupClick or onAnswerClick on onAudioCallClickListener.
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
class KXQAudioCallinWaitingView(context: Context) : KXQBaseAudioCallView(context) {

    /**
     * 挂断
     */
    private var hangup: CallComponent? = null

    /**
     * 接听
     */
    private var answer: CallComponent? = null

    override fun setLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_kxq_audio_callout_waiting, this)
        hangup = findViewById(R.id.cc_hangup)
        hangup?.setOnClickListener(this)
        answer = findViewById(R.id.cc_answer)
        answer?.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Taps are matched by view id. When no listener is set, they are dropped.
        when (v?.id) {
            R.id.cc_hangup -> {
                onAudioCallClickListener?.onHangupClick()
            }
            R.id.cc_answer -> {
                onAudioCallClickListener?.onAnswerClick()
            }
        }
    }

    /**
     * 接听
     */
    fun getCc_answer(): CallComponent? {
        return answer
    }

    /**
     * 挂断
     */
    fun getCc_hangup(): CallComponent? {
        return hangup
    }

    /**
     * 接听
     */
    fun setCc_answer(answer: CallComponent?) {
        this.answer = answer
    }

    /**
     * 挂断
     */
    fun setCc_hangup(hangup: CallComponent?) {
        this.hangup = hangup
    }

    /**
     * Nothing from bean is applied here, so these buttons keep the look given by the layout.
     */
    override fun refresh() {

    }
}
