/*
 * Groups the MVP contract for the dynamic feed. One presenter interface serves every view
 * interface, since each view extends BaseView parameterised with DynamicPresenter. Most presenter
 * methods return void, so their outcomes can only reach a screen through the view callbacks
 * declared here. A few presenter methods return data directly instead. release ends that callback
 * flow.
 */
package com.obdario.dynamic.contract;

import android.content.Context;

import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.dynamic.asynctask.CommentPraisesAsyncTask;
import com.obdario.dynamic.bean.CommentPraisesBean;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.dynamic.bean.GalleryBlogBean;
import com.obdario.dynamic.bean.PublishBlogConfData;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.BlogPosterEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.nearby.entity.AddFollowBean;

import java.util.List;

/**
 * Nested interfaces in an interface are implicitly public and static, so implementers refer to
 * them as DynamicContract.GalleryView and so on.
 */
public interface DynamicContract {

    /**
     * One presenter type covers feeds, notices, comments, follows, accosts, blog actions and
     * locations, so a view implementation sees the whole surface. Void methods report back through
     * the view callbacks; getAccostByUserId, getLatestNotice and getAccostList return
     * synchronously to the caller.
     */
    interface DynamicPresenter extends BasePresenter {


        /**
         * 请求vip画廊
         */
        void loadBlogPage(String blogType, int startId, int listNum, String keyword);

        /**
         * 检查动态
         *
         * @param dataKey      动态列表数据的key
         * @param searchMode   查询模式
         * @param showNoticeId 显示的最新的动态通知id
         */
        void loadNoticesSince(String dataKey, String searchMode, long showNoticeId);

        /**
         * 加载动态通知列表
         */
        void refreshNotices(boolean refresh, int page, int count, boolean more, long time, List<BlogNoticeEntity> notices, String key);

        /**
         * 刷新数据
         */
        void queryFollowState(String tag);

        /**
         * 点赞
         */
        void praiseComment(CommentPraisesAsyncTask.CommentPraisesparams params);

        /**
         * 关注
         */
        void requestFollow(String userId, String type);

        /**
         * 拉取位置列表
         */
        void loadLocations(String longitude, String latitude);

        /**
         * 评论 | 回复
         *
         * @param ctype       评论类型
         * @param text        赠送和文字评论都需要
         * @param version     当前版本
         * @param blogId      动态 id
         * @param requestCode 返回标识码
         */
        void publishComment(String ctype, String text, String version, String blogId, Object requestCode);

        /**
         * 搭讪
         */
        void startAccostChat(Context context, AccostInfo accostInfo, String blockUid, String eventCode);

        /**
         * Unlike the request methods, this returns its result to the caller at once; saveAccost
         * and getAccostList operate on the same AccostEntity type.
         */
        AccostEntity getAccostByUserId(String userId);

        /**
         * 存储新的搭讪信息
         */
        void saveAccost(AccostEntity accostEntity);

        /**
         * 提交统一到数据回调
         * @param result 数据
         * @param flag 标识码
         */
        void submitResult(Object result, String flag);

        /**
         * 获取搭讪最后一条数据通知
         */
        BlogNoticeEntity getLatestNotice();

        /**
         * 获取beans
         */
        List<AccostEntity> getAccostList();

        /**
         * 显示搭讪数据
         */
        void showAccostList(List<AccostEntity> arrayList);

        /**
         * 删除视频
         */
        void deleteBlog(String blogId);

        /**
         * 发现删除
         *
         * @param commentId 评论id
         */
        void deleteComment(String commentId);

        /**
         * 举报动态
         */
        void reportBlog(String blogId);

        /**
         * 屏蔽动态
         */
        void hideBlog(String blogId);

        /**
         * 拉黑
         */
        void blockBlog(String dataType, String data);

        /**
         * 更新动态
         *
         * @param blogEntity 动态数据
         */
        void updateBlogItem(BlogEntity blogEntity, int position);

        /**
         * Takes three positional strings whose roles are given only by their order, so callers
         * must keep the argument order.
         */
        void addComment(String first, String second, String third);

        /**
         * Takes no arguments, so whatever it refreshes must come from state the presenter already
         * holds.
         */
        void refreshAccost();

        /**
         * 释放：之后不再回调视图
         */
        void release();

    }

    /**
     * 视频画廊视图
     */
    interface GalleryView extends BaseView<DynamicPresenter> {

        /**
         * 视频画廊
         * @param entity 动态数据
         */
        void onGalleryBlogs(GalleryBlogBean entity, String errorCode);

        /**
         * 视频画廊刷新
         */
        void refreshGallery();

        /**
         * 视频画廊请求完成
         */
        void onBlogChanged(String formWhere, BlogEntity data, int type);

    }


    /**
     * 消息通知页
     */
    interface DynamicInviteView extends BaseView<DynamicPresenter> {

        /**
         * 拉取动态广场动态配置的结果回调
         *
         * @param response 返回数据
         */
        void onInviteResult(DynamicInviteResult response);

        /**
         * 请求异常
         */
        void onRequestError(ErrorItem errorItem);

        /**
         * 动态变化
         */
        void onBlogUpdated(String formWhere, BlogEntity data, int type);

        /**
         * 搭讪
         */
        void onAccostSent(AccostInfo accostInfo, String method, String flag);

        /**
         * 搭讪回调
         */
        void onAccostReplied(AccostInfo accostInfo, String method, String flag);

        /**
         * 搭讪
         */
        void onAccostInfo(AccostInfoBean bean);

        /**
         * 关注
         */
        void onFollowAdded(AddFollowBean addFollowBean);

        /**
         * 刷新banner
         */
        void onBannerLoaded(String tag, DynamicBannerResult result);

        /**
         * 删除动态
         */
        void onBlogRemoved(String formWhere);
    }

    /**
     * Declares nothing beyond BaseView, so an implementer only needs the members inherited for
     * DynamicPresenter.
     */
    interface DynamicEmptyView extends BaseView<DynamicPresenter> {

    }

    /**
     * 评论视图
     */
    interface CommentView extends BaseView<DynamicPresenter> {

        /**
         * 评论结果
         */
        void onBlogCommented(String errorCode, BlogEntity entity, int type);

        /**
         * 点赞
         */
        void onCommentPraised(CommentPraisesBean response);

        /**
         * 搭讪
         */
        void onAccostResult(AccostInfo accostInfo, String method, String flag);

        /**
         * 搭讪
         */
        void onAccostSendResult(AccostInfo accostInfo, String method, String flag);

        /**
         * 搭讪
         */
        void onAccostInfoLoaded(AccostInfoBean accostInfo);

        /**
         * 关注
         */
        void onFollowResult(AddFollowBean resultBean);

    }

    /**
     * 用户动态通知
     */
    interface NoticeView extends BaseView<DynamicPresenter> {

        /**
         * 开始获取动态通知
         */
        void startNoticeLoading();

        /**
         * 获取动态通知结束
         */
        void stopNoticeLoading();

        /**
         * 请求最新的动态通知
         *
         * @param notices 最新的动态通知
         */
        void onNoticeBlog(BlogEntity notices, String flag);

        /**
         * 获取到动态通知列表
         *
         * @param notices        动态通知
         * @param clearData      是否清空
         * @param pageId         加载页码
         * @param dataMoreSticky 数据是否拉取完。
         */
        void onNoticesLoaded(List<BlogNoticeEntity> notices, boolean clearData, int pageId, long places, boolean dataMoreSticky);
    }

    /**
     * Two callbacks: one delivers the poster initialisation entity, the other a list of poster
     * entities together with the ePos string passed alongside it.
     */
    interface PosterView extends BaseView<DynamicPresenter> {
        /**
         * 拉取动态广场动态配置完成的回调
         */
        void onPosterInit(BlogPosterInitEntity initEntity);

        /**
         * 发布代言到服务器请求完成
         */
        void onPostersLoaded(List<BlogPosterEntity> posterList, String ePos);
    }


    /**
     * Has a single callback, which delivers the loaded PublishBlogConfData.
     */
    interface PublishConfView extends BaseView<DynamicPresenter> {
        /**
         * 获取发动态配置回调
         *
         * @param publishBlogConfData 获取发动态配置数据
         */
        void onPublishConfLoaded(PublishBlogConfData publishBlogConfData);
    }


    /**
     * Only onSuccess is declared, so this view has no error callback of its own; the list it
     * receives holds DynamicPositionEntity items.
     */
    interface PositionView extends BaseView<DynamicPresenter> {
        /**
         * 拉取动态位置信息
         *
         * @param positionEntityList 位置信息列表
         */
        void onSuccess(List<DynamicPositionEntity> positionEntityList);
    }


}
