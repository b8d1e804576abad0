/*
 * Shows three ActionView counters for fans, follows and praise from view_actiongroup.
 * updateUserInfo stores the user and pushes its counts into the counters. Tapping follows or fans
 * opens FocusFansListActivity with the matching tab extra, and tapping praise opens XMZanDialog
 * built from the stored user.
 */
package com.obdario.nearby.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.obdario.R
import com.obdario.common.dialog.kt.XMZanDialog
import com.obdario.me.view.activity.FocusFansListActivity
import com.obdario.user.model.UserInfo

class ActionGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The praise click reads this at click time, so it needs updateUserInfo first; otherwise the
     * dialog gets null values.
     */
    var userInfo: UserInfo? = null

    fun updateUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
        // A null user passes null counts, which ActionView.setCount shows as "0".
        findViewById<ActionView>(R.id.av_fans).setCount(userInfo?.followers)
        findViewById<ActionView>(R.id.av_focus).setCount(userInfo?.following)
        findViewById<ActionView>(R.id.av_zan).setCount(userInfo?.praise_sum)
    }

    init {
        // The layout must be inflated before setupClickListeners, because the listeners find the
        // child views by id.
        LayoutInflater.from(context).inflate(R.layout.view_actiongroup, this)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        findViewById<ActionView>(R.id.av_focus).setOnClickListener {
            context.startActivity(
                Intent(context, FocusFansListActivity::class.java).apply {
                    // The "key_selected_tab" extra picks the tab that FocusFansListActivity opens
                    // on.
                    putExtra("key_selected_tab", "focus")
                }
            )
        }

        findViewById<ActionView>(R.id.av_fans).setOnClickListener {
            context.startActivity(
                Intent(context, FocusFansListActivity::class.java).apply {
                    putExtra("key_selected_tab", "fans")
                }
            )
        }

        findViewById<ActionView>(R.id.av_zan).setOnClickListener {
            val xmZanDialog = XMZanDialog(context)
            // The dialog gets the nickname and praise_sum of whichever user was last stored.
            xmZanDialog.setData(userInfo?.nickname, userInfo?.praise_sum)
            xmZanDialog.show()
        }

    }

}
