/*
 * Shows GiftUsersMember items in a vertical list and reports visibility, load completion and row
 * clicks to an optional listener, tagging each callback with type. The list and listener are read
 * once, in initView from onCreateView, so both should be set before the view is created. Clicking
 * a row flips that item's isSelected flag and redraws only its row.
 */
package com.obdario.family.fragment.kt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.obdario.R
import com.obdario.family.adapter.binder.GiftMemberBinder
import com.obdario.family.entity.GiftUsersMember
import com.obdario.nearby.view.fragment.BaseLazyFragment
import me.drakeet.multitype.MultiTypeAdapter
import java.util.ArrayList

class GiftMemberListFragment : BaseLazyFragment() {

    var multiTypeAdapter: MultiTypeAdapter? = null
    val list: MutableList<GiftUsersMember> = ArrayList<GiftUsersMember>()
    var memberCount = 0
    /**
     * Holds the items already selected when initView ran; clicks change isSelected but never add
     * or remove entries here.
     */
    val selectedList: MutableList<GiftUsersMember> = ArrayList<GiftUsersMember>()
    var type: String? = ""
    var recyclerView: RecyclerView? = null

    var onGiftMemberListListener: OnGiftMemberListListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_gift_member_list, container, false).also {
        mRootView = it
        initView()
    }

    override fun onLazyLoadVisible() {
        // Passes type so a listener shared by several lists can tell which one became visible.
        onGiftMemberListListener?.onFragmentVisible(type)
    }

    override fun onLazyLoadInvisible() {
    }

    fun initView(){
        recyclerView = mRootView.findViewById(com.rensavio.im.R.id.recyclerView)
        (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = linearLayoutManager
        // The adapter keeps this same list object, so later edits to list appear once the adapter
        // is notified.
        multiTypeAdapter = MultiTypeAdapter(list)
        val nearbyBlogImageParentBinder = GiftMemberBinder()
        nearbyBlogImageParentBinder.setOnItemClickListener(object : BaseBinder.ItemClickListener<GiftUsersMember?> {
            override fun OnItemClick(view: View?, giftUsersMember: GiftUsersMember?) {
                if (giftUsersMember != null) {
                    giftUsersMember.isSelected =
                        !giftUsersMember.isSelected
                } //取反选中状态值
                multiTypeAdapter?.notifyItemChanged(list.indexOf(giftUsersMember))
                // The flag has already flipped, so the listener sees the item's new selection
                // state.
                onGiftMemberListListener?.onGiftMemberClick(type, giftUsersMember)
            }
        })
        multiTypeAdapter?.register(GiftUsersMember::class.java, nearbyBlogImageParentBinder)
        recyclerView?.adapter = multiTypeAdapter
        multiTypeAdapter?.notifyDataSetChanged()
        // These counts reflect list only as it stood at view creation.
        memberCount = list.size
        selectedList.clear()
        for (giftUsersMember in list) {
            if (giftUsersMember.isSelected) {
                selectedList.add(giftUsersMember)
            }
        }
        onGiftMemberListListener?.onDataLoaded(type)
    }


    interface OnGiftMemberListListener{
        fun onFragmentVisible(listName: String?)
        fun onDataLoaded(listName: String?)
        fun onGiftMemberClick(listName: String?, giftUsersMember: GiftUsersMember?)
    }
}
