/*
 * Shows the current user's level page in one of two themes, chosen by the "KEY_TM_TYPE" intent
 * extra: "tuhao" or, for any other value, charm. onCreate reads the type, then builds the title,
 * the grid adapter and the data in that order. initData applies the theme, asks the presenter for
 * fresh data and then binds any cached detail. Either presenter callback passes the bean to
 * bindData, which fills the text, sizes the progress bar and replaces the grid items. The callback
 * then writes the bean to the same per-type, per-user cache key that loadCachedData reads.
 */
package com.obdario.nearby.view.kt

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.rensavio.android.data.db.chat.CacheManager
import com.rensavio.android.sdk.image.ImageLoader
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.common.util.StringUtils
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.obdario.R
import com.obdario.common.util.DensityUtil
import com.obdario.common.util.NumberUtil
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.control.init.ApplicationBase
import com.obdario.nearby.adapter.binder.kt.KXQTuhaoMeiliBinder
import com.obdario.nearby.entity.KXQTuhaoCharmBean
import com.obdario.nearby.presenter.TuhaoCharmContract
import com.obdario.nearby.presenter.TuhaoCharmPresenter
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_kxq_tuhao_meili_level.*
import me.drakeet.multitype.MultiTypeAdapter

class KXQTuhaoMeiliLevelActivity : BaseObdaRioActivity(),
    TuhaoCharmContract.ViewTuhaoCharm {

    companion object {
        const val TYPE_TUHAO = "tuhao"
        const val TYPE_CHARM = "charm"
    }

    /**
     * Stays null until setPresenter runs. The loads in initData use safe calls, so no request is
     * made while it is null.
     */
    var mPresenter: TuhaoCharmContract.Presenter? = null
    private var adapter: MultiTypeAdapter? = null
    /**
     * The adapter is built over this list, so bindData changes it in place and then notifies the
     * adapter instead of handing over a new list.
     */
    private val items = mutableListOf<Any>()

    var type: String = ""

    override fun setPresenter(presenter: TuhaoCharmContract.Presenter?) {
        this.mPresenter = presenter
    }

    /**
     * Returns the live backing list, not a snapshot.
     */
    fun getList(): List<Any> {
        return items
    }

    /**
     * Errors change nothing on screen, so whatever was last bound (cached or earlier data) stays
     * visible.
     */
    override fun getError(errorItem: ErrorItem?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kxq_tuhao_meili_level)
        // The presenter is handed this view. The activity keeps its reference only through
        // setPresenter.
        TuhaoCharmPresenter(this)

        setRootViewFitsSystemWindows(false)
        StatusBarUtils.setTranslucentStatus(this)
        StatusBarUtils.setBarHeight(statusBarTintView)

        // A missing extra becomes "", which later takes the charm branch.
        type = this.intent.getStringExtra("KEY_TM_TYPE") ?: ""

        initTitle()
        // Must run before initData, because loadCachedData calls bindData, which notifies the
        // adapter created here.
        initView()
        initData()
    }

    private fun initTitle() {
        commonTitleView.rel_commontitleView.setBackgroundResource(R.color.translucent_background)
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.iv_left.visibility = View.VISIBLE

        commonTitleView.iv_left.setOnClickListener {
            finish()
        }
    }

    private fun initData() {
        // Only the exact value "tuhao" picks this branch and loadTuhaoCharm. "charm", "" or
        // anything else gets the charm theme and loadTuhaoCharmList.
        if (TYPE_TUHAO == type) {
            progresssView.setBackgroundResource(R.drawable.kxq_shape_fff0df_bg)
            progresssView_progress.setBackgroundResource(R.drawable.kxq_shape_ffbe00_fd8900_bg)
            commonTitleView.tv_title.text = "我的土豪等级"
            view_title_bg.setBackgroundResource(R.drawable.kxq_shape_ffd4a6_ffe8d0_bg)
            view_title_bg2.setBackgroundResource(R.drawable.kxq_shape_ffffff_ffe8d0_bg)
            iv_avatar_bg.setBackgroundResource(R.drawable.kxq_shape_ffc27b_stroke_90)
            iv_level_desc.setBackgroundResource(R.drawable.kxq_tuhao_desc_bg)
            tv_value_desc.text = "土豪值"
            tv_upgrade.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_fd8900))
            view_upgrade_left.setBackgroundResource(R.drawable.kxq_tuhao_left)
            view_upgrade_right.setBackgroundResource(R.drawable.kxq_tuhao_right)
            tv_what_title.text = "什么是土豪等级?"
            tv_what_title.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_fd8900))
            view_what_left.setBackgroundResource(R.drawable.kxq_tuhao_left)
            view_what_right.setBackgroundResource(R.drawable.kxq_tuhao_right)

            mPresenter?.loadTuhaoCharm()
        } else {
            progresssView.setBackgroundResource(R.drawable.kxq_shape_ffecdf_bg)
            progresssView_progress.setBackgroundResource(R.drawable.kxq_shape_ff9d7d_ff65a0_bg)
            commonTitleView.tv_title.text = "我的魅力等级"
            view_title_bg.setBackgroundResource(R.drawable.kxq_shape_ffadc9_ffd3e2_bg)
            view_title_bg2.setBackgroundResource(R.drawable.kxq_shape_white_ffd3e2_bg)
            iv_avatar_bg.setBackgroundResource(R.drawable.kxq_shape_ff7398_stroke_90)
            iv_level_desc.setBackgroundResource(R.drawable.kxq_meili_desc_bg)
            tv_value_desc.text = "魅力值"
            tv_upgrade.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_ff659f))
            view_upgrade_left.setBackgroundResource(R.drawable.kxq_charm_left)
            view_upgrade_right.setBackgroundResource(R.drawable.kxq_charm_right)
            tv_what_title.text = "什么是魅力等级?"
            tv_what_title.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_ff659f))
            view_what_left.setBackgroundResource(R.drawable.kxq_charm_left)
            view_what_right.setBackgroundResource(R.drawable.kxq_charm_right)

            mPresenter?.loadTuhaoCharmList()
        }

        // Runs after the request is started, so cached content fills the page while the network
        // call is in flight.
        loadCachedData()
    }

    // Shows the last cached detail for this type and user until fresh data arrives
    private fun loadCachedData() {
        // For example, type "tuhao" and userid "123" give "KEY_TUHAO_CHARM_DETAIL_CACHE_tuhao123".
        // A null userid leaves the key ending in the type.
        val cacheData = CacheManager.getInstance().getString("KEY_TUHAO_CHARM_DETAIL_CACHE_" + type + StringUtils.nullToEmpty(ApplicationBase.getUserInfo().userid))
        if (StringUtils.isNotEmpty(cacheData)) {
            val tuHaoCharmBean = JsonParser().fromJson(cacheData, KXQTuhaoCharmBean::class.java)
            if (tuHaoCharmBean != null) {
                bindData(tuHaoCharmBean)
            }
        }
    }

    private fun initView() {
        val gridLayoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = gridLayoutManager
        // The 32dp spacing is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(CommItemDecoration.createSpacing(ApplicationBase.ctx, 0, DensityUtil.dip2px(ApplicationBase.ctx, 32.0f)))
        adapter = MultiTypeAdapter(items)
        // Items come from info.area, so AreaBean is the only type the grid needs to render.
        adapter?.register(KXQTuhaoCharmBean.InfoBean.AreaBean::class.java, KXQTuhaoMeiliBinder())
        recyclerView.adapter = adapter
    }

    override fun showTuhaoCharmList(kxqTuhaoCharmBean: KXQTuhaoCharmBean?) {
        bindData(kxqTuhaoCharmBean)
        // Uses the same key as loadCachedData, so the next visit first shows this response.
        CacheManager.getInstance().putString("KEY_TUHAO_CHARM_DETAIL_CACHE_" + type + StringUtils.nullToEmpty(ApplicationBase.getUserInfo().userid), JsonParser().toJson(kxqTuhaoCharmBean))
    }

    override fun showTuhaoCharm(kxqTuhaoCharmBean: KXQTuhaoCharmBean?) {
        bindData(kxqTuhaoCharmBean)
        // Same as showTuhaoCharmList. The key's type part keeps tuhao and charm caches apart.
        CacheManager.getInstance().putString("KEY_TUHAO_CHARM_DETAIL_CACHE_" + type + StringUtils.nullToEmpty(ApplicationBase.getUserInfo().userid), JsonParser().toJson(kxqTuhaoCharmBean))
    }

    private fun bindData(kxqTuhaoCharmBean: KXQTuhaoCharmBean?) {
        // A null bean or null info leaves every text blank, the bar at zero width and the grid
        // empty.
        val infoBean = kxqTuhaoCharmBean?.info

        ImageLoader.getInstance().displayImage(this, StringUtils.nullToEmpty(infoBean?.avatar), iv_avatar, 0)
        tv_name.text = infoBean?.name ?: ""
        tv_level.text = infoBean?.level ?: ""
        // The value field is picked by type, matching the label set in initData.
        if (TYPE_TUHAO == type) {
            tv_value.text = infoBean?.rich_value ?: ""
        } else {
            tv_value.text = infoBean?.charm_value ?: ""
        }
        tv_current_level.text = infoBean?.level_text ?: ""
        tv_upgrade_left.text = infoBean?.progress_need_text ?: ""
        tv_next_level.text = infoBean?.next_level_text ?: ""
        tv_what.text = infoBean?.what_message ?: ""

        // Progress bar width is the screen width minus 72dp, scaled by progress_speed / progress_bar
        val progressSpeed = NumberUtil.parseFloat(infoBean?.progress_speed)
        val progressBar = NumberUtil.parseFloat(infoBean?.progress_bar)
        // The check on progressBar avoids dividing by zero. For example, speed 30 and bar 120 give
        // 0.25. On a 1080px screen at density 3, 72dp is 216px, so the width is (1080 − 216) ×
        // 0.25 = 216px.
        val progressW = if (progressBar != 0f) progressSpeed / progressBar else 0f
        val layoutParams = progresssView_progress.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = ((ApplicationBase.screenWidth - DensityUtil.dip2px(ApplicationBase.ctx, 72.0f)) * progressW).toInt()
        progresssView_progress.layoutParams = layoutParams

        // Clearing first makes each bind replace the list. Without it, the cached bind followed by
        // the fresh bind would show every area twice.
        items.clear()
        items.addAll(infoBean?.area ?: listOf())
        adapter?.notifyDataSetChanged()
    }

}
