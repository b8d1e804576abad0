/*
 * Header view showing a user's avatar, nickname and an age/gender badge: the layout is inflated
 * once in init, and each updateUserInfo call refills it. Each update also replaces the click
 * listener, which opens the base info screen only when the shown user id equals the id held by
 * MSConfig.
 */
package com.obdario.nearby.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.constant.MSConfig
import com.obdario.R
import com.obdario.user.model.UserInfo
import com.obdario.view.activity.UserBaseInfoActivity
import kotlin.jvm.JvmOverloads

class XMHeaderInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_headerinfo, this)
    }

    private fun initView(userInfo: UserInfo?) {
        // only the current user's own header opens the base info editor
        setOnClickListener {
            if (MSConfig.getInstance().getUserId() == userInfo?.userid) {
                val intent = Intent(context, UserBaseInfoActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    /**
     * A null userInfo passes an empty path to the image loader, so the circle default drawable
     * stands in, and clears the nickname text.
     */
    fun updateUserInfo(userInfo: UserInfo?, cache: Boolean) {
        //头像 avatar
        ImageLoader2.getInstance().loadImage(findViewById<ImageView>(R.id.iv_avatar).context, userInfo?.avatar ?: "", findViewById(R.id.iv_avatar),
            R.drawable.icon_avatar_circle_default)

        //昵称 nickname
        findViewById<TextView>(R.id.tv_nickname)?.apply { text = userInfo?.nickname }
        //年龄 age   性别 gender
        if (StringUtils.isNotEmpty(userInfo?.age) && StringUtils.isNotEmpty(userInfo?.gender)) {
            findViewById<LinearLayout>(R.id.ll_age_sex).visibility = View.VISIBLE

            // Gender "0" appends 岁 to the age and hides the gender icon on a plain background; any
            // other value shows the bare age with the icon, whose selected state, like the row's,
            // is true only for "1", e.g. "2" shows it unselected.
            if (userInfo?.gender == "0") {
                findViewById<TextView>(R.id.tv_age).text = "${userInfo?.age}岁"
                findViewById<ImageView>(R.id.iv_sex).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_age_sex)
                    .setBackgroundResource(R.drawable.shape_color_08000000_r_90)
            } else {
                findViewById<TextView>(R.id.tv_age).text = userInfo?.age
                findViewById<ImageView>(R.id.iv_sex).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_sex).isSelected = "1" == userInfo?.gender
                findViewById<LinearLayout>(R.id.ll_age_sex).isSelected = "1" == userInfo?.gender
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_age_sex).visibility = View.GONE
        }
        // Rebinding here makes the click check use the latest userInfo; before the first update no
        // click handler is set.
        initView(userInfo)
    }

}
