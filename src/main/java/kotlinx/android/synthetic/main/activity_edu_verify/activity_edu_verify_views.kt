// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_edu_verify as extension properties, for com/obdario/me/view/activity/EduVerifyActivity.kt.
@file:JvmName("ActivityEduVerifyViewsKt")
package kotlinx.android.synthetic.main.activity_edu_verify

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView
import com.obdario.me.view.view.VerifyItemView
import com.obdario.me.view.view.kt.AuthPictureView
import com.rensavio.obdario.commonlibrary.view.button.CommonButton

val Activity.auth_pic_1 get() = SyntheticViews.find<AuthPictureView>(this, R.id.auth_pic_1)
val Activity.auth_pic_2 get() = SyntheticViews.find<AuthPictureView>(this, R.id.auth_pic_2)
val Activity.commonButton get() = SyntheticViews.find<CommonButton>(this, R.id.commonButton)
val Activity.commonTitleView get() = SyntheticViews.find<CommonTitleView>(this, R.id.commonTitleView)
val Activity.eduVerifyItemView_select get() = SyntheticViews.find<VerifyItemView>(this, R.id.eduVerifyItemView_select)
val Activity.houseVerifyItemSelectView_edu_level get() = SyntheticViews.find<VerifyItemView>(this, R.id.houseVerifyItemSelectView_edu_level)
val Activity.houseVerifyItemSelectView_online_edu_level get() = SyntheticViews.find<VerifyItemView>(this, R.id.houseVerifyItemSelectView_online_edu_level)
val Activity.houseVerifyItemSelectView_online_university get() = SyntheticViews.find<VerifyItemView>(this, R.id.houseVerifyItemSelectView_online_university)
val Activity.houseVerifyItemSelectView_university get() = SyntheticViews.find<VerifyItemView>(this, R.id.houseVerifyItemSelectView_university)
val Activity.verifyItemView_online get() = SyntheticViews.find<VerifyItemView>(this, R.id.verifyItemView_online)
