// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_air_drop_detail as extension properties, for com/obdario/airdrop/activity/kt/AirDropDetailActivity.kt.
@file:JvmName("ActivityAirDropDetailViewsKt")
package kotlinx.android.synthetic.main.activity_air_drop_detail

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView

val Activity.titleAirDropDetail get() = SyntheticViews.find<CommonTitleView>(this, R.id.titleAirDropDetail)
