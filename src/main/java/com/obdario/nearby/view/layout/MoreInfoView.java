/*
 * Fills the extended profile panel of a user page: it inflates one layout into itself, caches its
 * child views, then fills them from a UserInfo plus album and blog lists. The view is itself the
 * click listener for most rows, turning taps into help pages, photo verification, a photo browser,
 * a blog list, a family page or a privilege page. userInfo, set by setUserInfo, and userId, set by
 * setUserId or applyUserIdRestrictions, drive the content, and userId keys the album cache. When
 * isCurrentUser matches the signed-in user, rows become editable and the album and blog lists gain
 * a leading placeholder.
 */
package com.obdario.nearby.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.AppConfig;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.me.view.view.LabelsView;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.module.base.ImagePreviewLauncher;
import com.obdario.data.album.AlbumStore;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.entity.VipImage;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.share.UpdateNotifier;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ViewEventDispatcher;
import com.obdario.view.ViewEventTag;
import com.obdario.view.UserPhotoParams;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;
import com.obdario.view.adapter.AlbumAdapter;
import com.obdario.view.adapter.BlogImageAdapter;
import com.obdario.view.custom.scrollview.MyHorizontalScrollView;
import com.obdario.data.parser.UserInfoParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.http.NetState;

import java.util.ArrayList;
import java.util.Map;

@Deprecated
public class MoreInfoView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept from the constructor; used to start activities and build adapters, and cast to Activity
     * when a screen is opened for a result.
     */
    private Context context;
    private LayoutInflater inflater;
    private TextView msIdText;
    private TextView obdarioNumText;
    private ImageView userLevelImage1;
    private ImageView userLevelImage2;
    private TextView noStarText;
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private ImageView star4Image;
    private ImageView star5Image;
    private TextView privilegeLevelText;
    private ImageView goldPrivilegeImage;
    private ImageView purplePrivilegeImage;
    private ImageView redPrivilegeImage;
    private ImageView privilegeStarImage;
    private TextView vipLevelText;
    private ImageView vipLevelImage;
    private ImageView nobleLevelImage;
    private TextView nobleLevelText;
    private ImageView familyGradeImage;
    private ImageView familyLogoImage;
    private TextView familyNameText;
    private TextView photoAuthText;
    private TextView callTimeText;
    private ImageView photoRecordImage;
    private TextView soundText;

    public TextView medalNumText;
    public TextView blogNumText;
    public TextView guardNumText;
    private TextView pictureNumText;

    public RelativeLayout msIdLayout;
    private RelativeLayout userLevelLayout;
    private RelativeLayout privilegeLayout;
    private RelativeLayout vipLevelLayout;
    private RelativeLayout starLayout;
    private RelativeLayout soundLayout;
    private RelativeLayout blogLayout;
    private RelativeLayout levelLayout;
    private RelativeLayout pictureLayout;

    private MyHorizontalScrollView lookFriendAlbumView;
    private MyHorizontalScrollView blogAlbumView;
    private AlbumAdapter lookFriendAlbumAdapter;
    private BlogImageAdapter blogAlbumAdapter;
    private LabelsView baseInfoLabels;
    private LabelsView tagLabels;
    private LabelsView hobbyLabels;
    private View spaceView;
    private ImageView starLineImage;
    private ImageView soundLineImage;

    public LinearLayout otherListBox;
    public LinearLayout giftTextLayout;
    public LinearLayout medalListBox;
    public LinearLayout guardListBox;
    public LinearLayout guardTitleLayout;
    public LinearLayout medalTitleLayout;
    public LinearLayout medalContentLayout;
    public LinearLayout guardContentLayout;
    private LinearLayout loadingLayout;
    private LinearLayout callTimeLayout;
    private LinearLayout nobleLevelLayout;
    private LinearLayout starImageLayout;
    private LinearLayout familyLayout;
    private LinearLayout nobleNotOpenLayout;
    /**
     * Starts empty rather than null. It keys AlbumStore in getUserPhotos and goes into the blog
     * list intent, so set it before either runs.
     */
    private String userId = "";
    /**
     * Set to true by the picture row and by every album tile tap, and never reset inside this
     * class.
     */
    public boolean pictureOpened = false;

    @Override
    public void onClick(View v) {
        // Each case matches a view id that initViews, setUserInfo or updateCertification
        // registered with this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.sound_layout:
                // The three help rows check connectivity first and show a network-error dialog and
                // return, instead of opening a help page while offline.
                if (!NetState.checkNetConnection()) {
                    DialogUtils.showMessage(context, "网络异常，请检查网络", 1);
                    return;
                }
                Intent intent = new Intent(context, SetHelpActivity.class);
                intent.putExtra("helpName", "voice_value");
                context.startActivity(intent);
                break;
            case R.id.level_layout:
                // The analytics event is logged before the connectivity check, so it counts taps
                // even when the network is down.
                AnalyticsUtil.recordEventCode(24);
                if (!NetState.checkNetConnection()) {
                    DialogUtils.showMessage(context, "网络异常，请检查网络", 1);
                    return;
                }
                Intent levelHelpIntent = new Intent(context, SetHelpActivity.class);
                levelHelpIntent.putExtra("helpName", "express");
                context.startActivity(levelHelpIntent);
                break;
            case R.id.star_layout:
                if (!NetState.checkNetConnection()) {
                    DialogUtils.showMessage(context, "网络异常，请检查网络", 1);
                    return;
                }
                Intent starHelpIntent = new Intent(context, SetHelpActivity.class);
                starHelpIntent.putExtra("helpName", "star");
                context.startActivity(starHelpIntent);
                break;
            // Medal and guard title taps are only forwarded; with no listener set they do nothing.
            case R.id.ll_medal_title:
            case R.id.ll_guard_title:
                if (moreInfoClickListener != null) {
                    moreInfoClickListener.OnMoreInfoClick(v);
                }
                break;
            case R.id.calltime_layout:
                // This row only reaches onClick after updateCertification attached the listener,
                // which it does for the current user alone.
                if (userInfo == null) {
                    return;
                }
                // avatar_verify "1" opens the verified photo, "3" only shows a waiting-for-review
                // toast, and "0" or any other value opens the page to submit a photo.
                if ("1".equals(userInfo.getAvatar_verify())) {
                    Intent myPhotoAuth = new Intent(context, ShowAuthPhotoActivity.class);
                    context.startActivity(myPhotoAuth);
                } else if ("0".equals(userInfo.getAvatar_verify())) {
                    Intent myPhotoAuth = new Intent(context, SetYourPhotoActivity.class);
                    context.startActivity(myPhotoAuth);
                } else if ("3".equals(userInfo.getAvatar_verify())) {
                    ToastUtil.show("你已经提交认证，请等待系统审核");
                } else {
                    Intent myPhotoAuth = new Intent(context, SetYourPhotoActivity.class);
                    context.startActivity(myPhotoAuth);
                }
                // Runs for every avatar_verify value, including the toast-only case.
                new UpdateNotifier().setUpdated(true);
                break;
            case R.id.rl_picture:
                // Set before the null checks, so a tap counts as opened even when nothing is
                // launched.
                pictureOpened = true;
                if (userInfo != null && StringUtils.isNotEmpty(userInfo.getUserid())) {
                    // The owner opens the photo screen for a result with request code 1002; if the
                    // context is not an Activity nothing opens. Other users get a plain dispatch
                    // with no result.
                    if (isCurrentUser()) {
                        if (context instanceof Activity) {
                            ViewEventDispatcher.dispatchForResult(ViewEventTag.View_UserPhoto, UserPhotoParams.create(userInfo.getUserid(), false, userInfo.getNickname()), (Activity) context, 1002);
                        }
                    } else {
                        ViewEventDispatcher.dispatch(ViewEventTag.View_UserPhoto, context, UserPhotoParams.create(userInfo.getUserid(), false, userInfo.getNickname()));
                    }
                }
                break;
            case R.id.noble_level_layout:
                Intent privilegeIntent = new Intent(context, PrivilegeActivity.class);
                // A nobility level of null or "0" opens the privilege page with no toLevel extra;
                // a level of "3" passes toLevel "3".
                if (userInfo.getNobility_info() != null && userInfo.getNobility_info().getNobility_level() != null && !userInfo.getNobility_info().getNobility_level().equals("0")) {
                    privilegeIntent.putExtra("toLevel", userInfo.getNobility_info().getNobility_level());
                }
                context.startActivity(privilegeIntent);
                break;
            case R.id.rl_blog:
                // Uses the same extras as the blog strip tap in updateBlogAlbum, so a change to
                // one should go into the other as well.
                Intent blogIntent = new Intent(context, DynamicListActivity.class);
                blogIntent.putExtra("indexFrom", 1);
                blogIntent.putExtra("userid", userId);
                blogIntent.putExtra("userName", userInfo.getNickname());
                blogIntent.putExtra("userRemarkName", userInfo.getRemark());
                blogIntent.putExtra("isfollowed", userInfo.getIsfollowed());
                context.startActivity(blogIntent);
                break;
            case R.id.ll_family:
                // Without a family id there is nothing to open, matching updateFamilyInfo, which
                // hides the row in that case.
                if (userInfo == null || userInfo.getFamily() == null || StringUtils.isEmpty(userInfo.getFamily().getId())) {
                    return;
                }
                Intent familyIntent = new Intent(context, FamilyInfoDetailActivity.class);
                familyIntent.putExtra("familyId", userInfo.getFamily().getId());
                context.startActivity(familyIntent);
                break;
        }
    }

    /**
     * Both shorter constructors chain to the three-argument one, so every construction path runs
     * initViews.
     */
    public MoreInfoView(@NonNull Context context) {
        this(context, null);
    }

    public MoreInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initialisers run after super() and before the rest of the three-argument constructor
     * body, so userInfo is a blank UserInfo, not null, until setUserInfo replaces it.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Both maps are read from a fresh UserInfoParser in the constructor.
     */
    private Map<String, VipImage> vipImages = null;
    Map<String, Map<String, VipImage>> vipImageGroups = null;
    /**
     * Filled from outside this class; updateBlogAlbum hands this same list object to
     * BlogImageAdapter.
     */
    public ArrayList<BlogBaseEntity> blogList = new ArrayList<>();
    /**
     * Rebuilt by getUserPhotos. For the current user, index 0 holds an empty placeholder entry
     * rather than a photo.
     */
    public ArrayList<UserAlbumInfo> albumList = new ArrayList<>();

    /**
     * Reloads albumList from AlbumStore under userId, so userId must already be set.
     */
    public void getUserPhotos() {
        albumList.clear();
        ArrayList<UserAlbumInfo> t = AlbumStore.load(UserAlbumInfo.class, userId);
        // A null result hides the photo row; any non-null list, even an empty one, shows the row
        // with its size.
        if (t != null && t.size() >= 0) {
            albumList.addAll(t);
            pictureLayout.setVisibility(VISIBLE);
            // The count is written before the owner's placeholder is added, so three stored photos
            // show 3 even though albumList then holds four entries.
            pictureNumText.setText(albumList.size() + "");
        } else {
            pictureLayout.setVisibility(GONE);
        }
        // The owner always sees the row, even with no stored photos, and the placeholder at index
        // 0 is what the tile handler in updateAlbum treats as the add-photo tile.
        if (isCurrentUser()) {
            pictureLayout.setVisibility(VISIBLE);
            albumList.add(0, new UserAlbumInfo());
        }
        updateAlbum();
    }

    /**
     * Parses the rating as a double; null or non-numeric text throws from Double.parseDouble.
     */
    private void showStarRating(String star_rating) {
        Double star_ratings = Double.parseDouble(star_rating);
        // Only the whole numbers 1 to 5 light that many stars. A fraction such as "3.5" passes
        // this range test but matches no case and falls to the no-star state, as do "0" and "6".
        if (star_ratings >= 1 && star_ratings <= 5) {
            starImageLayout.setVisibility(VISIBLE);
            noStarText.setVisibility(GONE);
            if (star_ratings == 1) {
                star1Image.setVisibility(VISIBLE);
                star2Image.setVisibility(GONE);
                star3Image.setVisibility(GONE);
                star4Image.setVisibility(GONE);
                star5Image.setVisibility(GONE);
            } else if (star_ratings == 2) {
                star1Image.setVisibility(VISIBLE);
                star2Image.setVisibility(VISIBLE);
                star3Image.setVisibility(GONE);
                star4Image.setVisibility(GONE);
                star5Image.setVisibility(GONE);
            } else if (star_ratings == 3) {
                star1Image.setVisibility(VISIBLE);
                star2Image.setVisibility(VISIBLE);
                star3Image.setVisibility(VISIBLE);
                star4Image.setVisibility(GONE);
                star5Image.setVisibility(GONE);
            } else if (star_ratings == 4) {
                star1Image.setVisibility(VISIBLE);
                star2Image.setVisibility(VISIBLE);
                star3Image.setVisibility(VISIBLE);
                star4Image.setVisibility(VISIBLE);
                star5Image.setVisibility(GONE);
            } else if (star_ratings == 5) {
                star1Image.setVisibility(VISIBLE);
                star2Image.setVisibility(VISIBLE);
                star3Image.setVisibility(VISIBLE);
                star4Image.setVisibility(VISIBLE);
                star5Image.setVisibility(VISIBLE);
            } else {
                noStarText.setVisibility(VISIBLE);
                starImageLayout.setVisibility(GONE);
                star1Image.setVisibility(GONE);
                star2Image.setVisibility(GONE);
                star3Image.setVisibility(GONE);
                star4Image.setVisibility(GONE);
                star5Image.setVisibility(GONE);
            }
        } else {
            noStarText.setVisibility(VISIBLE);
            starImageLayout.setVisibility(GONE);
            star1Image.setVisibility(GONE);
            star2Image.setVisibility(GONE);
            star3Image.setVisibility(GONE);
            star4Image.setVisibility(GONE);
            star5Image.setVisibility(GONE);
        }
    }

    /**
     * Returns without touching visibility when there is no family data at all, so a row shown for
     * an earlier user stays as it was.
     */
    private void updateFamilyInfo() {
        if (familyLayout == null || userInfo == null || userInfo.getFamily() == null) {
            return;
        }

        // With an id, the icons load, the name text gets a background chosen by level, and the
        // name is set; without one the row is hidden.
        if (!StringUtils.isEmpty(userInfo.getFamily().getId())) {
            familyLayout.setVisibility(VISIBLE);
            // Prefixing "" turns a null URL into the text "null" instead of passing null to the
            // loader.
            ImageLoader.getInstance().displayImage("" + userInfo.getFamily().getLevel_icon(), familyGradeImage, ImageOptions2.DEFAULT_OPTIONS);
            ImageLoader.getInstance().displayImage("" + userInfo.getFamily().getLogo(), familyLogoImage, ImageOptions2.DEFAULT_OPTIONS);

            if (!StringUtils.isEmpty(userInfo.getFamily().getLevel())) {
                // Levels map in pairs onto the odd-numbered backgrounds: 1-2 to bg_1, 3-4 to bg_3,
                // and so on up to 17-18 to bg_17, then 19 to bg_19 and 20 or more to bg_20. Level
                // "8" fails every test up to gradeInt < 9 and gets bg_7. Only the first test
                // requires a positive value, so 0 or a negative number lands on bg_3.
                int gradeInt = StringUtils.toInt(userInfo.getFamily().getLevel());
                if (gradeInt > 0 && gradeInt < 3) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_1);
                } else if (gradeInt < 5) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_3);
                } else if (gradeInt < 7) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_5);
                } else if (gradeInt < 9) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_7);
                } else if (gradeInt < 11) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_9);
                } else if (gradeInt < 13) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_11);
                } else if (gradeInt < 15) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_13);
                } else if (gradeInt < 17) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_15);
                } else if (gradeInt < 19) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_17);
                } else if (gradeInt == 19) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_19);
                } else if (gradeInt >= 20) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_20);
                }
            }

            // An empty name leaves the previous text in place.
            if (StringUtils.isNotEmpty(userInfo.getFamily().getName())) {
                familyNameText.setText(userInfo.getFamily().getName());
            }
        } else {
            familyLayout.setVisibility(GONE);
        }
    }

    /**
     * Only the owner's view changes here; for others the row keeps what setUserInfo chose. For the
     * owner the row is always shown and clickable, and the unverified state also shows the prompt
     * text.
     */
    private void updateCertification() {
        if (isCurrentUser()) {
            callTimeLayout.setVisibility(VISIBLE);
            callTimeLayout.setOnClickListener(this);
            if ("1".equals(userInfo.getAvatar_verify())) {
                photoRecordImage.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
                callTimeText.setText("已认证");
                callTimeText.setTextColor(getResources().getColor(R.color.black));
                callTimeText.setVisibility(VISIBLE);
                photoAuthText.setVisibility(GONE);
            } else {
                photoRecordImage.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
                callTimeText.setText("未认证");
                callTimeText.setTextColor(getResources().getColor(R.color.gray_4));
                callTimeText.setVisibility(VISIBLE);
                photoAuthText.setVisibility(VISIBLE);
            }
        }
    }

    private boolean isCurrentUser() {
        // Compares against the signed-in user's id. A null userid on the viewed user yields false,
        // while a null id on the signed-in user would throw.
        return userInfo != null && ApplicationBase.getCurrentUser().getUserid().equals(userInfo.getUserid());
    }

    private void updateLabels() {
        // The second argument picks which group of labels each LabelsView draws; the tag and hobby
        // rows are capped at two lines.
        baseInfoLabels.setLabels(userInfo, 7, isCurrentUser());
        tagLabels.setLabels(userInfo, 0, isCurrentUser());
        tagLabels.setShowLines(2);
        hobbyLabels.setLabels(userInfo, 8, isCurrentUser());
        hobbyLabels.setShowLines(2);
        // One second later the spacer height is set to 60dp, converted for screen density, after
        // the labels have had time to lay out.
        spaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                if (isInvisible("user_gift_invisible")) {
                    linearParams.height = DensityUtil.dpToPx(ApplicationBase.appContext, 60.0f);
                } else {
                    linearParams.height = DensityUtil.dpToPx(ApplicationBase.appContext, 60.0f);
                }
                spaceView.setLayoutParams(linearParams);
            }
        }, 1000);
    }

    /**
     * For the owner an empty BlogBaseEntity is put at index 0 on each call, so calling twice on
     * the same list leaves two placeholders.
     */
    public void updateBlogAlbum() {
        if (isCurrentUser()) {
            BlogBaseEntity entity = new BlogBaseEntity();
            blogList.add(0, entity);
        }

        // The strip and its adapter are rebuilt on every call; with an empty list the row is left
        // as it was.
        if (blogList != null && blogList.size() > 0) {
            blogLayout.setVisibility(VISIBLE);
            blogAlbumView = (MyHorizontalScrollView) findViewById(R.id.view_blog_album);
            blogAlbumAdapter = new BlogImageAdapter(context, blogList, isCurrentUser());
            blogAlbumView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

                @Override
                public void onClick(View view, int position) {
                    // Any tile, the owner's placeholder included, opens the same blog list;
                    // position is not used.
                    if (userInfo == null) return;
                    Intent blogIntent = new Intent(context, DynamicListActivity.class);
                    blogIntent.putExtra("indexFrom", 1);
                    blogIntent.putExtra("userid", userId);
                    blogIntent.putExtra("userName", userInfo.getNickname());
                    blogIntent.putExtra("userRemarkName", userInfo.getRemark());
                    blogIntent.putExtra("isfollowed", userInfo.getIsfollowed());
                    context.startActivity(blogIntent);
                }
            });
            blogAlbumView.setAdapter(blogAlbumAdapter);
        }
    }

    /**
     * Lets callers force updateAlbum to build a new adapter and listener instead of only notifying
     * the existing one.
     */
    public boolean albumNeedsRebind;

    public void updateAlbum() {
        // An empty albumList leaves the strip untouched.
        if (albumList != null && albumList.size() > 0) {
            // When the strip is already bound to an adapter built over this same albumList object,
            // a refresh is enough.
            if (lookFriendAlbumView != null
                    && lookFriendAlbumAdapter != null
                    && !albumNeedsRebind) {
                lookFriendAlbumAdapter.notifyDataSetChanged();
                return;
            }

            lookFriendAlbumView = (MyHorizontalScrollView) findViewById(R.id.view_lookfriend_album);
            lookFriendAlbumAdapter = new AlbumAdapter(context, albumList);
            lookFriendAlbumView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

                @Override
                public void onClick(View view, int index) {
                    // Set for every tap, including ones that end up opening nothing.
                    pictureOpened = true;
                    if (index < albumList.size() && albumList.get(index) != null) {
                        // The owner's first tile is the placeholder, so it opens the photo manager
                        // in add mode (true) for result 1002 instead of a preview.
                        if (isCurrentUser() && index == 0) {
                            if (context instanceof Activity) {
                                ViewEventDispatcher.dispatchForResult(ViewEventTag.View_UserPhoto, UserPhotoParams.create(userInfo.getUserid(), true, userInfo.getNickname()), (Activity) context, 1002);
                            }
                            return;
                        }

                        //跳转显示
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> albums = new ArrayList<DragUserAlbumInfo>();
                        // The preview list starts with the avatar, so the photo at albumList index
                        // k sits one slot later. For the owner the placeholder is skipped and
                        // replaced by the avatar, so indices stay equal.
                        addSelfAlbumInfo(albums);
                        for (int i = 0; i < albumList.size(); i++) {
                            if (isCurrentUser() && i == 0) {
                                continue;
                            }
                            // Copies each album entry field by field into the preview type and
                            // stamps it with the viewed user's id.
                            DragUserAlbumInfo info = new DragUserAlbumInfo();
                            info.userid = userInfo.getUserid();
                            info.m_icoNetWorkUrl = albumList.get(i).m_icoNetWorkUrl;
                            info.m_id = albumList.get(i).m_id;
                            info.m_imageNetWorkUrl = albumList.get(i).m_imageNetWorkUrl;
                            info.m_myPraiseCount = albumList.get(i).m_myPraiseCount;
                            info.m_myTreadCount = albumList.get(i).m_myTreadCount;
                            info.m_ord = albumList.get(i).m_ord;
                            info.m_praiseCount = albumList.get(i).m_praiseCount;
                            info.status = albumList.get(i).status;
                            info.price = albumList.get(i).price;
                            info.share = albumList.get(i).share;
                            info.is_praise = albumList.get(i).is_praise;
                            info.unlock_times = albumList.get(i).unlock_times;
                            albums.add(info);
                        }
                        userPhotos.setAlbumInfos(albums);
                        // Maps the tapped tile onto the preview list. Another user with albumList
                        // [p1, p2] gives albums [avatar, p1, p2], and tapping index 1 (p2) becomes
                        // 2. The owner with [placeholder, p1, p2] also gives [avatar, p1, p2], and
                        // index 2 goes up and back down, staying 2.
                        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getUserid())) {

                            // 列表首位是头像，索引加1
                            if (isCurrentUser() || index + 1 < albums.size()) {
                                index++;
                            }

                            //在自己主页点击照片墙，索引减1
                            if (isCurrentUser()) {
                                index--;
                            }
                            // Checks the final index against the preview list before launching the
                            // preview at that position.
                            if (index >= 0 && albums.size() > index) {
                                ImagePreviewLauncher.launch(userPhotos, index, userInfo.getNickname(), 2);
                            }
                        }
                    }
                }
            });
            lookFriendAlbumView.setAdapter(lookFriendAlbumAdapter);
            // Cleared only after a rebuild, so a forced rebind takes effect once.
            albumNeedsRebind = false;
        }
    }

    /**
     * Loads the VIP image maps, then inflates and binds all child views; every other method relies
     * on the fields that initViews assigns.
     */
    public MoreInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);

        UserInfoParser userInfoParser = new UserInfoParser();
        vipImages = userInfoParser.getVipImages();
        vipImageGroups = userInfoParser.getVipImageGroups();
        initViews();
    }

    /**
     * Receives only the medal and guard title taps from onClick.
     */
    public MoreInfoClickListener moreInfoClickListener;

    public void setOnMoreInfoClickListener(MoreInfoClickListener moreInfoClickListener) {
        this.moreInfoClickListener = moreInfoClickListener;

    }

    public interface MoreInfoClickListener {
        void OnMoreInfoClick(View view);
    }

    /**
     * Inflates more_info_view into this FrameLayout and caches each child. Only rows registered
     * here, and those that setUserInfo or updateCertification register later, reach onClick.
     */
    public void initViews() {
        inflater.inflate(R.layout.more_info_view, this);
        spaceView = findViewById(R.id.view_space);
        baseInfoLabels = findViewById(R.id.labels_view_baseinfo);
        tagLabels = findViewById(R.id.labels_view_tags);
        hobbyLabels = findViewById(R.id.labels_view_hobby);

        loadingLayout = findViewById(R.id.ll_loading);
        pictureNumText = findViewById(R.id.tv_picture_num);
        pictureLayout = findViewById(R.id.rl_picture);
        pictureLayout.setOnClickListener(this);
        levelLayout = findViewById(R.id.level_layout);
        levelLayout.setOnClickListener(this);

        nobleLevelLayout = findViewById(R.id.noble_level_layout);
        nobleLevelImage = findViewById(R.id.img_noble_level);
        familyGradeImage = findViewById(R.id.iv_family_grade_small);
        familyLogoImage = findViewById(R.id.iv_logo);
        familyNameText = findViewById(R.id.tv_family_name);
        familyLayout = findViewById(R.id.ll_family);
        familyLayout.setOnClickListener(this);
        nobleLevelText = findViewById(R.id.iv_noble_img);
        nobleNotOpenLayout = findViewById(R.id.ll_noble_level_not_open);
        photoRecordImage = findViewById(R.id.img_photo_record);
        callTimeLayout = findViewById(R.id.calltime_layout);
        callTimeText = findViewById(R.id.tv_calltime);
        starLineImage = findViewById(R.id.line_star);
        msIdText = findViewById(R.id.tv_obdario_num);
        obdarioNumText = findViewById(R.id.txt_obdario_num);
        // Section titles come from AppConfig rather than from the layout.
        obdarioNumText.setText(AppConfig.getInstance().getObdarioNumTitle());
        userLevelImage1 = findViewById(R.id.iv_user_level1);
        userLevelImage2 = findViewById(R.id.iv_user_level2);
        userLevelLayout = findViewById(R.id.user_level);
        privilegeLevelText = findViewById(R.id.txt_privilege_level);
        privilegeLevelText.setText(AppConfig.getInstance().getPrivilegeLevelTitle());
        privilegeLayout = findViewById(R.id.privilege_level_layout);
        goldPrivilegeImage = findViewById(R.id.iv_privilege_gold_img);
        purplePrivilegeImage = findViewById(R.id.iv_privilege_purple_img);
        redPrivilegeImage = findViewById(R.id.iv_privilege_red_img);
        privilegeStarImage = findViewById(R.id.privilege_level_star);
        vipLevelLayout = findViewById(R.id.vip_level_layout);
        vipLevelImage = findViewById(R.id.tv_vip_level_img);
        noStarText = findViewById(R.id.tv_no_star);
        starImageLayout = findViewById(R.id.ll_img_star);
        star1Image = findViewById(R.id.iv_star1);
        star2Image = findViewById(R.id.iv_star2);
        star3Image = findViewById(R.id.iv_star3);
        star4Image = findViewById(R.id.iv_star4);
        star5Image = findViewById(R.id.iv_star5);
        starLayout = findViewById(R.id.star_layout);
        starLayout.setOnClickListener(this);
        soundText = findViewById(R.id.tv_sound);
        soundLayout = findViewById(R.id.sound_layout);
        soundLayout.setOnClickListener(this);
        otherListBox = findViewById(R.id.public_user_detail_otherlist_box);
        soundLineImage = findViewById(R.id.sound_layout_line);
        vipLevelText = findViewById(R.id.txt_vip_level);
        vipLevelText.setText(AppConfig.getInstance().getVipLevelTitle());
        blogNumText = findViewById(R.id.tv_blog_num);
        blogLayout = findViewById(R.id.rl_blog);
        blogLayout.setOnClickListener(this);

        msIdLayout = findViewById(R.id.rel_ms_id);
        msIdLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Copies the shown id text when there is any; returning false leaves the long
                // press unconsumed.
                String num = msIdText.getText().toString();
                if (!TextUtils.isEmpty(num)) {
                    DensityUtil.copyToClipboard(context, num);
                }
                return false;
            }
        });

        medalTitleLayout = findViewById(R.id.ll_medal_title);
        medalNumText = findViewById(R.id.tv_medal_num);
        medalTitleLayout.setOnClickListener(this);
        medalContentLayout = findViewById(R.id.ll_medal_content);
        medalListBox = findViewById(R.id.public_user_detail_medallist_box);

        guardTitleLayout = findViewById(R.id.ll_guard_title);
        guardTitleLayout.setOnClickListener(this);
        guardNumText = findViewById(R.id.tv_guard_num);

        giftTextLayout = findViewById(R.id.ll_gift_txt);
        // giftGrid and giftCountText have no initialisers, so the values assigned here during
        // construction are kept.
        giftGrid = this.findViewById(R.id.gv_gift_list);
        giftCountText = findViewById(R.id.tv_gift_count);
        guardListBox = findViewById(R.id.public_user_detail_guardlist_box);
        guardContentLayout = findViewById(R.id.ll_guard_content);
        photoAuthText = findViewById(R.id.tv_photoAuth);
    }

    public NoScrollGridView giftGrid;
    public TextView giftCountText;

    public boolean isBlogLoaded = false;
    public boolean isAlbumLoaded = false;

    /**
     * userInfo must not be null because it is read at once. Every row this view controls is reset
     * from it, and otherListBox is emptied first, so a second call rebuilds the signature row
     * instead of adding another.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;

        // Shows the certification row only when the avatar is verified; updateCertification later
        // overrides this for the owner.
        if ("1".equals(userInfo.getAvatar_verify())) {
            callTimeLayout.setVisibility(VISIBLE);
            photoRecordImage.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
            callTimeText.setText("已认证");
            callTimeText.setTextColor(getResources().getColor(R.color.black));
            callTimeText.setVisibility(View.VISIBLE);
        } else {
            callTimeLayout.setVisibility(GONE);
        }

        // The voice row text is set to the same fixed value in black for every user.
        soundText.setText("无");
        soundText.setTextColor(Color.parseColor("#000000"));
        // A nobility level other than null or "0" shows the level and makes the row open the
        // privilege page. Otherwise only the owner sees the row, in its not-open state, and can
        // still tap through.
        if (userInfo.getNobility_info() != null && userInfo.getNobility_info().getNobility_level() != null && !userInfo.getNobility_info().getNobility_level().equals("0")) {
            nobleLevelLayout.setVisibility(VISIBLE);
            nobleLevelLayout.setOnClickListener(this);
            nobleLevelImage.setVisibility(View.VISIBLE);
            nobleLevelText.setVisibility(View.VISIBLE);
            nobleNotOpenLayout.setVisibility(GONE);
            CommonUtil.showNobleLevel(context, nobleLevelText, userInfo.getNobility_info().getNobility_level());
        } else {
            if (isCurrentUser()) {
                nobleLevelLayout.setVisibility(VISIBLE);
                nobleLevelImage.setVisibility(View.VISIBLE);
                nobleLevelLayout.setOnClickListener(this);
            } else {
                nobleLevelLayout.setVisibility(GONE);
            }
            nobleLevelText.setVisibility(GONE);
            nobleNotOpenLayout.setVisibility(View.VISIBLE);
        }
        // The star, privilege, user-level and loading rows are hidden here whatever the data
        // holds.
        starLineImage.setVisibility(View.VISIBLE);
        starLayout.setVisibility(GONE);
        starImageLayout.setVisibility(GONE);
        if (!StringUtils.isEmpty(userInfo.getUsername())) {
            msIdText.setText(userInfo.getUsername());
        } else {
            msIdText.setText("");
        }
        privilegeLayout.setVisibility(GONE);
        privilegeStarImage.setVisibility(GONE);
        userLevelLayout.setVisibility(GONE);
        otherListBox.removeAllViews();
        loadingLayout.setVisibility(GONE);
        // One NamedTab carries the signature, and the tab object is stored as its view's tag so it
        // can be found again from that view.
        NamedTab tab = new NamedTab(context, userInfo);
        tab.getView().setTag(tab);
        tab.setShowArrow(false);

        // A signature shows for everyone but is editable only by the owner. Without one, only the
        // owner gets a row with a not-set hint. loadingLayout is shown whenever the tab is added.
        if (!StringUtils.isEmpty(userInfo.getSigntext())) {
            tab.setEditable(false);
            otherListBox.addView(tab.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            loadingLayout.setVisibility(VISIBLE);
            if (isCurrentUser()) {
                tab.setEditable(true);
            }
            tab.setContent("个性签名", userInfo.getSigntext());
        } else {
            if (isCurrentUser()) {
                tab.setHint("个性签名", "未设置");
                tab.setEditable(false);
                tab.setEditable(true);
                otherListBox.addView(tab.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                loadingLayout.setVisibility(VISIBLE);
            }
        }

        // Runs after the verification block above so that, for the owner, updateCertification has
        // the last word on the certification row.
        updateFamilyInfo();
        updateCertification();

        // With no blogs in blogList, the divider under the last row is hidden, so blogList needs
        // filling before this call for the divider to show.
        if (otherListBox.getChildCount() != 0) {
            ImageView image = otherListBox.getChildAt(otherListBox.getChildCount() - 1).findViewById(R.id.divider_line_one);
            if (image != null && blogList != null && blogList.size() == 0) {
                image.setVisibility(GONE);
            }
        }

        // Labels are filled last, and the spacer height follows one second later.
        updateLabels();
    }

    /**
     * 不可见设置 (status=1不可见)
     *
     * @param type 隐私设置项 id
     */
    public boolean isInvisible(String type) {
        // Only the first entry whose id equals type decides: status "1" gives true and any other
        // status false. A missing list or no match gives false, and a null type throws once a list
        // exists.
        if (userInfo.getInvisible_list() != null && userInfo.getInvisible_list().size() > 0) {
            for (int i = 0; i < userInfo.getInvisible_list().size(); i++) {
                Privacy privacy = userInfo.getInvisible_list().get(i);
                if (type.equals(privacy.getId())) {
                    if ("1".equals(privacy.getStatus())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the avatar entry that heads the preview list, using the avatar and large avatar URLs,
     * with id and order both -1 and its praise count taken from getPictrues.
     */
    private void addSelfAlbumInfo(ArrayList<DragUserAlbumInfo> list) {
        DragUserAlbumInfo selfAlbum = new DragUserAlbumInfo();
        selfAlbum.userid = userInfo.getUserid();
        selfAlbum.m_icoNetWorkUrl = userInfo.getAvatar();
        selfAlbum.m_imageNetWorkUrl = userInfo.getAvatar_large();
        try{
            // Empty text counts as 0, and text that does not parse as a long also falls back to 0
            // instead of failing the tap.
            selfAlbum.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ? "0" : userInfo.getPictrues());
        } catch (NumberFormatException e) {
            selfAlbum.m_praiseCount = 0;
        }
        selfAlbum.m_id = -1;
        selfAlbum.m_myTreadCount = 0;
        selfAlbum.m_ord = -1;
        selfAlbum.m_myPraiseCount = 0;
        selfAlbum.status = "1";
        selfAlbum.is_praise = "0";
        list.add(selfAlbum);
    }

    /**
     * Sets userId and, when UserConstants.secretaryID contains it, hides the voice, certification,
     * star and photo rows and the two divider lines. setUserInfo and updateCertification set the
     * certification row again and getUserPhotos can show the photo row again, so this hiding only
     * lasts if it runs after them.
     */
    public void applyUserIdRestrictions(String userid) {
        this.userId = userid;
        if (UserConstants.secretaryID.contains(userId)) {
            soundLayout.setVisibility(GONE);
            callTimeLayout.setVisibility(GONE);
            starLineImage.setVisibility(GONE);
            starLayout.setVisibility(GONE);
            pictureLayout.setVisibility(GONE);
            soundLineImage.setVisibility(GONE);
        }
    }

    /**
     * Sets userId only, with no visibility changes.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
