/*
 * Inflates view_video_callin_waiting and routes taps on its answer and hang-up components to
 * onAnswerClick and onHangupClick of the inherited listener. It keeps no camera state and has no
 * event subscription, and its refresh does nothing.
 */
package com.obdario.chat.view.kt.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.obdario.R
import com.obdario.chat.view.kt.CallComponent

class VideoCallinWaitingView(context: Context) : BaseNewVideoCallView(context) {

    var cc_hangup : CallComponent? = null
    var cc_answer : CallComponent? = null

    override fun setLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_video_callin_waiting, this)

        cc_hangup = findViewById<CallComponent>(R.id.cc_hangup)
        cc_hangup?.setOnClickListener(this)
        cc_answer = findViewById<CallComponent>(R.id.cc_answer)
        cc_answer?.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // A null view or any other id is ignored.
        when (v?.id) {
            R.id.cc_answer -> {
                onVideoCallClickListener?.onAnswerClick()
            }
            R.id.cc_hangup -> {
                onVideoCallClickListener?.onHangupClick()
            }
        }
    }

    override fun refresh() {
    }

}
