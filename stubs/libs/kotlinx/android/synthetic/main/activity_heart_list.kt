// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_heart_list as extension properties, for com/obdario/me/view/activity/HeartListActivity.kt.
@file:JvmName("ActivityHeartListKt")
package kotlinx.android.synthetic.main.activity_heart_list

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import androidx.viewpager.widget.ViewPager

val Activity.viewpager get() = SyntheticViews.find<ViewPager>(this, R.id.viewpager)
