/*
 * Builds the controls shown during a connected video call. setLayout inflates the layout and binds
 * three CallComponents with this view as their click listener. onClick routes each click by view
 * id to onVideoCallClickListener. EventBus messages arrive on the main thread and re-run setData
 * when their code matches. refresh only refreshes the gift component.
 */
package com.obdario.chat.view.kt.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.obdario.R
import com.obdario.chat.view.kt.CallComponent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频通话接通后通话界面
 */
@EventMarker
class VideoCallBusyView (context:Context) : BaseNewVideoCallView(context) {

    var cc_camera_switch: CallComponent? = null
    var cc_hangup: CallComponent? = null
    var cc_gift: CallComponent? = null

    override fun refresh() {

        // The camera-switch and hangup components are not refreshed here.
        cc_gift?.refresh()

    }

    override fun setLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_video_callbusy,this)

        cc_camera_switch = findViewById(R.id.cc_camera_switch)
        cc_camera_switch?.tag = this
        cc_camera_switch?.setOnClickListener(this)

        cc_hangup = findViewById(R.id.cc_hangup)
        cc_hangup?.setOnClickListener(this)

        cc_gift = findViewById(R.id.cc_gift)
        cc_gift?.setOnClickListener(this)

        // Runs setData once after the components are bound; event code "chat_EVENT_CODE_035"
        // triggers it again later.
        setData()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Passes the camera component itself, which may be null if the id was not found.
            R.id.cc_camera_switch -> onVideoCallClickListener?.onCameraSwitchClick(cc_camera_switch)
            R.id.cc_hangup -> onVideoCallClickListener?.onHangupClick()
            R.id.cc_gift -> onVideoCallClickListener?.onGiftClick()
        }
    }

    /**
     * ThreadMode.MAIN makes this handler run on the main thread, so views can be touched safely
     * from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent<Any>?) {
        // Calls the base handler first, so its handling of the message still runs before the code
        // check here.
        super.onMessageEvent(messageEvent)
        when (messageEvent?.code) {
            "chat_EVENT_CODE_035" -> {
                setData()
            }
        }
    }

    private fun setData() {
    }

}
