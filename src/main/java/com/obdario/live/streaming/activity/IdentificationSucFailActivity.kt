/*
 * Shows the result of an identity check, using text and a status passed in through intent extras,
 * and offers one button whose label and action depend on that status. onCreate reads both extras
 * before initView, because initView needs them to fill the views. With status 0 the button only
 * finishes the screen; with any other status it first opens KXQAuthAvatarActivity.
 */
package com.obdario.live.streaming.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils
import com.obdario.R
import com.obdario.common.view.XMTitleView
import com.obdario.me.view.activity.kt.KXQAuthAvatarActivity
import com.obdario.view.BaseObdaRioActivity

class IdentificationSucFailActivity : BaseObdaRioActivity() {

    var content: String? = ""
    var status: Int? = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        OrientationUtils.setOrientation(this)
        super.onCreate(savedInstanceState)
        fitsSystemWindows = false
        setContentView(R.layout.activity_identification_suc_fail)
        content = intent.getStringExtra("me_key_content")
        // getIntExtra falls back to 0 when the extra is missing, so a missing status is handled
        // the same as status 0.
        status = intent.getIntExtra("me_key_status", 0)
        initView()
    }

    private fun initView() {
        // The safe calls skip the back handler when the title view has no subtitle or no left
        // icon.
        findViewById<XMTitleView>(R.id.xmTitleView).getSubTitle()?.leftIcon?.let {
            it.setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_content).setText(content)
        if (status == 0) {
            findViewById<TextView>(R.id.tv_ok).setText("下一步")
        } else {
            findViewById<TextView>(R.id.tv_ok).setText("重新认证")
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // 非成功状态时重新进入头像认证
            if (status != 0) {
                this@IdentificationSucFailActivity.startActivity(
                    Intent(
                        this@IdentificationSucFailActivity,
                        KXQAuthAvatarActivity::class.java
                    )
                )
            }
            this@IdentificationSucFailActivity.finish()
        }
    }
}
