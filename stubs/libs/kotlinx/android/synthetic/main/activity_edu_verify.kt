// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_edu_verify as extension properties, for com/obdario/me/view/activity/EduVerifyActivity.kt.
@file:JvmName("ActivityEduVerifyKt")
package kotlinx.android.synthetic.main.activity_edu_verify

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView

val Activity.ll_online get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_online)
val Activity.ll_question get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_question)
val Activity.ll_verify_pic get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_verify_pic)
val Activity.tv_edu_desc1 get() = SyntheticViews.find<TextView>(this, R.id.tv_edu_desc1)
val Activity.tv_edu_question get() = SyntheticViews.find<TextView>(this, R.id.tv_edu_question)
val Activity.tv_how_getcode get() = SyntheticViews.find<TextView>(this, R.id.tv_how_getcode)
