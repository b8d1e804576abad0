// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_fans_focus_list as extension properties, for com/obdario/me/view/activity/FocusFansListActivity.kt.
@file:JvmName("ActivityFansFocusListKt")
package kotlinx.android.synthetic.main.activity_fans_focus_list

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

val Activity.tab_layout get() = SyntheticViews.find<TabLayout>(this, R.id.tab_layout)
val Activity.view_pager get() = SyntheticViews.find<ViewPager>(this, R.id.view_pager)
