// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout activity_kxq_rose as extension properties, for com/obdario/more/view/KXQRoseActivity.kt.
@file:JvmName("ActivityKxqRoseKt")
package kotlinx.android.synthetic.main.activity_kxq_rose

import com.obdario.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.obdario.common.view.XMTitleView
import com.rensavio.obdario.commonlibrary.view.tablayout.XMTabLayout

val Activity.rensavioTabLayout get() = SyntheticViews.find<XMTabLayout>(this, R.id.rensavioTabLayout)
val Activity.tv_coin_left_value get() = SyntheticViews.find<TextView>(this, R.id.tv_coin_left_value)
val Activity.tv_consumer_detail get() = SyntheticViews.find<TextView>(this, R.id.tv_consumer_detail)
val Activity.tv_ensure get() = SyntheticViews.find<TextView>(this, R.id.tv_ensure)
val Activity.view_pager get() = SyntheticViews.find<ViewPager>(this, R.id.view_pager)
val Activity.xmTitleView get() = SyntheticViews.find<XMTitleView>(this, R.id.xmTitleView)
