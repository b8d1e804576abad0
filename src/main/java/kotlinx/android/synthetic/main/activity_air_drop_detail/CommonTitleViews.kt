// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_air_drop_detail whose classes are app sources (so this file is
// built with them, not in stubs/libs); the other views are in stubs/libs.
@file:JvmName("ActivityAirDropDetailAppKt")
package kotlinx.android.synthetic.main.activity_air_drop_detail

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.CommonTitleView

val Activity.titleAirDropDetail get() = SyntheticViews.find<CommonTitleView>(this, R.id.titleAirDropDetail)
