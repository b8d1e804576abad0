// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout love_activity_love_history_detail as extension properties, for com/rensavio/obdario/history/ui/ValraRaDetailActivity.kt.
@file:JvmName("LoveActivityLoveHistoryDetailViewsKt")
package kotlinx.android.synthetic.main.love_activity_love_history_detail

import com.rensavio.obdario.history.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.expressView get() = SyntheticViews.find<ExpressView>(this, R.id.expressView)
val Activity.loadingView get() = SyntheticViews.find<LoadingDataView>(this, R.id.loadingView)
val Activity.smartRefreshLayout get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.smartRefreshLayout)
