// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout layout_empty_common_list as extension properties, for com/obdario/me/view/activity/kt/SelectCarBrandActivity.kt.
@file:JvmName("LayoutEmptyCommonListKt")
package kotlinx.android.synthetic.main.layout_empty_common_list.view

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.view.View
import android.widget.ImageView

val View.iv_tips get() = SyntheticViews.find<ImageView>(this, R.id.iv_tips)
