// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_recharge_coins_list as extension properties, for com/obdario/more/view/RechargeCoinsListActivity.kt.
@file:JvmName("ActivityRechargeCoinsListKt")
package kotlinx.android.synthetic.main.activity_recharge_coins_list

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

val Activity.bg_view get() = SyntheticViews.find<View>(this, R.id.bg_view)
val Activity.iv_back get() = SyntheticViews.find<ImageView>(this, R.id.iv_back)
val Activity.ll_app_bar get() = SyntheticViews.find<AppBarLayout>(this, R.id.ll_app_bar)
val Activity.ll_app_bar_head get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_app_bar_head)
val Activity.recyclerView get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView)
val Activity.status_bar_view get() = SyntheticViews.find<View>(this, R.id.status_bar_view)
val Activity.tv_coin_value get() = SyntheticViews.find<TextView>(this, R.id.tv_coin_value)
val Activity.tv_money_detail get() = SyntheticViews.find<TextView>(this, R.id.tv_money_detail)
