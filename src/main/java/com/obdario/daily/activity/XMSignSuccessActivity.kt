/*
 * Shows an image chosen from the feel type extra and a message from the success text extra, then
 * closes itself. Every way out (tapping skip or the root layout, pressing back, or the delayed
 * runnable posted in onCreate) goes through closeWindow, which finishes with a slide-down exit.
 * onDestroy cancels the pending runnable.
 */
package com.obdario.daily.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obdario.common.util.StringUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.obdario.R
import com.obdario.daily.data.SignItemBean
import com.obdario.view.BaseObdaRioActivity

class XMSignSuccessActivity : BaseObdaRioActivity(), View.OnClickListener {

    private var feelType: String? = null
    private var successText: String? = null
    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xm_sign_success)
        feelType = intent.getStringExtra("key_feel_type")
        successText = intent.getStringExtra("key_success_text")
        setRootViewFitsSystemWindows(false)
        StatusBarUtils.setImmersiveStatusBar(this, true, true)
        StatusBarUtils.setBarHeight(findViewById<View>(R.id.status_bar_view))
        val tv_skip = findViewById<TextView>(R.id.tv_skip)
        tv_skip.setOnClickListener(this)
        val iv_feel = findViewById<ImageView>(R.id.iv_feel)
        iv_feel.setImageResource(SignItemBean.getFeelImage(feelType))
        val tv_message = findViewById<TextView>(R.id.tv_message)
        tv_message.setText(StringUtils.toDisplayText(successText))
        findViewById<ConstraintLayout>(R.id.ll_root).setOnClickListener(this)

        // Close the window automatically after two seconds
        handler = Handler(Looper.getMainLooper())
        // The handler is kept in a field so onDestroy can remove this same runnable later.
        handler?.postDelayed(closeWindowCommand, 2000)
    }

    override fun onDestroy() {
        // Without this, an early close would leave the runnable queued, and it would call finish
        // again after the activity is gone.
        handler?.removeCallbacks(closeWindowCommand)
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        closeWindow()
    }

    private fun closeWindow() {
        finish()
        // Called right after finish so this exit animation replaces the default transition.
        overridePendingTransition(R.anim.slide_no_changed, R.anim.slide_out_to_bottom)
    }

    /**
     * Property initializers run at construction, so this is already set before onCreate posts it.
     */
    private val closeWindowCommand = object : Runnable {
        override fun run() {
            closeWindow()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWindow()
            // Returning true consumes back, so the default finish without the custom animation
            // never runs.
            return true
        }
        return super.onKeyDown(keyCode, event);
    }
}
