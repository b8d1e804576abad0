// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_kxq_rose as extension properties, for com/obdario/more/view/KXQRoseActivity.kt.
@file:JvmName("ActivityKxqRoseViewsKt")
package kotlinx.android.synthetic.main.activity_kxq_rose

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.obdario.common.view.XMTitleView
import com.rensavio.obdario.commonlibrary.view.tablayout.XMTabLayout

val Activity.rensavioTabLayout get() = SyntheticViews.find<XMTabLayout>(this, R.id.rensavioTabLayout)
val Activity.xmTitleView get() = SyntheticViews.find<XMTitleView>(this, R.id.xmTitleView)
