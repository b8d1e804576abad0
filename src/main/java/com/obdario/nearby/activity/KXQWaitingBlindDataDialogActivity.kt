/*
 * Shows the waiting screen as a dialog-style activity, with a nickname, avatar and show time taken
 * from intent extras. onCreate sizes the view, hands it those strings and this activity as its
 * listener, and then calls bindData. The screen finishes either when the view calls onClose or
 * when an EventBus message with code "EVENT_CODE_0099" arrives on the main thread. EventBus
 * registration in onCreate and unregistration in onDestroy carry the same annotation check, so the
 * two calls stay paired.
 */
package com.obdario.nearby.activity

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.rensavio.android.sdk.core.app.AppContextHolder
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.obdario.R
import com.obdario.control.init.ApplicationBase
import com.obdario.nearby.entity.AccostActionBean
import com.obdario.nearby.view.KXQWaitingBlindDataView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 等待数据页面
 */
@EventMarker
class KXQWaitingBlindDataDialogActivity : FragmentActivity(), KXQWaitingBlindDataView.OnWaitingBlindDataListener {

    /**
     * Holds null until onCreate reads the extras; after that it is never null, because a missing
     * extra becomes "".
     */
    var show_times: String? = null

    /**
     * Converts a dp-like size to pixels by multiplying by the display density, adding 0.2 and
     * truncating. For example, 60 at density 2.75 gives 165.2, which truncates to 165. At density
     * 1.0 the size is returned unchanged.
     */
    fun getScreenScaleSize(size: Int):Int{
        val dm = DisplayMetrics()
        val wm = AppContextHolder.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        val scaledDensity = dm.density
        if (scaledDensity == 1.0f) {
            return size
        }
        val result = (size * scaledDensity + 0.2f).toInt()
        return result
    }

    override fun onClose() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        OrientationUtils.fixOrientation(this)
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(com.obdario.R.layout.activity_kxq_waiting_blind_data_dialog)

        // The class carries @EventMarker, so this check passes and the activity registers for
        // onMessageEvent.
        if (KXQWaitingBlindDataDialogActivity::class.java.isAnnotationPresent(EventMarker::class.java)) {
            EventBus.getDefault().register(this)
        }

        findViewById<KXQWaitingBlindDataView>(R.id.kXQWaitingBlindDataView).fitsSystemWindows = false
        StatusBarUtils.setStatusBarTransparent(this)

        nickanme = intent.getStringExtra("KEY_NICKNAME") ?: ""
        avatar = intent.getStringExtra("KEY_AVATAR") ?: ""
        show_times = intent.getStringExtra("KEY_SHOW_TIME") ?: ""

        var layoutParams = findViewById<KXQWaitingBlindDataView>(R.id.kXQWaitingBlindDataView).layoutParams
        // Narrows the view to the screen width minus the scaled 60. For example, with a screen
        // width of 1080 at density 3.0, the width is 1080 − 180 = 900.
        layoutParams.width= ApplicationBase.screenWidth-getScreenScaleSize(60)
        findViewById<KXQWaitingBlindDataView>(R.id.kXQWaitingBlindDataView).layoutParams = layoutParams

        // The listener and all three strings are set before bindData is called.
        findViewById<KXQWaitingBlindDataView>(R.id.kXQWaitingBlindDataView).setOnWaitingBlindDataListener(this)
        findViewById<KXQWaitingBlindDataView>(R.id.kXQWaitingBlindDataView).setNickanme(nickanme)
        findViewById<KXQWaitingBlindDataView>(R.id.kXQWaitingBlindDataView).setAvatar(avatar)
        findViewById<KXQWaitingBlindDataView>(R.id.kXQWaitingBlindDataView).setShow_times(show_times)
        findViewById<KXQWaitingBlindDataView>(R.id.kXQWaitingBlindDataView).bindData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (KXQWaitingBlindDataDialogActivity::class.java.isAnnotationPresent(EventMarker::class.java)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // While OrientationUtils reports the orientation as fixed, every request is dropped and
        // never reaches the framework.
        if (OrientationUtils.isOrientationFixed(this))
            return

        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Runs on the main thread. A null event or any other code does nothing; only "EVENT_CODE_0099"
     * finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent<Any>?) {
        messageEvent?.run {
            when (code) {
                "EVENT_CODE_0099" -> {
                    val bean = messageEvent.data as AccostActionBean?
                    finish()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Filled from the KEY_AVATAR and KEY_NICKNAME extras in onCreate; a missing extra becomes "".
     */
    var avatar: String? = null
    var nickanme: String? = null

}
