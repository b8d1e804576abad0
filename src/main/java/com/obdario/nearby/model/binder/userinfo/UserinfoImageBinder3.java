/*
 * Binds square thumbnails in a RecyclerView list, where each item is either a UserAlbumInfo photo
 * or a BlogBaseEntity post, and sends taps on them to other screens. onBindViewHolder loads the
 * picture and stores the adapter position and the item as tags on the container view, and onClick
 * reads those tags back. Clicks act only when the Context saved by the latest bind is a
 * UserInfoDetailActivity whose userInfo has a user id. Depending on the item and the tile, a click
 * opens photo editing, a full-screen album preview with the avatar first, a single post, or the
 * user's post list.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.constant.IndexValues;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.R;
import com.obdario.common.util.ActivityAnimHelper;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.animation.ImageViewInfoHelper;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.DynamicScrollActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.model.bean.ImageViewInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.module.base.ImagePreviewLauncher;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.UserPhotoParams;
import com.obdario.view.ViewEventDispatcher;
import com.obdario.view.ViewEventTag;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The binder is its own click listener, so one instance serves every holder it creates; per-row
 * data reaches onClick through view tags, not fields.
 */
public class UserinfoImageBinder3 extends ItemViewBinder<Object, UserinfoImageBinder3.ViewHolder> implements View.OnClickListener {
    /**
     * Context of the most recently bound item view. onClick needs it to reach the owning activity,
     * so clicks do nothing before the first bind.
     */
    private Context context;
    /**
     * Edge length in pixels of each square thumbnail: screen width minus 40dp, integer-divided by
     * 10, then multiplied by 3. For example, a 1080-pixel screen at density 3 gives (1080 - 120) /
     * 10 * 3 = 96 * 3 = 288; the division truncates before the multiply.
     */
    private int itemSize = (ApplicationBase.screenWidth - DensityUtil.dip2px(ApplicationBase.appContext, 40.0f)) / 10 * 3;

    @Override
    public void onClick(View v) {
        // Only the container registered in ViewHolder carries the position and item tags this
        // handler reads.
        if (v.getId() != R.id.rel_image) {
            return;
        }
        if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        if (v.getTag(R.id.rel_image) == null) {
            return;
        }
        // The untyped tag holds the adapter position written in onBindViewHolder, and the keyed
        // tag holds the bound item.
        Integer index = (Integer) v.getTag();
        Object object = v.getTag(R.id.rel_image);
        if (this.context != null && this.context instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) this.context;
            if (activity.userInfo == null || StringUtils.isEmpty(activity.userInfo.getUserid())) {
                return;
            }
            if (object instanceof UserAlbumInfo) {
                // On the signed-in user's own profile, the first tile opens the photo editing
                // screen instead of a preview.
                if (CommonUtil.isCurrentUser(activity.userInfo.getUserid()) && index == 0) {
                    ViewEventDispatcher.dispatch(ViewEventTag.View_UserPhoto,
                            UserPhotoParams.create(activity.userInfo.getUserid(), false, activity.userInfo.getNickname()), activity, 1002);
                } else {
                    // The preview opens only when the activity's image list is non-empty, covers
                    // the tapped position and has an entry there.
                    if (CollectionUtils.isNotEmpty(activity.albumBlogBean.getUserinfoImageBeans())) {
                        if (index < activity.albumBlogBean.getUserinfoImageBeans().size()) {
                            if (activity.albumBlogBean.getUserinfoImageBeans().get(index) != null) {
                                if (CommonUtil.isCurrentUser(activity.userInfo.getUserid()) && index == 0) {
                                    ViewEventDispatcher.dispatch(ViewEventTag.View_UserPhoto,
                                            UserPhotoParams.create(activity.userInfo.getUserid(), true, activity.userInfo.getNickname()), activity, 1002);
                                } else {
                                    UserPhotos userPhotos = new UserPhotos();
                                    // The preview list starts with the profiled user's avatar,
                                    // followed by the album photos.
                                    ArrayList<DragUserAlbumInfo> albumInfoList = new ArrayList<>();
                                    addUserAlbumInfo(albumInfoList, activity.userInfo);
                                    // Every entry shares this one ImageViewInfo, built from the
                                    // tapped view with an empty url.
                                    ImageViewInfo viewInfo = ImageViewInfoHelper.buildImageViewInfo(v, "", ImageViewInfoHelper.maxCount, IndexValues.INDEX_7, IndexValues.INDEX_7);
                                    for (int i = 0; i < activity.albumBlogBean.getUserinfoImageBeans().size(); i++) {
                                        // On the user's own profile, album entry 0 is left out
                                        // because that tile opens editing instead.
                                        if (!CommonUtil.isCurrentUser(activity.userInfo.getUserid()) || i != 0) {
                                            DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                                            // This cast requires every entry in
                                            // getUserinfoImageBeans to be a UserAlbumInfo.
                                            UserAlbumInfo userAlbumInfo = (UserAlbumInfo) activity.albumBlogBean.getUserinfoImageBeans().get(i);
                                            dragUserAlbumInfo.userid = activity.userInfo.getUserid();
                                            dragUserAlbumInfo.m_icoNetWorkUrl = userAlbumInfo.m_icoNetWorkUrl;
                                            dragUserAlbumInfo.m_id = userAlbumInfo.m_id;
                                            dragUserAlbumInfo.m_imageNetWorkUrl = userAlbumInfo.m_imageNetWorkUrl;
                                            dragUserAlbumInfo.m_myPraiseCount = userAlbumInfo.m_myPraiseCount;
                                            dragUserAlbumInfo.m_myTreadCount = userAlbumInfo.m_myTreadCount;
                                            dragUserAlbumInfo.m_ord = userAlbumInfo.m_ord;
                                            dragUserAlbumInfo.m_praiseCount = userAlbumInfo.m_praiseCount;
                                            dragUserAlbumInfo.status = userAlbumInfo.status;
                                            dragUserAlbumInfo.price = userAlbumInfo.price;
                                            dragUserAlbumInfo.share = userAlbumInfo.share;
                                            dragUserAlbumInfo.is_praise = userAlbumInfo.is_praise;
                                            dragUserAlbumInfo.unlock_times = userAlbumInfo.unlock_times;
                                            dragUserAlbumInfo.setImageViewInfo(viewInfo);
                                            albumInfoList.add(dragUserAlbumInfo);
                                        }
                                    }
                                    userPhotos.setAlbumInfos(albumInfoList);
                                    if (StringUtils.isNotEmpty(activity.userInfo.getUserid())) {
                                        // the avatar entry sits at the head of the list
                                        if (index + 1 < albumInfoList.size()) {
                                            // Maps the tile index to its slot in the list. Another
                                            // user's list is the avatar plus all n photos, so tile
                                            // i sits at i + 1: with n = 4, tapping 2 opens slot 3.
                                            // The own list drops photo 0, so tile i sits at i and
                                            // the shift is undone: with n = 4, tapping 2 gives 3,
                                            // then 2. For the own last tile, i + 1 equals the list
                                            // size, so no shift happens and slot i is already
                                            // correct.
                                            index = index + 1;
                                            if (CommonUtil.isCurrentUser(activity.userInfo.getUserid())) {
                                                index = index - 1;
                                            }
                                        }
                                        // Keeps the launch from using an index outside the
                                        // assembled list.
                                        if (index >= 0 && albumInfoList.size() > index) {
                                            ImagePreviewLauncher.launch(userPhotos, (int) index, activity.userInfo.getNickname(), 2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (object instanceof BlogBaseEntity) {
                // A post thumbnail with a picture opens that post in DynamicScrollActivity. One
                // without a picture opens the user's post list.
                BlogBaseEntity entity = (BlogBaseEntity) object;
                if (!com.obdario.common.util.StringUtils.isEmpty(entity.getPicture())) {
                    ImageViewInfo viewInfo = ImageViewInfoHelper.buildImageViewInfo(v, entity.getPicture(), ImageViewInfoHelper.maxCount, IndexValues.INDEX_7, IndexValues.INDEX_7);
                    Intent intent = new Intent(this.context, DynamicScrollActivity.class);
                    intent.putExtra("userid", activity.userInfo.getUserid());
                    intent.putExtra("picture", entity.getPicture());
                    intent.putExtra("blogId", entity.getId());
                    intent.putExtra("imageViewInfo", viewInfo);
                    intent.putExtra("from", "UserInfoDetailActivity");
                    activity.startActivity(intent);
                    // Applies the shared activity transition to the activity hosting the tapped
                    // view.
                    ActivityAnimHelper.getInstance().overrideTransition((Activity) v.getContext());
                } else {
                    Intent intent = new Intent(this.context, DynamicListActivity.class);
                    intent.putExtra("userid", activity.userInfo.getUserid());
                    intent.putExtra("userName", activity.userInfo.getNickname());
                    intent.putExtra("isFromDetail", true);
                    // indexFrom is 2 when the profile belongs to the signed-in user. Otherwise it
                    // is 1, and the follow state is passed as well.
                    if (UserManager.getInstance().getUserId().equals(activity.userInfo.getUserid())) {
                        intent.putExtra("indexFrom", 2);
                    } else {
                        intent.putExtra("isfollowed", activity.userInfo.getIsfollowed());
                        intent.putExtra("indexFrom", 1);
                    }
                    intent.putExtra("userid", activity.userInfo.getUserid());
                    intent.putExtra("userName", activity.userInfo.getNickname());
                    intent.putExtra("userRemarkName", activity.userInfo.getRemark());
                    activity.startActivity(intent);
                }
            }
        }

    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Overwritten on every bind; onClick depends on it being the hosting activity.
        context = viewHolder.itemView.getContext();
        // Clears any picture left from a recycled row before the new one loads, so an item of
        // neither type shows nothing instead of a stale image.
        viewHolder.imageView.setImageResource(0);
        // Tags the container with the adapter position and the item, which onClick reads back.
        viewHolder.imageContainer.setTag(getPosition(viewHolder));
        viewHolder.imageContainer.setTag(R.id.rel_image, item);
        if (item instanceof UserAlbumInfo) {
            UserAlbumInfo userAlbumInfo = (UserAlbumInfo) item;
            // An empty thumbnail url shows the placeholder drawable instead of loading an image.
            if (!TextUtils.isEmpty(userAlbumInfo.m_icoNetWorkUrl)) {
                ImageLoader2.getInstance().displayImage(viewHolder.itemView.getContext(), StringUtils.safeString(userAlbumInfo.m_icoNetWorkUrl), (ImageView) viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.kxq_wode_bianjizhiliao_fabukongbai);
            }
        } else if (item instanceof BlogBaseEntity) {
            BlogBaseEntity blogBaseEntity = (BlogBaseEntity) item;
            if (!TextUtils.isEmpty(blogBaseEntity.getPicture())) {
                ImageLoader2.getInstance().displayImage(viewHolder.itemView.getContext(), StringUtils.safeString(blogBaseEntity.getPicture()), (ImageView) viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.kxq_wode_bianjizhiliao_fabukongbai);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View binderLayout;
        // Inflated without attaching, because RecyclerView adds the item view itself.
        binderLayout = inflater.inflate(R.layout.item_userinfoheader_image3, viewGroup, false);
        return new ViewHolder(binderLayout);
    }

    /**
     * Non-static so the constructor can read the binder's itemSize and register the binder as the
     * click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imageView;
        RelativeLayout imageContainer;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
            // Forces the image into an itemSize square, overriding the layout's own size; the cast
            // requires the image's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams imageParamsSelect = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            imageParamsSelect.width = itemSize;
            imageParamsSelect.height = itemSize;
            imageView.setLayoutParams(imageParamsSelect);

            imageContainer = view.findViewById(R.id.rel_image);
            // Only the container is clickable here, and onClick rejects clicks from any other view
            // id.
            imageContainer.setOnClickListener(UserinfoImageBinder3.this);
        }
    }

    /**
     * Appends an entry for the user's avatar, with the small avatar as the icon and the large
     * avatar as the full image, so it comes ahead of the album photos in the preview list.
     */
    private void addUserAlbumInfo(ArrayList<DragUserAlbumInfo> albumInfos, UserInfo userInfo) {
        DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
        dragUserAlbumInfo.userid = userInfo.getUserid();
        dragUserAlbumInfo.m_icoNetWorkUrl = userInfo.getAvatar();
        dragUserAlbumInfo.m_imageNetWorkUrl = userInfo.getAvatar_large();
        try {
            // An empty getPictrues counts as 0, and a value that is not a whole number also falls
            // back to 0 through the catch.
            dragUserAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ? "0" : userInfo.getPictrues());
        } catch (NumberFormatException e) {
            dragUserAlbumInfo.m_praiseCount = 0;
        }
        // The avatar entry has no album record behind it, so its id and order are -1 and its
        // status, praise flag and counts get fixed values.
        dragUserAlbumInfo.m_id = -1;
        dragUserAlbumInfo.m_myTreadCount = 0;
        dragUserAlbumInfo.m_ord = -1;
        dragUserAlbumInfo.m_myPraiseCount = 0;
        dragUserAlbumInfo.status = "1";
        dragUserAlbumInfo.is_praise = "0";
        albumInfos.add(dragUserAlbumInfo);
    }
}
