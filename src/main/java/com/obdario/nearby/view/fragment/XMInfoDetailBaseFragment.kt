/*
 * Base for user detail fragments. It reads the user id, avatar and role from arguments written by
 * createArguments, stores the latest UserInfo and hands it to subclasses through
 * onUserInfoChanged. It also caches view lookups until the view is destroyed and cancels tasks
 * started through executePool when the fragment is destroyed.
 */
package com.obdario.nearby.view.fragment

import android.os.Bundle
import android.view.View
import com.obdario.common.util.CommonUtil
import com.obdario.user.model.UserInfo
import com.obdario.view.BaseFragment

open class XMInfoDetailBaseFragment : BaseFragment() {

    protected var userId: String? = null // 用户id
    protected var avatar : String? = null
    protected var role : String? = null
    protected var comeFrom : String? = ""
    var userInfo : UserInfo? = null

    fun withComeFrom(comeFrom: String?) : XMInfoDetailBaseFragment{
        this.comeFrom = comeFrom
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            this.userId = bundle.getString("key_user_id")
            this.avatar = bundle.getString("KEY_AVATAR")
            this.role = bundle.getString("KEY_ROLE")
        }
    }

    protected fun isSelf() = CommonUtil.isCurrentUser(this.userId)

    /**
     * Marks the user with isCache and takes role and avatar from it, so a null user clears both.
     * onUserInfoChanged is only called while attached to an activity.
     */
    open fun updateUserInfo(userInfo: UserInfo?, isCache: Boolean) {
        this.userInfo = userInfo
        this.userInfo?.isFromCache = isCache
        this.role = userInfo?.role
        this.avatar = userInfo?.avatar_large
        if (null != activity) {
            onUserInfoChanged(userInfo, isCache)
        }
    }

    open fun onUserInfoChanged(userInfo: UserInfo?, isCache: Boolean) {

    }

    private var viewCache : HashMap<Int, View?>? = null

    /**
     * Hits are served from the map. A lookup that finds nothing stores null, which the next call
     * treats as a miss and looks up again.
     */
    fun findCachedView(id: Int) : View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (null == view) {
            // no root view yet: nothing to look up or cache
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearCachedViews() {
        viewCache?.clear()
    }

    private val poolTasks = ArrayList<com.obdario.common.asynctask.AsyncTask<Void, Void, *>>()

    /** Runs the task on the shared pool; the tasks still running are cancelled with the fragment. */
    protected fun executePool(task: com.obdario.common.asynctask.AsyncTask<Void, Void, *>) {
        // Finished and cancelled tasks are pruned first, so the list only keeps tasks that may
        // still run.
        poolTasks.removeAll { it.isCancelled || it.status == com.obdario.common.asynctask.AsyncTask.Status.FINISHED }
        poolTasks.add(task)
        task.executeOnExecutor(com.obdario.common.asynctask.AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onDestroy() {
        for (task in poolTasks) {
            task.cancel(true)
        }
        poolTasks.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view, so they are dropped before a new view is
        // created.
        clearCachedViews()
    }

    companion object Companion {

        fun createArguments(userId: String?, avatar: String?, role: String?): Bundle {
            return Bundle().also {
                it.putString("key_user_id", userId)
                it.putString("KEY_AVATAR", avatar)
                it.putString("KEY_ROLE", role)
            }
        }
    }
}
