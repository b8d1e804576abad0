// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_select_car_brand as extension properties, for com/obdario/me/view/activity/kt/SelectCarBrandActivity.kt.
@file:JvmName("ActivitySelectCarBrandKt")
package kotlinx.android.synthetic.main.activity_select_car_brand

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

val Activity.clear_view get() = SyntheticViews.find<ImageView>(this, R.id.clear_view)
val Activity.ll_root get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_root)
val Activity.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
val Activity.search_view get() = SyntheticViews.find<EditText>(this, R.id.search_view)
