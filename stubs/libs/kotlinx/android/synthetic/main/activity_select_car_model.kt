// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_select_car_model as extension properties, for com/obdario/me/view/activity/kt/SelectCarModelActivity.kt.
@file:JvmName("ActivitySelectCarModelKt")
package kotlinx.android.synthetic.main.activity_select_car_model

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

val Activity.icon_view get() = SyntheticViews.find<ImageView>(this, R.id.icon_view)
val Activity.name_view get() = SyntheticViews.find<TextView>(this, R.id.name_view)
val Activity.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
