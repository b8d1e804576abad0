/*
 * Shows an "about me" text above a vertical list of pictures and opens a full-screen preview when
 * a picture is tapped. The adapter is built on the same imageList instance that setData clears and
 * refills, so notifyDataSetChanged is enough to refresh the list. On a tap, the click handler
 * turns the current imageList into album entries and passes the tapped position to
 * ImagePreviewLauncher. The two setData overloads differ only in how they handle an empty
 * description and in the margin taken off the item width.
 */
package com.obdario.me.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.utils.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R
import com.obdario.control.init.ApplicationBase
import com.obdario.me.model.bean.UserAboutMeDataBean
import com.obdario.me.view.adapter.AboutMeDataUserInfoAdapter
import com.obdario.model.entity.DragUserAlbumInfo
import com.obdario.user.model.UserPhotos
import com.obdario.module.base.ImagePreviewLauncher

class AboutMeDataView: RelativeLayout {

    private var mContext: Context? = null
    private var adapter: AboutMeDataUserInfoAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var descriptionView: TextView? = null
    /**
     * The adapter keeps this exact instance, so it is changed in place and never reassigned.
     */
    private var imageList : ArrayList<UserAboutMeDataBean.DataBean.PicData> = ArrayList()
    private var description : String = ""
    /**
     * Becomes the empty string when setData receives a null id, and is copied into every preview
     * entry.
     */
    private var userId : String = ""


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        this.mContext = context
        val view: View = View.inflate(this.mContext, R.layout.layout_about_me_data_userinfo, this)

        recyclerView = view.findViewById(R.id.rv_pic)
        adapter = AboutMeDataUserInfoAdapter(imageList)
        recyclerView?.layoutManager = LinearLayoutManager(this.mContext)
        // With nested scrolling off, the list does not take scroll gestures itself and moves with
        // an enclosing scrolling parent.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = adapter

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // Every picture becomes one entry that uses its url for both the image and the
                // icon. The entries keep the order of imageList, so the adapter position points at
                // the tapped picture in the preview.
                val dragUserInfo : UserPhotos = UserPhotos()
                val dragImagePreInfoList : ArrayList<DragUserAlbumInfo> = ArrayList()

                imageList.forEach {
                    val info : DragUserAlbumInfo = DragUserAlbumInfo()
                    info.m_imageNetWorkUrl = it.url
                    info.m_icoNetWorkUrl = it.url
                    info.userid = userId
                    info.status = "1"
                    dragImagePreInfoList.add(info)
                }

                dragUserInfo.albumInfos = dragImagePreInfoList
                ImagePreviewLauncher.launch(dragUserInfo, position, "", 6)
            }

        })

        descriptionView = view.findViewById(R.id.tv_txt)

    }

    /**
     * A null description clears the text, and the hint is left unchanged. The item width is the
     * screen width minus 60 dp, for example 1080 - 180 = 900 px at density 3.
     */
    fun setData(description: String?, picList: List<UserAboutMeDataBean.DataBean.PicData>?, userId: String?){
        descriptionView?.text = description
        this.userId = userId ?: ""

        // The list is cleared first, so repeated calls replace the pictures instead of appending
        // to them. A null or empty list hides the RecyclerView.
        this.imageList.clear()
        if (picList != null) {
            this.imageList.addAll(picList)
        }
        if (CollectionUtils.isNotEmpty(this.imageList)){
            recyclerView?.visibility = View.VISIBLE
        }else{
            recyclerView?.visibility = View.GONE
        }

        adapter?.setItemWidth(ApplicationBase.screenWidth - com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(ApplicationBase.appContext, 60))
        adapter?.notifyDataSetChanged()
    }

    /**
     * A null or empty description clears the text and shows defaultContent as the hint. The items
     * lose 100 dp instead of 60, for example 1080 - 300 = 780 px at density 3.
     */
    fun setData(defaultContent: String?, description: String?, picList: List<UserAboutMeDataBean.DataBean.PicData>?, userId: String?) {
        if ((description?.length ?: 0) > 0) {
            descriptionView?.text = description
        } else {
            descriptionView?.text = ""
            descriptionView?.hint = defaultContent
        }

        this.userId = userId ?: ""

        this.imageList.clear()
        if (picList != null) {
            this.imageList.addAll(picList)
        }
        if (CollectionUtils.isNotEmpty(this.imageList)) {
            recyclerView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.GONE
        }

        adapter?.setItemWidth(ApplicationBase.screenWidth - com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(ApplicationBase.appContext, 100))
        adapter?.notifyDataSetChanged()
    }

}
