/*
 * Shows a non-cancelable popup for a chat message that presents the sender's profile and opens a
 * chat with them when tapped. Callers set the message and the tips config before showing it.
 * onCreate then sizes the content, wires the clicks and fills in the profile. The profile comes
 * from the user-info cache, or from a background task when the cached entry lacks a large avatar;
 * that task's result is cached and then displayed. The dialog listens on the default event bus
 * from onCreate until it is detached from the window.
 */
package com.obdario.common.dialog.kt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.obdario.common.util.StringUtils as SdkStringUtils
import com.rensavio.android.sdk.image.ImageLoader
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.chat.activity.NewChatActivity
import com.obdario.chat.entity.ChatMessage
import com.obdario.chat.net.UserInfoCache
import com.obdario.common.entity.AbcBean
import com.obdario.common.util.StringUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.me.asynctask.UserInfoTask
import com.obdario.me.model.result.UserInfoResult
import com.obdario.user.model.UserInfo

import kotlinx.android.synthetic.main.message_dialog.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageDialog constructor(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {
    private val view: View

    private var chatMessage: ChatMessage? = null

    var userInfo: UserInfo? = null

    private var boyOrGirlBean: AbcBean.Config.MsgCfgBean.MsgCfgDataBean? = null

    /**
     * The content is the screen width less a 60dp margin; for example, if dpToPx(60) returns 180
     * on a 1080-pixel screen, the content is 900 pixels wide.
     */
    val dialogWidth: Int
        get() = getScreenWidth() - dpToPx(60)

    init {
        this.context = context
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        view = View.inflate(context, R.layout.message_dialog, null)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun setChatMessage(chatMessage: ChatMessage?) {
        this.chatMessage = chatMessage
    }

    /**
     * Read only when the profile is filled in, so it must be set before that happens; a null bean
     * leaves the tips text empty.
     */
    fun setBoyOrGirlBean(boyOrGirlBean: AbcBean.Config.MsgCfgBean.MsgCfgDataBean?) {
        this.boyOrGirlBean = boyOrGirlBean
    }

    /**
     * A gender of "1" picks the boy tips; any other value, or a null user, picks the girl tips.
     * The red-name and VIP flags likewise match only the string "1".
     */
    private fun setMsgData(userInfo: UserInfo?) {
        this.userInfo = userInfo
        if ("1" == userInfo?.gender) {
            tv_tips.text = boyOrGirlBean?.boy_tips
        } else {
            tv_tips.text = boyOrGirlBean?.girl_tips

        }
        if ("1" == userInfo?.is_red_name_list) {
            tv_name.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_ff7200))
        } else {
            tv_name.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_7e1c37))
        }
        iv_vip.visibility = if ("1" == userInfo?.vip) View.VISIBLE else View.GONE
        tv_name.text = userInfo?.nickname
        // Age is followed by 岁, and the job is appended after a middle dot only when it is not
        // empty; for example, age 25 with job "teacher" gives "25岁·teacher".
        tv_desc.text = "${userInfo?.age}岁${if (SdkStringUtils.isEmpty(userInfo?.job)) "" else "·${userInfo?.job}"}"
        ImageLoader.getInstance().loadImage(iv_avatar.context, SdkStringUtils.nullToEmpty(userInfo?.avatar), iv_avatar)
    }

    /**
     * With no message or an empty sender id, nothing is loaded, so the layout keeps its defaults
     * and userInfo stays null.
     */
    private fun initData() {
        if (chatMessage != null) {
            if (StringUtils.isEmpty(chatMessage?.fromUserid)) {
                return
            }
            // Use the cached user info when it has a large avatar, otherwise load it
            val mUserInfo = UserInfoCache().getUserInfo(chatMessage?.fromUserid)
            if (mUserInfo != null && SdkStringUtils.isNotEmpty(mUserInfo.avatar_large)) {
                setMsgData(mUserInfo)
            } else {
                getUserInfoDetail(chatMessage?.fromUserid)
            }
        }
    }

    private fun initView() {
        iv_close.setOnClickListener {
            dismiss()
        }

        // The root and OK taps both open the chat with userInfo's id; if the profile has not
        // loaded yet, the extra is null.
        cl_root.setOnClickListener {
            val intent = Intent(view.context, NewChatActivity::class.java)
            intent.putExtra("userid", userInfo?.userid)
            view.context.startActivity(intent)
            dismiss()
        }

        tv_ok.setOnClickListener {
            val intent = Intent(view.context, NewChatActivity::class.java)
            intent.putExtra("userid", userInfo?.userid)
            view.context.startActivity(intent)
            dismiss()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initView and initData, because both touch the
        // layout's views and initData may fill them at once from the cache.
        setContentView(view, ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        initView()
        initData()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters here to pair with the registration in onCreate.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent<Any>?) {
        when (messageEvent?.code) {
            "EVENT_CODE_0166" -> dismiss()
        }
    }

    /**
     * On failure, nothing happens and the dialog keeps its default content.
     */
    fun getUserInfoDetail(friendId: String?) {
        UserInfoTask(friendId, object : TaskCallback<UserInfoResult> {
            override fun doAfterAscTask(result: UserInfoResult?) {
                if (result?.data != null) {
                    UserInfoCache().saveUserInfo(result.data)
                    setMsgData(result.data)
                }
            }

            override fun doAfterAscTaskFailed(error: ErrorItem?) {
            }

            override fun dobeforeAscTask() {
            }

        }).executeTask()
    }

    override fun onClick(v: View) {
        super.onClick(v)

    }

    interface OnItemClickListener<T> {
        fun OnItemClick(view: View?, item: T)
    }

}
