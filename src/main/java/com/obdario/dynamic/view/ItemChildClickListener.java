/*
 * Routes taps on child views inside each feed row to an action chosen by the tapped view's id.
 * Most branches forward a numeric code, the entity and its position to the fragment's
 * actionHandler, or call the fragment's presenter. Others start activities directly. The message
 * and accost branches also drive row animations through AccostAnimationEndTask and
 * AccostSvgaLoadCallback, which reach back into the fragment and adapter through this object.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.link.LinkOpener;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.dynamic.animation.ImageViewInfoHelper;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.utils.AnimUtil;
import com.obdario.nearby.view.RensaVioSVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

/**
 * Item 子控件点击（更多菜单、展开描述、搭讪、聊天等）
 */
class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final DynamicListFragmentNew fragment;

    ItemChildClickListener(DynamicListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position is the data index without headers, so it indexes getData directly. Any code
        // that addresses adapter rows adds getHeaderLayoutCount.
        BlogEntity blogEntity = (BlogEntity) adapter.getData().get(position);
        // The position is stored on the fragment before any branch runs, including the ones that
        // return early.
        fragment.clickedPosition = position;
        switch (view.getId()) {
            case R.id.imageMore:
            case R.id.iv_more:
                fragment.showMoreMenu(blogEntity, position);
                break;
            case R.id.iv_icon_image:
            case com.xinmei.android.R.id.tv_user_name:
            case R.id.user_name:
            case com.rensavio.im.R.id.iv_avatar:
                // For anonymous posts, where getIs_anonymous is "1", taps on the avatar and name
                // are ignored, so no analytics event or handler call happens.
                if ("1".equals(blogEntity.getIs_anonymous())) {
                    return;
                }
                AnalyticsUtil.onEvent(AnalyticsUtil.dynamicClickYhtx);
                fragment.actionHandler.handle(100, blogEntity, position, null);
                break;
            case com.rensavio.im.R.id.iv_icon:
            case R.id.tv_blog_invite:
                // When the fragment's chatType is "2", the chat opens with the fragment's
                // chatUserId rather than the post author. With no attached activity, nothing
                // happens.
                if ("2".equals(fragment.chatType)) {
                    if (fragment.getActivity() != null) {
                        Intent intent = new Intent(fragment.getActivity(), NewChatActivity.class);
                        intent.putExtra("userid", fragment.chatUserId);
                        fragment.getActivity().startActivity(intent);
                    }
                } else {
                    fragment.presenter.startChat(blogEntity.getUserid());
                }
                break;
            case R.id.layout_blog_send_gift:
                fragment.actionHandler.handle(101, blogEntity, position, null);
                break;
            case R.id.layout_blog_share:
                AnalyticsUtil.onEvent(AnalyticsUtil.dynamicFx);
                // The handler gets null as the position here, while the presenter's share call
                // still receives it.
                fragment.actionHandler.handle(102, blogEntity, null, null);
                fragment.presenter.shareBlog(blogEntity, position);
                break;
            case R.id.tv_delete:
                // isFastClick drops rapid repeat taps here, and in the video and item branches.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                fragment.actionHandler.handle(104, blogEntity, position, null);
                break;
            case R.id.fl_video:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ImageViewInfoHelper.bindBlogImageInfo(blogEntity, view);
                // Image info is bound to the tapped view first, then 0 is passed as the handler's
                // extra argument.
                fragment.actionHandler.handle(109, blogEntity, position, 0);
                break;
            case R.id.iv_message:
                fragment.clearSelection();
                final ImageView accostIv = (ImageView) view;
                // The frame animation runs on the tapped icon. AccostAnimationEndTask swaps in the
                // final image and resets the running flag when it ends.
                AnimUtil.startAnim(R.drawable.list_accosted, accostIv, null, new AccostAnimationEndTask(this, accostIv, position));
                // The flag is set before the partial refresh so the rebind sees it. The presenter
                // call follows at once without waiting for the animation.
                blogEntity.setAnimationRunning(true);
                fragment.listAdapter.notifyItemChanged(position + fragment.listAdapter.getHeaderLayoutCount(), "REFRESH_ACCOST");
                fragment.presenter.onMessageClick(blogEntity.getUserid(), blogEntity.getId());
                break;

            case R.id.iv_accost:
                if (blogEntity != null) {
                    // When isAccost_expired is true, the accost animation plays and sendAccost is
                    // called. When it is false, a chat with the author opens instead.
                    if (blogEntity.isAccost_expired()) {
                        // The SVGA view is looked up by adapter row, hence the added header count.
                        // It is null when the row is not bound, and then only the request is sent.
                        final RensaVioSVGAImageView svga_accost_click = (RensaVioSVGAImageView) adapter.getViewByPosition(position + adapter.getHeaderLayoutCount(), R.id.svga_accost_click);
                        if (svga_accost_click != null) {

                            // Playback still running from an earlier tap is stopped and cleared
                            // before decoding again.
                            if (svga_accost_click.isAnimating()) {
                                svga_accost_click.stopAnimation();
                                svga_accost_click.clear();
                            }
                            svga_accost_click.setVisibility(View.VISIBLE);
                            // The shared parser is initialised with the fragment's context before
                            // each decode. Playback starts in AccostSvgaLoadCallback once the
                            // asset is decoded.
                            SVGAParser.Companion.shareParser().init(fragment.mContext);
                            SVGAParser.Companion.shareParser().decodeFromAssets("svga_accost_click.svga", new AccostSvgaLoadCallback(this, svga_accost_click, view, blogEntity, adapter, position));
                        }
                        // The accost is sent whether or not the animation could start, with a null
                        // user id turned into an empty string.
                        fragment.presenter.sendAccost(StringUtils.nullToEmpty(blogEntity.getUserid()), "", "", "blog", blogEntity);
                    } else {
                        Intent intent = new Intent(view.getContext(), NewChatActivity.class);
                        intent.putExtra("userid", blogEntity.getUserid());
                        view.getContext().startActivity(intent);
                    }
                }
                break;
            case R.id.item_layout:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Without write-storage permission, the tap only opens the permission screen
                // through ARouter and stops.
                if (!PermissionUtils.isPermissionGranted(fragment.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
                    return;
                }

                if (fragment.mContext instanceof Activity) {
                    // Only items of type 2 with an Activity context get their url handled. Other
                    // items do nothing after the checks.
                    if (blogEntity.getItemType() == 2) {
                        StringUtils.handleUrl(blogEntity.getUrl());
                    }

                }
                break;
            case R.id.tv_blog_love:
                AnalyticsUtil.onEvent(AnalyticsUtil.dynamicDz);
                ImageView imageView = (ImageView) view;
                // The handler is notified before the fragment updates the like state using the
                // tapped icon.
                fragment.actionHandler.handle(101, blogEntity, position, null);
                fragment.handleLoveClick(position, imageView);

                break;
            case R.id.rl_user_signsound:
                fragment.actionHandler.handle(106, blogEntity, position, null);
                break;
            case R.id.layout_blog_collect:
                AnalyticsUtil.onEvent(AnalyticsUtil.dynamicCt);
                fragment.actionHandler.handle(111, blogEntity, position, null);
                break;
            case R.id.layout_blog_comment:
                AnalyticsUtil.onEvent(AnalyticsUtil.dynamicPl);

                // The detail screen opens with auto_focus true only when getIsUploadSuccess
                // returns 0.
                if (blogEntity != null && blogEntity.getIsUploadSuccess() == 0) {
                    Intent detailsIntent = new Intent(fragment.getActivity(), Dynamic_Details_Activity.class);
                    detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    detailsIntent.putExtra("entity", blogEntity);
                    detailsIntent.putExtra("auto_focus", true);
                    fragment.startActivity(detailsIntent);
                }
                break;
            case com.rensavio.im.R.id.tv_content:
                Intent intent = new Intent(fragment.getActivity(), Dynamic_Details_Activity.class);
                intent.putExtra("entity", blogEntity);
                fragment.startActivity(intent);
                break;
            case R.id.imageDown:
                blogEntity.setDescTextExpand(true);
                // The payload limits the rebind to the description part of the row, which reads
                // the expanded flag just set.
                fragment.listAdapter.notifyItemChanged(position + fragment.listAdapter.getHeaderLayoutCount(), "REFRESH_DESC_EXPAND");
                break;
            case R.id.fl_topic:
                // Topic links are not opened when the fragment's pageType is 4.
                if (fragment.pageType != 4) {
                    LinkOpener.open(blogEntity.getTag(), fragment.getActivity());
                }
                break;
            default:
                break;
        }
    }
}
