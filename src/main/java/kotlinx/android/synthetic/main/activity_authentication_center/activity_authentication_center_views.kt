// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_authentication_center as extension properties, for com/obdario/me/view/activity/AuthenticationCenterActivity.kt.
@file:JvmName("ActivityAuthenticationCenterViewsKt")
package kotlinx.android.synthetic.main.activity_authentication_center

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView

val Activity.commonTitleView get() = SyntheticViews.find<CommonTitleView>(this, R.id.commonTitleView)
