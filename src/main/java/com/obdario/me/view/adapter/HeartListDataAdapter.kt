/*
 * Binds each heart-list entry into a recycled row: nickname with nobility styling, rounded avatar,
 * the dateline, age and remark texts, the verification badges, and a gender background. It then
 * configures the row's AccostAnimView, storing the row's bean as the view's tag so the shared
 * accostClickListener can recover the user. The guide image keeps the accost view in its own tag,
 * so a tap can hide the image and call sendAccost on that view. Accosted state is always true for
 * the "mylike" type and otherwise comes from the stored last accost time.
 */
package com.obdario.me.view.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R
import com.obdario.chat.activity.NewChatActivity
import com.obdario.common.interfaces.FastCallBack
import com.obdario.common.util.GenderUtil
import com.obdario.common.util.CommonUtil
import com.rensavio.android.sdk.utils.StringUtil
import com.obdario.common.view.AccostAnimView
import com.obdario.control.init.ApplicationBase
import com.obdario.control.init.AppPrefs
import com.obdario.live.entity.AccostInfo
import com.obdario.me.model.bean.HeartListDataBean
import com.obdario.user.db.UserDao
import com.dorrerel.tools.SharePreferenceHelp

/**
 * heartType decides how accosted state is computed in convert: the value "mylike" forces every row
 * to show as accosted.
 */
class HeartListDataAdapter(data: List<HeartListDataBean.DataBean>?, var heartType: String) :
    BaseQuickAdapter<HeartListDataBean.DataBean, BaseViewHolder>(R.layout.item_heart_list, data) {
    /**
     * Both sizes are converted from dp once, using the application context: a 7dp avatar corner
     * radius and a 28dp accost top margin used when the view is not centred.
     */
    private val avatarRadius = DensityUtils.dp2px(ApplicationBase.appContext, 7)
    private val accostTopMargin = DensityUtils.dp2px(ApplicationBase.appContext, 28)
    private val accostType = "likelist"
    /**
     * Stays null until setFastCallBack is called, and while null, accost clicks that do not open a
     * chat do nothing.
     */
    private var fastCallBack: FastCallBack? = null

    fun setFastCallBack(fastCallBack: FastCallBack) {
        this.fastCallBack = fastCallBack
    }

    override fun convert(helper: BaseViewHolder, item: HeartListDataBean.DataBean) {
        val userName = helper.getView<TextView>(R.id.user_name)
        userName.text = StringUtils.safeText(item.nickname)
        CommonUtil.setNobilityStyle("", userName, item.nobility_level)
        ImageLoader2.getInstance().loadRoundImage(mContext, item.avatar, helper.getView<ImageView>(R.id.iv_icon_image), avatarRadius, R.drawable.ms_common_def_header_square)
        val tvSignText = helper.getView<TextView>(R.id.tv_signtext)
        tvSignText.text = StringUtils.safeText(item.dateline)
        val tvUserAge = helper.getView<TextView>(R.id.tv_user_age)
        tvUserAge.text = StringUtils.safeText(item.age)
        val tvLabel = helper.getView<TextView>(R.id.tv_label)
        tvLabel.text = StringUtils.safeText(item.remark)
        val ivYourselfPhoto = helper.getView<ImageView>(R.id.yourself_photo_point)
        // Rows are reused, so each badge branch sets both the image and the visibility; clearing
        // with resource 0 stops a previous row's badge from showing.
        if ("1" == item.avatar_verify) {
            ivYourselfPhoto.visibility = View.VISIBLE
            ivYourselfPhoto.setImageResource(R.drawable.ms_yourself_certificate_ok)
        } else {
            ivYourselfPhoto.setImageResource(0)
            ivYourselfPhoto.visibility = View.GONE
        }
        val ivRealNameOk = helper.getView<ImageView>(R.id.ms_yourself_realname_sp_ok)
        if ("1" == item.truenameverify) {
            ivRealNameOk.visibility = View.VISIBLE
            ivRealNameOk.setImageResource(GenderUtil.getRealNameIcon(item.gender))
        } else {
            ivRealNameOk.setImageResource(0)
            ivRealNameOk.visibility = View.GONE
        }
        val llUserSex = helper.getView<RelativeLayout>(R.id.ll_user_sex)
        when {
            "1" == item.gender -> llUserSex.setBackgroundResource(R.drawable.ms_male_icon_small)
            "2" == item.gender -> llUserSex.setBackgroundResource(R.drawable.ms_female_icon_small)
            else -> llUserSex.background = null
        }
        val accostAnimView = helper.getView<AccostAnimView>(R.id.accostAnimView)
        val lp = accostAnimView.layoutParams as RelativeLayout.LayoutParams
        // The layout params are written back only when the top margin differs from the target, so
        // an unchanged row does not trigger a new layout request.
        if ("1" == accostAnimView.getAccost_show_type()) {
            if (lp.topMargin != 0) {
                lp.addRule(RelativeLayout.CENTER_VERTICAL)
                lp.topMargin = 0
                accostAnimView.layoutParams = lp
            }
        } else {
            if (lp.topMargin != accostTopMargin) {
                lp.topMargin = accostTopMargin
                accostAnimView.layoutParams = lp
            }
        }
        accostAnimView.visibility = View.VISIBLE
        val ivGuideAnim = helper.getView<ImageView>(R.id.iv_guide_anim)
        // The guide image is made visible again on every bind, even if an earlier tap hid it, and
        // it gets no image resource here.
        ivGuideAnim.visibility = View.VISIBLE
        ivGuideAnim.setOnClickListener(GuideAnimClickListener)
        ivGuideAnim.tag = accostAnimView
        ivGuideAnim.setImageResource(0)

        // The bean tag and the adapter position set here are what the click listener reads later,
        // so they must be set on every bind.
        accostAnimView.tag = item
        accostAnimView.setAccost_type(accostType)
        accostAnimView.setUserId(StringUtil.toUserId(item.userid))
        accostAnimView.setOnAccostClickListener(accostClickListener)
        accostAnimView.setCurPosition(helper.adapterPosition)
        if ("mylike" == heartType) {
            accostAnimView.updateAccostState(true)
        } else {
            // Still shown as accosted while the last accost is within the expiry period
            val accostedMills =
                UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
                    .getAccostTime(item.userid)
            // The expiry comes from the user preference "accost_expired" and defaults to 12 hours
            // (43,200,000 ms). For example, an accost made 13 hours ago has passed the expiry and
            // shows as not accosted, while one made 2 hours ago still shows as accosted.
            if (System.currentTimeMillis() - accostedMills > AppPrefs.getUserLong("accost_expired", (12 * 60 * 60 * 1000).toLong())) {
                accostAnimView.updateAccostState(false)
            } else {
                accostAnimView.updateAccostState(true)
            }
        }


    }

    /**
     * One listener object is shared by all rows; the id check and the tag type check make it
     * ignore views that convert did not set up.
     */
    private object GuideAnimClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.id == R.id.iv_guide_anim && v.tag is AccostAnimView) {
                v.visibility = View.GONE
                val accostAnimView = v.tag as AccostAnimView
                accostAnimView.visibility = View.VISIBLE
                accostAnimView.sendAccost()
            }
        }

    }

    private val accostClickListener = object : AccostAnimView.AccostClickListener {
        override fun onAccostClick(accostAnimView: AccostAnimView?, accostInfo: AccostInfo?) {
            if (accostAnimView != null && accostAnimView.tag is HeartListDataBean.DataBean) {
                val user = accostAnimView.tag as HeartListDataBean.DataBean
                // A chat opens only when the view is already accosted and its show type is "1"; in
                // every other case the click goes to the callback.
                if (accostAnimView.isAccosted && "1" == accostAnimView.accost_show_type) {
                    val newChatActivityIntent = Intent(accostAnimView.context, NewChatActivity::class.java)
                    newChatActivityIntent.putExtra("userid", user.userid)
                    accostAnimView.context.startActivity(newChatActivityIntent)
                } else if (fastCallBack != null && accostInfo != null) {
                    // Event code 102 passes the row bean and the accost info; the callback's owner
                    // decides what that code means.
                    fastCallBack?.onCallBack(102, user, accostInfo, null)
                }
            }
        }

    }
}
