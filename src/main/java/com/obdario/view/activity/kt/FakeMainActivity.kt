package com.obdario.view.activity.kt

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.data.db.chat.CacheManager
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.CollectionUtils
import com.obdario.common.util.StringUtils
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.constant.MSConfig
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.obdario.R
import com.obdario.common.ActivityLauncher
import com.obdario.common.dialog.FakeExitDialog
import com.obdario.common.dialog.FakeGenderSelectorDialog
import com.obdario.common.dialog.FakeImproveDialog
import com.obdario.control.init.AppPrefs
import com.obdario.login.activity.LoginActivity
import com.obdario.login.activity.LoginQuickActivity
import com.obdario.login.constants.LoginPreferences
import com.obdario.model.entity.MainMenuInfo2
import com.obdario.nearby.adapter.FakeNearByListAdapter
import com.obdario.nearby.entity.UserBaseInfo
import com.obdario.nearby.presenter.NearBySearchContract
import com.obdario.nearby.presenter.NearBySearchPresenter
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.asynctask.AttractlistAsyncTask
import com.obdario.view.custom.TabView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList
import java.util.LinkedList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 模拟首页
 */
@EventMarker
class FakeMainActivity : BaseObdaRioActivity(), NearBySearchContract.ViewAttractlist {

    /**
     * Set only through setPresenter; it stays null until the presenter passes itself back, and
     * every call on it is null-safe.
     */
    var mPresenter: NearBySearchContract.Presenter? = null
    var adapter: FakeNearByListAdapter? = null

    /**
     * Replaced by the parsed "button_tabs" user preference when that value is not empty; otherwise
     * it stays an empty list and no tabs are added.
     */
    var mainMenuInfos: List<MainMenuInfo2> = ArrayList()
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private val listNear = LinkedList<UserBaseInfo>()

    /** 上传性别, 已筛选的性别取反 */
    var uploadGender: String = ""
    /**
     * Raw choice from the gender dialog, saved under a key that includes the current user id.
     */
    var selectedGender: String? = ""

    /**
     * Copied from the last successful response and handed to the exit dialog on back press.
     */
    var default_gender: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fake_main)

        // The created object is not kept here; mPresenter is filled only if the presenter calls
        // setPresenter.
        NearBySearchPresenter(this)

        // initView must run before loadCachedAttractlist, because that method only refreshes the
        // adapter that initView creates.
        this.initView()
        this.initTabs()

        val lastGender = PreferenceHelper.getInstance().getStringWithDefault(
            "im_KEY_FAKE_GENDER_CACHE_" + MSConfig.getInstance().getUserId(), "")
        // A cached choice is inverted. For example, "1" uploads "2" and "2" uploads "1"; any other
        // value opens the dialog instead.
        if (lastGender == "2" || lastGender == "1") {
            uploadGender = if (lastGender == "1") "2" else "1"
        } else {
            val dialog = FakeGenderSelectorDialog(this)
            dialog.setListener(object : FakeGenderSelectorDialog.OnItemClickListener<String> {
                override fun OnItemClick(view: View?, any: String?) {
                    selectedGender = any
                    PreferenceHelper.getInstance().putString(
                        "im_KEY_FAKE_GENDER_CACHE_" + MSConfig.getInstance().getUserId(), selectedGender)

                    // Any choice other than "1", including null, uploads "1".
                    uploadGender = if ("1" == selectedGender) "2" else "1"

                    // This second request carries the gender just chosen.
                    mPresenter?.removeFilter(uploadGender)
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        loadCachedAttractlist()
        // This runs even while the dialog is still open, so it sends uploadGender as it stands
        // before any choice is made.
        mPresenter?.removeFilter(uploadGender)
    }

    private fun initTabs() {
        val mainButtonTabs = AppPrefs.getUserString("button_tabs", "")
        if (!TextUtils.isEmpty(mainButtonTabs)) {
            // The TypeToken subclass supplies the generic list type that Gson needs to build
            // MainMenuInfo2 elements.
            mainMenuInfos = JsonParser().fromJson(mainButtonTabs, MenuInfoListType().type) as List<MainMenuInfo2>
        }
        if (mainMenuInfos != null && mainMenuInfos.size > 0) {
            MSConfig.getInstance().setMainTabShown(false)
            MSConfig.getInstance().setMainTabSelected(false)
            for (info in mainMenuInfos) {
                // Entries without a name get no tab. Entries with a name each get a custom
                // TabView.
                if (!TextUtils.isEmpty(info.name)) {
                    val tabIndicator = TabView(this)
                    tabIndicator.setData(info)
                    val tab = findViewById<TabLayout>(R.id.tabLayout).newTab().setCustomView(tabIndicator)
                    findViewById<TabLayout>(R.id.tabLayout).addTab(tab)
                }
            }
        }
        // The listener is added even when no tabs were created.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(TabSelectedListener())
    }

    /** MainMenuInfo TypeToken */
    private class MenuInfoListType : TypeToken<ArrayList<MainMenuInfo2>>()

    /** Tab 切换监听 — 当前为空操作 */
    private class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {}
        override fun onTabReselected(tab: TabLayout.Tab) {}
        override fun onTabUnselected(tab: TabLayout.Tab) {}
    }

    private fun initView() {
        findViewById<RensaVioEmojiTextView>(R.id.tv_tips_content).setText("无相应搜索结果")
        setEmptyViewVisibility(View.GONE)

        findViewById<TextView>(R.id.tv_jump_tag).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Retries the request with the current gender. This button only shows together
                // with the empty view.
                mPresenter?.removeFilter(uploadGender)
            }
        })

        findViewById<View>(R.id.view_bottom_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showImproveDialog()
            }
        })

        //点击搜索
        findViewById<ImageView>(R.id.iv_search_kxq).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showImproveDialog()
            }
        })

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            showImproveDialog()

            // Refresh and load-more end at once, so the spinner never waits on any data.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            showImproveDialog()

            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        }

        val mRecyclerViewLayoutManager = LinearLayoutManager(this)
        mRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(mRecyclerViewLayoutManager)

        // The adapter reads listNear directly, so later changes to that list show after
        // notifyDataSetChanged.
        adapter = FakeNearByListAdapter(listNear, this)
        adapter?.setOnItemClickListener { adapter, view, position ->
            showImproveDialog()
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            showImproveDialog()
        }
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
    }

    /**
     * The empty placeholder and the retry button always switch together.
     */
    private fun setEmptyViewVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.ll_empty_data).setVisibility(visibility)
        findViewById<TextView>(R.id.tv_jump_tag).setVisibility(visibility)
    }

    override fun setPresenter(presenter: NearBySearchContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onBackPressed() {
        val dialog = FakeExitDialog(this)
        dialog.setGender(default_gender)
        dialog.setListener(object : FakeExitDialog.OnItemClickListener<Any> {
            override fun OnItemClick(view: View, any: Any?) {
                when (view.id) {
                    // Cancel closes this screen.
                    R.id.tv_cancel -> finish()
                    R.id.tv_bottom -> {
                        // The stored login type picks the quick or the regular login screen. This
                        // screen then finishes either way.
                        if ("login_fast_type" == LoginPreferences.getInstance().loginType) {
                            val loginQuickintent = Intent(this@FakeMainActivity, LoginQuickActivity::class.java)
                            startActivity(loginQuickintent)
                        } else {
                            val loginintent = Intent(this@FakeMainActivity, LoginActivity::class.java)
                            startActivity(loginintent)
                        }
                        finish()
                    }
                    // Confirm launches with mode 2 and only closes the dialog, so this activity
                    // stays open.
                    com.xinmei.android.R.id.tv_ok -> {
                        ActivityLauncher.launch(this@FakeMainActivity, 2)
                        dialog.dismiss()
                    }
                }
            }
        })
        dialog.show()
    }

    private fun loadCachedAttractlist() {
        val attractlist = CacheManager.getInstance().getString("KEY_ATTRACTLIST")
        // A missing cache entry counts as empty, and then nothing is loaded.
        val json = attractlist ?: ""
        if (StringUtils.isNotEmpty(json)) {
            val attractlistBean = JsonParser().fromJson(json, AttractlistAsyncTask.AttractlistDataBean::class.java)
            if (attractlistBean != null && CollectionUtils.isNotEmpty(attractlistBean.data)) {
                // Adds to the list rather than clearing it first. A later success clears the list
                // and replaces these cached rows.
                listNear.addAll(attractlistBean.data)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detach()
    }

    /**
     * Delivered on the main thread, so finish is safe to call here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent<Any>?) {
        val eventCode = event?.code ?: return
        // Matches on the hash first, then on exact string equality. Only the exact code
        // "EVENT_CODE_0165" closes the screen.
        when (eventCode.hashCode()) {
            -1593871347 -> {
                if ("EVENT_CODE_0165" == eventCode) {
                    finish()
                    return
                }
            }
        }
    }

    override fun getError(errorItem: ErrorItem?) {
        // Hides the list even if it still holds cached rows, and shows the empty view with its
        // retry button.
        findViewById<ViewGroup>(R.id.recyclerView).visibility = View.GONE
        setEmptyViewVisibility(View.VISIBLE)
    }

    override fun onSuccessAttractlist(attractlistDataBean: AttractlistAsyncTask.AttractlistDataBean?) {
        default_gender = attractlistDataBean?.default_gender
        val json = JsonParser().toJson(attractlistDataBean)
        // Writes the whole response to the cache, even one with no data, so the next launch
        // preloads whatever arrived last.
        CacheManager.getInstance().putString("KEY_ATTRACTLIST", json)
        if (CollectionUtils.isNotEmpty(attractlistDataBean?.data)) {
            findViewById<ViewGroup>(R.id.recyclerView).visibility = View.VISIBLE
            setEmptyViewVisibility(View.GONE)
            listNear.clear()
            // The non-empty check above ensures data is non-null, so the forced unwrap does not
            // throw.
            listNear.addAll(attractlistDataBean?.data!!)
            adapter?.notifyDataSetChanged()
        } else {
            findViewById<ViewGroup>(R.id.recyclerView).visibility = View.GONE
            setEmptyViewVisibility(View.VISIBLE)
        }
    }

    /** 展示提升弹窗 */
    private fun showImproveDialog() {
        // Rapid repeat taps are dropped, so one burst of taps opens at most one dialog.
        if (ClickUtils.isFastClick()) {
            return
        }

        val dialog = FakeImproveDialog(this)
        dialog.setListener(object : FakeImproveDialog.OnItemClickListener<Any> {
            override fun OnItemClick(v: View?, any: Any?) {
                // Any click inside the dialog launches with mode 2 and then closes the dialog.
                ActivityLauncher.launch(this@FakeMainActivity, 2)
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
