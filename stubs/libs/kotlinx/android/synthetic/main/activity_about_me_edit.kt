// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_about_me_edit as extension properties, for com/obdario/me/view/activity/AboutMeEditActivity.kt.
@file:JvmName("ActivityAboutMeEditKt")
package kotlinx.android.synthetic.main.activity_about_me_edit

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val Activity.edit_text_view get() = SyntheticViews.find<EditText>(this, R.id.edit_text_view)
val Activity.look_sample_tv get() = SyntheticViews.find<TextView>(this, R.id.look_sample_tv)
val Activity.photo_recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.photo_recycler_view)
val Activity.tv_guide get() = SyntheticViews.find<TextView>(this, R.id.tv_guide)
val Activity.tv_length get() = SyntheticViews.find<TextView>(this, R.id.tv_length)
val Activity.tv_min get() = SyntheticViews.find<TextView>(this, R.id.tv_min)
// a com.obdario.common.view.CommonTitleView (a FrameLayout; this stand-in cannot name the app class), and views inside it (layout common_title_view)
val Activity.title_bar get() = SyntheticViews.find<android.widget.FrameLayout>(this, R.id.title_bar)
val android.view.View.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.view.View.rel_commontitleView get() = SyntheticViews.find<android.widget.RelativeLayout>(this, R.id.rel_commontitleView)
val android.view.View.tv_right get() = SyntheticViews.find<TextView>(this, R.id.tv_right)
val android.view.View.tv_title get() = SyntheticViews.find<TextView>(this, R.id.tv_title)
