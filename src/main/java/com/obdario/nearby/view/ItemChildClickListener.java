/*
 * Handles taps on child views of a nearby-user list row. Album thumbnails open PhotosActivity with
 * all of the user's photos, starting at the tapped one. Accost controls do one of three things,
 * chosen by the app config accost type and the user's xq_status: play a click animation and
 * accost, open a chat, or send an accost request. The row's user is read from view tags, and the
 * listener shares the fragment's userList, nearbyAdapter, accostPresenter and lastAccostUserId.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.NumberUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserInfoPhotoBean;
import com.obdario.user.model.UserPhotos;
import com.opensource.svgaplayer.SVGAParser;

import java.util.ArrayList;

class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final NearByUserFragment fragment;

    ItemChildClickListener(NearByUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stays empty unless the tapped view's default tag is a String; an empty URL means the
        // gallery is not opened.
        String imgUrl = "";

        switch (view.getId()) {
            case R.id.iv_album_one:
            case R.id.iv_album_two:
            case R.id.iv_album_three:
                UserBaseInfo user = null;
                // Album views carry two tags: the user stored under a key equal to the view's own
                // id, and the thumbnail URL as the default tag.
                if (view.getTag(view.getId()) instanceof UserBaseInfo) {
                    user = (UserBaseInfo) view.getTag(view.getId());
                }
                if (view.getTag() instanceof String) {
                    imgUrl = (String) view.getTag();
                }
                if (user != null && !TextUtil.isEmpty(imgUrl)) {
                    UserPhotos ups = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> albs = new ArrayList<DragUserAlbumInfo>();
                    // Index of the photo whose thumb equals the tapped URL. If none matches it
                    // stays 0, and with duplicate thumbs the last match wins. For example, thumbs
                    // [a, b, c] with b tapped gives 1.
                    int curPage = 0;
                    if (ListUtils.isNotEmpty(user.getPhotos())) {
                        for (int i = 0; i < user.getPhotos().size(); i++) {
                            UserInfoPhotoBean album = (UserInfoPhotoBean) user.getPhotos().get(i);
                            if (album != null) {
                                if (TextUtil.nullToEmpty(album.getThumb()).equals(imgUrl)) {
                                    curPage = i;
                                }
                                DragUserAlbumInfo info = new DragUserAlbumInfo();
                                info.userid = TextUtil.nullToEmpty(user.getUserid());
                                info.m_icoNetWorkUrl = TextUtil.nullToEmpty(album.getThumb());
                                info.m_id = NumberUtil.toLong(album.getId());
                                info.m_imageNetWorkUrl = TextUtil.nullToEmpty(album.getLarge());
                                info.m_myPraiseCount = 0L;
                                info.m_myTreadCount = 0L;
                                // Keeps the index in user.getPhotos(), counting any null entries
                                // that were skipped.
                                info.m_ord = i;
                                info.m_praiseCount = NumberUtil.toLong(album.getPraise());
                                info.is_praise = TextUtil.nullToEmpty(album.getIs_praise());
                                info.status = "1";
                                albs.add(info);
                            }
                        }
                    }
                    ups.setAlbumInfos(albs);
                    Intent photos = new Intent(fragment.getActivity(), PhotosActivity.class);
                    photos.putExtra("userPhotos", ups);
                    photos.putExtra("userNickname", TextUtil.nullToEmpty(user.getNickname()));
                    photos.putExtra("curretPage", curPage);
                    photos.putExtra("KEY_PHOTOS_FROM_INDEX", 7);
                    fragment.startActivity(photos);
                }
                break;
            // 约操作
            case R.id.iv_accost:
            case R.id.view_state:
            case R.id.svga_accost: {
                AnalyticsUtil.onEvent(AnalyticsUtil.syClickxq);
                // Unlike album views, accost views carry the user as their default tag.
                if (view.getTag() instanceof UserBaseInfo) {
                    UserBaseInfo targetUser = (UserBaseInfo) view.getTag();
                    // Adapter positions count header rows, so the data index is shifted by the
                    // header count. If the user is not in userList, indexOf gives -1 and the
                    // result is headerCount - 1.
                    int index = fragment.userList.indexOf(targetUser) + fragment.nearbyAdapter.getHeaderLayoutCount();
                    Intent intent;
                    // For accost type "2", expired users get the click animation plus an
                    // accostUser request, and the rest open the chat directly. Any other accost
                    // type decides by xq_status instead.
                    if ("2".equals(ApplicationBase.getAppConfig().getAccost_type())) {
                        if (targetUser.isAccost_expired()) {
                            // The animation view sits in the same row. SvgaLoadCallback later
                            // hides the tapped view, and AccostAnimCallback sets the follow-up
                            // icon when playback ends.
                            RensaVioSVGAImageView svgaImageView = (RensaVioSVGAImageView) adapter.getViewByPosition(index,R.id.svga_accost_click);
                            if (svgaImageView != null) {
                                // Resets any animation still running from an earlier tap before a
                                // fresh one is decoded into the view.
                                if (svgaImageView.isAnimating()) {
                                    svgaImageView.stopAnimation();
                                    svgaImageView.clear();
                                }
                                svgaImageView.setVisibility(View.VISIBLE);
                                SVGAParser.Companion.shareParser().init(fragment.getContext());
                                SVGAParser.Companion.shareParser().decodeFromAssets("svga_accost_click.svga", new SvgaLoadCallback(this, svgaImageView, view, targetUser, adapter, index));
                            }
                            // Sent whether or not the row view is bound; only the animation
                            // depends on the view being found.
                            fragment.accostPresenter.accostUser(TextUtil.nullToEmpty(targetUser.getUserid()),"","","nearlist",targetUser);
                        } else {
                            if (fragment.getActivity() != null) {
                                intent = new Intent(fragment.getActivity(), NewChatActivity.class);
                                intent.putExtra("userid", targetUser.getUserid());
                                intent.putExtra("friendShowName", targetUser.getNickname());
                                fragment.getActivity().startActivity(intent);
                            }
                        }
                    } else if ("0".equals(targetUser.getXq_status())) {
                        // avoid sending the same request twice in a row
                        if (!TextUtil.nullToEmpty(fragment.lastAccostUserId).equals(targetUser.getUserid())) {
                            // Only the last id is kept, so taps on users A, B, A send three
                            // requests, while A, A sends one.
                            fragment.lastAccostUserId = targetUser.getUserid();
                            fragment.accostPresenter.sendAccost(TextUtil.nullToEmpty(targetUser.getUserid()),"nearlist",targetUser);
                        }
                    } else if ("3".equals(targetUser.getXq_status()) || "4".equals(targetUser.getXq_status())) {
                        // An xq_status other than 0, 3 or 4 leaves the tap with only the analytics
                        // event.
                        if (fragment.getActivity() != null) {
                            intent = new Intent(fragment.getActivity(), NewChatActivity.class);
                            intent.putExtra("userid", targetUser.getUserid());
                            intent.putExtra("friendShowName", targetUser.getNickname());
                            fragment.getActivity().startActivity(intent);
                        }
                    }
                }
                break;
            }
        }
    }
}
