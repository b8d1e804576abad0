// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_heart_list as extension properties, for com/obdario/me/view/activity/HeartListActivity.kt.
@file:JvmName("ActivityHeartListViewsKt")
package kotlinx.android.synthetic.main.activity_heart_list

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView

val Activity.commonTitleView get() = SyntheticViews.find<CommonTitleView>(this, R.id.commonTitleView)
