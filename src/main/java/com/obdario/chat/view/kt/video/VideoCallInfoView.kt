/*
 * Shows the other party's nickname and avatar, plus a follow button. setData stores the UserInfo,
 * fills in the views and shows the follow button only for certain isfollowed values. A tap on the
 * follow button is throttled and then sent to onVideoCallClickListener with the user's id. Each
 * view lookup uses safe calls, so a missing view is skipped silently.
 */
package com.obdario.chat.view.kt.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.obdario.R
import com.obdario.user.model.UserInfo

class VideoCallInfoView : BaseNewVideoCallView {
    var iv_avatar: ImageView? = null
    var tv_nickanme: TextView? = null
    var tv_focus: TextView? = null
    var userinfo: UserInfo? = null

    /**
     * This two-argument constructor is the only one, so the view is created with an AttributeSet,
     * as when it is declared in XML.
     */
    constructor(context: Context, attributeSet: AttributeSet?):super(context, attributeSet)

    override fun setLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_video_call_info, this)
        // Nickname and avatar ids come from com.rensavio.im resources, not this module's R.
        tv_nickanme = findViewById(com.rensavio.im.R.id.tv_nickname)
        iv_avatar = findViewById(com.rensavio.im.R.id.iv_avatar)
        iv_avatar?.setOnClickListener(this)
        tv_focus = findViewById(R.id.tv_focus)
        tv_focus?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_focus -> {
                // Drops a tap that ClickUtils counts as too fast, so no duplicate follow request
                // is sent.
                if (ClickUtils .isFastClick()) return
                // If setData was never called or the user id is null, an empty string is sent as
                // the id.
                onVideoCallClickListener?.onFocusClick(StringUtils.nullToEmpty(userinfo?.userid))
            }
        }
    }

    fun setData(userinfo: UserInfo?) {
        this.userinfo = userinfo
        tv_nickanme?.text = StringUtils.nullToEmpty(userinfo?.nickname)
        // A null avatar becomes an empty URL; the default circular header image is passed as the
        // fallback.
        ImageLoader2.getInstance().displayImage(context, StringUtils.nullToEmpty(userinfo?.avatar),iv_avatar,R.drawable.common_def_image_header_circle)

        // A null value becomes "", which hides the button. For example, "0" or "3" show it, while
        // "1" hides it.
        val isfollowed = userinfo?.isfollowed ?: ""
        if (isfollowed == "0" || isfollowed == "3"){
            tv_focus?.visibility = View.VISIBLE
        }else{
            tv_focus?.visibility = View.GONE
        }
    }

    override fun refresh() {

    }
}
