// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_auth_job as extension properties, for com/obdario/me/view/activity/kt/KXQAuthJobActivity.kt.
@file:JvmName("ActivityAuthJobKt")
package kotlinx.android.synthetic.main.activity_auth_job

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.view.View
import android.widget.TextView

val Activity.btn_submit get() = SyntheticViews.find<TextView>(this, R.id.btn_submit)
val Activity.tv_question get() = SyntheticViews.find<TextView>(this, R.id.tv_question)
val Activity.tv_title_name get() = SyntheticViews.find<TextView>(this, R.id.tv_title_name)
val Activity.view_pic_3_space get() = SyntheticViews.find<View>(this, R.id.view_pic_3_space)
