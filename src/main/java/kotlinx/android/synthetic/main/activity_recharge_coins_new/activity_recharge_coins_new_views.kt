// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_recharge_coins_new as extension properties, for com/obdario/more/view/RechargeCoinsActivityNew.kt.
@file:JvmName("ActivityRechargeCoinsNewViewsKt")
package kotlinx.android.synthetic.main.activity_recharge_coins_new

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView
import com.obdario.more.view.KXQPayWebView

val Activity.commonTitleView get() = SyntheticViews.find<CommonTitleView>(this, R.id.commonTitleView)
val Activity.payWebView get() = SyntheticViews.find<KXQPayWebView>(this, R.id.payWebView)
