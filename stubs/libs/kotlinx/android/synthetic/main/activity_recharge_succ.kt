// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_recharge_succ as extension properties, for com/obdario/more/view/RechargeSuccActivity.kt.
@file:JvmName("ActivityRechargeSuccKt")
package kotlinx.android.synthetic.main.activity_recharge_succ

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val Activity.iv_coin get() = SyntheticViews.find<ImageView>(this, R.id.iv_coin)
val Activity.recyclerView get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView)
val Activity.tv_complete get() = SyntheticViews.find<TextView>(this, R.id.tv_complete)
val Activity.tv_recharge_succ get() = SyntheticViews.find<TextView>(this, R.id.tv_recharge_succ)
val Activity.tv_save get() = SyntheticViews.find<TextView>(this, R.id.tv_save)
