/*
 * Hosts a two-page pager of like lists inside the title view's tab layout and picks the starting
 * page from the signed-in user's gender. initData must run before initView, which hands the
 * adapter and the tab list to the pager and the title view.
 */
package com.obdario.me.view.activity

import android.os.Bundle
import android.view.View
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.obdario.R
import com.obdario.control.init.ApplicationBase
import com.obdario.me.view.adapter.HeartListPagerAdapter
import com.obdario.view.BaseActivity
import kotlinx.android.synthetic.main.activity_heart_list.*

class HeartListActivity : BaseActivity() {

    val list = ArrayList<CustomTabItem>()
    private var pagerAdapter : HeartListPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heart_list)
        initData()
        initView()
    }

    private fun initData() {
        pagerAdapter = HeartListPagerAdapter(this)
        // Clearing first means the list holds exactly the two tabs even if initData runs again.
        list.clear()
        list.add(CustomTabItem("我心动", "mylike"))
        list.add(CustomTabItem("心动我", "likeme"))
        pagerAdapter?.setDataList(list)
    }

    private fun initView() {
        viewpager.adapter = pagerAdapter
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener {
            finish()
        }
        commonTitleView.tab_layout.visibility = View.VISIBLE
        // Linking the tab layout before currentItem is set lets it follow the page chosen below.
        commonTitleView.tab_layout.setupWithViewPager(viewpager)
        commonTitleView.setCommonTabLayout(list)
        //性别为1时默认显示我心动，否则显示心动我
        if (ApplicationBase.userInfo.gender == "1") {
            viewpager.currentItem = 0
        } else {
            viewpager.currentItem = 1
        }
    }
}
