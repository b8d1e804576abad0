package com.rensavio.obdario.history.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.ranking.views.activitys.PlayVideoActiviy;
import com.rensavio.android.sdk.core.app.ApplicationHolder;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.ShareBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressView;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.rensavio.obdario.history.api.data.ValraRaCommentListResult;
import com.rensavio.obdario.history.api.data.ValraRaCommitBody;
import com.rensavio.obdario.history.api.data.ValraRaDetailResult;
import com.rensavio.obdario.history.api.data.ValraRaInitResult;
import com.rensavio.obdario.history.api.data.ValraRaResult;
import com.rensavio.obdario.history.model.ValraRaCommentEntity;
import com.rensavio.obdario.history.model.ValraRaDetailEntity;
import com.rensavio.obdario.history.model.ValraRaPosterEntity;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.history.util.broadcast.ReceiverRegistry;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;


/**
 * The one presenter of the love-story screens: poster pages, a story with its comments, sending and
 * deleting comments, the submission (search of the partner, publishing) and the init settings. Each
 * answer goes to the bound view if it is of the matching contract type; after detach nothing is delivered. The
 * requests go through the app's service (route /app/NordeTiaServiceImple), which runs the module's tasks.
 */
public class ValraRaPresenter implements ValraRaContract.Presenter {

    private BaseView<ValraRaContract.Presenter> view;
    /** The story shown by a detail screen: its pictures and share data. */
    private ValraRaPosterEntity story;
    private ShareBean shareBean;
    private String photoUrl;
    private MsUserInfoBean searchedUser;

    public ValraRaPresenter() {
    }

    public ValraRaPresenter(BaseView<ValraRaContract.Presenter> view) {
        this.view = view;
        view.setPresenter(this);
    }

    /** The app's service (its route), which runs the love-story requests for this module. */
    private static INordeTiaSeivice service() {
        return (INordeTiaSeivice) ARouter.getInstance().build("/app/NordeTiaServiceImple").navigation();
    }

    /** A service answer handed to a task callback. */
    @SuppressWarnings("unchecked")
    private static <T> ServiceCallback<Object> through(final Callback<T> callback) {
        return new ServiceCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess((T) result);
            }

            @Override
            public void onError(ErrorItem error) {
                callback.onFailure(error);
            }
        };
    }

    private abstract class Callback<T> implements TaskCallback<T> {
        @Override
        public void onSuccess(T result) {
            if (view != null) {
                deliver(result);
            }
        }

        @Override
        public void onFailure(ErrorItem error) {
            if (view instanceof ValraRaContract.View) {
                ((ValraRaContract.View) view).getError(error);
            } else if (view != null) {
                view.showError(error);
            }
        }

        abstract void deliver(T result);
    }

    /** The init settings of the submission screens, for a ViewInit. */
    @Override
    public void start() {
        if (!(view instanceof ValraRaContract.ViewInit)) {
            return;
        }
        service().fetchValraRaInit(through(new Callback<ValraRaInitResult>() {
            @Override
            void deliver(ValraRaInitResult result) {
                ((ValraRaContract.ViewInit) view).onInitLoaded(result == null ? null : result.data);
            }
        }));
    }

    @Override
    public void loadMore() {
        start();
    }

    /** Forgets the loaded story and the searched partner. */
    @Override
    public void reload() {
        story = null;
        shareBean = null;
        searchedUser = null;
    }

    /** The view is gone: answers still running are dropped. */
    @Override
    public void detach() {
        view = null;
    }

    @Override
    public PhotoBean getPhoto(int position, int index) {
        if (story != null && story.pictures != null && index >= 0 && index < story.pictures.size()) {
            return story.pictures.get(index);
        }
        return new PhotoBean();
    }

    /** Copies a picked picture into the app's cache (love_story/) and answers the copy's path. */
    @Override
    public String getStoryTitle(String storyId) {
        File source = new File(storyId);
        if (!source.isFile()) {
            return null;
        }
        File dir = new File(ApplicationHolder.appContext.getCacheDir(), "love_story");
        File target = new File(dir, System.currentTimeMillis() + "_" + source.getName());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return storyId;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            return storyId;
        }
    }

    @Override
    public void showExpress(ExpressView view, BaseCommonActivity activity) {
        if (service() != null) {
            service().attachExpressPanel(view, activity);
        }
    }

    /** Opens the share panel with the loaded story's share data. */
    @Override
    public void share(Context context, String type, String storyId) {
        ShareEntity entity = new ShareEntity();
        if (shareBean != null) {
            entity.setAppid(shareBean.getAppid());
            entity.setBody(shareBean.getBody());
            entity.setTitle(shareBean.getTitle());
            entity.setImgurl(shareBean.getImgurl());
            entity.setUrl(shareBean.getUrl());
        }
        ARouter.getInstance().build("/app/BlogShareView").withString("fromView", type)
                .withString("storyId", storyId).withSerializable("blogEntity", entity).navigation(context);
    }

    /**
     * Publishes a story: a video with its cover, or the pictures, naming the partner (bizId, 0 for none)
     * and the progress, through the app's service, which uploads and publishes it in the background (the user's
     * publishing flag set until it is done); the submission screens close at once.
     */
    @Override
    public void commit(ValraRaCommitBody body) {
        List<String> pictures = body.getUrlList() == null ? new LinkedList<>() : body.getUrlList();
        int partner = 0;
        try {
            partner = Integer.parseInt(StringUtils.getNotNullString(body.getTo_userid()).trim());
        } catch (NumberFormatException ignored) {
            // no partner
        }
        // the video task takes the progress as its text and the text as its story id, the picture task the text
        boolean video = StringUtils.isNotEmpty(body.getVideo_url());
        UserManager.getInstance().setPublishing(true);
        service().publishStory(body.getVideo_url(), body.getDescription(), 0, partner, pictures,
                video ? body.getStory_status() : body.getDescription(), body.getStory_status(), body.getRotation(), body.getBitrate(),
                body.getPicture(), "", null);
        ReceiverRegistry.sendClose(ApplicationHolder.appContext);
        EventPoster.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0029"));
    }

    /** Deletes the comment of this id. */
    @Override
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        service().deleteStoryComment(photoUrl, through(new Callback<StoryCommentDeleteResult>() {
            @Override
            void deliver(StoryCommentDeleteResult result) {
                if (view instanceof ValraRaContract.ViewDetail) {
                    ((ValraRaContract.ViewDetail) view).onCommentDeleted(result);
                }
            }
        }));
    }

    @Override
    public PhotoBean getPhotoByUrl(String photoUrl) {
        PhotoBean bean = new PhotoBean();
        bean.setPath(photoUrl);
        return bean;
    }

    /** The partner found by search, else null. */
    @Override
    public MsUserInfoBean getUserInfo() {
        return searchedUser;
    }

    @Override
    public String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    /** One page of posters of a list type. */
    @Override
    public void reply(String remark, int rtFuid, int rtCommentId, String nickname) {
        service().fetchValraRa(getUserId(), rtFuid, rtCommentId, remark, through(new Callback<ValraRaResult>() {
            @Override
            void deliver(ValraRaResult result) {
                if (view instanceof ValraRaContract.ViewPoster) {
                    ((ValraRaContract.ViewPoster) view).onPostersLoaded(result == null ? null : result.list,
                            result == null ? nickname : result.timestamp);
                }
            }
        }));
    }

    /** One page of comments of a story, as comment rows. */
    @Override
    public void comment(String remark, int prefix, int suffix) {
        service().fetchValraRaComments(remark, prefix, suffix, through(new Callback<ValraRaCommentListResult>() {
            @Override
            void deliver(ValraRaCommentListResult result) {
                List<ValraRaDetailEntity> rows = new ArrayList<>();
                if (result != null && result.list != null) {
                    for (ValraRaCommentEntity comment : result.list) {
                        ValraRaDetailEntity row = new ValraRaDetailEntity();
                        row.itemTypes = 2;
                        row.commentEntity = comment;
                        rows.add(row);
                    }
                }
                if (view instanceof ValraRaContract.ViewDetail) {
                    ((ValraRaContract.ViewDetail) view).onCardsLoaded(rows, result == null ? null : result.slogan);
                }
            }
        }));
    }

    /** Loads a story: its detail row (itemTypes 1). */
    @Override
    public void delete(String storyId) {
        service().fetchValraRaDetail(storyId, through(new Callback<ValraRaDetailResult>() {
            @Override
            void deliver(ValraRaDetailResult result) {
                if (result == null || result.story == null) {
                    onFailure(new ErrorItem(404, result == null ? ApiAsyncTask.NET_ERROR_MESSAGE : result.content));
                    return;
                }
                story = result.story;
                shareBean = result.share;
                ValraRaDetailEntity detail = new ValraRaDetailEntity();
                detail.itemTypes = 1;
                detail.entity = result.story;
                detail.shareBean = result.share;
                if (view instanceof ValraRaContract.ViewDetail) {
                    ((ValraRaContract.ViewDetail) view).onStoryDetailLoaded(detail);
                }
            }
        }));
    }

    /** Sends a comment (detailStatus is its text) on a story. */
    @Override
    public void updateStory(String storyId, String detailStatus) {
        service().postValraRaComment(storyId, detailStatus, through(new Callback<ValraRaResult>() {
            @Override
            void deliver(ValraRaResult result) {
                if (result == null) {
                    onFailure(new ErrorItem(404, ApiAsyncTask.NET_ERROR_MESSAGE));
                } else if (view instanceof ValraRaContract.ViewDetail) {
                    ((ValraRaContract.ViewDetail) view).onValraRaResult(result);
                }
            }
        }));
    }

    /** Plays a story's video (id is its URL) with its cover picture (type). */
    @Override
    public void report(String id, String type) {
        Intent intent = new Intent(ApplicationHolder.appContext, PlayVideoActiviy.class)
                .putExtra("file_path", id).putExtra("cover_url", type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationHolder.appContext.startActivity(intent);
    }

    @Override
    public void openProfile(String userId, Context context) {
        LinkOpener.open(userId, context);
    }

    /** Shows a comment's text with its emoji. */
    @Override
    public void bindText(String value, TextView textView, String userId) {
        if (textView != null) {
            textView.setText(StringUtils.isEmpty(value) ? "" : RensaVioEmojiManager.getInstance().parseEmoji(value));
        }
    }

    public void convertTextFace(String commentId, TextView textView, String content) {
        bindText(content, textView, commentId);
    }

    /** Looks up the partner by id, through the app's service (its story user lookup). */
    @Override
    public void search(String keyword) {
        service().fetchStoryUser(StringUtils.getNotNullString(keyword).trim(), new ServiceCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                MsUserInfoBean user = result instanceof MsUserInfoBean
                        && StringUtils.isNotEmpty(((MsUserInfoBean) result).getUserid()) ? (MsUserInfoBean) result : null;
                searchedUser = user;
                if (view instanceof ValraRaContract.ViewShareHappiness2) {
                    ((ValraRaContract.ViewShareHappiness2) view).onUserInfoLoaded(user);
                } else if (view instanceof ValraRaContract.ViewShareHappiness) {
                    ((ValraRaContract.ViewShareHappiness) view).showUserInfo(user);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if (view instanceof ValraRaContract.View) {
                    ((ValraRaContract.View) view).getError(error);
                } else if (view != null) {
                    view.showError(error);
                }
            }
        });
    }
}
