/*
 * Shows the other user's details on the call screen: nickname, avatar, up to four info slots and a
 * follow button. setLayout inflates the layout, binds the child views and hides all four slots.
 * setData then fills those bound views, so calling it before setLayout leaves them null and the ?.
 * calls skip every update. The UserInfo passed to setData is kept so that a later tap on the
 * follow button can send that user's id to onAudioCallClickListener.
 */
package com.obdario.chat.view.kt.audio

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
import com.obdario.control.init.ApplicationBase
import com.obdario.nearby.view.kt.KXQYuanfenInfoView
import com.obdario.user.model.UserInfo

/**
 * 功能模块: 语音聊天信息视图
 * 负责展示对方用户的详细信息
 */
class KXQAudioCallInfoView(
    context: Context,
    attributeSet: AttributeSet?
) : KXQBaseAudioCallView(context, attributeSet) {

    // 视图组件
    var iv_avatar: ImageView? = null
    var tv_nickname: TextView? = null
    var tv_focus: TextView? = null
    var view_info_one: KXQYuanfenInfoView? = null
    var view_info_two: KXQYuanfenInfoView? = null
    var view_info_three: KXQYuanfenInfoView? = null
    var view_info_four: KXQYuanfenInfoView? = null

    // 数据对象
    var userinfo: UserInfo? = null

    /**
     * Each slot's text is set to white and the slot is hidden, so only the slots that setData
     * fills become visible.
     */
    override fun setLayout() {
        LayoutInflater.from(context).inflate(R.layout.kxq_view_audio_call_info, this)
        view_info_one = findViewById(R.id.view_info_one)
        view_info_one?.apply {
            tv_info?.setTextColor(resources.getColor(R.color.white))
            visibility = GONE
        }

        view_info_two = findViewById(R.id.view_info_two)
        view_info_two?.apply {
            tv_info?.setTextColor(resources.getColor(R.color.white))
            visibility = GONE
        }

        view_info_three = findViewById(R.id.view_info_three)
        view_info_three?.apply {
            tv_info?.setTextColor(resources.getColor(R.color.white))
            visibility = GONE
        }

        view_info_four = findViewById(R.id.view_info_four)
        view_info_four?.apply {
            // Only the fourth slot hides its divider here; the first slot hides its divider when
            // setData fills it.
            view_divider?.visibility = GONE
            tv_info?.setTextColor(resources.getColor(R.color.white))
            visibility = GONE
        }
        // These two ids come from the com.rensavio.im R class, not from this module's R.
        tv_nickname = findViewById(com.rensavio.im.R.id.tv_nickname)
        iv_avatar = findViewById(com.rensavio.im.R.id.iv_avatar)
        iv_avatar?.setOnClickListener(this)
        tv_focus = findViewById(R.id.tv_focus)
        tv_focus?.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_focus -> {
                // When ClickUtils.isFastClick() returns true, the tap is dropped and the listener
                // is not called.
                if (ClickUtils.isFastClick()) return
                // If userinfo or its userid is null, the listener receives an empty string.
                onAudioCallClickListener?.onFocusClick(StringUtils.nullToEmpty(userinfo?.userid))
            }
        }
    }

    // Holder for one info item: its text and icon
    class InfoBean(var text: String?, var iconRes: Int)

    /**
     * 设置数据
     * @param userinfo 用户信息对象
     */
    fun setData(userinfo: UserInfo?) {
        /**
         * Stored so onClick can read the userid after this call.
         */
        this.userinfo = userinfo
        
        // 设置昵称
        tv_nickname?.text = StringUtils.nullToEmpty(userinfo?.nickname)
        
        // 加载头像
        ImageLoader2.getInstance().displayImage(
            context,
            StringUtils.nullToEmpty(userinfo?.avatar),
            iv_avatar,
            R.drawable.common_def_image_header_circle
        )

        // 处理用户信息显示逻辑
        val afterBean = ApplicationBase.getAfterBean()
        /**
         * The info slots are filled only when the flag is exactly "1"; otherwise they keep
         * whatever visibility they already had.
         */
        if ("1" == afterBean.show_call_user_info) {
            val infoItems = ArrayList<InfoBean>()

            // The order of these checks sets each item's slot. For example, a user with no age but
            // with a job and a height gets job in slot one and height in slot two. At most four
            // items can be built, one per slot.
            if (!StringUtils.isEmpty(userinfo?.age)) {
                // The age gets the suffix 岁. The boy icon is used only when gender equals
                // UserInfo.MAN; any other value, including null, gets the girl icon.
                infoItems.add(
                    InfoBean(
                        userinfo?.age + "岁",
                        if (UserInfo.MAN == userinfo?.gender) R.drawable.kxq_sex_white_boy else R.drawable.kxq_sex_white_girl
                    )
                )
            }

            if (!StringUtils.isEmpty(userinfo?.job)) {
                infoItems.add(InfoBean(userinfo?.job, R.drawable.kxq_audio_job))
            }

            if (!StringUtils.isEmpty(userinfo?.location)) {
                infoItems.add(InfoBean(userinfo?.location, R.drawable.kxq_audio_loc))
            }

            if (!StringUtils.isEmpty(userinfo?.height)) {
                infoItems.add(InfoBean(userinfo?.height, R.drawable.kxq_audio_height))
            }

            // Assign info items to views
            infoItems.forEachIndexed { index, item ->
                when (index) {
                    0 -> view_info_one?.let { info ->
                        info.visibility = VISIBLE
                        info.view_divider?.visibility = GONE
                        // The text property is nullable, so null falls back to an empty string
                        // instead of being shown as text.
                        info.tv_info?.text = item.text ?: ""
                        info.iv_info_icon?.setImageResource(item.iconRes)
                    }
                    1 -> view_info_two?.let { info ->
                        info.visibility = VISIBLE
                        info.tv_info?.text = item.text ?: ""
                        info.iv_info_icon?.setImageResource(item.iconRes)
                    }
                    2 -> view_info_three?.let { info ->
                        info.visibility = VISIBLE
                        info.tv_info?.text = item.text ?: ""
                        info.iv_info_icon?.setImageResource(item.iconRes)
                    }
                    3 -> view_info_four?.let { info ->
                        info.visibility = VISIBLE
                        info.iv_info_icon?.setImageResource(item.iconRes)
                        info.tv_info?.text = item.text ?: ""
                    }
                }
            }

        }

        // 根据关注状态设置关注按钮的可见性
        val isfollowed = userinfo?.isfollowed ?: ""
        /**
         * The button is shown only for status "0" or "3". A null userinfo or a null status becomes
         * "", which hides it.
         */
        if (isfollowed == "0" || isfollowed == "3") {
            tv_focus?.visibility = VISIBLE
        } else {
            tv_focus?.visibility = GONE
        }
    }

    /**
     * This view does no work on refresh.
     */
    override fun refresh() {
    }
}
