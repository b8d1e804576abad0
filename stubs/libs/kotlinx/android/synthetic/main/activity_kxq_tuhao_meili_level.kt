// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_kxq_tuhao_meili_level as extension properties, for com/obdario/nearby/view/kt/KXQTuhaoMeiliLevelActivity.kt.
@file:JvmName("ActivityKxqTuhaoMeiliLevelKt")
package kotlinx.android.synthetic.main.activity_kxq_tuhao_meili_level

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val Activity.iv_avatar get() = SyntheticViews.find<ImageView>(this, R.id.iv_avatar)
val Activity.iv_avatar_bg get() = SyntheticViews.find<ImageView>(this, R.id.iv_avatar_bg)
val Activity.iv_level_desc get() = SyntheticViews.find<ImageView>(this, R.id.iv_level_desc)
val Activity.progresssView get() = SyntheticViews.find<View>(this, R.id.progresssView)
val Activity.progresssView_progress get() = SyntheticViews.find<View>(this, R.id.progresssView_progress)
val Activity.recyclerView get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView)
val Activity.statusBarTintView get() = SyntheticViews.find<View>(this, R.id.statusBarTintView)
val Activity.tv_current_level get() = SyntheticViews.find<TextView>(this, R.id.tv_current_level)
val Activity.tv_level get() = SyntheticViews.find<TextView>(this, R.id.tv_level)
val Activity.tv_name get() = SyntheticViews.find<TextView>(this, R.id.tv_name)
val Activity.tv_next_level get() = SyntheticViews.find<TextView>(this, R.id.tv_next_level)
val Activity.tv_upgrade get() = SyntheticViews.find<TextView>(this, R.id.tv_upgrade)
val Activity.tv_upgrade_left get() = SyntheticViews.find<TextView>(this, R.id.tv_upgrade_left)
val Activity.tv_value get() = SyntheticViews.find<TextView>(this, R.id.tv_value)
val Activity.tv_value_desc get() = SyntheticViews.find<TextView>(this, R.id.tv_value_desc)
val Activity.tv_what get() = SyntheticViews.find<TextView>(this, R.id.tv_what)
val Activity.tv_what_title get() = SyntheticViews.find<TextView>(this, R.id.tv_what_title)
val Activity.view_title_bg get() = SyntheticViews.find<View>(this, R.id.view_title_bg)
val Activity.view_title_bg2 get() = SyntheticViews.find<View>(this, R.id.view_title_bg2)
val Activity.view_upgrade_left get() = SyntheticViews.find<View>(this, R.id.view_upgrade_left)
val Activity.view_upgrade_right get() = SyntheticViews.find<View>(this, R.id.view_upgrade_right)
val Activity.view_what_left get() = SyntheticViews.find<View>(this, R.id.view_what_left)
val Activity.view_what_right get() = SyntheticViews.find<View>(this, R.id.view_what_right)
