// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions, whose compiler plug-in is gone):
// the views of layout love_fragment_love_history_list as extension properties, for com/rensavio/obdario/history/ui/fragment/ValraRaListFragment.kt.
@file:JvmName("LoveFragmentLoveHistoryListKt")
package kotlinx.android.synthetic.main.love_fragment_love_history_list

import com.rensavio.obdario.history.R
import kotlinx.android.synthetic.SyntheticViews
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.loadingView get() = SyntheticViews.find<LoadingDataView>(this, R.id.loadingView)
val Fragment.recyclerView get() = SyntheticViews.find<RecyclerView>(this, R.id.recyclerView)
val Fragment.smartRefreshLayout get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.smartRefreshLayout)
