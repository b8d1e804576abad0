package com.obdario.nearby.view;

import com.obdario.common.util.CommonUtil;
import com.obdario.nearby.model.bean.KXQUserInfoTagBean;
import com.obdario.nearby.model.binder.userinfo.KXQUserInfoRequirementsBinder;
import com.obdario.chat.asynctask.MyGiftDetailTask;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoGiftBinder3;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import android.widget.FrameLayout;
import com.obdario.chat.net.CardActionHelper;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.nearby.view.dialog.SuperLikeAnimationDialog;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView3;
import com.obdario.nearby.view.userinfoview.UserinfoSignSoundView;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.asynctask.PraisesoundsignAsyncTaskNew;
import com.obdario.common.util.StringUtils;
import android.widget.TextView;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.entity.KXQBlindDateRequestEntity;
import com.obdario.control.util.ToastUtil;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView3;
import com.obdario.nearby.asynctask.UserInfoLoadTask;
import com.obdario.nearby.entity.UserInfoPhotoBean;
import com.obdario.nearby.entity.UserinfoMessageBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.me.view.view.HonorDialog;
import com.obdario.nearby.model.binder.userinfo.UserinfoMessageBinder;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragment;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The content of a user's detail page: the profile header and the album, from the user's details
 * on the server. The loaded user is also stored in the hosting UserInfoDetailActivity (userInfo
 * and the album list the photo viewer reads). A follow change or a result from an edit screen
 * reloads the page. On the own page a row shows the mate-selection requirements and opens their
 * editor. The gifts the user received show in a row that opens the gift wall; a wealth or charm badge shows that
 * honour (HonorDialog). The user's newest blogs show in a row of their pictures (BlogListTask). An error answer (an unknown user) shows its message and no profile. The bottom bar likes (心动) or super-likes the user; a like that makes the liking
 * mutual shows the match overlay, a super-like its animation.
 */
public class UserInfoDetailFragment3 extends BaseFragment implements AsyncTaskCallback, com.obdario.callback.ResultListener {

    /** Whether a red packet is on screen; the page counts as ready while it is. */
    public boolean redPacketShowing;
    /** Whether the gift panel is open; back then closes the panel instead of the page. */
    public boolean giftShowing;

    private String userId;

    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    private UserinfoTitleView3 titleView;
    private UserinfoBottomView3 bottomView;
    private MatchView matchView;
    /** A like just went out: the reloaded page shows the match overlay when the liking is mutual. */
    private boolean liked;
    private boolean released;

    /**
     * The user to show. The opener's avatar, origin, tab index and blind-date status are passed
     * along but the page is built from the loaded details only.
     */
    public void setUserArgs(String userAvatar, String userId, String from, int indexFrom, String xqStatus) {
        this.userId = userId;
    }

    /** A pending blind-date request with this user; the page does not show it. */
    public void setBlindDateRequest(KXQBlindDateRequestEntity blindDateRequest) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MultiTypeAdapter(items);
        UserinfoMessageBinder messageBinder = new UserinfoMessageBinder();
        // a wealth or charm badge shows that honour of the user
        messageBinder.setHonorClickListener(type -> {
            if (getActivity() instanceof UserInfoDetailActivity && !released) {
                new HonorDialog(getActivity(), type, ((UserInfoDetailActivity) getActivity()).userInfo).show();
            }
        });
        adapter.register(UserinfoMessageBean.class, messageBinder);
        adapter.register(UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.class, new UserinfoAlbumBlogBinder());
        adapter.register(UserinfoGiftBinder3.UserinfoGiftBean.class, new UserinfoGiftBinder3());
        adapter.register(KXQUserInfoRequirementsBinder.KXQUserInfoRequirementsBean.class, new KXQUserInfoRequirementsBinder());
        adapter.register(UserinfoHeaderBean.SignSoundBean.class, new SignSoundBinder());
        recyclerView.setAdapter(adapter);
        // The title bar (back, name, distance, the "more" menu: follow, remark, block, report, share) above the page.
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        titleView = new UserinfoTitleView3(inflater.getContext());
        titleView.setPageStyle("4");
        page.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // like (6) and super-like (8) from the bottom bar; 打电话 (4) calls the user by voice
        bottomView = new UserinfoBottomView3(inflater.getContext());
        bottomView.setLayoutCallback((tag, params) -> {
            if (tag == 6 || tag == 8) {
                like(tag == 8);
            } else if (tag == 3 && getActivity() != null) { // 私信: the chat with this user
                startActivity(new android.content.Intent(getActivity(), com.obdario.chat.activity.NewChatActivity.class)
                        .putExtra("userid", userId));
            } else if (tag == 4 && getActivity() instanceof UserInfoDetailActivity) { // 打电话: a voice call to this user
                com.obdario.call.CallHelper.startVoiceCall(((UserInfoDetailActivity) getActivity()).userInfo);
            }
        });
        page.addView(bottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(page);
        matchView = new MatchView(inflater.getContext());
        matchView.setVisibility(View.GONE);
        root.addView(matchView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load();
    }

    private void load() {
        if (userId != null && !userId.isEmpty()) {
            new UserInfoLoadTask(this).execute(userId);
        }
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (released || !(bean instanceof UserInfo) || bean.getErrno() != 0 || !isAdded()) {
            if (bean != null && bean.getErrno() != 0 && bean.getContent() != null) {
                ToastUtil.showToast(bean.getContent());
            }
            return;
        }
        UserInfo user = (UserInfo) bean;
        items.clear();
        items.add(UserinfoMessageBean.from(user));
        if (!CommonUtil.isCurrentUser(user.getUserid()) && user.getSignsound() != null && !user.getSignsound().isEmpty()) {
            items.add(signSound(user));
        }
        Activity activity = getActivity();
        UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean album = activity instanceof UserInfoDetailActivity
                ? ((UserInfoDetailActivity) activity).albumBlogBean : new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
        album.getUserinfoImageBeans().clear();
        List<UserInfoPhotoBean> photos = user.getPhotos();
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                album.getUserinfoImageBeans().add(toAlbumInfo(user.getUserid(), photos.get(i), i));
            }
        }
        if (!album.getUserinfoImageBeans().isEmpty()) {
            items.add(album);
        }
        if (CommonUtil.isCurrentUser(user.getUserid())) {
            items.add(requirements(user));
        }
        if (activity instanceof UserInfoDetailActivity) {
            ((UserInfoDetailActivity) activity).userInfo = user;
            titleView.setData(user);
            bottomView.setData(user);
        }
        loadGifts(user.getUserid());
        new com.obdario.more.asynctask.BlogListTask(this, 13).execute(user.getUserid());
        if (liked && "2".equals(user.getFavorited_status())) {
            matchView.bindUserInfo(user);
            matchView.setVisibility(View.VISIBLE);
        }
        liked = false;
        adapter.notifyDataSetChanged();
    }

    /** Another user's voice signature, as the server gives it with the praises it has and whether I praised it. */
    private static UserinfoHeaderBean.SignSoundBean signSound(UserInfo user) {
        UserinfoHeaderBean.SignSoundBean bean = new UserinfoHeaderBean.SignSoundBean();
        bean.setUserid(user.getUserid());
        bean.setSignsound(user.getSignsound());
        bean.setSignsoundtime(user.getSignsoundtime());
        bean.setSoundsignpraise(user.getSoundsignpraise());
        bean.setSoundsign_praised(user.getSoundsign_praised());
        return bean;
    }

    /** The voice signature row: it plays in UserinfoSignSoundView; 赞 praises it, and the view keeps the answer. */
    static class SignSoundBinder extends ItemViewBinder<UserinfoHeaderBean.SignSoundBean, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(parent.getContext());
            title.setText("语音签名");
            row.addView(title);
            row.addView(new UserinfoSignSoundView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull UserinfoHeaderBean.SignSoundBean bean) {
            UserinfoSignSoundView sound = (UserinfoSignSoundView) ((ViewGroup) holder.itemView).getChildAt(1);
            TextView praise = (TextView) ((ViewGroup) holder.itemView).getChildAt(2);
            sound.setSignSound(bean);
            showPraise(praise, bean);
            praise.setOnClickListener(v -> new PraisesoundsignAsyncTaskNew(new AsyncTaskCallback() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void doAfterAscTask(BaseBean answer) {
                    sound.doAfterAscTask(answer);
                    showPraise(praise, bean);
                }
            }).execute(bean.getUserid()));
        }

        private static void showPraise(TextView praise, UserinfoHeaderBean.SignSoundBean bean) {
            praise.setText(("1".equals(bean.getSoundsign_praised()) ? "已赞 " : "赞 ") + StringUtils.toInt(bean.getSoundsignpraise()));
        }
    }

    /** The own mate-selection requirements (marriage_ fields), one tag each. */
    private static KXQUserInfoRequirementsBinder.KXQUserInfoRequirementsBean requirements(UserInfo user) {
        KXQUserInfoRequirementsBinder.KXQUserInfoRequirementsBean bean = new KXQUserInfoRequirementsBinder.KXQUserInfoRequirementsBean();
        bean.setMarriage_age(user.getMarriage_age());
        bean.setMarriage_height(user.getMarriage_height());
        bean.setMarriage_education(user.getMarriage_education());
        bean.setMarriage_income(user.getMarriage_income());
        bean.setMarriage_marital(user.getMarriage_marital());
        bean.setMarriage_children(user.getMarriage_children());
        bean.setMarriage_province(user.getMarriage_province());
        bean.setMarriage_city(user.getMarriage_city());
        bean.setMarriage_smoke(user.getMarriage_smoke());
        bean.setMarriage_drink(user.getMarriage_drink());
        bean.setSelf(true);
        List<KXQUserInfoTagBean> tags = new java.util.ArrayList<>();
        String[][] fields = {{"年龄", user.getMarriage_age()}, {"身高", user.getMarriage_height()},
                {"学历", user.getMarriage_education()}, {"月收入", user.getMarriage_income()},
                {"婚姻状况", user.getMarriage_marital()}, {"所在地", user.getMarriage_province()}};
        for (String[] field : fields) {
            tags.add(new KXQUserInfoTagBean(field[0], field[1]));
        }
        bean.setTagBeans(tags);
        return bean;
    }

    /** The gifts the user received, as a row after the profile (opening the gift wall when the server allows it). */
    private void loadGifts(String owner) {
        new MyGiftDetailTask(new TaskCallback<MyGiftBean>() {
            @Override
            public void onSuccess(MyGiftBean gifts) {
                if (released || !isAdded() || gifts == null || gifts.getData() == null || gifts.getData().isEmpty()) {
                    return;
                }
                UserinfoGiftBinder3.UserinfoGiftBean row = new UserinfoGiftBinder3.UserinfoGiftBean();
                row.setTitle("礼物墙");
                row.setShow_giftwall(gifts.getShow_giftwall());
                row.setMyGifts(gifts.getData());
                items.add(Math.min(1, items.size()), row);
                adapter.notifyDataSetChanged();
            }
        }, owner, MyGiftDetailTask.TargetType.typeUserInfo, "0", "0").execute();
    }

    /** The user's newest blogs (BlogListTask's list, 13): a row of their pictures, each opening the blog (or their blog list). */
    @Override
    public void onSuccess22(int tag, java.util.Map<String, Object> map) {
        List<?> blogs = (List<?>) map.get("list");
        if (tag != 13 || released || !isAdded() || blogs == null || blogs.isEmpty()) {
            return;
        }
        UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean row = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
        row.getUserinfoImageBeans().addAll(blogs);
        items.add(row);
        adapter.notifyDataSetChanged();
    }

    /** Likes (or super-likes) the user; the page is then loaded again with the new state. */
    private void like(boolean superLike) {
        CardActionHelper.likeCard(getActivity(), userId, superLike ? "2" : "1", new FastCallBack() {
            @Override
            public void onResult(int code, Object data) {
                if (code != CardActionHelper.LIKE_SUCCESS || released || !isAdded()) {
                    return;
                }
                if (superLike) {
                    new SuperLikeAnimationDialog(getActivity()).show();
                }
                liked = true;
                load();
            }
        });
    }

    private static UserAlbumInfo toAlbumInfo(String userId, UserInfoPhotoBean photo, int order) {
        UserAlbumInfo info = new UserAlbumInfo();
        info.userid = userId;
        info.m_ord = order;
        info.m_icoNetWorkUrl = photo.getThumb();
        info.m_imageNetWorkUrl = photo.getLarge();
        info.is_praise = photo.getIs_praise() == null ? "" : photo.getIs_praise();
        try {
            info.m_id = Long.parseLong(photo.getId());
            info.m_praiseCount = Long.parseLong(photo.getPraise());
        } catch (NumberFormatException | NullPointerException ignored) {
            // ids and counts the server left out stay 0
        }
        return info;
    }

    /** Touches go to the page's views as usual; nothing is intercepted here. */
    public void dispatchTouchEvent(MotionEvent ev) {
    }

    /** The page is closing: answers that still arrive are ignored. */
    public void releaseViews() {
        released = true;
        if (bottomView != null) {
            bottomView.release();
            matchView.setAnimRunning(false);
        }
    }

    /** An edit screen opened from the page returned a change: the page is loaded again (the mate-selection row is updated). */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || released) {
            return;
        }
        // the mate-selection editor (1005) returns the saved requirements: the row shows them
        Object saved = data == null ? null : data.getSerializableExtra("key_mate_selection");
        if (requestCode == 1005 && saved instanceof KXQUserInfoRequirementsBinder.KXQUserInfoRequirementsBean
                && getActivity() instanceof UserInfoDetailActivity && ((UserInfoDetailActivity) getActivity()).userInfo != null) {
            KXQUserInfoRequirementsBinder.KXQUserInfoRequirementsBean bean = (KXQUserInfoRequirementsBinder.KXQUserInfoRequirementsBean) saved;
            UserInfo user = ((UserInfoDetailActivity) getActivity()).userInfo;
            user.setMarriage_age(bean.getMarriage_age());
            user.setMarriage_height(bean.getMarriage_height());
            user.setMarriage_education(bean.getMarriage_education());
            user.setMarriage_income(bean.getMarriage_income());
            user.setMarriage_marital(bean.getMarriage_marital());
            user.setMarriage_children(bean.getMarriage_children());
            user.setMarriage_province(bean.getMarriage_province());
            user.setMarriage_city(bean.getMarriage_city());
            user.setMarriage_smoke(bean.getMarriage_smoke());
            user.setMarriage_drink(bean.getMarriage_drink());
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof KXQUserInfoRequirementsBinder.KXQUserInfoRequirementsBean) {
                    items.set(i, requirements(user));
                }
            }
            adapter.notifyDataSetChanged();
            return;
        }
        load();
    }

    /** A follow state change (EVENT_CODE_0016) reloads the page. */
    public void onFragmentMessageEvent(EventMessage<Object> event) {
        if (event != null && "EVENT_CODE_0016".equals(event.getCode()) && !released) {
            load();
        }
    }
}
