/*
 * Implements the INordeTiaSeivice contract by forwarding each call to app-level singletons
 * (SipManager, AvChatManager, ApplicationBase, ExpressManager, AudioPlayer) or to an async task
 * that is started at once. Most task-based methods wrap a TaskCallback whose onSuccess/onFailure
 * relay the result to the caller's ServiceCallback. The class has no instance fields; the shared
 * state it reads or changes is static: commonDialogShown, ApplicationBase.isActive, which
 * initAppIfNeeded clears and applyAgreementState sets, and the Pjsua helper in
 * Constants.m_pjSipHelper. Log data from handleLog goes either to the local AppLogDao table or
 * straight to AppLogUploadTask, and rows named in a successful upload result are deleted from that
 * table.
 */
package app.nordetia;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.data.db.dao.log.AppLogDao;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.sdk.core.base.AppHolder;
import com.rensavio.android.sdk.helper.TextChecker;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.PublishPopupConf;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.constant.permission.DialogListener;
import com.rensavio.obdario.commonlibrary.report.ErrorReporter;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.text.TextHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.express.ExpressView;
import com.rensavio.obdario.history.api.data.ValraRaCommentListResult;
import com.rensavio.obdario.history.api.data.ValraRaDetailResult;
import com.rensavio.obdario.history.api.data.ValraRaInitResult;
import com.rensavio.obdario.history.api.data.ValraRaResult;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.rensavio.obdario.history.ui.BaseValraRaActivity;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.avchat.manager.AvChatManager;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.fragment.ExpressPanelExtFragment;
import com.obdario.chat.asynctask.TalkTimeTask;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.common.CommonHelper;
import com.obdario.common.ResourceHelper;
import com.obdario.common.asynctask.AppLogUploadTask;
import com.obdario.common.asynctask.UploadFileAsyncTask;
import com.obdario.common.entity.AppLogResult;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.resource.BeautyResourceManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.AudioPlayer;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.express.ExpressCommonView;
import com.obdario.common.view.express.ExpressManager;
import com.obdario.common.view.shanmeng.ShanmengView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.dynamic.animation.PicSizeUtil;
import com.obdario.dynamic.asynctask.StsInfoTask;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.family.asynctask.FamilyJoinResultAsyncTask;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.obdario.match.task.MatchInfoTask;
import com.obdario.match.task.MatchRuleTask;
import com.obdario.match.task.MatchStateTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.asynctask.UserInfoByIdTask;
import com.obdario.message.sender.MessageSender;
import com.obdario.user.model.UserInfo;
import com.obdario.view.DisplayUtil;
import com.dorrerel.contants.Constants;
import com.dorrerel.tools.Base64;
import com.weilingkeji.sip.SipManager;
import com.weilingkeji.dorrerel.sua.Pjsua;

import app.valrara.task.ValraRaCommentTask;
import app.valrara.task.ValraRaDetailTask;
import app.valrara.task.ValraRaInitTask;
import app.valrara.task.ValraRaPageTask;
import app.valrara.task.ValraRaTask;
import app.valrara.task.LoveStoryPublishTask;
import app.valrara.task.StoryCommentDeleteTask;
import app.valrara.task.VideoPublishTask;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter resolves this implementation by this path string, so any caller that looks the service
 * up by path depends on it staying unchanged.
 */
@Route(path = "/app/NordeTiaServiceImple")
public class NordeTiaServiceImpl implements INordeTiaSeivice {
    /**
     * Used as the log tag in notifyCallState.
     */
    public static final String TAG = "NordeTiaServiceImple";

    /**
     * Takes no arguments and keeps no state, so building more than one instance changes nothing;
     * the only mutable state touched is static or held by the singletons called below.
     */
    public NordeTiaServiceImpl() {
    }

    /**
     * Empty: no setup is needed because every method reaches its collaborators through their
     * getInstance() or static accessors.
     */
    @Override
    public void prepare(Context context) {
    }

    /**
     * Also empty; nothing has to be called before the other methods of this class.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void releaseMedia() {
        // Releases the same AvChatManager singleton that uploadAudioFile uses to join a room.
        AvChatManager.getInstance().release();
    }

    @Override
    public PublishPopupConf getPublishPopupConf() {
        // App config may not be loaded yet, so null is returned in that case and callers must
        // check for it.
        if (ApplicationBase.getAppConfig() != null) {
            return ApplicationBase.getAppConfig().getPublish_popup_conf();
        } else {
            return null;
        }
    }

    @Override
    public boolean isAgreementShown() {
        // Reads the same per-user flag, default false, that applyAgreementState uses to choose
        // between ensurePermissions and initIfPermitted.
        return AppPrefs.getUserBoolean("agreement_dialog_show", false);
    }

    @Override
    public String getModelInfo() {
        // Returns the local path BeautyResourceManager holds for the "model" resource key;
        // getGraphicsInfo does the same for "graphics".
        return BeautyResourceManager.getInstance().getLocalPath("model");
    }

    @Override
    public void clearTempFiles() {
        // Only stops the audio player through AudioPlayer with the application context; no files
        // are deleted here.
        AudioPlayer.stopPlayer(AppHolder.context);
    }

    @Override
    public int getAlbumStopTime() {
        // The config value is read as whole seconds and converted to milliseconds.
        int albumStopTime = StringUtils.toInt(ApplicationBase.getAppConfig().getAlbum_stop_time());
        // Any result of zero or less falls back to 3000 ms; e.g. "5" gives 5000, while "0" or a
        // negative value gives 3000.
        if (albumStopTime > 0) {
            return albumStopTime * 1000;
        } else {
            return 3000;
        }
    }

    @Override
    public String getGraphicsInfo() {
        return BeautyResourceManager.getInstance().getLocalPath("graphics");
    }

    @Override
    public int[] calcPicSize(int width, int height) {
        // Pic_Size stores its dimensions as strings, so the ints are turned into strings on the
        // way in and parsed back on the way out.
        Pic_Size pic_size = new Pic_Size();
        pic_size.setWidth(String.valueOf(width));
        pic_size.setHeight(String.valueOf(height));
        // computeCoverSize returns the adjusted size; the array keeps the order {width, height}.
        pic_size = PicSizeUtil.computeCoverSize(pic_size);
        int[] result = {Integer.parseInt(pic_size.getWidth()), Integer.parseInt(pic_size.getHeight())};
        return result;
    }

    @Override
    public String getMediaPath() {
        String path = MediaManager.getMediaDir();
        // Creates the directory before returning the path so callers can write into it straight
        // away.
        FileUtils2.createDir(path);
        return path;
    }

    @Override
    public void toggleSip(boolean isOpen) {
        if (isOpen) {
            // The Pjsua helper is created once and kept in the static Constants field, so later
            // calls reuse the same instance.
            if (Constants.m_pjSipHelper == null) {
                Constants.m_pjSipHelper = new Pjsua();
            }
            // SIP is re-initialised (unInit, then initSip) only when the helper is not registered,
            // so an already registered session is left untouched.
            if (!Constants.m_pjSipHelper.isUserRegistered()) {
                SipManager.getInstance().unInit();
                SipManager.getInstance().initSip(Constants.m_pjSipHelper);
            }
        } else {
            // Logs out first; the stack is torn down afterwards only when there is no helper or it
            // is no longer registered.
            SipManager.getInstance().logoutSip();
            if (Constants.m_pjSipHelper == null || !Constants.m_pjSipHelper.isUserRegistered()) {
                SipManager.getInstance().unInit();
            }
        }
    }

    @Override
    public MsUserInfoBean getCurrentUserInfo() {
        // Builds a fresh bean from five fields of the current user; the nickname is turned into an
        // empty string when null, the other fields are copied as they are, and getUserInfo() is
        // expected to be non-null.
        MsUserInfoBean userInfo = new MsUserInfoBean();
        userInfo.setNickname(StringUtils.emptyIfNull(ApplicationBase.getUserInfo().getNickname()));
        userInfo.setRegistertime(ApplicationBase.getUserInfo().getRegistertime());
        userInfo.setAvatar(ApplicationBase.getUserInfo().getAvatar());
        userInfo.setUserid(ApplicationBase.getUserInfo().getUserid());
        userInfo.setGender(ApplicationBase.getUserInfo().getGender());
        return userInfo;
    }

    @Override
    public void clearExpressCache() {
        ExpressManager.getInstance().clearCache();
    }

    @Override
    public String decodeBase64(String data) {
        // Uses the same flag value 2 that encodeBase64 passes to the same Base64 class.
        return Base64.decodeStr(data, 2);
    }
    @Override
    public int getDefaultValue() {
        // Always returns 0.
        return 0;
    }

    @Override
    public String saveMediaFile(String mediaDir, String data) {
        // Only the file name of the source is kept; the target lives under AppPaths.imageDir when
        // mediaDir is that directory.
        String path = MediaManager.getFileName(data);
        String newPath = "";
        if (AppPaths.imageDir.equals(mediaDir)) {
            newPath = AppPaths.imageDir + "/" + path;
        }

        // If the target already exists it is returned without compressing again, which makes
        // repeated calls for the same source cheap.
        boolean isFinish = FileUtils2.exists(newPath);
        if (!isFinish) {
            // Otherwise the source is compressed into the target with a size bound taken from the
            // screen width and height; the boolean result decides the return value.
            isFinish = MediaManager.compressImage(data, newPath, new ImageSize2(DisplayUtil.screenWidth, DisplayUtil.screenHeight), 0, 50);
        }
        if (isFinish) {
            return newPath;
        }
        // Null tells the caller that the file could neither be found nor written.
        return null;
    }

    @Override
    public void setSipLogin(boolean isLogin) {
        // Unlike toggleSip, this only logs in or out through SipManager and never creates the
        // helper or re-initialises the stack.
        if (isLogin) {
            SipManager.getInstance().loginSip();
        } else {
            SipManager.getInstance().logoutSip();
        }
    }

    @Override
    public View createShanmengView(Context context) {
        ShanmengView shanmengView = new ShanmengView(context);
        // Fills its parent in both directions; callers add it to a container without setting their
        // own layout params.
        shanmengView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return shanmengView;
    }

    @Override
    public void fetchValraRaInit(final ServiceCallback listener) {
        // Every task-based method follows this shape: build the task with a TaskCallback, relay
        // onSuccess/onFailure to the ServiceCallback, then call start(); without start() the
        // listener is never called.
        ValraRaInitTask task = new ValraRaInitTask(new TaskCallback<ValraRaInitResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(ValraRaInitResult res) {
                // The listener is optional here; a null listener simply drops the result.
                if (listener != null) {
                    listener.onSuccess(res);
                }
            }

            @Override
            public void onFailure(ErrorItem ei) {
                if (listener != null) {
                    listener.onError(ei);
                }
            }
        });
        task.start();
    }

    @Override
    public void fetchStoryUser(String userId, final ServiceCallback listener) {
        // The "story" argument is passed through to UserInfoByIdTask as a fixed value for this
        // lookup.
        UserInfoByIdTask task = new UserInfoByIdTask(userId, "story", new TaskCallback<UserInfo>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(UserInfo res) {
                // The result is mapped to an MsUserInfoBean; a null UserInfo still yields an empty
                // bean rather than null.
                MsUserInfoBean userInfo = new MsUserInfoBean();
                if (res != null) {
                    userInfo.setUserid(res.getUserid());
                    userInfo.setNickname(res.getNickname());
                    userInfo.setAvatar(res.getAvatar());
                    userInfo.setGender(res.getGender());
                }
                // No null check on the listener in this method, so callers must always pass one.
                listener.onSuccess(userInfo);
            }

            @Override
            public void onFailure(ErrorItem ei) {
                listener.onError(ei);
            }
        });
        task.start();
    }

    @Override
    public void deleteStoryComment(String commentId, final ServiceCallback listener) {
        // A null comment id is sent as an empty string rather than null.
        StoryCommentDeleteTask task = new StoryCommentDeleteTask(StringUtils.emptyIfNull(commentId), new TaskCallback<StoryCommentDeleteResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(StoryCommentDeleteResult res) {
                if (listener != null) {
                    listener.onSuccess(res);
                }
            }

            @Override
            public void onFailure(ErrorItem ei) {
                if (listener != null) {
                    listener.onError(ei);
                }
            }
        });
        task.start();
    }

    @Override
    public void fetchValraRa(String story_id, int isPointOut, int rows, String tag, final ServiceCallback listener) {
        // All paging arguments are passed to ValraRaPageTask unchanged; the listener may be null.
        ValraRaPageTask task = new ValraRaPageTask(story_id, isPointOut, rows, tag, new TaskCallback<ValraRaResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(ValraRaResult res) {
                if (listener != null) {
                    listener.onSuccess(res);
                }
            }

            @Override
            public void onFailure(ErrorItem ei) {
                if (listener != null) {
                    listener.onError(ei);
                }
            }
        });
        task.start();
    }

    @Override
    public void fetchValraRaDetail(String story_id, final ServiceCallback listener) {
        // Same relay pattern with a detail result; a null listener drops both success and failure.
        ValraRaDetailTask task = new ValraRaDetailTask(story_id, new TaskCallback<ValraRaDetailResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(ValraRaDetailResult res) {
                if (listener != null) {
                    listener.onSuccess(res);
                }
            }

            @Override
            public void onFailure(ErrorItem ei) {
                if (listener != null) {
                    listener.onError(ei);
                }
            }
        });
        task.start();
    }

    @Override
    public void fetchBaseData(final ServiceCallback listener) {
        // Uses MatchStateTask; the listener is called without a null check, so it must not be
        // null.
        MatchStateTask matchStateTask = new MatchStateTask(new TaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(BaseBean res) {
                listener.onSuccess(res);
            }

            @Override
            public void onFailure(ErrorItem ei) {
                listener.onError(ei);
            }
        });
        matchStateTask.start();
    }

    @Override
    public void fetchMatchInfo(final ServiceCallback listener) {
        // Same as fetchBaseData but with MatchInfoTask; the listener must be non-null.
        MatchInfoTask matchInfoTask = new MatchInfoTask(new TaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(BaseBean res) {
                listener.onSuccess(res);
            }

            @Override
            public void onFailure(ErrorItem ei) {
                listener.onError(ei);
            }
        });
        matchInfoTask.start();
    }

    @Override
    public void fetchMatchRule(final ServiceCallback listener) {
        // Relays the parsed MatchRuleBean; the listener must be non-null.
        MatchRuleTask matchRuleTask = new MatchRuleTask(new TaskCallback<MatchRuleBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(MatchRuleBean res) {
                listener.onSuccess(res);
            }

            @Override
            public void onFailure(ErrorItem ei) {
                listener.onError(ei);
            }
        });
        matchRuleTask.start();
    }

    @Override
    public void fetchStsInfo(final ServiceCallback listener) {
        // Fetches STS credentials of type AliOssHelper.StsInfo and hands them to the listener,
        // which may be null.
        StsInfoTask task = new StsInfoTask(new TaskCallback<AliOssHelper.StsInfo>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(AliOssHelper.StsInfo res) {
                if (listener != null) {
                    listener.onSuccess(res);
                }
            }

            @Override
            public void onFailure(ErrorItem ei) {
                if (listener != null) {
                    listener.onError(ei);
                }
            }
        });
        task.start();
    }

    @Override
    public String fetchRemoteContent() {
        // Synchronous: the calling thread waits for NetApi.fetchContent to return.
        NetResult.Response response = NetApi.fetchContent();
        // Content is returned only when the success flag is set and the code is exactly 200; e.g.
        // a success with code 304 still yields "".
        return response.success && response.code == 200 ? response.content : "";
    }

    @Override
    public boolean isFamilyNotDisturb() {
        // Only the string "1" counts as enabled; null or any other value gives false.
        return "1".equals(ApplicationBase.getUserSettings().getLocalFamilyNotDisturb());
    }

    @Override
    public boolean isInCall() {
        // True while either an audio or a video call is in progress.
        return CommonUtil.isInAudioCall() || CommonUtil.isInVideoCall();
    }

    @Override
    public int getCallType() {
        // Audio is checked first, so 1 wins if both checks were true; 2 means video only, 0 means
        // no call.
        if (CommonUtil.isInAudioCall()) {
            return 1;
        }
        if (CommonUtil.isInVideoCall()) {
            return 2;
        }
        return 0;
    }

    @Override
    public void resetCommonHelper() {
        // Resets the CommonHelper singleton.
        CommonHelper.getInstance().reset();
    }

    @Override
    public int getUsernameAsInt() {
        // The username is parsed as an int through StringUtils.toInt.
        return StringUtils.toInt(ApplicationBase.getUserInfo().getUsername());
    }

    @Override
    public int getStoryRepeatNum() {
        // Both nested config objects are null-checked before reading the story repeat count; if
        // either is missing the result is 0.
        if (ApplicationBase.getAppConfig().getRelease_button_conf() != null
                && ApplicationBase.getAppConfig().getRelease_button_conf().getStory() != null) {
            return StringUtils.toInt(ApplicationBase.getAppConfig().getRelease_button_conf().getStory().getRepeat_num());
        }
        return 0;
    }

    @Override
    public void checkTalkTime(String userId, final ServiceCallback listener) {
        TalkTimeTask talkTask = new TalkTimeTask(userId, new TaskCallback<TalkTimeResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(TalkTimeResult res) {
                // The listener is called only when the result reports ok, and onFailure below does
                // not call it at all, so callers may never get a callback.
                if (res.isOk()) {
                    ObdarioAVCData avcData = new ObdarioAVCData();
                    String talkStatus = res.talk_status;
                    avcData.setTalkStatus(talkStatus);
                    listener.onSuccess(avcData);
                }
                // This dialog branch runs whether or not the result was ok; status "3" opens the
                // common dialog with index 9.
                if ("3".equals(res.talk_status)) {
                    // Guarded by the static flag, so the status-"3" dialog opens at most once per
                    // process; the flag is not reset in this class.
                    if (!commonDialogShown) {
                        commonDialogShown = true;
                        String json = new JsonParser().toJson(res.data);
                        ARouter.getInstance().build("/app/CommonDialogActivity").withString("KEY_COMMONDIALOG_RESBODY", json).withInt("KEY_COMMONDIALOG_INDEXFROM", 9).navigation();
                    }
                } else {
                    // Any other status opens the dialog only when the response carries a
                    // DialogButton with a non-null button, passing the data as JSON.
                    DialogButton dialogButton = res.data;
                    if (dialogButton != null && dialogButton.getButton() != null) {
                        String json = new JsonParser().toJson(res.data);
                        ARouter.getInstance().build("/app/CommonDialogActivity").withString("KEY_COMMONDIALOG_RESBODY", json).navigation();
                    }
                }
            }

            @Override
            public void onFailure(ErrorItem ei) {
            }
        });
        talkTask.start();
    }

    /**
     * Public and static, so it survives across instances of this service.
     */
    public static boolean commonDialogShown = false;//进程内只弹一次

    @Override
    public void notifyCallState(int state) {
        // Logs the state and forwards it to SipManager with an empty second argument.
        Logger.info(TAG, "status:" + state);
        SipManager.getInstance().onCallNotifyState(state, "");
    }

    @Override
    public void publishStory(String videoUrl, String storyId, int state, int type, List<String> imageUrls, String content, String checkInfoDetail, int pictureWidth, int pictureHeight, String story_title, String story_tag, final ServiceCallback listener) {
        // A non-empty video URL selects the video task; otherwise the story task is used, which
        // does not receive storyId, the video URL or the picture size.
        if (TextChecker.isNotEmpty(videoUrl)) {
            VideoPublishTask task = new VideoPublishTask(content, state, type, storyId, videoUrl, checkInfoDetail, imageUrls, pictureWidth, pictureHeight, story_title, story_tag, new TaskCallback<DynamicResult>() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void onSuccess(DynamicResult res) {
                    // Success and failure both clear the publishing flag in UserManager, so it
                    // never stays set after a finished task; the listener is not called in either
                    // branch.
                    UserManager.getInstance().setPublishing(false);
                }

                @Override
                public void onFailure(ErrorItem ei) {
                    UserManager.getInstance().setPublishing(false);
                }
            });
            task.start();
        } else {
            LoveStoryPublishTask task = new LoveStoryPublishTask(content, state, type, checkInfoDetail, imageUrls, story_title, story_tag, new TaskCallback<DynamicResult>() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void onSuccess(DynamicResult res) {
                    // Same rule as the video branch: the flag is cleared on either outcome.
                    UserManager.getInstance().setPublishing(false);
                }

                @Override
                public void onFailure(ErrorItem ei) {
                    UserManager.getInstance().setPublishing(false);
                }
            });
            task.start();
        }
    }

    @Override
    public void postValraRaComment(String storyId, String comment, final ServiceCallback listener) {
        // Posts a comment on the story and, on success, shows the server's content as a toast
        // before relaying.
        ValraRaTask task = new ValraRaTask(storyId, comment, new TaskCallback<ValraRaResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(ValraRaResult res) {
                // The toast is shown even when the listener is null.
                ToastUtils.showMessage(res.content);
                if (listener != null) {
                    listener.onSuccess(res);
                }
            }

            @Override
            public void onFailure(ErrorItem ei) {
                if (listener != null) {
                    listener.onError(ei);
                }
            }
        });
        task.start();
    }

    @Override
    public boolean isChatActive(int flag) {
        boolean chatActive = false;
        // Flag 1 asks about the audio service, 2 about the RTC streaming activity; any other value
        // returns false.
        switch (flag) {
            case 1:
                chatActive = AudioChatService.isRunning;
                break;
            case 2:
                chatActive = RTCStreamingActivity.isActive;
                break;
        }
        return chatActive;
    }

    @Override
    public void initAppIfNeeded(Context context) {
        // Only when the app is in the background is it marked inactive and MessageSender stopped;
        // applyAgreementState restarts it when isActive is false.
        if (DensityUtil.isAppBackground(ApplicationBase.appContext)) {
            ApplicationBase.isActive = false;
            MessageSender.stop(context);
        }
    }

    @Override
    public void joinFamily(final Context context, String s, String fcode) {
        // Both codes are passed as empty strings when null.
        FamilyJoinResultAsyncTask task = new FamilyJoinResultAsyncTask(TextHelper.nullToEmpty(s), TextHelper.nullToEmpty(fcode), new TaskCallback<FamilyJoinResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(FamilyJoinResult res) {
                // On success the server message is shown and its tag is handed to
                // CommonUtil.handleTag with the given context.
                ToastUtils.showToast(res.getContent());
                CommonUtil.handleTag(context, res.getTag());
            }

            @Override
            public void onFailure(ErrorItem ei) {
                // On failure the error message is shown; if the error data carries a
                // FamilyJoinHolder, its tag is handled the same way as on success.
                ToastUtils.showToast(ei.getMessage());
                Object data = ei.getData();
                if (data instanceof FamilyJoinResultAsyncTask.FamilyJoinHolder) {
                    FamilyJoinResultAsyncTask.FamilyJoinHolder holder = (FamilyJoinResultAsyncTask.FamilyJoinHolder) data;
                    CommonUtil.handleTag(context, holder.getTag());
                }
            }

        });
        task.start();
    }

    @Override
    public void initChatUi(Context context) {
        // Pauses analytics stats; applyAgreementState resumes them.
        AnalyticsUtil.pauseStats(context);
    }

    private boolean shouldSkipLog(LogData logData) {
        return false;
    }

    /**
     * Builds a log row with a "yyyy-MM-dd HH:mm:ss" time, title and message and uploads it at
     * once, without storing it locally and without the ext field that handleLog sets.
     */
    private void recordLog(LogData logData) {
        AppLogEntity appLogEntity = new AppLogEntity();
        String currentDateTimeString = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
        appLogEntity.setTime(currentDateTimeString);
        appLogEntity.setTitle(logData.getTitle());
        appLogEntity.setJson(logData.getMsg());
        uploadAppLog(appLogEntity);
    }

    @Override
    public void postChatRecord(String chatType, String time, String path) {
        // Forwards the chat record to ChatMessageFactory.post.
        ChatMessageFactory.post(chatType, time, path);
    }

    @Override
    public void fetchValraRaComments(String storyId, int page, int size, final ServiceCallback listener) {
        // Page and size are forwarded unchanged; the listener may be null.
        ValraRaCommentTask task = new ValraRaCommentTask(storyId, page, size, new TaskCallback<ValraRaCommentListResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(ValraRaCommentListResult res) {
                if (listener != null) {
                    listener.onSuccess(res);
                }
            }

            @Override
            public void onFailure(ErrorItem ei) {
                if (listener != null) {
                    listener.onError(ei);
                }
            }
        });
        task.start();
    }

    @Override
    public String encodeBase64(String string) {
        // getBytes() uses the platform default charset, and a null string throws
        // NullPointerException.
        return Base64.encodeToString(string.getBytes(), 2);
    }

    @Override
    public void applyAgreementState(Context context) {
        // If the agreement flag is set, the permissions are requested through ensurePermissions;
        // otherwise initIfPermitted is used.
        if (AppPrefs.getUserBoolean("agreement_dialog_show", false)) {
            PermissionHelper.ensurePermissions(context);
        } else {
            PermissionHelper.initIfPermitted(context);
        }
        AnalyticsUtil.resumeStats(context);
        // isActive is set before MessageSender.start, so a second call while active does not start
        // it again; this pairs with initAppIfNeeded, which clears the flag.
        if (!ApplicationBase.isActive) {
            ApplicationBase.isActive = true;
            MessageSender.start(context);
        }
    }

    @Override
    public void attachExpressPanel(ExpressView expressView, BaseCommonActivity activity) {
        ExpressCommonView expressCommonView = new ExpressCommonView(activity);
        // The activity must be a BaseValraRaActivity, or this cast throws ClassCastException.
        BaseValraRaActivity historyDetailActivity = (BaseValraRaActivity) activity;
        // The panel writes into the activity's edit text, so it is bound before the panel is
        // shown.
        expressCommonView.setEtInput(historyDetailActivity.getEditText());
        expressView.addView(expressCommonView);
        // The view is added first so the panel can be shown in the container with expressView's
        // id, using the activity's fragment manager and ExpressPanelExtFragment.
        expressCommonView.showPanel(expressView.getId(), historyDetailActivity.getSupportFragmentManager(), ExpressPanelExtFragment.class);
    }

    @Override
    public Uri getFileUri(String path) {
        // Turns the path into a Uri with UriUtil, using the application context and the flag value
        // 1.
        return UriUtil.getUriFromFilePath(AppHolder.context, path, 1);
    }

    @Override
    public void bindExpressText(String expressStr, TextView chatMessageCarContent, String chatType) {
        // Renders the express string into the given TextView through ExpressManager, passing the
        // chat type along.
        ExpressManager.getInstance().setExpressText(expressStr, chatMessageCarContent, chatType);
    }

    @Override
    public void openVideoPreview(String router, Object videoObj, Object posterObj) {
        // Only this route is handled; any other router value does nothing.
        if ("/app/PLVideoTextureViewActivity".equals(router)) {
            // Both objects are converted with toString(), so neither may be null.
            String videoUrl = videoObj.toString();
            String videoPoster = posterObj.toString();
            ArrayList<BlogEntity> blogList = new ArrayList<>();
            BlogEntity blogEntity = new BlogEntity();
            blogEntity.setVideo_url(videoUrl);
            List<BlogImageEntity> photosList = new ArrayList<>();
            // The poster is used as both thumb and large image of the single picture, because the
            // player screen reads a one-item blog list.
            BlogImageEntity blogImageEntity = new BlogImageEntity();
            blogImageEntity.setThumb(videoPoster);
            blogImageEntity.setLarge(videoPoster);
            photosList.add(blogImageEntity);
            blogEntity.setPictures(photosList);
            blogList.add(blogEntity);
            // Opens the route with KEY_FROM_ACTIVITY set to 1 and the one-item list under
            // "blogList".
            ARouter.getInstance().build(router).withInt("KEY_FROM_ACTIVITY", 1).withSerializable("blogList", blogList).navigation();
        }
    }

    @Override
    public void openLink(String url, Context context) {
        LinkOpener.open(url, context);
    }

    @Override
    public void showConfirmDialog(final Context context, String title, String msg) {
        CustomObdarioDialogs alert = new CustomObdarioDialogs(context);
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setCancelable(true);
        // Empty button texts with a null third argument are passed before the dialog type is set.
        alert.setButtonTexts("", "", null);
        alert.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dg, Object param1, Object param2) {
                // Only a cancel pick does anything here: it finishes the hosting activity when the
                // context is a BaseCommonActivity; other picks are ignored.
                if (DialogEnum.DialogPick.cancel.equals(pick)) {
                    if (context instanceof BaseCommonActivity) {
                        ((BaseCommonActivity) context).finish();
                    }
                }
            }
        });
        alert.show();
    }

    @Override
    public void setNotifyEnabled(int state, boolean enable) {
        // Plays the resource for the given state with the application context; setNotifyOptions
        // adds the loop argument.
        AudioPlayer.playResource(AppHolder.context, state, enable);
    }

    @Override
    public void setNotifyOptions(int state, boolean enable, boolean loop) {
        AudioPlayer.playResourceAudio(AppHolder.context, state, enable, loop);
    }

    @Override
    public int getResourceColor(int resId) {
        return ResourceHelper.getColor(resId);
    }

    @Override
    public void notifyIncomingCall(String num, String displayName, String flag) {
        // Forwards the incoming call to SipManager with false and empty strings for the fields not
        // supplied here.
        SipManager.getInstance().onIncomingCallNotifyState(false, num, "", displayName, "", flag);
    }

    @Override
    public boolean uploadAudioFile(String account, String type, String content, final ServiceCallback listener) {
        // Joins an AvChatManager room instead of uploading directly; the result reaches the
        // listener, and the return value is always true.
        AvChatManager.getInstance().joinRoom(account, type, content, listener);
        return true;
    }

    @Override
    public void uploadPhoto(String album, String filePath, final ServiceCallback<PhotoBean> listener) {
        UploadFileAsyncTask uploadFileAsyncTask = new UploadFileAsyncTask(album, filePath, new TaskCallback<PhotoBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(PhotoBean res) {
                // A null PhotoBean on success calls neither listener method; the listener must be
                // non-null in both paths.
                if (res != null) {
                    listener.onSuccess(res);
                }
            }

            @Override
            public void onFailure(ErrorItem ei) {
                listener.onError(ei);
            }
        });
        uploadFileAsyncTask.start();
    }

    @Override
    public void handleLog(LogData logData) {
        // A null log entry is ignored.
        if (logData == null) {
            return;
        }
        // Only levels 3 and 4 are handled; all other levels are dropped.
        if (3 == logData.getLevel() || 4 == logData.getLevel()) {
            boolean skipHintLog = false;
            //有用户id时写入本地数据库，否则直接上传
            if (TextChecker.isNotEmpty(UserManager.getInstance().getUserId())) {
                // With a user id the row is written to AppLogDao, with ext holding the timestamp,
                // CRLF and message, and is not uploaded now.
                AppLogEntity appLogEntity = new AppLogEntity();
                appLogEntity.setJson(logData.getMsg());
                appLogEntity.setTitle(logData.getTitle());
                String currentDateTimeString = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
                appLogEntity.setTime(currentDateTimeString);
                appLogEntity.setExt(currentDateTimeString + "\r\n" + logData.getMsg());
                AppLogDao.getInstance().insert(appLogEntity);
                skipHintLog = true;
            }
            // Without a user id the entry goes straight to uploadAppLog through recordLog.
            if (!skipHintLog) {
                recordLog(logData);
            }
            // Level 4 is also sent to ErrorReporter on either path; e.g. level 4 with a user id
            // gives a DB insert and a report, but no upload.
            if (4 == logData.getLevel()) {
                ErrorReporter.report(logData.getTitle(), logData.getMsg());
            }
        }
    }

    private void uploadAppLog(AppLogEntity appLogEntity) {
        // A null entity is ignored; otherwise a one-element list is uploaded.
        if (appLogEntity == null) {
            return;
        }
        List<AppLogEntity> appLogEntityList = new ArrayList<>();
        appLogEntityList.add(appLogEntity);
        AppLogUploadTask mCurrentAsyncTask = new AppLogUploadTask(appLogEntityList, new TaskCallback<AppLogResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(AppLogResult res) {
                Logger.log("");
                // On a valid result the rows named in it are deleted from AppLogDao; failures are
                // ignored.
                if (ListUtils.isValid(res))
                    AppLogDao.getInstance().deleteLogs(res.getLogEntityList());
            }

            @Override
            public void onFailure(ErrorItem ei) {

            }
        });
        mCurrentAsyncTask.start();
    }

    @Override
    public void requestPermissions(FragmentActivity hostAct, String[] permissions, int reqTag, String title, DialogListener listener) {
        // Forwards to PermissionHelper, which shows the permission dialog and reports through the
        // given DialogListener.
        PermissionHelper.showPermissionDialogWithCallback(hostAct, permissions, reqTag, title, listener);
    }


}
