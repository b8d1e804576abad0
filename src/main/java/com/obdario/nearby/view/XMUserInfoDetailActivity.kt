/*
 * Shows a user's detail page by choosing a healer or ordinary detail fragment from the role in the
 * launch intent. It then feeds that fragment user data twice: first from the local cache, then
 * from a server fetch task whose result arrives through the ResultListener callbacks. Both paths
 * end in updateUserInfo, which copies role and avatar, creates the fragment if it is still missing
 * and passes the data with a flag saying whether it is local. The healer part of the profile is
 * kept separately as JSON in a per-user property store, written after each server result and read
 * back for cached data. Event bus messages can trigger another server fetch or patch the shown
 * feeling type.
 */
package com.obdario.nearby.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rensavio.android.data.db.dao.user.UserPropertyDao
import com.obdario.common.util.StringUtils
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.event.EventMessage
import com.alibaba.android.arouter.facade.annotation.Route
import com.obdario.R
import com.obdario.callback.ResultListener
import com.obdario.chat.net.UserInfoCache
import com.rensavio.android.sdk.utils.TextUtil
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.CommonTools
import com.obdario.daily.data.SignItemBean
import com.obdario.nearby.asynctask.UserInfoFetchTask
import com.obdario.nearby.view.fragment.XMHealerInfoDetailFragment
import com.obdario.nearby.view.fragment.XMInfoDetailBaseFragment
import com.obdario.nearby.view.fragment.XMUserInfoDetailFragment
import com.obdario.user.model.UserInfo
import com.obdario.view.BaseActivity
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/XMUserInfoDetailActivity")
@EventMarker
class XMUserInfoDetailActivity : BaseActivity(), ResultListener {

    private var userId: String? = null
    private var avatar: String? = null
    private var role: String? = null
    private var fragment: XMInfoDetailBaseFragment? = null
    /**
     * Id handed to UserInfoFetchTask and matched in onSuccess22 to route its result; results with
     * any other id are ignored.
     */
    private val userInfoTaskId = 2
    private var comeFrom: String? = ""
    private val userBiz = UserInfoCache()
    private val gsonParse: JsonParser = JsonParser()

    /**
     * The cache load runs first so stored data can be shown while the server request is pending;
     * both loads do nothing when userId is null.
     */
    private fun refreshUserInfo() {
        loadUserInfoFromCache()
        loadUserInfoFromServer()
    }

    private fun loadUserInfoFromCache() {
        userId?.let {
            val userInfo = userBiz.queryUserInfo(it)
            if (userInfo != null) {
                // The cached user's healer field is replaced by the copy written by saveHealer, or
                // null when none was stored.
                userInfo.healer = loadHealer()
                updateUserInfo(userInfo, true)
            }
        }
    }

    private fun loadUserInfoFromServer() {
        userId?.let {
            val values = ApplicationBase.getLocation()
            // The location values go to the task in reverse order, index 1 as the second argument
            // and index 0 as the third.
            UserInfoFetchTask(this, userInfoTaskId).execute(it, values[1].toString(), values[0].toString(), TextUtil.safeString(comeFrom))
        }
    }

    private fun loadHealer(): UserInfo.Healer? {
        // A null userId is looked up under the empty key rather than failing.
        val healerJson = UserPropertyDao.getInstance().getValue(StringUtils.nullToEmpty(userId), "healer")
        if (StringUtils.isNotEmpty(healerJson)) {
            return gsonParse.fromJson(healerJson, UserInfo.Healer::class.java)
        }
        return null
    }

    private fun setFragment() {
        // This guard lets updateUserInfo call setFragment again without replacing an attached
        // fragment.
        if (fragment != null)
            return

        // With no role in the intent no fragment is made here; one is created later in
        // updateUserInfo once loaded data supplies a role.
        role?.let {
            // role "1" shows the healer page
            fragment =
                    if ("1" == it) {
                        XMHealerInfoDetailFragment.newInstance(userId, avatar, role)
                    } else {
                        XMUserInfoDetailFragment.newInstance(userId, avatar, role)
                    }
            fragment?.withComeFrom(comeFrom)
            fragment?.let { target ->
                supportFragmentManager.beginTransaction().replace(R.id.ll_container, target).commit()
            }
        }
    }

    private fun saveHealer(userInfo: UserInfo?) {
        userInfo?.let {
            // A user without healer data stores an empty string, which loadHealer reads back as
            // null.
            val healerJson = if (it.healer != null) gsonParse.toJson(it.healer) else ""
            UserPropertyDao.getInstance().setValue(StringUtils.nullToEmpty(userId), "healer", StringUtils.nullToEmpty(healerJson))
        }
    }

    override fun onSuccess22(taskId: Int, `object`: Map<String, Any>?) {
        // Results that arrive after the activity is finishing or destroyed are dropped, so neither
        // the fragment update nor the healer save runs.
        if (!isFinishing && !isDestroyed) when (taskId) {
            userInfoTaskId -> {
                // A missing or non-UserInfo value becomes null, which updateUserInfo and
                // saveHealer both ignore.
                val userInfo = `object`?.get("userInfo") as? UserInfo
                updateUserInfo(userInfo, false)
                saveHealer(userInfo)
            }
        }
    }

    override fun onStart2(taskId: Int, `object`: Map<String, Any>?) {}

    override fun onProgress(taskId: Int, `object`: Map<String, Any>?) {}

    override fun onFailure2(taskId: Int, `object`: Map<String, Any>?) {}

    override fun onBackPressed() {
        // Screens opened from the home tab use the shared back handling instead of plain closing.
        if ("home_tab" == comeFrom)
            CommonTools.handleBackPress(this)
        else
            super.onBackPressed()
    }

    companion object UserInfoDetailLauncher {
        /**
         * Java callers see this as the static method start2.
         */
        @JvmStatic
        @JvmName("start2")
        fun start(context: Context, arguments: UserInfoDetailArguments) {
            Intent(context, XMUserInfoDetailActivity::class.java).apply {
                putExtra("key_user_id", arguments.userId)
                putExtra("KEY_AVATAR", arguments.avatar)
                putExtra("KEY_ROLE", arguments.role)
                putExtra("KEY_COME_FROM", arguments.comeFrom)
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xm_user_info_detail)

        intent.run {
            userId = getStringExtra("key_user_id")
            avatar = getStringExtra("KEY_AVATAR")
            role = getStringExtra("KEY_ROLE")
            comeFrom = getStringExtra("KEY_COME_FROM")
        }
        setRootViewFitsSystemWindows(false)
        // The fragment is attached before loading so a cache hit can reach it within this same
        // call.
        setFragment()
        refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: EventMessage<Any>?) {
        // A null event maps to an empty code, which matches no branch; the first code refetches
        // from the server.
        when (messageEvent?.code ?: "") {
            "EVENT_CODE_0041" -> loadUserInfoFromServer()
            "dayly_002" -> {
                if (messageEvent?.data is SignItemBean) {
                    // Only the feeling type on the fragment's current user is patched, then that
                    // user is re-sent as local data with no server request.
                    fragment?.userInfo?.feeling_type = (messageEvent?.data as SignItemBean).feeling_type
                    updateUserInfo(fragment?.userInfo, true)
                }
            }
        }
    }

    private fun updateUserInfo(userInfo: UserInfo?, isLocal: Boolean) {
        userInfo?.run {
            // The loaded role overrides the intent role but only changes the fragment type when no
            // fragment exists yet.
            this@XMUserInfoDetailActivity.role = this.role
            this@XMUserInfoDetailActivity.avatar = avatar_large

            if (fragment == null)
                setFragment()

            fragment?.updateUserInfo(this, isLocal)
        }
    }

    /**
     * Arguments for start: userId is fixed at construction and the other fields are set through
     * chained with-calls; start never reads userInfo.
     */
    class UserInfoDetailArguments(val userId: String?) {
        var avatar: String? = null
            private set
        var role: String? = null
            private set
        var comeFrom: String? = ""
            private set
        var userInfo: UserInfo? = null

        fun withAvatar(avatar: String?): UserInfoDetailArguments {
            this.avatar = avatar
            return this
        }

        fun withRole(role: String?): UserInfoDetailArguments {
            this.role = role
            return this
        }

        fun withComeFrom(comeFrom: String?): UserInfoDetailArguments {
            this.comeFrom = comeFrom
            return this
        }
    }
}
