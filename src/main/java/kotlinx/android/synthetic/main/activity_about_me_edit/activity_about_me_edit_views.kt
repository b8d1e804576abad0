// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_about_me_edit as extension properties, for com/obdario/me/view/activity/AboutMeEditActivity.kt.
@file:JvmName("ActivityAboutMeEditViewsKt")
package kotlinx.android.synthetic.main.activity_about_me_edit

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView

val Activity.title_bar get() = SyntheticViews.find<CommonTitleView>(this, R.id.title_bar)
