// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_house_verify as extension properties, for com/obdario/me/view/activity/HouseVerifyActivity.kt.
@file:JvmName("ActivityHouseVerifyKt")
package kotlinx.android.synthetic.main.activity_house_verify

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.TextView

val Activity.tv_desc1 get() = SyntheticViews.find<TextView>(this, R.id.tv_desc1)
val Activity.tv_house_question get() = SyntheticViews.find<TextView>(this, R.id.tv_house_question)
