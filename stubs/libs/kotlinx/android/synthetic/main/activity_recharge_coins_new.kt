// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_recharge_coins_new as extension properties, for com/obdario/more/view/RechargeCoinsActivityNew.kt.
@file:JvmName("ActivityRechargeCoinsNewKt")
package kotlinx.android.synthetic.main.activity_recharge_coins_new

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val Activity.recyclerView get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView)
val Activity.tv_coin_left_value get() = SyntheticViews.find<TextView>(this, R.id.tv_coin_left_value)
val Activity.tv_consumer_detail get() = SyntheticViews.find<TextView>(this, R.id.tv_consumer_detail)
val Activity.tv_corner get() = SyntheticViews.find<TextView>(this, R.id.tv_corner)
val Activity.tv_ensure get() = SyntheticViews.find<TextView>(this, R.id.tv_ensure)
val Activity.tv_tips get() = SyntheticViews.find<TextView>(this, R.id.tv_tips)
