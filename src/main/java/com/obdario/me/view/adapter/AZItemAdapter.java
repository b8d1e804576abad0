/*
 * Shows each friend in the letter-indexed list as a row with avatar, remark or nickname,
 * verification and VIP badges, info chips, sign text and an optional signature-sound button, and
 * handles taps on those rows. A row tap does one of four things, chosen by which page opened the
 * hosting FriendsActivity: return a username, open a chat carrying a family share, forward a
 * message, or open the user's detail page. A long press opens a menu to set a remark or delete the
 * friend through CancelFollowTask. Tapping the sound button runs playOrDownloadSignSound,
 * optionally RelateSignSoundTask and doAfterAscTask, then playSignSound and downloadSignSound,
 * whose local path comes back to handler as message 2023. The field selectedUser is shared by all
 * these flows and decides which user the playback messages and the delete result act on.
 */
package com.obdario.me.view.adapter;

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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.common.dialog.CenterOptionDialog;
import com.obdario.common.dialog.KXQCommon1Title1Desc2BtnDialog;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.model.net.AudioDownloader;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.nearby.asynctask.CancelFollowTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.RemarkWithIconEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import media.audio.player.AudioPlayer;

/**
 * 首字母索引
 */
public class AZItemAdapter extends AZBaseAdapter<String, AZItemAdapter.ViewHolder> implements AsyncTaskCallback {

    /**
     * Assigned by each ViewHolder constructor rather than here, so context and activity stay null
     * until the first row is created; activity relies on the row's context being an Activity.
     */
    private Context context;
    private Activity activity;
    private FriendListFragment friendListFragment;//好友列表片段
    /**
     * Its playListener is set in the constructor, and its track events are turned into handler
     * messages 26 and 25.
     */
    private AudioPlayer player = new AudioPlayer();
    /**
     * Written by both a sound tap and a long press, so whichever happened last is the user that
     * handler messages and doAfterAscTask act on.
     */
    UserBaseInfo selectedUser = null;
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The tag is the row's UserBaseInfo, set on itemLayout in onBindViewHolder.
            UserBaseInfo user = (UserBaseInfo) v.getTag();
            if (activity instanceof FriendsActivity) {
                FriendsActivity friendsActivity = (FriendsActivity) activity;
                // When friends are being picked for a family share or for forwarding, the long
                // press is consumed without showing a menu.
                if (friendsActivity != null && (FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage()) || friendsActivity.isForwardMode())) {
                    return true;
                }
            }
            // User id "8000" never gets the options menu; showUserOptions repeats the same check.
            if (user != null && !"8000".equals(user.getUserid())) {
                selectedUser = user;
                showUserOptions(v.getContext(), user);
            }
            return true;
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserBaseInfo user = null;
            switch (v.getId()) {
                case R.id.rl_user_signsound: {
                    user = (UserBaseInfo) v.getTag();
                    // Switching to another user clears the previous user's playing flag, so only
                    // the newly tapped row can show the animation after the next refresh.
                    if (selectedUser != null && selectedUser != user) {
                        selectedUser.setPlaying(false);
                    }
                    selectedUser = user;
                    if (selectedUser != null) {
                        onPlaybackChanged();
                        // A first tap on a row starts fetching its sound; a second tap while it is
                        // marked playing only clears the flag and redraws, which stops its
                        // animation.
                        if (!selectedUser.isPlaying()) {
                            playOrDownloadSignSound(selectedUser.getSignsound(), selectedUser.getUserid());
                        } else {
                            selectedUser.setPlaying(false);
                            notifyDataSetChanged();
                        }
                    }
                }
                break;
                case R.id.item_layout: {
                    UserBaseInfo u = (UserBaseInfo) v.getTag();
                    if (activity instanceof FriendsActivity) {
                        FriendsActivity friendsActivity = (FriendsActivity) activity;
                        // Opened from the recharge page: the tapped username is returned with
                        // result code 1001 and the picker closes.
                        if (friendsActivity != null && ChooseRechargeWayActivity.class.getName().equals(friendsActivity.getFromPage())) {
                            Intent intent = new Intent();
                            intent.putExtra("username", u.getUsername());
                            ((FriendsActivity) activity).setResult(1001, intent);
                            ((FriendsActivity) activity).finish();
                        } else if (friendsActivity != null && FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage())) {
                            // Opened from a family share: a chat with the tapped user starts,
                            // carrying the share body and family id, and the picker closes.
                            Intent intent = new Intent(context, NewChatActivity.class);
                            intent.putExtra("userid", u.getUserid());
                            intent.putExtra("shareBody", friendsActivity.getShareBody());
                            intent.putExtra("familyId", friendsActivity.getFamilyId());
                            context.startActivity(intent);
                            friendsActivity.finish();
                        } else if (friendsActivity != null && friendsActivity.isForwardMode()) {
                            // Forward mode passes the tapped user and the activity's pending
                            // message data to the forwarding dialog.
                            MessageForwarder.showMessageDialog(friendsActivity, null, u, friendsActivity.getSendMsgData());
                        } else {
                            if (u != null) {
                                // Default case inside FriendsActivity: opens the detail page with
                                // the id, the whole user object and the converted avatar URL.
                                Intent mIntent = new Intent(context, UserInfoDetailActivity.class);
                                mIntent.putExtra("userid", u.getUserid());
                                mIntent.putExtra("userInfo", u);
                                mIntent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.convertAvatarUrl(u.getAvatar()));
                                context.startActivity(mIntent);
                            }
                        }
                    } else {
                        // Hosts other than FriendsActivity always open the detail page the same
                        // way.
                        if (u != null) {
                            Intent mIntent = new Intent(context, UserInfoDetailActivity.class);
                            mIntent.putExtra("userid", u.getUserid());
                            mIntent.putExtra("userInfo", u);
                            mIntent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.convertAvatarUrl(u.getAvatar()));
                            context.startActivity(mIntent);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The message carries the local file path, which replaces the user's signsound so
                // later taps use it. An empty path is still stored, but playback and the refresh
                // are skipped.
                case 2023: {// 音频文件已就绪
                    String filePath = (String) msg.obj;
                    if (selectedUser != null) {
                        selectedUser.setSignsound(filePath);
                        if (!TextUtils.isEmpty(filePath)) {
                            onSignSoundReady(filePath);
                            selectedUser.setPlaying(true);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                }
                // downloadSignSound hands this same handler to AudioDownloader, so codes other
                // than 2023 may also arrive from it; 2024 only shows a toast.
                case 2024:
                    ToastUtil.showToast("");
                    break;
                // Sent when the player reports state 1; the flag change plus refresh starts the
                // row animation.
                case 26:// 开始播放
                    if (selectedUser != null) {
                        selectedUser.setPlaying(true);
                        notifyDataSetChanged();
                    }
                    break;
                // Sent by stopPlayback; onPlaybackChanged is called after the refresh so an
                // override sees the cleared flag.
                case 25://停止播放
                    if (selectedUser != null) {
                        selectedUser.setPlaying(false);
                        notifyDataSetChanged();
                        onPlaybackChanged();
                    }
                    break;
            }
        }
    };
    AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent track, long trackTime, float progress) {}

        @Override
        public void TrackEventActivated(final AudioPlayer.TrackEvent track, int state) {
            // Player states -1 and 2 both end in stopPlayback, state 1 posts message 26, and any
            // other state is ignored.
            if (state == -1 || state == 2) {
                stopPlayback();
            } else if (state == 1) {
                Message msg = new Message();
                msg.what = 26;
                // Player callbacks go through handler, so the flag change and notifyDataSetChanged
                // run on the thread whose looper the handler was created on.
                handler.sendMessage(msg);
            }
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordInfo record, long recordTime, float progress) {}

        @Override
        public void RecordEventActivated(AudioPlayer.RecordInfo record, boolean recordEvent) {}
    };

    public AZItemAdapter(List<UserBaseInfo> items) {
        super(items);
        // Without this assignment player events would never reach handler, and the animation would
        // not react to track state.
        player.playListener = playerListener;
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Result of the sign-sound check started by requestUserInfo: errno 0 goes on to fetch the
        // stored sound of selectedUser; otherwise any dialog from the server is shown, provided a
        // context exists.
        if (result instanceof RelateSignSoundBean) {
            RelateSignSoundBean relateSignSoundBean = (RelateSignSoundBean) result;
            if (relateSignSoundBean.getErrno() == 0) {
                playSignSound(selectedUser.getSignsound());
            } else {
                if (relateSignSoundBean.getDialog() != null && context != null) {
                    new ButtonDialogHelper().handleButton(context, 0, "", relateSignSoundBean.getDialog());
                }
            }
        } else if (result instanceof DelfollowBean) {
            // Delete result for selectedUser, the user the long press chose. The follow state
            // becomes "3" in the object and the cache, the user is removed from the shared list,
            // and the fragment rebuilds its letters from that shortened list before the rows
            // refresh.
            if (result.getErrno() == 0) {
                if (selectedUser != null) {
                    selectedUser.setIsfollowed("3");
                    new UserInfoCache().updateFollowState(selectedUser.getUserid(), "3", CommonUtil.getCurrentUserId());
                    getItems().remove(selectedUser);
                    if (friendListFragment != null) {
                        friendListFragment.updateLetters(getItems());
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * This adapter is the task callback, so the result comes back in doAfterAscTask.
     */
    private void requestUserInfo(String userid) {
        new RelateSignSoundTask(this).executeTask(new String[]{userid});
    }

    /**
     * Shows the earpiece tip only while the stored "FirstPlay" flag is false, then sets it, so it
     * returns true on that one call and false afterwards.
     */
    public boolean shouldShowFirstPlayTip() {
        if (!SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("FirstPlay")) {
            ToastUtil.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    public FriendListFragment getFriendListFragment() {
        return friendListFragment;
    }

    public void setFriendListFragment(FriendListFragment friendListFragment) {
        this.friendListFragment = friendListFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friend_userinfo, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads from getItems, so rows always reflect the list last given to the constructor or
        // setItems.
        UserBaseInfo userBaseInfo = getItems().get(position);
        ImageLoader2.getInstance().displayImage(context, userBaseInfo.getAvatar(), holder.avatar);
        holder.itemLayout.setTag(userBaseInfo);
        // A non-empty remark wins over the nickname; a missing nickname leaves the name blank.
        if (!TextUtils.isEmpty(userBaseInfo.getRemark())) {
            holder.nameText.setText(userBaseInfo.getRemark());
        } else {
            holder.nameText.setText(TextUtils.isEmpty(userBaseInfo.getNickname()) ? "" : userBaseInfo.getNickname());
        }
        CommonUtil.applyNobilityStyle("", holder.nameText, userBaseInfo.getNobility_level());
        updateSignSoundVisibility(holder, userBaseInfo, context);
        holder.signText.setText(!TextUtils.isEmpty(userBaseInfo.getSigntext()) ? userBaseInfo.getSigntext() : "");
        // The playing flag alone chooses icon or animation, which is why every flag change above
        // is followed by notifyDataSetChanged.
        updatePlayingState(holder, userBaseInfo);
        // Both badges are hidden first because holders are reused; if both values are "1", only
        // the avatar badge shows.
        holder.realNameIcon.setVisibility(View.GONE);
        holder.trueNameIcon.setVisibility(View.GONE);
        if ("1".equals(userBaseInfo.getAvatar_verify())) {
            holder.realNameIcon.setVisibility(View.VISIBLE);
        } else if ("1".equals(userBaseInfo.getReal_verify())) {
            holder.trueNameIcon.setVisibility(View.VISIBLE);
        }
        // Both branches set the text colour so a reused holder doesn't keep the VIP colour from an
        // earlier row.
        if ("1".equals(userBaseInfo.getVip())) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.common_vip_text));
        } else {
            holder.vipIcon.setVisibility(View.GONE);
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.common_c_1a1a1a));
        }
        // Old chips are cleared before rebuilding; for three remark entries three chips are added,
        // and the second and third get a 6dp left margin.
        holder.infoLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(userBaseInfo.getRemark_with_icon())) {
            for (int i = 0; i < userBaseInfo.getRemark_with_icon().size(); i++) {
                RemarkWithIconEntity data = (RemarkWithIconEntity) userBaseInfo.getRemark_with_icon().get(i);
                View inflate = View.inflate(context, R.layout.kxq_item_info_layout, null);
                TextView tv = (TextView) inflate.findViewById(R.id.info_tv);
                ImageView iv = (ImageView) inflate.findViewById(R.id.info_iv);
                tv.setText(data.getText());
                ImageLoader2.getInstance().displayImage(context, data.getIcon(), iv);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtil.dp2px(context, 6f);
                }
                holder.infoLayout.addView(inflate, layoutParams);
            }
        }
        // Only the last position hides the bottom divider.
        if (position == getItems().size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The refresh comes first so rows redraw with current flags; the download runs only for a
     * non-empty value, while the tip check runs either way.
     */
    private void playSignSound(String signsound) {
        notifyDataSetChanged();
        if (StringUtils.isNotEmpty(signsound)) {
            downloadSignSound(signsound, handler);
        }
        shouldShowFirstPlayTip();
    }

    /**
     * Stopping goes through message 25, so it can be called from the player callback and still
     * update the rows in handleMessage.
     */
    public void stopPlayback() {
        Message msg = new Message();
        msg.what = 25;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Empty here; it runs on each sound tap and after playback stops, so an overriding subclass
     * can react at those points.
     */
    public void onPlaybackChanged() {
    }

    /**
     * Empty here; it receives the local file path when message 2023 arrives, just before the row
     * is marked playing.
     */
    public void onSignSoundReady(String signsound) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView signSoundText;
        ImageView signSoundIcon;
        ImageView signSoundAnim;
        TextView signText;
        LinearLayout itemLayout;
        RelativeLayout signSoundLayout;
        TextView bottomLine;
        ImageView realNameIcon;
        ImageView trueNameIcon;
        ImageView vipIcon;
        LinearLayout infoLayout;

        /**
         * Each holder sets the adapter's context and activity and shares the adapter's listeners,
         * which find their row's user through the itemLayout and sound-layout tags.
         */
        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            activity = (Activity) context;
            avatar = itemView.findViewById(R.id.iv_icon_image);
            nameText = itemView.findViewById(R.id.user_name);
            signSoundIcon = itemView.findViewById(R.id.iv_user_signsound);
            signSoundAnim = itemView.findViewById(R.id.iv_user_signsound_anim);
            itemLayout = itemView.findViewById(R.id.item_layout);
            signText = itemView.findViewById(R.id.tv_signtext);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            signSoundText = itemView.findViewById(R.id.tv_signsound);
            signSoundLayout = itemView.findViewById(R.id.rl_user_signsound);
            signSoundLayout.setOnClickListener(clickListener);
            itemLayout.setOnClickListener(clickListener);
            itemLayout.setOnLongClickListener(longClickListener);
            realNameIcon = itemView.findViewById(R.id.iv_real_name);
            trueNameIcon = itemView.findViewById(R.id.iv_true_name);
            vipIcon = itemView.findViewById(com.xinmei.android.R.id.iv_vip);
            infoLayout = itemView.findViewById(R.id.info_layout);
        }
    }

    private void updatePlayingState(@NonNull ViewHolder holder, @NonNull UserBaseInfo userBaseInfo) {
        // The previous animation is cleared on every bind; a playing row gets a freshly loaded
        // looping AnimationDrawable started on the reused view.
        holder.signSoundAnim.clearAnimation();
        //播放状态
        if (userBaseInfo.isPlaying()) {
            holder.signSoundIcon.setVisibility(View.GONE);
            holder.signSoundAnim.setVisibility(View.VISIBLE);
            AnimationDrawable doorAnimation = (AnimationDrawable) ApplicationBase.appContext.getResources().getDrawable(R.drawable.list_signsound_play);
            doorAnimation.setOneShot(false);
            holder.signSoundAnim.setImageDrawable(doorAnimation);
            doorAnimation.start();
        } else {
            holder.signSoundIcon.setVisibility(View.VISIBLE);
            holder.signSoundAnim.setVisibility(View.GONE);
        }
    }

    private void updateSignSoundVisibility(@NonNull ViewHolder holder, @NonNull UserBaseInfo userBaseInfo, Context context) {
        // The sound button shows only when signsound is non-empty, so an empty path stored by
        // message 2023 hides it on the next bind.
        if (TextUtils.isEmpty(userBaseInfo.getSignsound())) {
            holder.signSoundLayout.setVisibility(View.GONE);
        } else {
            holder.signSoundLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showUserOptions(Context context, UserBaseInfo user) {
        if (user == null) {
            return;
        }
        if ("8000".equals(user.getUserid())) {
            return;
        }
        // Option 10 (set remark) is added only when remarks are allowed for friends, while option
        // 11 (delete) is always added; the title uses the remark first, then the nickname.
        List<CenterOptionDialog.Option> options = new ArrayList<>();
        if (CommonUtil.canSetRemark("friend")) {
            options.add(new CenterOptionDialog.Option(10, R.drawable.ic_set_remark, ""));
        }
        options.add(new CenterOptionDialog.Option(11, R.drawable.kxq_icon_chat_msg_delete, ""));
        CenterOptionDialog dialog = new CenterOptionDialog(context, options);
        if (!TextUtils.isEmpty(user.getRemark())) {
            dialog.setOptionTitle(user.getRemark());
        } else {
            dialog.setOptionTitle(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
        }
        if (StringUtil.isNotEmpty(user.getAvatar())) {
            dialog.setAvatarUrl(user.getAvatar());
        }
        dialog.setOptionListener(new CenterOptionDialog.OptionSelectListener() {
            @Override
            public void onOptionSelected(CenterOptionDialog.Option option) {
                if (option == null) {
                    return;
                }
                switch (option.getId()) {
                    case 10:// 设置备注
                        CommonUtil.showSetRemark(user.getUserid(), context, null);
                        break;
                    case 11:// 删除好友
                        // The two-argument callback dismisses and runs CancelFollowTask for this
                        // user, whose result arrives in doAfterAscTask's DelfollowBean branch; the
                        // one-argument callback only dismisses.
                        KXQCommon1Title1Desc2BtnDialog deleteDialog = new KXQCommon1Title1Desc2BtnDialog(context);
                        KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean bean = new KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean();
                        bean.setTitle("确认删除好友？");
                        bean.setDesc("删除好友后将自动取消关注");
                        bean.setOk("");
                        bean.setCancel("");
                        deleteDialog.setBean(bean);
                        deleteDialog.setListener(new BaseDialog.OnDialogActionListener() {

                            @Override
                            public void onAction(int action, Object bean) {
                                deleteDialog.dismiss();
                                new CancelFollowTask(AZItemAdapter.this).executeTask(new String[]{user.getUserid()});
                            }

                            @Override
                            public void onAction(int action) {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.show();
                        break;
                }
            }
        });
        dialog.show();
    }

    public void playOrDownloadSignSound(String signsound, String userid) {
        // An empty signsound does nothing. Otherwise, when the "check_signsound" preference is "1"
        // the server is asked first; with the default "0" the sound is fetched at once.
        if (!TextUtils.isEmpty(signsound)) {
            String check_signsound = AppPrefs.getUserString("check_signsound", "0");
            if (StringUtils.isNotEmpty(check_signsound) && check_signsound.equals("1")) {
                requestUserInfo(userid);
            } else {
                playSignSound(signsound);
            }

        }
    }

    public void downloadSignSound(String url, Handler handler) {
        String fileName = MediaManager.getFileName(url);
        final String filePath = AppPaths.audioDir + "/" + fileName;
        // Any value not starting with "http" (https URLs do start with it) is taken as already
        // local, and the path under AppPaths.audioDir is posted as 2023 at once; otherwise
        // AudioDownloader saves the file to that path and reports through the given handler.
        if (!url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filePath;
            handler.sendMessage(msg);
        } else {
            AudioDownloader audioDownloader = new AudioDownloader(url, handler);
            audioDownloader.setUrl(url);
            audioDownloader.setSavePath(filePath);
            audioDownloader.start();
        }

    }
}
