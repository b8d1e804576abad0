// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_recharge_coins_list as extension properties, for com/obdario/more/view/RechargeCoinsListActivity.kt.
@file:JvmName("ActivityRechargeCoinsListViewsKt")
package kotlinx.android.synthetic.main.activity_recharge_coins_list

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.more.view.KXQPayWebView

val Activity.pay_web_view get() = SyntheticViews.find<KXQPayWebView>(this, R.id.pay_web_view)
