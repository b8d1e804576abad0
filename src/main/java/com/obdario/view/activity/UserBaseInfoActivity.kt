/*
 * Shows the signed-in user's profile as one editable RecyclerView list and sends each edit to the
 * server. onCreate reads the intent extras, loads userInfo and registers the item binders. It then
 * requests the extension config; when that arrives, doAfterAscTask(BaseBean) attaches section tips
 * and initData rebuilds newItems. Item clicks open dialogs, pickers or child activities. Their
 * values go through saveParams to the presenter, and onSuccessUpoadInfo writes the confirmed value
 * back into the matching item. For an avatar, the picked image is uploaded with AliOssHelper, then
 * registered through a NetworkTask and updateHeaderLostener, and mHandler refreshes the avatar
 * row.
 */
package com.obdario.view.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.data.db.chat.CacheManager
import com.rensavio.android.sdk.utils.CollectionUtils
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.android.sdk.core.app.SdkContext
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.bean.SpaceBean
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParse
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder
import com.rensavio.obdario.commonlibrary.constant.IndexValues
import com.rensavio.obdario.commonlibrary.constant.MSConfig
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.event.EventPoster
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.FileUtils2
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.rensavio.obdario.commonlibrary.view.recyclerview.CommonDividerItemDecoration
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.tools.UriUtil
import com.obdario.R
import com.obdario.broadcast.action.BroadcastActions
import com.obdario.message.sender.MessageSender
import com.obdario.chat.net.UserInfoCache
import com.obdario.chat.entity.DialogButton
import com.obdario.common.activity.MyCameraQiniuActivity
import com.obdario.common.asynctask.UserExtConfTask
import com.obdario.common.dialog.BirthdayPickerDialog
import com.obdario.common.resource.ProximityWakeLockManager
import com.obdario.common.util.DateUtil
import com.obdario.common.util.ImagePickHelper
import com.obdario.common.view.CommonTitleView
import com.obdario.control.CallBack.ActionResult
import com.obdario.control.CallBack.CallBackListener
import com.obdario.control.CallBack.NetworkTask
import com.obdario.control.crop.CropPhoto
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AppLogs
import com.obdario.control.tools.ButtonDialogHelper
import com.rensavio.obdario.commonlibrary.utils.FileUtils
import com.obdario.control.tools.MediaManager
import com.obdario.control.util.HeadsetUtils
import com.obdario.login.data.model.EducationConfigModel
import com.obdario.me.asynctask.CheckSetAboutMeAsyncTask
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask
import com.obdario.me.model.bean.BaseInfoIntroduceSelfBean
import com.obdario.me.model.bean.BaseInfoLabelBean
import com.obdario.me.model.bean.BaseInfoSignSoundBean
import com.obdario.me.model.bean.BaseInfoTitleBean
import com.obdario.me.model.bean.SetUserInfoBean
import com.obdario.me.model.bean.UserBaseInfoBean
import com.obdario.me.model.bean.UserExtConfBean
import com.obdario.me.model.binder.BaseInfoIntroduceSelfBinder
import com.obdario.me.model.binder.BaseInfoLabelBinder
import com.obdario.me.model.binder.BaseInfoTitleBinder
import com.obdario.me.model.binder.KXQBaseInfoSignSoundBinder
import com.obdario.me.model.binder.UserBaseInfoBinder
import com.obdario.me.model.binder.XMBaseInfoAvatarBinder
import com.obdario.me.model.binder.XMBaseInfoHealerSubmitBinder
import com.obdario.contract.ProfilePresenter
import com.obdario.me.presenter.UserContract
import com.obdario.me.util.OPViewHelper
import com.obdario.me.view.activity.AboutMeEditActivity
import com.obdario.me.view.activity.HobbyLabelActivity
import com.obdario.me.view.activity.LabelActivity
import com.obdario.model.net.NetworkUtils
import com.obdario.model.net.entry.UserLoginHelper
import com.obdario.nearby.asynctask.UserInfoFetchTask
import com.obdario.nearby.interfaces.IAscNewTaskCallBack
import com.obdario.nearby.interfaces.IAscTaskCallBack
import com.obdario.pickerview.OptionsPickerView
import com.obdario.user.model.UserInfo
import com.obdario.view.BaseActivity
import com.obdario.view.asynctask.ChangeGenderAsyncTask
import com.obdario.view.asynctask.SetUserInfoAsyncTask
import com.obdario.view.asynctask.SetUserInfoStringTask
import com.obdario.view.custom.AvatarExampleView
import com.obdario.view.custom.dialog.SetCommonDialog
import com.obdario.common.util.StringUtils as CommonStringUtils
import com.obdario.common.util.StringUtils as ControlStringUtils
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Implements several callback interfaces, so the async tasks, the presenter, the broadcast
 * receiver and the item binders all report back to this one activity. They share state only
 * through the fields below, chiefly newItems, userInfo and userExtConfBean.
 */
@EventMarker
class UserBaseInfoActivity : BaseActivity(), IAscTaskCallBack, UserContract.ViewUserBaseInfo, UserBaseInfoBinder.OnItemClickListener, IAscNewTaskCallBack, BaseInfoLabelBinder.OnBaseInfoItemClickListener {

    /**
     * Values of the "KEY_MODE" extra. HEALER makes getType return healerType even when the user's
     * role is not "1".
     */
    interface MODE {
        companion object {
            const val NORMAL = 0
            const val HEALER = 1
        }
    }

    /**
     * Extra name used to read a SetUserInfoBean.BasicConf from a child result with result code
     * 18007.
     */
    private var basicConfKey: String? = null
    /**
     * Set from ApplicationBase in onCreate and replaced when the detail fetch (request 881)
     * returns. The avatar, birthday and list-building paths dereference it with !!, so they need
     * it loaded.
     */
    var userInfo: UserInfo? = null            // 用户信息
    /**
     * Year, month and day strings from userInfo.birthday. Falls back to 1995-1-1 when the birthday
     * is empty or splits into fewer than three parts.
     */
    var birthdays: Array<String>? = null
    /**
     * Interest text from the last result with code 5; it is what SetUserInfoStringTask sends.
     */
    private var interestText: String = ""
    private val gsonParse = GsonParse()
    private var m_camerHeaderPath: String? = null
    /**
     * Temp image path created by showPictureSelector. It is the crop output target and the source
     * file for the avatar upload.
     */
    private var m_camerHeaderPathTemp: String? = null
    /**
     * Set whenever a change is sent or applied. finish returns it in the result intent under
     * "isUpdateUserInfo" and then clears it.
     */
    var isUpdateUserInfo = false
    /**
     * Age computed from the chosen birthday in setUserBirthday and stored into userInfo.age as a
     * string.
     */
    private var useAge: Int = 0
    private var userExtConfBean: UserExtConfBean? = null
    private var avatarExampleView: AvatarExampleView? = null
    private var commonTitleView: CommonTitleView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: MultiTypeAdapter? = null
    var baseInfoBinder: UserBaseInfoBinder? = null
    var baseInfoSignSoundBinder: KXQBaseInfoSignSoundBinder? = null
    var baseInfoLabelBinder: BaseInfoLabelBinder? = null
    private var anchorTitle: String? = null
    private var presenter: UserContract.Presenter? = null
    /**
     * Is -1 when no item is targeted. Any other value picks an item, through basic_key_map, to
     * click once the user detail loads. It also makes the activity finish after the next save
     * reply or avatar text message.
     */
    private var keyType = -1
    private var mode = 0
    /**
     * From the "formTag" extra. When true, the user detail fetch starts each time the extension
     * config arrives.
     */
    private var isFromTag = false

    /**
     * Backing list of the MultiTypeAdapter. initData clears and refills this same instance, so the
     * adapter keeps seeing it; swapping in a new Items would leave the adapter on the old list.
     */
    var newItems = Items()
    /**
     * The section beans are created once and re-added on every rebuild, so the tips set in
     * doAfterAscTask and cleared by EVENT_CODE_0067 survive initData.
     */
    var headerInfoBean = UserBaseInfoBean()//头像
    var basicInfoTitleBean = BaseInfoTitleBean("基本资料")
    var moreinfoTitleBean = BaseInfoTitleBean("疗愈经验")
    var tagsBaseInfoLabelBean = BaseInfoLabelBean()//个人标签
    var baseInfoSignSoundBean = BaseInfoSignSoundBean()//个性签名
    var introduceSelfBean = BaseInfoIntroduceSelfBean("自我介绍")//个人简介

    /**
     * Request codes used with startActivityForResult, plus the role type sent for healers. The
     * setters are private, so only this class could change them.
     */
    companion object {
        var healerType = "3"
            private set
        var cameraRequestCode = 18001
            private set
        var pictureRequestCode = 18002
            private set
        var cropRequestCode = 18003
            private set
    }

    /**
     * Returns healerType ("3") when the user's role is "1" or the mode is HEALER, and an empty
     * string otherwise. The same value chooses the config request and whether initData adds the
     * healer sections.
     */
    fun getType(): String {
        return if ("1" == userInfo?.role || MODE.HEALER == mode) {
            healerType
        } else ""
    }

    /**
     * Walks newItems from the end and collects label beans whose type is 1 to 6. It stops once six
     * are collected, so with eight matches it returns the last six, in reverse list order. The
     * result is sent as JSON to HobbyLabelActivity.
     */
    private val selectedLabels: List<BaseInfoLabelBean>
        get() {
            val list = ArrayList<BaseInfoLabelBean>()
            var i = newItems.size - 1
            while (i >= 0) {

                AppLogs.debug("Alex", "i===" + i)
                val item = newItems[i]

                if (item is BaseInfoLabelBean) {
                    if (1 == (item as BaseInfoLabelBean).type || 2 == (item as BaseInfoLabelBean).type
                            || 3 == (item as BaseInfoLabelBean).type || 4 == (item as BaseInfoLabelBean).type
                            || 5 == (item as BaseInfoLabelBean).type || 6 == (item as BaseInfoLabelBean).type) {
                        list.add(item)
                    }
                }

                if (list.size >= 6) {
                    break
                }
                i--
            }
            return list
        }

    /**
     * Index of the first title bean whose name equals anchorTitle. When anchorTitle is "我的标签", the
     * first label bean of type 0 also matches. Returns 0 when the anchor is empty or not found, so
     * the list then scrolls to the top.
     */
    private val anchorPosition: Int
        get() {
            if (!TextUtils.isEmpty(anchorTitle)) {
                val size = newItems.size
                for (i in 0 until size) {
                    val item = newItems[i]
                    if (if (item is BaseInfoTitleBean) anchorTitle == (item as BaseInfoTitleBean).name else (item is BaseInfoLabelBean && "我的标签" == anchorTitle && 0 == (item as BaseInfoLabelBean).type)) {
                        return i
                    }
                }
            }
            return 0
        }

    //默认学历大专
    private val defaultEducation: String
        get() {
            val json = PreferenceHelper.getInstance().getString("login_KEY_REGISTER_EDUCATION_CONFIG", "")
            if (StringUtils.isNotEmpty(json)) {
                val educationConfigModel = gsonParse.fromJson(json, EducationConfigModel::class.java)
                if (educationConfigModel != null && StringUtils.isNotEmpty(educationConfigModel.default_value)) {
                    return educationConfigModel.default_value
                }
            }
            return "大专"
        }

    /**
     * Registered in onCreate for two actions and unregistered in onDestroy. A finished photo goes
     * straight to cropping; the open-camera action starts the camera activity.
     */
    private var broadcastReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BroadcastActions.ACTION_TAKE_PHOTO_DONE) {
                val path = intent.getStringExtra("path")
                AppLogs.info("=======拍照后的文件路径=====path==$path")
                if (ControlStringUtils.isNotEmpty(path)) {
                    // The extra holds a plain filesystem path, so the file scheme is prefixed
                    // before parsing it as a Uri.
                    startPhotoZoom(Uri.parse("file://$path"))
                } else {
                    showDefaultCenterToast("拍照图片路径返回为空")
                }
            } else if (intent.action == BroadcastActions.ACTION_OPEN_CAMERA) {
                // 相机按钮
                startMyActivity(Intent(this@UserBaseInfoActivity, MyCameraQiniuActivity::class.java))
            }
        }
    }

    /**
     * One listener serves both phases of the NetworkTask. Before completion it uploads the avatar
     * file name and stores the ErrorItem as the task result. On completion a TRUE value means
     * success, and the data array holds the large avatar at index 1, the avatar at index 2 and an
     * optional message at index 3.
     */
    var updateHeaderLostener: CallBackListener = object : CallBackListener {
        override fun onCallBack(eventObject: ActionResult) {
            if (!eventObject.isDone) {//上传头像json
                val errorItem = UserLoginHelper.uploadAvatar(eventObject.getValue().toString(), "0")
                eventObject.getTask().setResult(errorItem)
                eventObject.getTask().notifyResult()
            } else {//执行成功
                if (java.lang.Boolean.TRUE == eventObject.getValue()) {//上传成功
                    // Both branches hand their UI work to mHandler through sendMessage rather than
                    // touching views here.
                    val args: Array<String> = eventObject.getData() as Array<String>
                    userInfo!!.avatar_large = args[1]
                    userInfo!!.avatar = args[2]
                    ApplicationBase.userInfo = userInfo
                    // Message 4 carries args[3] only when the array has at least four entries;
                    // otherwise it carries an empty string.
                    sendMessage(4, if (args.size >= 4) args[3] else "")

                } else {//上传失败
                    if (eventObject.getData() != null) {
                        sendMessage(3, eventObject.getData().toString())
                    }
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that constructs
     * the activity. what 3 shows the text in obj as a toast. what 4 caches the new avatar, patches
     * the avatar row and notifies listeners of the user change.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                3 -> {
                    val toastText = msg.obj as String
                    showDefaultCenterToast(toastText)
                }
                4 -> {
                    UserInfoCache().updateUserInfo(userInfo)
                    // The avatar row is found by its fixed key "my_avatar_", the same key
                    // addAvatarItem assigns.
                    findBaseInfoByKey("my_avatar_")?.apply {
                        avatar = userInfo!!.avatar
                        avatar_large = userInfo!!.avatar_large
                        adapter!!.notifyDataSetChanged()
                    }
                    MessageSender.notifyUserInfoChanged(this@UserBaseInfoActivity, userInfo)
                    // When the activity was opened for a specific item (keyType not -1), it
                    // finishes after the avatar change. showDefaultCenterToast skips empty text,
                    // but finish still runs.
                    if (msg.obj is String) {
                        if (keyType != -1) {
                            showDefaultCenterToast(msg.obj as String)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends getType() through setUserId. The reply arrives in doAfterAscTask(BaseBean) as a
     * UserExtConfBean.
     */
    private fun requestBaseInfoType() {
        val type = getType()
        UserExtConfTask(this).setUserId(type).execute()
    }

    /**
     * 根据key查找资料项
     */
    private fun findBaseInfoByKey(key: String?): UserBaseInfoBean? {
        if (StringUtils.isEmpty(key)) {
            return null
        }
        if (newItems.size <= 0) {
            return null
        }
        for (i in 0 until newItems.size) {
            val baseInfoBean = newItems[i]
            if (baseInfoBean is UserBaseInfoBean) {
                if (key == (baseInfoBean as UserBaseInfoBean).key) {
                    return baseInfoBean
                }
            }
        }
        return null
    }

    /**
     * Empty or null-equivalent messages are dropped, so failures without content show nothing.
     */
    private fun showDefaultCenterToast(msg: String) {
        if (!CommonStringUtils.isEmpty(msg))
            ToastUtils.showToast(CommonStringUtils.nullToEmpty(msg))
    }

    /**
     * 检查录音情况
     */
    fun checkRecordInfo() {
        if (intent.getBooleanExtra("openRecord", false) && ApplicationBase.getUserInfo() != null) {
            if ((ControlStringUtils.isNotEmpty(ApplicationBase.getUserInfo().signsoundstatus))
                    && ("1" != ApplicationBase.getUserInfo().signsoundstatus)) {
                if (null != baseInfoSignSoundBinder!!.getViewHolder()) {
                    baseInfoSignSoundBinder!!.getViewHolder().checkToShowDialogForRecord()
                }
            }
        }
    }

    /**
     * Returns the app-wide instance itself, so edits to userInfo here act on that shared object.
     */
    fun getAppUserInfo(): UserInfo {
        val userInfo = ApplicationBase.getUserInfo()
        return userInfo
    }


    /**
     * 个人详情
     */
    val myInfoDetail: Unit
        get() {
            val appUserinfo = ApplicationBase.getUserInfo()
            if (!CommonStringUtils.isEmpty(appUserinfo.userid)) {
                val params = ApplicationBase.getLocation()
                val fetchTask = UserInfoFetchTask(this, 881)
                fetchTask.execute(ApplicationBase.getUserInfo().userid, params[1].toString(), params[0].toString())
            }
        }

    /**
     * Does nothing until the extension config has data. Type 0 opens LabelActivity with the
     * matching label bean; any other type opens HobbyLabelActivity with the selectedLabels JSON.
     * The type doubles as the request code.
     */
    override fun OnBaseInfoItemClick(type: Int) {
        if (userExtConfBean != null) {
            if (userExtConfBean!!.data != null) {
                val baseInfoLabelBean = getBaseInfoLabelBean(type)
                if (type == 0) {
                    val intent = Intent(this, LabelActivity::class.java)
                    intent.putExtra("label", userExtConfBean!!.data)
                    intent.putExtra("selectedLabel", baseInfoLabelBean)
                    intent.putExtra("type", type)
                    startActivityForResult(intent, type)
                } else {
                    val intent = Intent(this, HobbyLabelActivity::class.java)
                    intent.putExtra("label", userExtConfBean!!.data)
                    intent.putExtra("KEY_SELECTEDLABELS", Gson().toJson(selectedLabels))
                    intent.putExtra("type", type)
                    startActivityForResult(intent, type)
                }
            }
        }
    }

    /**
     * A fast-click guard drops repeated taps. Birthday and job are handled by key before the
     * input_type dispatch: "1" is a text dialog, "2" a single-column picker, "3" does nothing and
     * "4" a province and city picker.
     */
    override fun OnItemClick(baseInfoBean: UserBaseInfoBean) {
        if (ClickUtils.isFastClick()) {
            return
        }
        when (baseInfoBean.key) {
            "birthday" -> {
                showBirthdayDialog()
                return
            }
            "job" -> {
                val intent = Intent(this, OccupationActivity::class.java)
                if (userInfo != null) {
                    intent.putExtra("edit_text", CommonStringUtils.nullToEmpty(baseInfoBean.value))
                    // The occupation screen reports back with result code 18004, which
                    // onActivityResult saves under "job".
                    startMyActivityForResult(intent, 18004)
                }
                return
            }
        }
        when (baseInfoBean.input_type) {
            "1" -> {
                val dialog = SetCommonDialog(this@UserBaseInfoActivity)
                dialog.setButtonText(baseInfoBean.submit_button_text)
                dialog.setTitleText(baseInfoBean.submit_title)
                dialog.setContent(baseInfoBean.value)
                dialog.setHint(baseInfoBean.dark_text)
                // Defaults to 10 characters when max_input is null. A non-numeric max_input throws
                // NumberFormatException here.
                dialog.setMaxInput(if (baseInfoBean.max_input != null) Integer.parseInt(baseInfoBean.max_input) else 10)
                dialog.setOnDialogClickListener(object : SetCommonDialog.OnDialogClickListener {
                    override fun onClick(v: View?, data: String?) {
                        // The map names the edited field under "key" and holds the new text under
                        // the field's own key. For example, key "nickname" with text "Amy" gives
                        // {key=nickname, nickname=Amy}.
                        val map = addParam(baseInfoBean.key, data, addParam("key", baseInfoBean.key, null))
                        saveParams(map)
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
            "2" -> {
                val data = baseInfoBean.input_data
                if (ListUtils.isNotEmpty(data)) {
                    // Only the first picker column is used. Gender goes through its own task with
                    // the chosen label; other fields are saved like text entries.
                    val builder = OptionsPickerView.OptionsPickerBuilder.create(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                        if ("gender" == baseInfoBean.key) {
                            changeGenderAsyncTask(data[options1])
                        } else {
                            val map = addParam(baseInfoBean.key, data[options1], addParam("key", baseInfoBean.key, null))
                            saveParams(map)
                        }
                    }, window)
                    builder.setTitleText(getSubmitOrTitle(baseInfoBean))
                    var value = ""
                    if (StringUtils.isNotEmpty(baseInfoBean.value)) {
                        value = baseInfoBean.value
                    } else if (StringUtils.isNotEmpty(baseInfoBean.input_default)) {
                        value = baseInfoBean.input_default
                    }
                    // The starting row is the current value, else input_default, found through
                    // getStrIndex. The extra arguments 1 and 0 are for columns that this
                    // single-column picker does not show.
                    builder.setSelectOptions(getStrIndex(baseInfoBean.key, value, data), 1, 0)
                    val pvOptions = builder.build()
                    pvOptions.setPicker(data)
                    pvOptions.show()
                }

            }
            "3" -> {
            }
            "4" -> {
                // The item key names two fields separated by "-", and the current value separates
                // its parts with "·". A one-part value preselects that name in both columns. The
                // branch needs at least two key parts, otherwise nothing opens.
                val baseInfoKeys = baseInfoBean.key.split("-").toTypedArray()
                if (baseInfoKeys.size >= 2) {
                    var firstItem = ""
                    var location = ""
                    if (StringUtils.isNotEmpty(baseInfoBean.value)) {
                        val locations = baseInfoBean.value.split("·").toTypedArray()
                        if (locations.size == 1) {
                            firstItem = locations[0]
                            location = locations[0]
                        } else if (locations.size < 2) {
                            location = ""
                            firstItem = ""
                        } else {
                            firstItem = locations[0]
                            location = locations[1]
                        }
                    }
                    OPViewHelper.getInstance().showCityPicker(this@UserBaseInfoActivity, window, firstItem, location, getSubmitOrTitle(baseInfoBean), object : OPViewHelper.OnCitySelectListener {
                        override fun onSelect(obj: Any, options1: Int, options2: Int, options3: Int, v: View) {
                            var cityValue = ""
                            var provinceValue = ""
                            // Picker indices refer to the lists stored by onSuccessCitys. They are
                            // bounds-checked, so an out-of-range index leaves that part empty.
                            if (OPViewHelper.getInstance().getProvinceList().size > options1) {
                                provinceValue = OPViewHelper.getInstance().getProvinceList()[options1]
                            }
                            if (OPViewHelper.getInstance().getCityList().size > options1) {
                                val cityList = OPViewHelper.getInstance().getCityList()[options1]
                                if (ListUtils.isNotEmpty(cityList) && cityList.size > options2) {
                                    cityValue = cityList[options2]
                                }
                            }
                            // When the province and city names are equal, only one name is saved;
                            // otherwise both are joined with "·". For example, "A" and "A" give
                            // "A", and "A" and "B" give "A·B".
                            val fristValue = if (CommonStringUtils.nullToEmpty(provinceValue) == cityValue) provinceValue else provinceValue + "·" + cityValue

                            // The innermost addParam runs first, so the map holds the combined
                            // value under the item key, "key" set to the item key, the city under
                            // the second key part and the province under the first.
                            val map = addParam(baseInfoKeys[0], provinceValue, addParam(baseInfoKeys[1], cityValue, addParam("key", baseInfoBean.key, addParam(baseInfoBean.key, fristValue, null))))
                            saveParams(map)
                        }
                    })
                }
            }
        }
    }

    /**
     * Maps the picker label to the UserInfo gender constants; anything other than the two labels
     * becomes UNKNOWN_SEX. Only errno 0 updates userInfo and the "gender" row. Other replies show
     * their content, and onFailure does nothing.
     */
    private fun changeGenderAsyncTask(gender: String) {
        val sex: String
        when (gender) {
            "男" -> {
                sex = UserInfo.MAN
            }
            "女" -> {
                sex = UserInfo.WOMAN
            }
            else -> {
                sex = UserInfo.UNKNOWN_SEX
            }
        }
        ChangeGenderAsyncTask(sex, object : TaskCallback<ChangeGenderAsyncTask.ChangeGenderBean> {
            override fun onSuccess(result: ChangeGenderAsyncTask.ChangeGenderBean?) {
                if (result != null && result.errno == 0) {
                    userInfo!!.gender = sex
                    val baseInfo = findBaseInfoByKey("gender")
                    baseInfo?.let {
                        baseInfo.value = gender
                        adapter!!.notifyDataSetChanged()
                    }
                } else {
                    result?.let {
                        result.content?.let {
                            showDefaultCenterToast(it)
                        }
                    }
                }
            }

            override fun onFailure(errorItem: ErrorItem) {
            }

            override fun dobeforeAscTask() {
            }
        }).execute()
    }

    /**
     * A null bean is ignored. Otherwise the value is set and the whole list is refreshed, since
     * the row position is not tracked.
     */
    private fun setValueAndNotify(userBaseInfoBean: UserBaseInfoBean?, value: String) {
        userBaseInfoBean?.let {
            userBaseInfoBean.value = value
            adapter!!.notifyDataSetChanged()
        }

    }
    /**
     * 更新指定项的显示
     *
     * @param key
     * @param value
     */
    private fun updateFieldValue(key: String, value: String) {
        setValueAndNotify(findBaseInfoByKey(key), value)
    }

    /**
     * Picker title source: submit_title, else title, else an empty string.
     */
    private fun getSubmitOrTitle(baseInfoBean: UserBaseInfoBean?): String {
        if (baseInfoBean == null) {
            return ""
        }
        return if (StringUtils.isNotEmpty(baseInfoBean.submit_title)) {
            baseInfoBean.submit_title
        } else {
            if (StringUtils.isNotEmpty(baseInfoBean.title)) {
                baseInfoBean.title
            } else {
                ""
            }
        }
    }

    /**
     * Request 881 replaces both the global and the local user. initBirthdays also rebuilds
     * newItems through initData. That must happen before clickItemByKeyType, which searches
     * newItems for the item to open.
     */
    override fun doAfterAscTask(requestType: Int, data: Map<String, Any>) {
        when (requestType) {
            881 -> {
                val userInfo = data["userInfo"] as UserInfo?
                if (userInfo != null) {
                    ApplicationBase.userInfo = userInfo
                    this.userInfo = userInfo
                    initBirthdays()
                    checkRecordInfo()
                    clickItemByKeyType(keyType)
                }
            }
            else -> {

            }
        }
    }

    /**
     * 点击指定项
     * @param keyType
     */
    private fun clickItemByKeyType(keyType: Int) {
        val key = getKeyByType(keyType)
        var baseInfoBean: UserBaseInfoBean? = null
        if (CollectionUtils.isNotEmpty(newItems)) {
            baseInfoBean = newItems.firstOrNull { it is UserBaseInfoBean && StringUtils.nullToEmpty(key) == it.key } as UserBaseInfoBean?
        }
        if (baseInfoBean == null) {
            return
        }
        OnItemClick(baseInfoBean)
    }

    /**
     * Compares the type with each basic_key_map entry, parsed with toInt, and returns the first
     * matching key. Returns an empty string when the config or the map is missing.
     */
    private fun getKeyByType(type: Int): String {
        if (userExtConfBean != null && userExtConfBean!!.data != null
                && ListUtils.isNotEmpty(userExtConfBean!!.data.basic_key_map)) {
            for (i in userExtConfBean!!.data.basic_key_map.indices) {
                if (type == ControlStringUtils.toInt(userExtConfBean!!.data.basic_key_map[i].type)) {
                    return userExtConfBean!!.data.basic_key_map[i].key
                }
            }
        }
        return ""
    }

    override fun doInAscTask(requestType: Int, data: Map<String, Any>) {
    }

    override fun doWhenCancelAscTask(requestType: Int, data: Map<String, Any>) {
    }

    override fun dobeforeAscTask(requestType: Int, data: Map<String, Any>) {
    }

    override fun dobeforeAscTask() {
    }

    /**
     * Handles only UserExtConfBean replies. The config is cached under "KEY_USER_EXT_CONF" so
     * initData can fall back to it later. Reward tips are attached to the section beans by key,
     * and the "avatar" entry also copies the verification fields onto the avatar row. The list is
     * then rebuilt. The isFromTag fetch runs even when data is null.
     */
    override fun doAfterAscTask(bean: BaseBean) {
        if (bean is UserExtConfBean) {
            userExtConfBean = bean
            userExtConfBean?.data?.let {
                CacheManager.getInstance().putString("KEY_USER_EXT_CONF", gsonParse.toJson(userExtConfBean))
                if (userExtConfBean!!.data.reward_desc != null) {
                    for (rewardDescBean in userExtConfBean!!.data.reward_desc) {
                        when (rewardDescBean.key) {
                            "basic_info" -> {
                                basicInfoTitleBean.basicInfoTips = rewardDescBean
                            }
                            "more_info" -> {
                                moreinfoTitleBean.moreInfoTips = rewardDescBean
                            }
                            "label" -> {
                                tagsBaseInfoLabelBean.labelTips = rewardDescBean
                            }
                            "signsound" -> {
                                baseInfoSignSoundBean.signsoundTips = rewardDescBean
                            }
                            "introduce_myself" -> {
                                introduceSelfBean.introduceMyselfTips = rewardDescBean
                            }

                            "avatar" -> {
                                headerInfoBean.avatarTips = rewardDescBean
                                headerInfoBean.real_verify = userExtConfBean!!.data.real_verify
                                headerInfoBean.avatar_verify = userExtConfBean!!.data.avatar_verify
                                headerInfoBean.avatar_verify_status = userExtConfBean!!.data.avatar_verify_status
                            }
                            else -> {
                            }
                        }
                    }
                }
                MSConfig.getInstance().setQrCode(userExtConfBean!!.data.qr_code)
                initData()
                notifyDataSetChanged()
            }
            if (isFromTag) {
                myInfoDetail
            }
        }
    }

    /**
     * Every exit path comes here, including back press and the title bar back icon. It posts
     * EVENT_CODE_0041 with userInfo and returns RESULT_CANCELED carrying whether anything changed,
     * then clears the flag.
     */
    override fun finish() {
        sendUserInfoEvent()
        val intent = Intent()
        intent.putExtra("isUpdateUserInfo", isUpdateUserInfo)
        setResult(Activity.RESULT_CANCELED, intent)
        isUpdateUserInfo = false
        super.finish()
    }


    /**
     * Copies the server-confirmed value and only_read flag into the item with the same key. A null
     * conf or an unknown key leaves the list unchanged.
     */
    private fun handleBasicConf(basicConf: SetUserInfoBean.BasicConf?) {
        if (basicConf != null) {
            val key = basicConf.key
            val baseInfoBean = findBaseInfoByKey(key)
            if (baseInfoBean != null) {
                baseInfoBean.value = basicConf.value
                baseInfoBean.only_read = basicConf.only_read
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun sendUserInfoEvent() {
        EventPoster.getInstance().sendEvent(MessageEvent<Any?>("EVENT_CODE_0041", userInfo))
    }

    /**
     * Dispatches child results by resultCode, then image flows by requestCode. A null userInfo
     * stops everything with a network toast. Result code 1000 without an intent is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (userInfo == null) {
            showDefaultCenterToast("网络异常，请检查网络")
            return
        }
        if (resultCode == 1000 && intent == null) {
            return
        }
        when (resultCode) {
            // Updates the nickname row and marks the profile as changed; nothing is sent to the
            // server from here.
            1// 修改昵称
            -> {
                if (intent != null) {
                    val nickName = intent.getStringExtra("nickName")
                    userInfo!!.nickname = nickName
                    updateFieldValue("nickname", userInfo!!.nickname)
                    isUpdateUserInfo = true
                }
                return
            }
            5// 兴趣
            -> {
                // An empty interest becomes an empty string. The blog-sync flag is sent as "1" or
                // "0"; offline, only a toast is shown.
                if (intent != null) {
                    var interest = intent.getStringExtra("interest")
                    val syncToBlog = intent.getBooleanExtra("interest_sync_to_blog", false)
                    if (TextUtils.isEmpty(interest)) {
                        interest = ""
                    }
                    interestText = interest!!
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (userInfo != null) {
                            SetUserInfoStringTask(this).execute(interestText, if (syncToBlog) "1" else "0")
                        }
                    } else {
                        showDefaultCenterToast("网络异常，请稍后再试")
                    }
                }
                return
            }
            18004// 职业
            -> {
                if (intent != null) {
                    saveParams(addParam("job", intent.getStringExtra("job"), addParam("key", "job", null)))
                }
                return
            }
            18006// 签名
            -> if (intent != null) {
                val signText = intent.getStringExtra("signtext")
                userInfo!!.signtext = signText
                if (!TextUtils.isEmpty(signText)) {
                    updateFieldValue("signtext", userInfo!!.signtext)
                }
                isUpdateUserInfo = true
            }
            18007 -> if (intent != null) {
                val basicConf = intent.getSerializableExtra(basicConfKey) as SetUserInfoBean.BasicConf?
                handleBasicConf(basicConf)
                isUpdateUserInfo = true
            }
            else -> {

            }
        }
        // The camera path is turned into a file Uri and cropped. Any exception, including a
        // missing path, is swallowed.
        if (requestCode == cameraRequestCode) {
            try {
                // 获取返回拍照返回的文件
                val temp = File(m_camerHeaderPath!!)
                val uri = Uri.fromFile(temp)
                startPhotoZoom(uri)
            } catch (e: Exception) {
            }

        } else if (requestCode == cropRequestCode) {
            AppLogs.debug("Alex", "requestCode==" + requestCode)
            try {
                if (intent != null) {
                    val imgUri = UriUtil.getUriFromFilePath(SdkContext.appContext, m_camerHeaderPathTemp, 1)
                    if (imgUri != null) {
                        val headKey = AliOssHelper.getInstance().createObjectKey("avatar_194/l", m_camerHeaderPathTemp)
                        AliOssHelper.getInstance().upload("type_avatar", headKey, imgUri, object : AliOssHelper.UploadCallback {
                            override fun onSuccess(url: String, path: Uri, fileName: String) {
                                runOnUiThread {
                                    val task = NetworkTask()
                                    task.setEventObject(ActionResult(fileName))
                                    task.setListeners(updateHeaderLostener, updateHeaderLostener)
                                    task.start()
                                }

                            }

                            override fun onFailure(filePath: Uri, fileName: String) {

                            }
                        })
                    }
                }
            } catch (e: Exception) {
            }

        } else if (requestCode == pictureRequestCode) {
            try {
                if (intent != null) {
                    // Each selected image starts its own crop. All crops write to the same
                    // m_camerHeaderPathTemp.
                    val selectList = PictureSelector.obtainMultipleResult(intent)
                    for (i in selectList.indices) {
                        Log.i("Alex_", selectList[i].path)
                        startPhotoZoom(Uri.parse("file://" + selectList[i].path))
                    }
                }
            } catch (e: Exception) {
            }

        } else if (requestCode == 188) {
            try {
                if (intent == null) {
                    return
                }
                val selectList = PictureSelector.obtainMultipleResult(intent)
                if (ListUtils.isEmpty(selectList)) {
                    return
                }
                if (StringUtils.isEmpty(selectList[0].path)) {
                    return
                }
                val uri = Uri.fromFile(File(selectList[0].cutPath))
                if (uri != null) {
                    // Resolves the Uri back to a path and stores it, so the object key and the
                    // upload Uri come from the same file.
                    m_camerHeaderPathTemp = FileUtils2.getPath(this@UserBaseInfoActivity, uri)
                    val headKey = AliOssHelper.getInstance().createObjectKey("avatar_194/l", m_camerHeaderPathTemp)
                    val imgUri = UriUtil.getUriFromFilePath(SdkContext.appContext, m_camerHeaderPathTemp, 1)
                    AliOssHelper.getInstance().upload("type_avatar", headKey, imgUri, object : AliOssHelper.UploadCallback {
                        override fun onSuccess(url: String, path: Uri, fileName: String) {
                            runOnUiThread {
                                val task = NetworkTask()
                                task.setEventObject(ActionResult(fileName))
                                task.setListeners(updateHeaderLostener, updateHeaderLostener)
                                task.start()
                            }
                        }

                        override fun onFailure(filePath: Uri, fileName: String) {}
                    })
                }


            } catch (e: Exception) {
            }

        }
    }

    /**
     * Every field save goes through here, so the change flag is set even when saveInfo then drops
     * the request while offline.
     */
    private fun saveParams(map: HashMap<String, String?>) {
        isUpdateUserInfo = true
        saveInfo(map)
    }

    /**
     * Creates the map when it is null, puts the entry and returns the same map, so calls can nest.
     * A later put with the same key overwrites the earlier one.
     */
    private fun addParam(key: String, value: String?, map: HashMap<String, String?>?): HashMap<String, String?> {
        var params = map
        if (params == null) {
            params = HashMap()
        }
        params[key] = value
        return params
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Extras and userInfo must be read before init and initBirthdays, because initData
     * dereferences userInfo through addAvatarItem. presenter is assigned only in setPresenter, so
     * ProfilePresenter(this) must have set it before requestCitys runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baseinfo_layout)
        mode = intent.getIntExtra("KEY_MODE", MODE.NORMAL)
        isFromTag = intent.getBooleanExtra("formTag", false)
        keyType = intent.getIntExtra("KEY_TYPE", -1)
        anchorTitle = intent.getStringExtra("anchorIndex")
        userInfo = getAppUserInfo()
        ProfilePresenter(this)
        presenter?.start()
        initTitle()
        init()
        initBirthdays()
        // Near sets setSpeakOn(false). Far sets it to true only when no headset is connected, and
        // false otherwise.
        ProximityWakeLockManager.getInstance().setProximityListener(object : ProximityWakeLockManager.ProximityListener {
            override fun onNear() {
                setSpeakOn(false)
            }

            override fun onFar() {
                if (!HeadsetUtils.getInstance().isHeadsetConnected()) {
                    setSpeakOn(true)
                } else {
                    setSpeakOn(false)
                }
            }
        })
        val intentFilter = IntentFilter()
        intentFilter.addAction(BroadcastActions.ACTION_OPEN_CAMERA)
        intentFilter.addAction(BroadcastActions.ACTION_TAKE_PHOTO_DONE)
        // Receives the camera broadcasts while the activity exists; onDestroy unregisters the
        // receiver.
        registerReceiver(broadcastReceiver, intentFilter)
        requestBaseInfoType()
        presenter!!.requestCitys()
        requestAboutMeInfo()
    }

    /**
     * Nulling the receiver keeps a second call from unregistering it again. The proximity listener
     * is cleared after release, the sign sound holder is torn down when bound, and the presenter
     * is detached.
     */
    override fun onDestroy() {
        super.onDestroy()
        val receiver = broadcastReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
            broadcastReceiver = null
        }
        ProximityWakeLockManager.getInstance().release()
        ProximityWakeLockManager.getInstance().setProximityListener(null)
        if (baseInfoSignSoundBinder != null && baseInfoSignSoundBinder?.getViewHolder() != null) {
            baseInfoSignSoundBinder!!.getViewHolder().destroyed()
        }
        presenter!!.detachView()
    }

    /**
     * EVENT_CODE_0067 clears one section's tip by its key, or all tips for "all", then refreshes;
     * "introduce_myself" also refetches the about-me text. 0069 refetches the user detail, 0068
     * refetches the about-me text and me_EVENT_CODE_006 only refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent<Any>) {
        when (messageEvent.code) {
            "EVENT_CODE_0067" -> {
                if (messageEvent.data is String) {
                    val code: String = messageEvent.data as String
                    when (code) {
                        "avatar" -> {
                            headerInfoBean.avatarTips = null
                        }
                        "signsound" -> {
                            baseInfoSignSoundBean.signsoundTips = null
                        }
                        "more_info" -> {
                            moreinfoTitleBean.moreInfoTips = null
                        }
                        "introduce_myself" -> {
                            introduceSelfBean.introduceMyselfTips = null
                            requestAboutMeInfo()
                        }
                        "basic_info" -> {
                            basicInfoTitleBean.basicInfoTips = null
                        }
                        "label" -> {
                            tagsBaseInfoLabelBean.labelTips = null
                        }
                        "all" -> {
                            headerInfoBean.avatarTips = null
                            baseInfoSignSoundBean.signsoundTips = null
                            basicInfoTitleBean.basicInfoTips = null
                            moreinfoTitleBean.moreInfoTips = null
                            introduceSelfBean.introduceMyselfTips = null
                            tagsBaseInfoLabelBean.labelTips = null
                        }
                        else -> {

                        }
                    }
                    notifyDataSetChanged()
                }

            }
            "EVENT_CODE_0069" -> {
                myInfoDetail
            }

            "EVENT_CODE_0068" -> {
                requestAboutMeInfo()

            }
            "me_EVENT_CODE_006" -> {
                notifyDataSetChanged()
            }
        }
    }

    private fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Wraps the code and payload in a Message for mHandler. The handling then runs on the
     * handler's looper thread, whatever thread called this.
     */
    fun sendMessage(i: Int, data: Any?) {
        Message().apply {
            what = i
            obj = data
            mHandler.sendMessage(this)
        }
    }

    override fun getError(errorItem: ErrorItem) {
        handleErrorAction(errorItem)
    }

    override fun setPresenter(presenter: UserContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * Stores the province list and the per-province city lists in the OPViewHelper singleton that
     * the city picker reads.
     */
    override fun onSuccessCitys(option1: List<String>, option2: List<List<String>>) {
        OPViewHelper.getInstance().setProvinceList(option1)
        OPViewHelper.getInstance().setCityList(option2)
        OPViewHelper.getInstance().notifyDataLoaded()
    }

    /**
     * errno 0 applies the returned basic_conf to its row; any other errno shows the content. When
     * opened for a specific item, the activity finishes after either outcome.
     */
    override fun onSuccessUpoadInfo(resultData: SetUserInfoBean) {
        if (resultData.errno == 0) {
            if (resultData.data != null) {
                handleBasicConf(resultData.data.basic_conf)
            }
            isUpdateUserInfo = true
        } else {
            showDefaultCenterToast(resultData.content)
        }
        if (keyType != -1) {
            finish()
        }
    }

    /**
     * Returns early without a user. Because it ends in initData, each call also rebuilds the whole
     * list and rescrolls to the anchor.
     */
    fun initBirthdays() {
        if (userInfo == null) {
            return
        }
        if (TextUtils.isEmpty(userInfo!!.birthday)) {
            birthdays = "1995-1-1".split("-").toTypedArray()
        } else {
            birthdays = userInfo!!.birthday.split("-").toTypedArray()
            if (birthdays == null || birthdays!!.size < 3) {
                birthdays = "1995-1-1".split("-").toTypedArray()
            }
        }
        AppLogs.debug("Alex", "birthdays==" + birthdays!!.size)
        initData()
    }

    /**
     * Returns the index of value in data. Otherwise height and ext_weight start a third of the way
     * down and everything else starts at 0. For example, 90 height options with no match give
     * index 30.
     */
    private fun getStrIndex(key: String, value: String, data: List<String>): Int {
        if (ListUtils.isEmpty(data)) {
            return 0
        }
        var position = -1
        if (!TextUtils.isEmpty(value)) {
            position = data.indexOf(value)
            if (position >= 0) {
                return position
            }
        }
        if (position < 0) {
            when (key) {
                "height" -> position = data.size / 3
                "ext_weight" -> position = data.size / 3
            }
        }
        if (position < 0) {
            position = 0
        }
        return position
    }

    /**
     * Offline, it shows a toast and sends nothing; a null map is ignored. The reply comes back
     * through onSuccessUpoadInfo or getError.
     */
    private fun saveInfo(params: HashMap<String, String?>?) {
        if (NetworkUtils.isNetworkAvailable()) {
            if (params != null) {
                presenter!!.setUserInfo(params)
            }
        } else {
            showDefaultCenterToast("网络异常，请稍后再试")
        }
    }

    /**
     * Sends the whole userInfo object through SetUserInfoAsyncTask, unlike saveInfo, which sends
     * one field map.
     */
    fun submitUserInfo() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showDefaultCenterToast("网络异常，请检查网络")
            return
        }
        if (userInfo != null) {
            SetUserInfoAsyncTask(this).execute(userInfo)
        }
    }

    /**
     * Starts a square crop sized to the screen width, written to m_camerHeaderPathTemp, with the
     * result under cropRequestCode. The temp path must already be set, which showPictureSelector
     * does. ActivityNotFoundException is ignored.
     */
    fun startPhotoZoom(uri: Uri?) {
        val width = ApplicationBase.getScreenWidth()
        var intent: Intent? = null
        try {
            intent = Intent(this@UserBaseInfoActivity, CropPhoto::class.java)
            intent!!.setDataAndType(uri, "image/*")
            intent.putExtra("crop", true)
            intent.putExtra("quality", 95)
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("outputX", width)
            intent.putExtra("outputY", width)
            intent.putExtra("scale", true)
            intent.putExtra("return-data", false)
            intent.putExtra("size-limit", true)
            intent.putExtra("output", Uri.fromFile(File(m_camerHeaderPathTemp)))

            startActivityForResult(intent, cropRequestCode)
        } catch (e: ActivityNotFoundException) {
        }

    }

    /**
     * 初始化标题栏
     */
    private fun initTitle() {
        // The left icon acts as back and routes through finish, so the result intent and the user
        // event are always sent.
        commonTitleView = findViewById<CommonTitleView>(com.xinmei.android.R.id.commonTitleView)
        commonTitleView?.iv_left?.visibility = View.VISIBLE;
        commonTitleView?.iv_left?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    /**
     * Binds the views and registers a binder for each item class used in newItems. Confirming the
     * avatar example opens the picker. Type 2 views get a recycle pool of seven.
     */
    fun init() {
        avatarExampleView = findViewById<AvatarExampleView>(R.id.avatarExampleView)
        avatarExampleView?.apply {
            setUserGender((ApplicationBase.getUserInfo()).gender)
        }
        avatarExampleView?.setOnAvatarExampleListener(object : AvatarExampleView.OnAvatarExampleListener {
            override fun onConfirm() {
                showPictureSelector()
            }

            override fun cancel() {
            }

        })
        recyclerView = findViewById<RecyclerView>(com.rensavio.im.R.id.recyclerView)
        // the list's layout manager (not given by baseinfo_layout)
        recyclerView?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        setDivider()
        recyclerView?.recycledViewPool?.setMaxRecycledViews(2, 7);
        adapter = MultiTypeAdapter(newItems)

        baseInfoBinder = UserBaseInfoBinder()
        baseInfoBinder?.setOnItemClickListener(this)

        baseInfoSignSoundBinder = KXQBaseInfoSignSoundBinder()
        adapter?.register(BaseInfoSignSoundBean::class.java, baseInfoSignSoundBinder!!)

        val xmBaseInfoAvatarBinder = XMBaseInfoAvatarBinder()
        // Only the avatar row opens the picker; the key check guards any other bean routed to this
        // binder.
        xmBaseInfoAvatarBinder.setOnItemClickListener(BaseItemBinder.ItemClickListener<UserBaseInfoBean> { _, t ->
            t?.key?.apply {
                if ("my_avatar_" == this) {
                    showPictureSelector()
                }
            }
        })
        // 头像项与普通资料项共用同一个数据类型，按key区分布局
        adapter?.register(UserBaseInfoBean::class.java)
                ?.to(baseInfoBinder, xmBaseInfoAvatarBinder)
                ?.withLinker { _, bean -> if ("my_avatar_" == bean.key) 1 else 0 }

        adapter?.register(BaseInfoTitleBean::class.java, BaseInfoTitleBinder())

        val binder = BaseInfoIntroduceSelfBinder()
        setIntroduceSelfItemClickListener(binder)
        adapter?.register(BaseInfoIntroduceSelfBean::class.java, binder)

        baseInfoLabelBinder = BaseInfoLabelBinder()
        baseInfoLabelBinder?.setOnBaseInfoItemClickListener(this@UserBaseInfoActivity)
        adapter?.register(BaseInfoLabelBean::class.java, baseInfoLabelBinder!!)
        adapter?.register(SpaceBean::class.java, CommonSpaceBinder())

        val xmBaseInfoHealerSubmitBinder = XMBaseInfoHealerSubmitBinder()
        xmBaseInfoHealerSubmitBinder.setOnItemClickListener(BaseItemBinder.ItemClickListener<XMBaseInfoHealerSubmitBinder.XMBaseInfoHealerSubmitData> { _, _ -> })
        adapter?.register(XMBaseInfoHealerSubmitBinder.XMBaseInfoHealerSubmitData::class.java, xmBaseInfoHealerSubmitBinder)

        recyclerView?.adapter = adapter


    }

    private fun setIntroduceSelfItemClickListener(binder: BaseInfoIntroduceSelfBinder) {
        binder.setOnItemClickListener(object : BaseItemBinder.ItemClickListener<BaseInfoIntroduceSelfBean> {
            // Each tap first runs CheckSetAboutMeAsyncTask, and the editor opens only on success.
            // On failure, a DialogButton with content is shown as a dialog that an outside touch
            // does not cancel; otherwise the error message is toasted.
            override fun OnItemClick(view: View, t: BaseInfoIntroduceSelfBean?) {
                CheckSetAboutMeAsyncTask(object : TaskCallback<CheckSetAboutMeAsyncTask.CheckSetAboutMeBean> {
                    override fun dobeforeAscTask() {

                    }

                    override fun onSuccess(result: CheckSetAboutMeAsyncTask.CheckSetAboutMeBean?) {
                        val intent = Intent(this@UserBaseInfoActivity, AboutMeEditActivity::class.java)
                        startActivity(intent)
                    }

                    override fun onFailure(errorItem: ErrorItem) {
                        if (errorItem.data != null && errorItem.data is DialogButton) {
                            if (!CommonStringUtils.isEmpty((errorItem.data as DialogButton).content)) {
                                val buttonDialogHelper = ButtonDialogHelper()
                                buttonDialogHelper.showDialog(this@UserBaseInfoActivity, 0, "", errorItem.data as DialogButton)
                                if (null != buttonDialogHelper.dialog) {
                                    buttonDialogHelper.dialog.setCanceledOnTouchOutside(false)
                                }
                                return
                            }
                        }
                        showDefaultCenterToast(errorItem.message)
                    }

                }).execute()
            }
        })
    }

    /**
     * Builds the list in this order: avatar row; for healers, the sign sound row and a spacer; the
     * basic title; the basic_conf fields. Healers then get, when healer_conf is non-empty, a
     * spacer, the more-info title and its fields, followed by a spacer, a read-only verification
     * row and, unless the role is "1", the submit item.
     */
    private fun initData() {
        val type = getType()
        newItems?.clear()
        addAvatarItem()
        if (healerType == type) {
            newItems?.add(baseInfoSignSoundBean)
            newItems?.add(SpaceBean(IndexValues.INDEX_6, R.color.common_c_f7f7f9))
        }
        newItems?.add(basicInfoTitleBean)

        if (null == userExtConfBean) {
            // Before the server config arrives, the copy cached by doAfterAscTask is used so
            // fields can still be listed.
            val conf = CacheManager.getInstance().getString("KEY_USER_EXT_CONF")
            if (StringUtils.isNotEmpty(conf)) {
                userExtConfBean = gsonParse.fromJson(conf, UserExtConfBean::class.java)
            }
        }
        userExtConfBean?.data?.basic_conf?.let {
            newItems?.addAll(it)
        }
        if (healerType == type) {
            if (userExtConfBean != null && userExtConfBean!!.data != null) {
                if (userExtConfBean!!.data.healer_conf != null && CollectionUtils.isNotEmpty(userExtConfBean!!.data.healer_conf)) {
                    newItems!!.add(SpaceBean(IndexValues.INDEX_6, R.color.common_c_f7f7f9))
                    newItems!!.add(moreinfoTitleBean)
                    newItems!!.addAll(userExtConfBean!!.data.healer_conf)
                }
            }
            newItems!!.add(SpaceBean(IndexValues.INDEX_6, R.color.common_c_f7f7f9))
            val userBaseInfoBean = UserBaseInfoBean()
            userBaseInfoBean.key = "avatar_verify"
            userBaseInfoBean.title = "实名认证"
            userBaseInfoBean.value = "已认证"
            userBaseInfoBean.only_read = "1"
            newItems!!.add(userBaseInfoBean)
            if ("1" != userInfo?.role) {
                newItems?.add(XMBaseInfoHealerSubmitBinder.XMBaseInfoHealerSubmitData())
            }

        }
        notifyDataSetChanged()
        // The anchor index is computed now, and the scroll runs 200 ms later, after the refreshed
        // list has been posted to layout.
        val b = anchorPosition
        recyclerView!!.postDelayed({
            recyclerView!!.layoutManager!!.scrollToPosition(b)

        }, 200)
    }

    /**
     * Re-points the shared avatar bean at the current avatar; userInfo must be non-null here.
     */
    private fun addAvatarItem() {
        headerInfoBean.setTitle("上传头像")
        headerInfoBean.setKey("my_avatar_")
        headerInfoBean.setAvatar(userInfo!!.getAvatar())
        newItems.add(headerInfoBean)
    }

    /**
     * Reserves the drawable's height under every item but draws it only between consecutive field
     * rows. Nothing is added when the drawable cannot be loaded.
     */
    private fun setDivider() {
        val divider = CommonDividerItemDecoration(this, RecyclerView.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.common_divider_l_r_16)
        if (drawable != null) {
            divider.setDrawable(drawable)
            recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val a = Rect()
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (drawable == null) {
                        outRect.set(0, 0, 0, 0)
                        return
                    }
                    outRect.set(0, 0, 0, drawable.intrinsicHeight)
                }

                override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    if (parent.layoutManager == null || drawable == null) {
                        return
                    }
                    drawVertical(canvas, parent)
                }

                private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
                    canvas.save()
                    val left: Int
                    val right: Int

                    if (parent.clipToPadding) {
                        left = parent.paddingLeft
                        right = parent.width - parent.paddingRight
                        canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
                    } else {
                        left = 0
                        right = parent.width
                    }

                    val childCount = parent.childCount
                    for (i in 0 until childCount) {
                        val child = parent.getChildAt(i)
                        val position = parent.getChildAdapterPosition(child)
                        // Uses adapter positions to index newItems. It skips the last item and any
                        // row followed by a spacer, and the checks below skip titles, spacers, the
                        // sign sound row and the avatar row.
                        if (position < 0 || position + 1 >= newItems.size) continue
                        val item = newItems!![position]
                        if (item is BaseInfoTitleBean) continue
                        if (item is SpaceBean) continue
                        if (newItems!![position + 1] is SpaceBean) continue
                        if (item is BaseInfoSignSoundBean) continue
                        if (item is UserBaseInfoBean && "my_avatar_" == item.key) continue
                        parent.getDecoratedBoundsWithMargins(child, a)
                        // Adds translationY so the divider follows rows that are animating.
                        val bottom = a.bottom + Math.round(child.translationY)
                        val top = bottom - drawable.intrinsicHeight
                        drawable.setBounds(left, top, right, bottom)
                        drawable.draw(canvas)
                    }
                    canvas.restore()
                }
            })
        }
    }

    /**
     * Creates the temp file before opening the album, so the crop output and upload paths already
     * exist.
     */
    private fun showPictureSelector() {
        m_camerHeaderPathTemp = MediaManager.createTempImagePath()
        FileUtils.createNewFile(m_camerHeaderPathTemp)
        ImagePickHelper.openAlbum(this, true, true, true, "0")
    }

    private fun showBirthdayDialog() {
        // The listener is attached right after show; the chosen date goes through setUserBirthday.
        val birthdayDialog = BirthdayPickerDialog(this, userInfo!!.birthday, userInfo!!.gender)
        birthdayDialog.show()
        birthdayDialog.setListener(object : BirthdayPickerDialog.OnBirthdaySelectListener {
            override fun onBirthdaySelected(birthday: String) {
                setUserBirthday(birthday)
            }
        })
    }

    private fun setUserBirthday(birthday: String) {
        try {
            // A date that does not split into three parts is ignored; non-numeric parts are logged
            // and nothing is saved.
            val bds = birthday.split("-").toTypedArray()
            if (bds.size != 3) {
                return
            }
            userInfo!!.birthday = birthday
            birthdays = bds
            val instance = Calendar.getInstance()
            var birtydayYear = Integer.parseInt(birthdays!![0])
            var birtydayMonth = Integer.parseInt(birthdays!![1])
            var birtydayDate = Integer.parseInt(birthdays!![2])
            // The age is the year difference, reduced by one if the birth month, or the same
            // month's day, is still ahead. For example, a year difference of 30 with the birth
            // month after the current month gives 29.
            var age = instance.get(Calendar.YEAR) - birtydayYear
            if ((instance.get(Calendar.MONTH) + 1) > birtydayMonth) {
                useAge = age
            } else if ((instance.get(Calendar.MONTH) + 1) < birtydayMonth) {
                useAge = age - 1
            } else if ((instance.get(Calendar.MONTH) + 1) == birtydayMonth) {
                if (instance.get(Calendar.DATE) >= birtydayDate) {
                    useAge = age
                } else {
                    useAge = age - 1
                }
            }
            userInfo!!.age = useAge.toString()
            val signStr = DateUtil.getAge(userInfo!!.birthday).toString() + "岁 · " + DateUtil.getConstellation(userInfo!!.birthday)
            updateFieldValue("birthday", userInfo!!.birthday)
            userInfo!!.comefrom = "birthday"
            // Saves the birthday with "comefrom" set to "birthday" and "key" set to "birthday";
            // the row is already updated before the reply.
            saveParams(addParam("birthday", userInfo!!.birthday, addParam("comefrom", userInfo!!.comefrom,
                    addParam("key", "birthday",
                            null))))
        } catch (e: NumberFormatException) {
            Logger.error("User birthday format is incorrect")
        }

    }


    /**
     * 请求自我介绍信息
     */
    private fun requestAboutMeInfo() {
        // Runs only with a loaded user. The result, possibly null, replaces the about-me data on
        // the introduce bean and refreshes the list; failures are ignored.
        userInfo?.let {
            val task = UserAboutMeInfoAsyncTask(object : TaskCallback<UserAboutMeInfoAsyncTask.UserAboutMeInfo> {
                override fun dobeforeAscTask() {

                }

                override fun onFailure(errorItem: ErrorItem) {
                }

                override fun onSuccess(result: UserAboutMeInfoAsyncTask.UserAboutMeInfo?) {
                    introduceSelfBean.userAboutMeInfo = result
                    notifyDataSetChanged()
                }

            }, it.userid)
            task.execute()
        }
    }

    /**
     * Searches from the end and returns the label bean with the given type. If none matches, it
     * returns the last label bean visited, which is the one nearest the top. For example, labels
     * at index 3 (type 0) and index 5 (type 2) searched for type 4 give the index 3 bean.
     */
    private fun getBaseInfoLabelBean(type: Int): BaseInfoLabelBean? {
        var baseInfoLabelBean: BaseInfoLabelBean? = null
        var i = newItems.size - 1
        while (i >= 0) {
            AppLogs.debug("Alex", "i===" + i)
            val item = newItems[i]
            if (item is BaseInfoLabelBean) {
                baseInfoLabelBean = item
                if (type == baseInfoLabelBean.type) {
                    return baseInfoLabelBean
                }
            }
            i--
        }
        return baseInfoLabelBean
    }
}
