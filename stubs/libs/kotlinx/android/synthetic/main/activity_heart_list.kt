// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_heart_list as extension properties, for com/obdario/me/view/activity/HeartListActivity.kt.
@file:JvmName("ActivityHeartListKt")
package kotlinx.android.synthetic.main.activity_heart_list

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import androidx.viewpager.widget.ViewPager

val Activity.viewpager get() = SyntheticViews.find<ViewPager>(this, R.id.viewpager)
// a com.obdario.common.view.CommonTitleView (a FrameLayout; this stand-in cannot name the app class), and views inside it (layout common_title_view)
val Activity.commonTitleView get() = SyntheticViews.find<android.widget.FrameLayout>(this, R.id.commonTitleView)
val android.view.View.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.view.View.tab_layout get() = SyntheticViews.find<com.google.android.material.tabs.TabLayout>(this, R.id.tab_layout)
