/*
 * Inflates view_video_callout_waiting and forwards taps on its camera and hang-up components to
 * the inherited onVideoCallClickListener. setLayout calls setData once the views are found, so the
 * camera component reflects CommonUtil.isCameraClosed() from the start. A main-thread event with
 * code chat_EVENT_CODE_035 calls setData again. The camera component's tag holds this view.
 */
package com.obdario.chat.view.kt.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.obdario.R
import com.obdario.chat.view.kt.CallComponent
import com.obdario.common.util.CommonUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventMarker
class VideoCalloutWaitingView(context: Context) : BaseNewVideoCallView(context) {

    var cc_camera : CallComponent? = null
    var cc_hangup : CallComponent? = null

    override fun setLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_video_callout_waiting, this)

        cc_camera = findViewById<CallComponent>(R.id.cc_camera)
        cc_camera?.tag = this
        cc_camera?.setOnClickListener(this)
        cc_hangup = findViewById<CallComponent>(R.id.cc_hangup)
        cc_hangup?.setOnClickListener(this)

        setData()
    }

    // Shows the camera toggle according to whether the camera is currently closed
    private fun setData() {
        // Background, icon and label all switch with the camera state here, unlike
        // VideoCallMoreView, which keeps one background for both states.
        if (CommonUtil.isCameraClosed()) {
            cc_camera?.setCompBg(R.drawable.kxq_shape_radius_50black_bg)
            cc_camera?.setCompSrc(R.drawable.kxq_camera_close)
            cc_camera?.setCompTetxt("摄像头已关")
        } else {
            cc_camera?.setCompBg(R.drawable.common_shape_white_radius_90_bg)
            cc_camera?.setCompSrc(R.drawable.kxq_camera_black_open)
            cc_camera?.setCompTetxt("摄像头已开")
        }
        cc_camera?.refresh()
    }

    override fun onClick(v: View?) {
        // cc_camera is passed so the listener receives the tapped component; a null view or an
        // unknown id does nothing.
        when (v?.id) {
            R.id.cc_camera -> {
                onVideoCallClickListener?.onCameraClick(cc_camera)
            }
            R.id.cc_hangup -> {
                onVideoCallClickListener?.onHangupClick()
            }
        }
    }

    override fun refresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent<Any?>?) {
        // Base handling runs first; only chat_EVENT_CODE_035 refreshes the camera display, and a
        // null event matches no branch.
        super.onMessageEvent(messageEvent)
        when(messageEvent?.code) {
            "chat_EVENT_CODE_035" -> {
                setData()
            }
        }
    }

}
