package com.obdario.nearby.view.fragment

import com.rensavio.android.sdk.utils.StringUtil

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import com.rensavio.android.sdk.net.ErrorItem
import com.google.gson.reflect.TypeToken
import com.obdario.common.asynctask.BaseNetAsyncTask
import com.obdario.control.util.ToastUtil
import com.obdario.R
import com.obdario.dynamic.entity.BlogEntity
import com.obdario.nearby.entity.EvaluateBean
import com.obdario.user.model.UserInfo

/**
 * Healer profile page. Fresh info with a healer first requests the evaluation, and its callback
 * then fills the profile and loads the blog list.
 */
class XMHealerInfoDetailFragment : XMInfoDetailBaseFragment() {

    /**
     * Messages are handled on the main looper, so the error toast is shown on the UI thread.
     */
    private val handler = HealerMessageHandler(Looper.getMainLooper())

    override fun updateUserInfo(userInfo: UserInfo?, isCache: Boolean) {
        super.updateUserInfo(userInfo, isCache)
        // Cached info, or info without a healer, skips the evaluation and goes straight to the
        // blog list. EvaluateCallback also loads it on both outcomes, so each update requests it
        // once.
        if (!isCache && userInfo?.healer != null) {
            loadEvaluate(userInfo.healer)
        } else {
            getBlogList4()
        }

    }

    private fun loadEvaluate(healer: UserInfo.Healer?) {
        if (healer == null) return
        val getAsyncTask = HttpUtil.getAsyncTask(
            RequestUrl.CHAT_AICHAT_EVA,
            HashMap(),
            EvaluateBean::class.java
        )
                .setRequestMethod(BaseNetAsyncTask.RequestMethod.POST)
                .callback(EvaluateCallback(healer, this))
        executePool(getAsyncTask)
    }

    private fun updateEvaluate(bean: EvaluateBean?) {
        val tvEvaSkills = findCachedView(R.id.tv_eva_skills)
        val tvEvaAttitude = findCachedView(R.id.tv_eva_attitude)
        // With no bean, both lines show a count of "0" and a 0.0 score.
        val count = if (bean != null) "${bean.count}" else "0"
        // Both lines are updated only when both views are found as TextViews.
        if (tvEvaSkills is TextView && tvEvaAttitude is TextView) {
            tvEvaSkills.text = resources.getString(R.string.xm_eva_skills_format, StringUtil.getScoreStar(bean?.ability?.toDouble() ?: 0.0), count)
            tvEvaAttitude.text = resources.getString(R.string.xm_eva_attitude_format, StringUtil.getScoreStar(bean?.attitude?.toDouble() ?:0.0), count)
        }
    }

    private fun updateProfile(userInfo: UserInfo.Healer?) {
        val btnContact = findCachedView(R.id.btn_contact_healer) as? TextView
        var tipText: String? = null
        // Shows the first non-empty value of birthday, department or graduate school. If all are
        // empty, the text is cleared to null.
        if (StringUtil.isNotEmpty(userInfo?.birthday)) {
            tipText = userInfo!!.birthday
        } else if (StringUtil.isNotEmpty(userInfo?.department)) {
            tipText = userInfo!!.department
        } else if (userInfo?.graduate != null && StringUtil.isNotEmpty(userInfo.graduate?.school)) {
            tipText = userInfo.graduate?.school
        }
        (findCachedView(R.id.tv_profile) as? TextView)?.text = tipText
        // A missing healer or session status counts as CONTACT_HOLD.
        val sessionStatus = userInfo?.session_status ?: ProfileMine.CONTACT_HOLD
        // The button is selected and keeps its contact text for every status except
        // CONTACT_UNLOCK.
        btnContact?.isSelected = sessionStatus != ProfileMine.CONTACT_UNLOCK
        btnContact?.text = getString(if (sessionStatus != ProfileMine.CONTACT_UNLOCK) R.string.xm_contact_healer else R.string.xm_contact_healer_done)
        val isTemp = sessionStatus == ProfileMine.CONTACT_TEMP_UNLOCK
        // 临时解锁时不显示 播放按钮
        findCachedView(R.id.btn_play_voice)?.visibility = if (sessionStatus == ProfileMine.CONTACT_UNLOCK) View.VISIBLE else if (sessionStatus == ProfileMine.CONTACT_LOCK) View.INVISIBLE else View.GONE
        // On a temporary unlock the contact button is hidden but keeps its space.
        btnContact?.visibility = if (isTemp) View.INVISIBLE else View.VISIBLE
        (findCachedView(R.id.tv_healer_tip) as? TextView)?.text = getString(if (isTemp) R.string.xm_healer_temp_unlock_tip else R.string.xm_contact_healer_tip)
    }

    private fun getBlogList4() {
        if (null == userInfo) return
        val params = HashMap<String, String>().apply { put("userid", userId!!) }
        val getAsyncTask = HttpUtil.getAsyncTask(
            RequestUrl.blogGetList4,
            params,
            HealerBlogListToken().getType()
        )
                .setRequestMethod(BaseNetAsyncTask.RequestMethod.GET)
                .callbackInUIThread(Callback<MutableList<BlogEntity>> { result, errorInfo, patchMsg ->
                    if (null == result || patchMsg != null) {
                        // Any patchMsg counts as a failure, even when a result came back.
                        var msg = getString(R.string.app_network_error)
                        if (null != errorInfo) {
                            msg = errorInfo.errorDescription
                        }
                        // Code 2 is the only message HealerMessageHandler shows. A null
                        // errorDescription is not a String, so no toast is shown.
                        handler.sendMessage(Message.obtain(handler, 2, msg))
                    } else {
                        updateNewBlog(result[0])
                    }
                })
        executePool(getAsyncTask)
    }

    override fun onUserInfoChanged(info: UserInfo?, fromCache: Boolean) {
        updateProfile(info?.healer)
    }

    private fun updateNewBlog(blog: BlogEntity?) {

    }

    /**
     * Shows a toast only for what == 2 with a String obj. All other messages are ignored.
     */
    class HealerMessageHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val obj = msg.obj
            if (msg.what == 2 && obj is String) {
                ToastUtil.showToast(obj)
            }
        }
    }

    /**
     * Keeps the generic List<BlogEntity> type so Gson can parse the list response.
     */
    class HealerBlogListToken : TypeToken<List<BlogEntity>>()

    /**
     * Success and error both refresh the evaluation, the profile and the blog list.
     */
    class EvaluateCallback(private val healer: UserInfo.Healer, private val fragment: XMHealerInfoDetailFragment) : BaseNetAsyncTask.Callback2<EvaluateBean> {

        override fun onSuccess(bean: EvaluateBean?) {
            fragment.updateEvaluate(bean)
            fragment.updateProfile(healer)
            fragment.getBlogList4()
        }

        override fun onError(errorInfo: ErrorItem?) {
            // On error, the view is filled from a new EvaluateBean's default values, not from the
            // null branch.
            fragment.updateEvaluate(EvaluateBean())
            fragment.updateProfile(healer)
            fragment.getBlogList4()
        }
    }

}
