// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout love_activity_love_history_detail as extension properties, for com/rensavio/obdario/history/ui/ValraRaDetailActivity.kt.
@file:JvmName("LoveActivityLoveHistoryDetailKt")
package kotlinx.android.synthetic.main.love_activity_love_history_detail

import com.rensavio.obdario.history.R
import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.expressCheckBox get() = SyntheticViews.find<CheckBox>(this, R.id.expressCheckBox)
val Activity.expressView get() = SyntheticViews.find<ExpressView>(this, R.id.expressView)
val Activity.iv_right_lottie get() = SyntheticViews.find<LottieAnimationView>(this, R.id.iv_right_lottie)
val Activity.loadingView get() = SyntheticViews.find<LoadingDataView>(this, R.id.loadingView)
val Activity.recyclerView get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView)
val Activity.rl_right_lottie get() = SyntheticViews.find<RelativeLayout>(this, R.id.rl_right_lottie)
val Activity.smartRefreshLayout get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.smartRefreshLayout)
val Activity.textSend get() = SyntheticViews.find<TextView>(this, R.id.textSend)
val Activity.titleBar get() = SyntheticViews.find<LinearLayout>(this, R.id.titleBar)
