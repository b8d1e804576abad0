// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_house_verify as extension properties, for com/obdario/me/view/activity/HouseVerifyActivity.kt.
@file:JvmName("ActivityHouseVerifyViewsKt")
package kotlinx.android.synthetic.main.activity_house_verify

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
val Activity.houseVerifyItemSelectView_apartment get() = SyntheticViews.find<VerifyItemView>(this, R.id.houseVerifyItemSelectView_apartment)
val Activity.houseVerifyItemSelectView_apartment_name get() = SyntheticViews.find<VerifyItemView>(this, R.id.houseVerifyItemSelectView_apartment_name)
val Activity.houseVerifyItemSelectView_area get() = SyntheticViews.find<VerifyItemView>(this, R.id.houseVerifyItemSelectView_area)
val Activity.houseVerifyItemSelectView_city get() = SyntheticViews.find<VerifyItemView>(this, R.id.houseVerifyItemSelectView_city)
