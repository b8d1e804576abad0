/*
 * Inflates view_video_call_more and sends taps on its root layout, camera component and hang-up
 * component through one click handler to the inherited onVideoCallClickListener. setLayout finds
 * the views and then calls setData, so the camera component starts out matching
 * CommonUtil.isCameraClosed(). A main-thread event with code chat_EVENT_CODE_035 reruns setData to
 * keep the component in step with the camera state.
 */
package com.obdario.chat.view.kt.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.obdario.R
import com.obdario.chat.view.kt.CallComponent
import com.obdario.common.util.CommonUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventMarker
class VideoCallMoreView(context: Context) : BaseNewVideoCallView(context) {

    var cl_view_call_more : ConstraintLayout? = null
    var cc_camera : CallComponent? = null
    var cc_hangup : CallComponent? = null

    override fun setLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_video_call_more, this)

        cl_view_call_more = findViewById<ConstraintLayout>(R.id.cl_view_call_more)
        cl_view_call_more?.setOnClickListener(this)

        cc_camera = findViewById<CallComponent>(R.id.cc_camera)
        // The tag holds this view, so code given only cc_camera can reach the enclosing view
        // through it.
        cc_camera?.tag = this
        cc_camera?.setOnClickListener(this)
        cc_hangup = findViewById<CallComponent>(R.id.cc_hangup)
        cc_hangup?.setOnClickListener(this)

        setData()
    }

    // Shows the camera toggle according to whether the camera is currently closed
    private fun setData() {
        // Both branches use this one background; only the icon and label follow the camera state.
        val destroyBg = R.drawable.kxq_shape_f2f3f5_radius_90
        if (CommonUtil.isCameraClosed()) {
            cc_camera?.setCompBg(destroyBg)
            cc_camera?.setCompSrc(R.drawable.kxq_camera_black_close)
            cc_camera?.setCompTetxt("摄像头已关")
        } else {
            cc_camera?.setCompBg(destroyBg)
            cc_camera?.setCompSrc(R.drawable.kxq_camera_black_open)
            cc_camera?.setCompTetxt("摄像头已开")
        }
        cc_camera?.refresh()
    }

    override fun onClick(v: View?) {
        // A null view or any id not listed here matches no branch, so nothing is forwarded.
        when (v?.id) {
            R.id.cc_camera -> {
                onVideoCallClickListener?.onCameraClick(cc_camera)
            }
            R.id.cc_hangup -> {
                onVideoCallClickListener?.onHangupClick()
            }
            // A tap on the root layout outside the clickable components hands this whole view to
            // onMoreClick.
            R.id.cl_view_call_more -> {
                onVideoCallClickListener?.onMoreClick(this)
            }
        }
    }

    override fun refresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent<Any?>?) {
        // Base handling runs first; after it, only chat_EVENT_CODE_035 re-reads the camera state,
        // and other codes are ignored.
        super.onMessageEvent(messageEvent)
        when(messageEvent?.code) {
            "chat_EVENT_CODE_035" -> {
                setData()
            }
        }
    }

}
