/*
 * Binds RecentMessage rows in a MultiType-driven RecyclerView list, either as a room row showing
 * the current user's family, or as a user row with avatar, gender, age, signature, voice signature
 * and a follow button. Clicks and long presses go through two shared listeners that read the row
 * data back from view tags. Those listeners start follow, unfollow or fan-removal tasks, whose
 * results come back through doAfterAscTask and update the cached follow state and the adapter's
 * list. Voice playback runs as a chain: playUserVoice, an optional server check, downOrPlayVoice,
 * DownMusic, mHandler, playAudio, then soundCallBack posting back to mHandler. The shared userInfo
 * field tells each later step which user the chain is about.
 */
package com.obdario.me.model.binder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.common.util.AppPaths;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.DelFunsBean;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.model.net.AudioDownloader;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFollowTask;
import com.obdario.nearby.asynctask.DelFansTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.app.constants.ImageOptions2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import media.audio.player.AudioPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Implements AsyncTaskCallback so that the tasks it starts with "this" report back to
 * dobeforeAscTask and doAfterAscTask.
 */
public class RecentContactsBinder extends ItemViewBinder<RecentMessage, RecentContactsBinder.ViewHolder> implements AsyncTaskCallback {

    /**
     * Both context and activity are assigned in every ViewHolder constructor from the inflated
     * view, so they hold the context of the most recently created holder. Bind code, listeners and
     * callbacks all rely on them.
     */
    private Context                 context;
    /**
     * Set only through setName. Long press shows the unfollow menu when this is "focus" and the
     * remove-fan menu when it is "fans". With any other value, including null, no menu is shown.
     */
    private String                  name;


    /**
     *  播放器
     */
    private AudioPlayer             manager     = new AudioPlayer();
    /**
     * The user that the latest action targeted: a voice-signature click, a follow, an unfollow or
     * a fan removal. doAfterAscTask and mHandler act on whatever this holds when their result
     * arrives. The local of the same name in onBindViewHolder hides it.
     */
    UserInfo                        userInfo            = null;

    /**
     * Local cache that receives the new follow state and following count after an unfollow or a
     * fan removal succeeds.
     */
    private UserInfoCache           biz                 = new UserInfoCache();
    /**
     * Two-digit month and day followed by 24-hour time. It formats the timestamp handed to
     * updateFollowState.
     */
    private SimpleDateFormat        mDateFormat         = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Cast from context and tested with instanceof FriendsActivity to change row behaviour
     * according to the page that opened the list.
     */
    private Activity                activity;

    /**
     * Declared as an inner (non-static) class so its constructor can write the binder's context
     * and activity fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView        iv_header;              //头像
        TextView         tv_friend_tag;          //好友标签
        TextView         tv_username;            //关注列表-昵称
        RelativeLayout   ll_user_sex;            //性别
        LinearLayout     ll_user_info;           //关注列表-年龄背景（性别背景）
        TextView         tv_age;                 //年龄
        ImageView        iv_signsound;           //音频条
        ImageView        iv_signsound_anim;      //动画音频条
        RelativeLayout   rel_item_layout;        //item条目
        TextView         tv_signtext;            //个性签名
        ImageView        user_noble_ico;         //贵族图像
        TextView         fansList_bottom_line;   //粉丝列表-底部分割线
        TextView         tv_signsound;           //音频
        TextView         tv_focus;               //关注按钮
        RelativeLayout   rel_signsound;
        ImageView iv_chatroom_family; // 族群
        ImageView iv_chatroom_level_icon; // 族群等级

        ViewHolder(View view) {
            super(view);

            // The cast to Activity throws ClassCastException if the list is inflated with a
            // context that is not an Activity.
            context = view.getContext();
            activity = (Activity) context;

            iv_header = view.findViewById(R.id.iv_icon_image);
            tv_friend_tag = view.findViewById(R.id.tv_friend_tag);
            tv_username = view.findViewById(R.id.user_name);
            ll_user_sex = view.findViewById(R.id.ll_user_sex);
            ll_user_info =  view.findViewById(R.id.ll_user_info);
            tv_age = view.findViewById(com.xinmei.android.R.id.tv_user_age);
            iv_signsound = view.findViewById(R.id.iv_user_signsound);
            iv_signsound_anim = view.findViewById(R.id.iv_user_signsound_anim);
            rel_item_layout = view.findViewById(R.id.item_layout);
            tv_signtext = view.findViewById(R.id.tv_signtext);
            user_noble_ico = view.findViewById(R.id.user_noble_ico);
            fansList_bottom_line = view.findViewById(R.id.bottom_line);
            tv_signsound = view.findViewById(R.id.tv_signsound);
            tv_focus = view.findViewById(R.id.tv_focus);
            rel_signsound = view.findViewById(R.id.rl_user_signsound);
            iv_chatroom_family = view.findViewById(R.id.iv_chatroom_family);
            iv_chatroom_level_icon = view.findViewById(R.id.iv_chatroom_level_icon);

            // All three views share one click listener that dispatches on view id. The item layout
            // also gets the long-press listener. Each of them reads its row data from the tag set
            // during binding.
            rel_signsound.setOnClickListener(mOnClickListener);
            rel_item_layout.setOnClickListener(mOnClickListener);
            rel_item_layout.setOnLongClickListener(mOnLongClickListener);
            tv_focus.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Corner radius passed to the rounded image loads of the family logo and the family level
     * icon.
     */
    private int rounder = 25;

    private void handleFamilyInfo(ViewHolder holder, RecentMessage item)
    {
        // The family logo and name are shown only when all three hold: the row has a room id, it
        // equals the family room id, and the current user has a family. Any other room row falls
        // to the placeholder branch.
        if (TextUtil.isNotEmpty(item.getRoomID()) && item.getRoomID().equals(ApplicationBase.getFamilyRoomId()) && ApplicationBase.getCurrentUser().getFamily() != null)
        {
            FamilyInfo familyInfo = ApplicationBase.getCurrentUser().getFamily();
            ImageLoader2.getInstance().loadRoundImage(context, TextUtil.nullToEmpty(familyInfo.getLogo()), holder.iv_header, rounder, R.drawable.ms_common_def_header_square);
            holder.tv_username.setText(TextUtil.nullToEmpty(familyInfo.getName()));
            holder.iv_chatroom_family.setVisibility(View.VISIBLE);

            // The level icon is made visible only when it has a URL. An empty value leaves its
            // visibility as it was.
            if (TextUtil.isNotEmpty(familyInfo.getLevel_icon()))
            {
                holder.iv_chatroom_level_icon.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayRoundImage(context, TextUtil.nullToEmpty(familyInfo.getLevel_icon()), holder.iv_chatroom_level_icon, rounder);
            }
        }
        else
        {
            holder.iv_header.setImageResource(R.drawable.ms_common_def_header_square);
            holder.tv_username.setText("");
            holder.iv_chatroom_family.setVisibility(View.GONE);
            holder.iv_chatroom_level_icon.setVisibility(View.GONE);
        }

        // Room rows never show the age block, the follow button, the friend tag or the sign sound.
        holder.ll_user_info.setVisibility(View.GONE);
        holder.tv_focus.setVisibility(View.GONE);
        holder.tv_friend_tag.setVisibility(View.GONE);
        holder.rel_signsound.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it, which the RecyclerView does itself.
        View root = inflater.inflate(R.layout.item_recent_contacts, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecentMessage item) {
        // Any row with a room id takes the room path and returns early. The tag is still set so
        // that a click can forward a message to the room.
        if (TextUtil.isNotEmpty(item.getRoomID()))
        {
            handleFamilyInfo(holder, item);
            holder.rel_item_layout.setTag(item);
            return;
        }

        // User info is looked up lazily and stored on the item, so later binds of the same item
        // skip the lookup. If the lookup returns null, the else branch below shows an empty row.
        if (item.getUserInfo() == null) {
            item.setUserInfo(new UserInfoCache().getUserInfo(item.getUserid()));
        }

        UserInfo userInfo = item.getUserInfo();
        if (userInfo != null) {
            holder.iv_chatroom_family.setVisibility(View.GONE);
            holder.iv_chatroom_level_icon.setVisibility(View.GONE);
            holder.ll_user_info.setVisibility(View.VISIBLE);
            // The avatar is loaded through Universal Image Loader with the shared avatar options.
            // A missing avatar URL is passed as an empty string.
            ImageLoader.getInstance().displayImage(TextUtil.nullToEmpty(userInfo.getAvatar()), holder.iv_header, ImageOptions2.avatarOptions);
            holder.rel_item_layout.setTag(item);
            setUserSex(holder, userInfo);
            setSignSound(holder, userInfo, context);
            holder.tv_signtext.setText(TextUtils.isEmpty(userInfo.getSigntext()) ? "" : userInfo.getSigntext());
            holder.tv_age.setText(TextUtils.isEmpty(userInfo.getAge()) ? "" : userInfo.getAge());

            // Chooses between the static and the animated voice icon from the user's playing flag,
            // so the animation follows every notifyDataSetChanged.
            handleSignsound(holder, userInfo);

            // A follow state of "3" shows the follow button and names the row by nickname only.
            // Any other state hides the button and prefers the user's remark over the nickname. A
            // non-empty value that is not numeric makes Integer.parseInt throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(userInfo.getIsfollowed()) && Integer.parseInt(userInfo.getIsfollowed()) == 3) {
                holder.tv_focus.setTag(userInfo);
                holder.tv_focus.setVisibility(View.VISIBLE);

                String nickName = TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname();
                holder.tv_username.setText(nickName);
                // When the friends page was opened from the family share page, or is in forward
                // mode, the follow button is hidden even for state "3".
                if(activity instanceof FriendsActivity){
                    FriendsActivity friend_activity = (FriendsActivity)activity;
                    if(friend_activity !=null && (FamilyShareActivity.class.getName().equals(friend_activity.getFromPage()) || friend_activity.isForwardMode())){
                        holder.tv_focus.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.tv_focus.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(userInfo.getRemark())){
                    holder.tv_username.setText(userInfo.getRemark());
                }else{
                    String nickName = TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname();
                    holder.tv_username.setText(nickName);
                }
            }

            // The friend tag appears only for state "1". After a successful follow sets "1", the
            // next bind hides the button and shows the tag.
            holder.tv_friend_tag.setVisibility("1".equals(userInfo.getIsfollowed()) ? View.VISIBLE : View.GONE);
        } else {
            // Every view is reset here so that a recycled holder shows nothing from the row it
            // showed before.
            holder.rel_item_layout.setTag(item);
            holder.iv_header.setImageResource(R.drawable.ms_common_def_header_square);
            holder.tv_username.setText("");
            holder.tv_signtext.setText("");
            holder.tv_friend_tag.setVisibility(View.GONE);
            holder.tv_focus.setVisibility(View.GONE);
            holder.rel_signsound.setVisibility(View.GONE);
            holder.ll_user_info.setVisibility(View.GONE);
            holder.iv_chatroom_family.setVisibility(View.GONE);
            holder.iv_chatroom_level_icon.setVisibility(View.GONE);
        }
    }

    /**
     * 处理语音签名
     *
     * @param userInfo
     * @param context
     */
    private void setSignSound(@NonNull ViewHolder holder, @NonNull UserInfo userInfo, Context context) {
        // Only users with a voice-signature URL get the sound block. The user is tagged on it so
        // the click handler knows whose sound to play.
        if (!TextUtils.isEmpty(userInfo.getSignsound())) {
            holder.rel_signsound.setVisibility( View.VISIBLE);
            holder.rel_signsound.setTag(userInfo);
            String signsoundtime = StringUtils.emptyIfNull(userInfo.getSignsoundtime());
            ViewGroup.LayoutParams layoutParams = holder.rel_signsound.getLayoutParams();
            // A duration string shorter than three characters, such as "9" or "59", keeps the
            // normal width. One like "120" uses the expanded width. A null duration becomes "" and
            // therefore counts as short.
            layoutParams.width = context.getResources().getDimensionPixelSize(signsoundtime.length() < 3 ? R.dimen.list_view_sound_sign_layout_width
                    : R.dimen.list_view_sound_sign_layout_expand_width);
            holder.rel_signsound.setLayoutParams(layoutParams);
            if (!StringUtils.isEmpty(userInfo.getSignsoundtime())) {
                holder.tv_signsound.setVisibility( View.VISIBLE);
                // Appends two apostrophes as a seconds mark, so "15" is shown as 15''.
                holder.tv_signsound.setText(userInfo.getSignsoundtime() + "''");
            } else {
                holder.tv_signsound.setVisibility( View.GONE);
            }
        }else{
            holder.rel_signsound.setVisibility( View.GONE);
        }
    }

    /**
     * 设置性别
     *
     * @param userInfo
     */
    private void setUserSex(@NonNull ViewHolder holder, @NonNull UserInfo userInfo) {
        // An empty gender or "3" removes the background, "1" and "2" set the male and female
        // icons, and any other value leaves the background as it was.
        if (TextUtils.isEmpty(userInfo.getGender()) || userInfo.getGender().equals("3")) {
            holder.ll_user_sex.setBackgroundResource(0);
        } else if (userInfo.getGender().equals("1")) {
            holder.ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
        } else if (userInfo.getGender().equals("2")) {
            holder.ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
        }
    }

    /**
     * 条目长按事件处理
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Every long press is consumed by returning true, so no click follows it, even when no
            // menu is shown.
            switch (v.getId()) {
                case R.id.item_layout:
                    RecentMessage recentMessage = (RecentMessage) v.getTag();

                    if (recentMessage == null) return true;

                    MsUserInfoBean userInfo = recentMessage.getUserInfo();

                    // Long-press menus are suppressed on the friends page when it was opened from
                    // the family share page or is in forward mode.
                    if(activity instanceof  FriendsActivity){
                        FriendsActivity friend_activity = (FriendsActivity)activity;
                        if(friend_activity !=null && (FamilyShareActivity.class.getName().equals(friend_activity.getFromPage()) || friend_activity.isForwardMode())){
                            return true;
                        }
                    }

                    // Rows without user info, or whose user id is "8000", get no menu.
                    if (userInfo == null || "8000".equals(userInfo.getUserid())) {
                        return true;
                    }

                    if ("focus".equals(name)) {
                        ArrayList<ListDialogBinder.ListDialogBean> menu = new ArrayList<>(4);
                        menu.add(new ListDialogBinder.ListDialogBean(0, "取消关注"));
                        final CustomObdarioListDialogs gmlist = new CustomObdarioListDialogs(v.getContext());
                        gmlist.setTitleText(userInfo.getNickname());
                        gmlist.setCanceledOnTouchOutside(true);
                        gmlist.setItemsSilently(menu);
                        // Stores the user as the dialog's data, so the item listener reads back
                        // the user the dialog was opened for rather than a later row.
                        gmlist.setItems(userInfo);

                        gmlist.setItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                            @Override
                            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                                UserInfo theUserInfo = (UserInfo) gmlist.getData();
                                if (data.getMenuId() == 0) {
                                    // The field is set before the task starts because
                                    // doAfterAscTask updates and removes the row of whatever user
                                    // the field holds.
                                    RecentContactsBinder.this.userInfo = theUserInfo;
                                    new CancelFollowTask(RecentContactsBinder.this).executeTask(new String[]{theUserInfo.getUserid()});
                                }
                            }
                        });
                        gmlist.show();
                    }else if("fans".equals(name)){
                        ArrayList<ListDialogBinder.ListDialogBean> menu = new ArrayList<>();
                        menu.add(new ListDialogBinder.ListDialogBean(0, "移除粉丝"));
                        final CustomObdarioListDialogs gmlist = new CustomObdarioListDialogs(v.getContext());
                        gmlist.setTitleText(userInfo.getNickname());
                        gmlist.setCanceledOnTouchOutside(true);
                        gmlist.setItemsSilently(menu);
                        gmlist.setItems(userInfo);

                        gmlist.setItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                            @Override
                            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                                UserInfo theUserInfo = (UserInfo) gmlist.getData();
                                if (data.getMenuId() == 0) {
                                    // Same pattern as the unfollow menu. The result of DelFansTask
                                    // is handled in doAfterAscTask.
                                    RecentContactsBinder.this.userInfo = theUserInfo;
                                    new DelFansTask(RecentContactsBinder.this).executeTask(new String[]{theUserInfo.getUserid()});
                                }
                            }
                        });
                        gmlist.show();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * 条目点击事件处理
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_user_signsound:
                    // 语音签名
                    UserInfo theUserInfo = (UserInfo) view.getTag();
                    // When a different row's sound is clicked, the previously tracked user loses
                    // its playing flag, so only one row keeps the playing animation.
                    if (userInfo != null && userInfo != theUserInfo) {
                        userInfo.setPlaying(false);
                    }
                    userInfo = theUserInfo;

                    if (userInfo != null) {
                        // Playback is always stopped first. If the clicked user was not playing,
                        // their sound starts. If they were, the click acts as a stop: the flag is
                        // cleared and the list refreshed.
                        stopPlayAudio();
                        if (!userInfo.isPlaying()) {
                            playUserVoice(userInfo.getSignsound(), userInfo.getUserid());
                        } else {
                            userInfo.setPlaying(false);
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    break;
                // Routing depends on the friends page's source. From the recharge page, the
                // username is returned with result code 1001 and the page closes. From the family
                // share page, a chat opens with the share body and family id. In forward mode, the
                // forward dialog opens. Otherwise the user detail page opens. Outside
                // FriendsActivity, a user row click does nothing.
                case R.id.item_layout:
                    // 条目进入详情
                    RecentMessage recentMessage = (RecentMessage) view.getTag();

                    if (recentMessage == null) return;
                    UserInfo item = recentMessage.getUserInfo();

                    if (item != null) {
                        if(activity instanceof FriendsActivity){// 按来源页面处理跳转
                            FriendsActivity friend_activity = (FriendsActivity)activity;
                            if(friend_activity !=null && ChooseRechargeWayActivity.class.getName().equals(friend_activity.getFromPage())){
                                Intent intent = new Intent();
                                intent.putExtra("username", item.getUsername());
                                friend_activity.setResult(1001, intent);
                                friend_activity.finish();
                                return;
                            }
                            if(friend_activity !=null && FamilyShareActivity.class.getName().equals(friend_activity.getFromPage())){
                                Intent intent = new Intent(context, NewChatActivity.class);
                                intent.putExtra("userid", item.getUserid());
                                intent.putExtra("shareBody", friend_activity.getShareBody());
                                intent.putExtra("familyId", friend_activity.getFamilyId());
                                context.startActivity(intent);
                                friend_activity.finish();
                                return;
                            }
                            if(friend_activity !=null && friend_activity.isForwardMode()){
                                MessageForwarder.showMessageDialog(friend_activity, recentMessage, null, friend_activity.getSendMsgData());
                                return;
                            }
                            Intent intent = new Intent(context, UserInfoDetailActivity.class);
                            intent.putExtra("userid", item.getUserid());
                            intent.putExtra("userInfo", item);
                            intent.putExtra("KEY_USERINFODETAIL_AVATAR", TextUtil.nullToEmpty(item.getAvatar()));
                            context.startActivity(intent);
                        }
                    }else{
                        // Rows without user info, such as room rows, act only in forward mode with
                        // a room id, where they open the same forward dialog.
                        if(activity instanceof FriendsActivity){
                            FriendsActivity friend_activity = (FriendsActivity)activity;
                            if(friend_activity !=null && friend_activity.isForwardMode() && TextUtil.isNotEmpty(recentMessage.getRoomID())){
                                MessageForwarder.showMessageDialog(friend_activity, recentMessage, null, friend_activity.getSendMsgData());
                            }
                        }
                    }
                    break;
                case R.id.tv_focus:
                    // 防止快速多次执行
                    if (ClickUtils.isFastClick()) {
                        break;
                    }
                    // 关注按钮
                    UserInfo touserInfo = (UserInfo) view.getTag();

                    // Following needs a non-empty user id. The field is set so that a successful
                    // reply marks this user as followed.
                    if (touserInfo != null && !TextUtils.isEmpty(touserInfo.getUserid())) {
                        userInfo = touserInfo;
                        new AddFollowAsyncTask(RecentContactsBinder.this).executeTask(new String[]{touserInfo.getUserid()});
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * 请求服务器返回结果回调
     *
     * @param baseBean
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Dispatches on the reply type. A successful voice check plays the sound of the user held
        // in the field. A failed one shows the server's dialog when there is one.
        if (baseBean instanceof RelateSignSoundBean) {
            RelateSignSoundBean relateSignSoundBean = (RelateSignSoundBean) baseBean;
            if (relateSignSoundBean.getErrno() == 0) {
                downOrPlayVoice(userInfo.getSignsound());
            } else if (null != relateSignSoundBean.getDialog() && null != context) {
                new ButtonDialogHelper().showDialog(context, 0, "", relateSignSoundBean.getDialog());
            }
        } else if (baseBean instanceof AddFollowBean) {
            // A successful follow sets state "1" and refreshes the list, which hides the button
            // and shows the friend tag. The server's message is toasted whether or not the follow
            // succeeded.
            if (baseBean.getErrno() == 0) {
                if (userInfo != null) {
                    userInfo.setIsfollowed("1");
                    getAdapter().notifyDataSetChanged();
                }
            }
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtil.show(context, baseBean.getContent(), R.drawable.ms_success_icon);
            }
        } else if (baseBean instanceof DelfollowBean) {
            // After an unfollow succeeds, state "1" becomes "3" and any other non-empty state
            // becomes "0". The new state is saved to the cache with the current time, and the row
            // is removed. An empty state is neither changed nor saved.
            if (baseBean.getErrno() == 0) {
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.getIsfollowed())) {
                        if (userInfo.getIsfollowed().equals("1")) {
                            userInfo.setIsfollowed("3");
                            biz.updateFollowState(userInfo.getUserid(), "3", mDateFormat.format(new Date()));
                        } else {
                            userInfo.setIsfollowed("0");
                            biz.updateFollowState(userInfo.getUserid(), "0", mDateFormat.format(new Date()));
                        }
                    }

                    // Writes the current user's following count to the cache, after passing it
                    // through StringUtil.parseInt and back to a string.
                    biz.updateFollowing(ApplicationBase.getCurrentUser().getUserid(), String.valueOf(StringUtil.parseInt(ApplicationBase.getCurrentUser().getFollowing())));

                    removeItemOfUser(userInfo);
                    getAdapter().notifyDataSetChanged();
                }
            }
        } else if (baseBean instanceof DelFunsBean) {
            // Fan removal mirrors unfollow, except that state "1" becomes "2". A success toast
            // follows the row's removal.
            if (baseBean.getErrno() == 0) {
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.getIsfollowed())) {
                        if (userInfo.getIsfollowed().equals("1")) {
                            userInfo.setIsfollowed("2");
                            biz.updateFollowState(userInfo.getUserid(), "2", mDateFormat.format(new Date()));
                        } else {
                            userInfo.setIsfollowed("0");
                            biz.updateFollowState(userInfo.getUserid(), "0", mDateFormat.format(new Date()));
                        }
                    }

                    biz.updateFollowing(ApplicationBase.getCurrentUser().getUserid(), String.valueOf(StringUtil.parseInt(ApplicationBase.getCurrentUser().getFollowing())));

                    removeItemOfUser(userInfo);
                    getAdapter().notifyDataSetChanged();
                    ToastUtil.show("移除粉丝成功");
                }
            }
        }
    }

    /**
     * 播放录音
     *
     * @param path
     */
    public void playAudio(String path) {
        // The player is activated before play and deactivated after stop. soundCallBack hears
        // its track events, so the end of the sound stops the row (message 25).
        manager.listener = soundCallBack;
        manager.setActive(true);
        manager.play(path);
        // Runs after play starts, so the earpiece hint can appear on the first ever playback.
        checkSHowPlayToast();
    }

    /**
     * 停止播放
     */
    public void stopPlayAudio() {
        // Stops before deactivating, the reverse of the order used in playAudio.
        manager.stop();
        manager.setActive(false);
    }

    /**
     * 检测是否显示打开扬声器提示语
     *
     * @return true表示弹出了吐司
     */
    public boolean checkSHowPlayToast() {
        // The "FirstPlay" preference starts unset, so the first call shows the hint, stores true
        // and returns true. Every later call returns false without a toast.
        if (!SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("FirstPlay")) {
            ToastUtil.show("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    /**
     * Created without a Looper argument, so it runs on the thread that built the binder.
     * Downloader and player events posted here can therefore update rows. Each case acts on the
     * userInfo field as it is when the message arrives.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // The local path replaces the user's sound URL. On the next click, DownMusic sees
                // a value not starting with "http" and posts this message at once, without
                // downloading again. An empty path is stored but not played.
                case 2023:// 下载音频完成
                    String path = (String) msg.obj;
                    userInfo.setSignsound(path);
                    if (!TextUtils.isEmpty(path)) {
                        playAudio(path);
                        userInfo.setPlaying(true);
                        getAdapter().notifyDataSetChanged();
                    }
                    break;
                case 2024:// 下载音频失败
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                case 25:
                    // 停止播放状态
                    userInfo.setPlaying(false);
                    getAdapter().notifyDataSetChanged();
                    // Message 25 comes from soundCallBack. The flag is cleared before stopping, so
                    // the refreshed row already shows the static icon.
                    stopPlayAudio();
                    break;
                case 26:
                    // 开始播放状态
                    userInfo.setPlaying(true);
                    getAdapter().notifyDataSetChanged();
                    break;

            }
        }

    };

    public void DownMusic(String string, Handler handler) {
        // The local file name is derived from the URL, so one URL always maps to the same file
        // under the audio directory.
        String paths = MediaManager.getFileNameFromUrl(string);
        String filePath = AppPaths.audioDir + "/" + paths;

        // A value not starting with "http" is treated as already local. Message 2023 carries the
        // path rebuilt from its file name, not the value as given. Otherwise the downloader
        // receives the same handler.
        if (!string.startsWith("http")) {

            Message message = Message.obtain();
            message.what = 2023;
            message.obj = filePath;
            handler.sendMessage(message);

        } else {
            AudioDownloader downloader = new AudioDownloader(string, handler);
            downloader.setUrl(string);
            downloader.setSavePath(filePath);
            downloader.start();
        }
    }

    /**
     * 播放或下载语音
     */
    private void downOrPlayVoice(String url) {
        // The list is refreshed before anything starts. Only a non-empty URL is fetched or played,
        // while the first-play hint is checked either way.
        getAdapter().notifyDataSetChanged();
        if (StringUtil.isNotEmpty(url)) {
            DownMusic(url, mHandler);
        }

        checkSHowPlayToast();
    }

    /**
     * Only track events act. Results -1 and 2 post message 25 with the result in arg1, result 1
     * posts 26, and other results are ignored. Posting hands the state change to mHandler's
     * thread.
     */
    AudioPlayer.PlayerListener soundCallBack = new AudioPlayer.PlayerListener() {
        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent event, long currentTime, float progress) {
        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordInfo recordInfo, boolean result) {
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordInfo recordInfo, long currentTime, float progress) {
        }

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent trackevent, int result) {
            /** 捕获播放事件 */
            if (result == -1 || result == 2) {
                /** 播放停止 */
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = result;
                if (mHandler != null)
                    mHandler.sendMessage(msg);
            } else if (result == 1) { // 播放中
                Message msg = new Message();
                msg.what = 26;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * 播放签名语音
     *
     * @param signUrl
     * @param userID
     */

    public void playUserVoice(String signUrl, String userID) {
        // An empty URL does nothing. When the stored "check_signsound" preference is "1", the
        // server is asked first and the reply in doAfterAscTask plays the sound. Otherwise,
        // including with the default "0", the sound is fetched or played at once.
        if (!TextUtils.isEmpty(signUrl)) {
            String check_signsound = AppPrefs.getUserString("check_signsound", "0");
            if (StringUtil.isNotEmpty(check_signsound) && check_signsound.equals("1")) {
                getServiceCheckSign(userID);
            } else {
                downOrPlayVoice(signUrl);
            }
        }
    }

    /**
     * 通过服务器校验语音签名
     *
     * @param userID
     */
    private void getServiceCheckSign(String userID) {
        // The task reports a RelateSignSoundBean to doAfterAscTask, which plays the sound of the
        // user held in the field.
        new RelateSignSoundTask(this).executeTask(new String[]{userID});
    }
    /**
     * 处理用户语音的播放动画
     */
    private void handleSignsound(@NonNull ViewHolder holder, @NonNull UserInfo userInfo){
        // A fresh looping AnimationDrawable is loaded and started on each bind of a playing row.
        // Non-playing rows switch back to the static icon, so recycled holders never keep the
        // animation visible.
        holder.iv_signsound_anim.clearAnimation();
        if (userInfo.isPlaying()) {
            holder.iv_signsound.setVisibility(View.GONE);
            holder.iv_signsound_anim.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) ApplicationBase.appContext.getResources().getDrawable(R.drawable.list_signsound_play);
            anim.setOneShot(false);
            holder.iv_signsound_anim.setImageDrawable(anim);
            anim.start();
        } else {
            holder.iv_signsound.setVisibility(View.VISIBLE);
            holder.iv_signsound_anim.setVisibility(View.GONE);
        }
    }

    private void removeItemOfUser(UserInfo user) {
        // Matches by object identity, not equality, so only rows holding this exact UserInfo are
        // removed. Removal goes through the iterator, so the adapter's list must support it.
        // Callers refresh the adapter afterwards.
        Iterator<?> it = getAdapter().getItems().iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof RecentMessage && ((RecentMessage) o).getUserInfo() == user) {
                it.remove();
            }
        }
    }

    public void setName(String name) {
        // Must be called with "focus" or "fans" for long press to show any menu.
        this.name = name;
    }
}
