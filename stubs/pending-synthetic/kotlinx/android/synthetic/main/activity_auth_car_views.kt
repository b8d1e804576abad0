// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_auth_car as extension properties, for com/obdario/me/view/activity/kt/AuthCarActivity.kt.
@file:JvmName("ActivityAuthCarViewsKt")
package kotlinx.android.synthetic.main.activity_auth_car

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.me.view.view.kt.AuthPictureView

val Activity.auth_pic_1 get() = SyntheticViews.find<AuthPictureView>(this, R.id.auth_pic_1)
val Activity.auth_pic_2 get() = SyntheticViews.find<AuthPictureView>(this, R.id.auth_pic_2)
