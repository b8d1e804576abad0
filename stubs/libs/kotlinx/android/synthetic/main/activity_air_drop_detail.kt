// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_air_drop_detail as extension properties, for com/obdario/airdrop/activity/kt/AirDropDetailActivity.kt.
@file:JvmName("ActivityAirDropDetailKt")
package kotlinx.android.synthetic.main.activity_air_drop_detail

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

val Activity.rvAirDropDetail get() = SyntheticViews.find<RecyclerView>(this, R.id.rvAirDropDetail)
