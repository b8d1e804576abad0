// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_exchange_succ as extension properties, for com/obdario/more/view/KXQExchangeSuccActivity.kt.
@file:JvmName("ActivityExchangeSuccKt")
package kotlinx.android.synthetic.main.activity_exchange_succ

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val Activity.recyclerView get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView)
val Activity.recyclerView_tips get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView_tips)
val Activity.tv_complete get() = SyntheticViews.find<TextView>(this, R.id.tv_complete)
val Activity.tv_recharge_succ get() = SyntheticViews.find<TextView>(this, R.id.tv_recharge_succ)
