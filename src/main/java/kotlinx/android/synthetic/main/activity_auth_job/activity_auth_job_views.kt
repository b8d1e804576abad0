// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_auth_job as extension properties, for com/obdario/me/view/activity/kt/KXQAuthJobActivity.kt.
@file:JvmName("ActivityAuthJobViewsKt")
package kotlinx.android.synthetic.main.activity_auth_job

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView
import com.obdario.me.view.view.VerifyItemView
import com.obdario.me.view.view.kt.AuthPictureView

val Activity.auth_pic_1 get() = SyntheticViews.find<AuthPictureView>(this, R.id.auth_pic_1)
val Activity.auth_pic_2 get() = SyntheticViews.find<AuthPictureView>(this, R.id.auth_pic_2)
val Activity.auth_pic_3 get() = SyntheticViews.find<AuthPictureView>(this, R.id.auth_pic_3)
val Activity.commonTitleView get() = SyntheticViews.find<CommonTitleView>(this, R.id.commonTitleView)
val Activity.jobVerifyItemSelectView_company get() = SyntheticViews.find<VerifyItemView>(this, R.id.jobVerifyItemSelectView_company)
val Activity.jobVerifyItemSelectView_job get() = SyntheticViews.find<VerifyItemView>(this, R.id.jobVerifyItemSelectView_job)
val Activity.jobVerifyItemSelectView_school get() = SyntheticViews.find<VerifyItemView>(this, R.id.jobVerifyItemSelectView_school)
val Activity.verifyItemView_select get() = SyntheticViews.find<VerifyItemView>(this, R.id.verifyItemView_select)
