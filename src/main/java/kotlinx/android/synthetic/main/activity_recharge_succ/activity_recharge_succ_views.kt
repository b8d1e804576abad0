// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_recharge_succ as extension properties, for com/obdario/more/view/RechargeSuccActivity.kt.
@file:JvmName("ActivityRechargeSuccViewsKt")
package kotlinx.android.synthetic.main.activity_recharge_succ

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView

val Activity.commonTitleView get() = SyntheticViews.find<CommonTitleView>(this, R.id.commonTitleView)
