/*
 * Shows two switchable pages, following and fans, each a FocusFansListFragment, under a tab strip,
 * and opens on the page named by an intent extra. onCreate must run initTab before initViewPager,
 * because initTab fills the shared tabs list that both the pager adapter and the tab loop read.
 * Tabs use custom TextViews so the selection listener can restyle them: bold dark text for the
 * selected tab, normal grey text for the others.
 */
package com.obdario.me.view.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obdario.common.util.StringUtils
import com.google.android.material.tabs.TabLayout
import com.obdario.R
import com.obdario.me.model.bean.FriendTabBean
import com.obdario.me.view.fragment.FocusFansListFragment
import com.obdario.view.BaseObdaRioActivity
import com.dorrerel.tools.AppTool
import kotlinx.android.synthetic.main.activity_fans_focus_list.*

class FocusFansListActivity : BaseObdaRioActivity() {

    // Holds the tab titles and names in page order; it is filled once by initTab and then read by
    // the adapter and by initViewPager.
    private val tabs: MutableList<FriendTabBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans_focus_list)
        // With no extra the value is "focus", which matches the first tab, so the activity opens
        // on index 0.
        val selectedTab = intent.getStringExtra("key_selected_tab") ?: "focus"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        initTab()
        initViewPager(selectedTab)
    }

    // 初始化tab title
    private fun initTab() {
        tabs.add(FriendTabBean("关注", "focus"))
        tabs.add(FriendTabBean("粉丝", "fans"))
        // Only tabs whose custom view is a TextView, as built by createTabView, are restyled; a
        // null or other view is left alone.
        tab_layout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val view = tab?.customView
                if (view is TextView) {
                    view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    view.setTextColor(Color.parseColor("#999999"))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val view = tab?.customView
                if (view is TextView) {
                    view.setTextColor(Color.parseColor("#333333"))
                    view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }
        })
    }

    private fun createTabView(title: String): TextView {
        val tabView = TextView(this)
        tabView.textSize = 17f
        tabView.text = title
        // The 25 dp horizontal padding is converted to pixels for this screen's density.
        val padding = AppTool.dip2px(this, 25f)
        tabView.setPadding(padding, 0, padding, 0)
        return tabView
    }

    private fun initViewPager(selectedTab: String) {
        val adapter = FansFocusPagerAdapter(tabs, supportFragmentManager)
        view_pager.adapter = adapter
        // Linking first keeps the pager and the tab strip in step on swipes. The tabs this call
        // creates are then removed and replaced by the custom TextView tabs built below, one per
        // bean, in the same order as the adapter's pages.
        tab_layout.setupWithViewPager(view_pager)
        tab_layout.removeAllTabs()
        var index = 0
        tabs.forEachIndexed { i, bean ->
            val tab = tab_layout
                .newTab()
                .setCustomView(createTabView(bean.title))

            val name = StringUtils.nullToEmpty(bean.name)
            // For example, an extra of "fans" matches the second bean, so index becomes 1; an
            // unknown value leaves index at 0.
            if (name == selectedTab) {
                index = i
            }
            tab_layout.addTab(tab)
        }
        if (tabs.size > 0) {
            view_pager.currentItem = index
        }
    }

    class FansFocusPagerAdapter(val tabs: List<FriendTabBean>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        val fragments: MutableList<Fragment> = ArrayList()

        /**
         * Builds every fragment up front, one per tab in list order, so getCount matches the tab
         * count and getItem returns the same instance for a given position each time.
         */
        init {
            tabs.forEach {
                fragments.add(createFragment(it.name))
            }
        }
        override fun getCount(): Int {
            return fragments.size
        }
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        private fun createFragment(tabName: String): Fragment {
            val fragment = FocusFansListFragment()
            val bundle = Bundle()
            // Each fragment receives its tab name, "focus" or "fans", under the "name" key.
            bundle.putString("name", tabName)
            fragment.arguments = bundle
            return fragment
        }

    }
}
