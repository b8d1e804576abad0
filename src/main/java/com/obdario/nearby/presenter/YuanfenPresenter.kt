/*
 * Connects three screen contracts to background tasks. Each constructor binds one view and
 * registers itself as that view's presenter, leaving the other two view fields null. Every request
 * method builds a TaskCallback, hands it to a task and calls execute(). Success and failure go to
 * one fixed view through a safe call, so a result whose view is null, or that arrives after
 * onDetached, is dropped without error. setInvite reports to the invite-code view, nearlist to the
 * Yuanfen view, and search and both accost overloads to the accurate-search view.
 */
package com.obdario.nearby.presenter

import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.obdario.common.asynctask.AccostAsyncTask
import com.obdario.common.asynctask.BlindDataAccostTask
import com.obdario.common.asynctask.SetInviteTask
import com.obdario.common.entity.SetInviteBean
import com.obdario.live.entity.AccostInfoBean
import com.obdario.nearby.asynctask.NearlistNewTask
import com.obdario.nearby.asynctask.SearchUserTask
import com.obdario.nearby.entity.BlindDataAccstBean
import com.obdario.nearby.entity.NearlistNewBean
import com.obdario.nearby.entity.SearchUserBean
import com.obdario.nearby.entity.UserBaseInfo
import com.obdario.nearby.model.bean.NearlistRequest

class YuanfenPresenter : YuanfenContract.Presenter {

    /**
     * Only the field matching the constructor used is set, and onDetached clears all three.
     */
    var viewInviteCode: YuanfenContract.ViewInviteCode? = null
    var viewYuanfen: YuanfenContract.ViewYuanfen? = null
    var accurateSearchView: YuanfenContract.AccurateSearchView? = null

    /**
     * setPresenter hands the view this instance as soon as it is built, before any request can be
     * made.
     */
    constructor(viewInviteCode: YuanfenContract.ViewInviteCode?) {
        this.viewInviteCode = viewInviteCode
        this.viewInviteCode?.setPresenter(this)
    }

    constructor(viewYuanfen: YuanfenContract.ViewYuanfen?) {
        this.viewYuanfen = viewYuanfen
        this.viewYuanfen?.setPresenter(this)
    }

    constructor(view: YuanfenContract.AccurateSearchView?) {
        this.accurateSearchView = view
        this.accurateSearchView?.setPresenter(this)
    }

    override fun start() {
    }

    override fun getFilterPareater(type: String?) {
    }

    /**
     * The invite code is passed on unchecked, null included; the task's bean or ErrorItem goes to
     * viewInviteCode.
     */
    override fun setInvite(invite_code: String?) {
        var setInviteTask: SetInviteTask
        setInviteTask = SetInviteTask(invite_code, object : TaskCallback<SetInviteBean> {
            override fun onSuccess(data: SetInviteBean?) {
                viewInviteCode?.showInviteSettings(data)
            }

            override fun onFailure(errorinfo: ErrorItem?) {
                viewInviteCode?.showError(errorinfo)
            }

            override fun dobeforeAscTask() {
            }
        })
        setInviteTask.execute()
    }

    /**
     * Results go to accurateSearchView, so nothing is shown unless the presenter was built with
     * the AccurateSearchView constructor.
     */
    override fun accurateSearchUser(searchText: String) {
        val searchUserTask = SearchUserTask(object : TaskCallback<SearchUserBean?> {
            override fun dobeforeAscTask() {}
            override fun onFailure(errorItem: ErrorItem?) {
                accurateSearchView?.showError(errorItem)
            }
            override fun onSuccess(searchUserBean: SearchUserBean?) {
                accurateSearchView?.showSearchUser(searchUserBean)
            }
        }, searchText)
        searchUserTask.execute()
    }

    /**
     * The request, possibly null, goes straight to NearlistNewTask; the list or the error is shown
     * on viewYuanfen.
     */
    override fun nearlist(nearlistRequest: NearlistRequest?) {
        val taskCallback:TaskCallback<NearlistNewBean?> = object : TaskCallback<NearlistNewBean?> {
            override fun dobeforeAscTask() {}
            override fun onFailure(errorItem:ErrorItem?) {
                viewYuanfen?.showError(errorItem)
            }
            override fun onSuccess(nearlistNewBean:NearlistNewBean?) {
                viewYuanfen?.showNearList(nearlistNewBean)
            }
        }
        NearlistNewTask(taskCallback, nearlistRequest).execute()
    }

    /**
     * This overload runs BlindDataAccostTask, whose user info is attached by a setter before
     * execute(), so the task has it when it starts.
     */
    override fun accost(userid: String?, comefrom: String?, userBaseInfo: UserBaseInfo?) {
        val callback = object : TaskCallback<BlindDataAccstBean?> {
            override fun dobeforeAscTask() {}
            override fun onFailure(errorItem: ErrorItem) {
                accurateSearchView?.showError(errorItem)
            }
            override fun onSuccess(accstBean: BlindDataAccstBean?) {
                accurateSearchView?.showBlindResult(accstBean)
            }
        }
        val blindDataAccostTask = BlindDataAccostTask(userid, comefrom, callback)
        blindDataAccostTask.setUserBaseInfo(userBaseInfo)
        blindDataAccostTask.execute()
    }

    /**
     * The gift id, message id and user info go into AccostAsyncTask's constructor; as in the other
     * overload, results reach only accurateSearchView.
     */
    override fun accost(
        userid: String?,
        giftid: String?,
        msgid: String?,
        comefrom: String?,
        userBaseInfo: UserBaseInfo?
    ) {
        val callback = object : TaskCallback<AccostInfoBean?> {
            override fun dobeforeAscTask() {}
            override fun onFailure(errorItem: ErrorItem) {
                accurateSearchView?.showError(errorItem)
            }
            override fun onSuccess(accostInfoBean: AccostInfoBean?) {
                accurateSearchView?.showAccostResult(accostInfoBean)
            }
        }
        val accostTask = AccostAsyncTask(callback, userid, giftid, msgid, comefrom, userBaseInfo)
        accostTask.execute()
    }

    /**
     * Clearing the views makes later callbacks fall through their safe calls; tasks already
     * started are not stopped.
     */
    override fun onDetached() {
        viewYuanfen = null
        viewInviteCode = null
        accurateSearchView = null
    }

}
