/*
 * Builds one HeartListFragment per tab, passing the tab's name under "KEY_TYPE" so the fragment
 * knows its list type, and uses the tab title as the page title. The final newInstance argument is
 * true only for the first position.
 */
package com.obdario.me.view.adapter

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment
import com.obdario.me.view.fragment.HeartListFragment

class HeartListPagerAdapter(activity: FragmentActivity?) : BaseFragmentPagerAdapter<CustomTabItem>(activity) {
    override fun createFragment(position: Int, data: CustomTabItem): BaseCommonFragment {
        val bundle = Bundle()
        bundle.putString("KEY_TYPE", data.name)
        return BasePagerFragment.newInstance(activity, HeartListFragment::class.java, bundle, position == 0)
    }

    override fun buildTitle(position: Int, data: CustomTabItem): CharSequence {
        return data.title
    }
}
