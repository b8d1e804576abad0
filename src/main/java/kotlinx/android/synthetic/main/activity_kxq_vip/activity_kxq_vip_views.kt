// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_kxq_vip as extension properties, for com/obdario/me/view/activity/kt/KXQVipActivity.kt.
@file:JvmName("ActivityKxqVipViewsKt")
package kotlinx.android.synthetic.main.activity_kxq_vip

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.more.view.KXQPayWebView

val Activity.payWebView get() = SyntheticViews.find<KXQPayWebView>(this, R.id.payWebView)
