// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_kxq_vip as extension properties, for com/obdario/me/view/activity/kt/KXQVipActivity.kt.
@file:JvmName("ActivityKxqVipKt")
package kotlinx.android.synthetic.main.activity_kxq_vip

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val Activity.fl_container get() = SyntheticViews.find<FrameLayout>(this, R.id.fl_container)
val Activity.iv_avatar get() = SyntheticViews.find<ImageView>(this, R.id.iv_avatar)
val Activity.iv_back get() = SyntheticViews.find<ImageView>(this, R.id.iv_back)
val Activity.iv_vip get() = SyntheticViews.find<ImageView>(this, R.id.iv_vip)
val Activity.recyclerView_month get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView_month)
val Activity.recyclerView_right get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView_right)
val Activity.statusBarTintView get() = SyntheticViews.find<View>(this, R.id.statusBarTintView)
val Activity.tv_nickname get() = SyntheticViews.find<TextView>(this, R.id.tv_nickname)
val Activity.tv_ok get() = SyntheticViews.find<TextView>(this, R.id.tv_ok)
val Activity.tv_vip_continue get() = SyntheticViews.find<TextView>(this, R.id.tv_vip_continue)
val Activity.tv_vip_date get() = SyntheticViews.find<TextView>(this, R.id.tv_vip_date)
val Activity.view_top_bg get() = SyntheticViews.find<View>(this, R.id.view_top_bg)
