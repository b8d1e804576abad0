// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_auth_car as extension properties, for com/obdario/me/view/activity/kt/AuthCarActivity.kt.
@file:JvmName("ActivityAuthCarKt")
package kotlinx.android.synthetic.main.activity_auth_car

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdario.me.view.view.kt.AuthPictureView

val Activity.auth_pic_1 get() = SyntheticViews.find<AuthPictureView>(this, R.id.auth_pic_1)
val Activity.auth_pic_2 get() = SyntheticViews.find<AuthPictureView>(this, R.id.auth_pic_2)
val Activity.btn_submit get() = SyntheticViews.find<TextView>(this, R.id.btn_submit)
val Activity.iv_car_logo get() = SyntheticViews.find<ImageView>(this, R.id.iv_car_logo)
val Activity.ll_choose_car get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_choose_car)
val Activity.tv_car_model get() = SyntheticViews.find<TextView>(this, R.id.tv_car_model)
val Activity.tv_question get() = SyntheticViews.find<TextView>(this, R.id.tv_question)
val Activity.tv_title_name get() = SyntheticViews.find<TextView>(this, R.id.tv_title_name)
