/*
 * Binds each intimate-contact row: avatar, name or remark, intimacy text and icon, verification
 * and VIP badges, icon-text chips and a voice-signature button. Tapping a row opens the user's
 * detail page, or a chat when the list was opened from the family share flow. Long-pressing offers
 * setting a remark or removing the user; a successful removal drops the row, lowers the title
 * count and notifies OnUserRemovedListener. Voice playback runs from a tap through an optional
 * server check, then a download or a local path, then the Handler, which plays the audio, flips
 * the item's playing flag and refreshes the list. Two fields are shared state: context is set when
 * a ViewHolder is created, and playingBean is the one item every playback message acts on.
 */
package com.obdario.chat.model.binder;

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

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.Judge;
import com.rensavio.android.sdk.utils.ListUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.chat.activity.IntimacyListActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.AddIntimacyBlackAsyncTaskNew;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.common.dialog.CenterOptionDialog;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.rensavio.android.sdk.utils.TextUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.model.net.AudioDownloader;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.RemarkWithIconEntity;
import com.obdario.user.model.UserInfo;
import com.obdario.chat.net.UserInfoCache;
import com.dorrerel.tools.SharePreferenceHelp;

import media.audio.player.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class IntimacyItemBinder extends ItemViewBinder<IntimacyBean.IntimacyDataBean,IntimacyItemBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, AsyncTaskCallback {

	/**
	 * Stays null until the first ViewHolder is built, because the ViewHolder constructor assigns
	 * it from its view; methods that need it before that see null.
	 */
	private Context context;

	/**
	 * Optional; null means successful removals update the list but tell nobody else.
	 */
	private OnUserRemovedListener listener;

	/**
	 * Called with the removed user's id, or an empty string if that id was null, after the row has
	 * left the adapter.
	 */
	public interface OnUserRemovedListener {
		void onUserRemoved(String userid);
	}

	/**
	 * The single item whose voice button was last tapped; the Handler's 25, 26 and 2023 messages
	 * and the sign-check result all act on this item only.
	 */
	private IntimacyBean.IntimacyDataBean playingBean = null;
	private AudioPlayer audioPlayer = new AudioPlayer();
	/**
	 * Used only to look up an already cached UserInfo for a row while binding.
	 */
	private UserInfoCache audioHelper = new UserInfoCache();

	/**
	 * playerListener is declared further down, but every field initializer runs before a
	 * constructor body, so it is already set when assigned here.
	 */
	public IntimacyItemBinder() {
		this.audioPlayer.listener = playerListener;
	}
	
	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_intimacy, parent, false);
		ViewHolder viewHolder = new ViewHolder(root);
		return viewHolder;
	}

	@Override
	protected void onBindViewHolder(@NonNull IntimacyItemBinder.ViewHolder holder, @NonNull IntimacyBean.IntimacyDataBean item) {
		// A null avatar URL is passed on as an empty string rather than null.
		ImageLoader2.getInstance().loadImage(ApplicationBase.appContext, StringUtils.emptyIfNull(item.getAvatar()), holder.avatarImage);

		// Listeners and tag are set on every bind, so a recycled holder always points at its
		// current item.
		holder.intimacyLayout.setOnClickListener(IntimacyItemBinder.this);
		holder.intimacyLayout.setOnLongClickListener(IntimacyItemBinder.this);
		holder.intimacyLayout.setTag(item);
		if (Judge.isNotEmpty(item.getRemark())) {
			holder.nameText.setText(item.getRemark());
		} else {
			holder.nameText.setText(StringUtils.emptyIfNull(item.getNickname()));
		}
		holder.intimacyTag.setText(StringUtils.emptyIfNull(item.getFriendly()));
		// Looks up cached user info only when the intimacy icon flag is "1" and nothing is
		// attached yet; storing it on the item skips later lookups and lets the remark dialog
		// reuse it.
		if ("1".equals(item.getFriendly_icon_show()) && item.getUserInfo() == null) {
			UserInfo userInfo = this.audioHelper.getUserInfo(item.getUserid());
			if (userInfo != null) {
				item.setUserInfo(userInfo);
			}
		}
		//是否显示亲密度图标
		int showInt = "1".equals(item.getFriendly_icon_show()) ? View.VISIBLE : View.GONE;
		holder.intimacyIcon.setVisibility(showInt);

		holder.friendTag.setVisibility("1".equals(item.getIsfollowed()) ? View.VISIBLE : View.GONE);
		bindSignsound(holder, item, context);
		bindPlayState(holder, item);
		// Both badges are reset first because holders are recycled; avatar verification then wins
		// over real-name verification, so at most one badge shows.
		holder.realNameIcon.setVisibility(View.GONE);
		holder.trueNameIcon.setVisibility(View.GONE);
		if ("1".equals(item.getAvatar_verify())) {
			holder.realNameIcon.setVisibility(View.VISIBLE);
		} else if ("1".equals(item.getReal_verify())) {
				holder.trueNameIcon.setVisibility(View.VISIBLE);
		}
		if ("1".equals(item.getVip())) {
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.common_vip_text));
		} else {
			holder.vipIcon.setVisibility(View.GONE);
			holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.common_c_1a1a1a));
		}

		// Clears chips left by the previous item bound to this recycled holder; without it, rows
		// would pile up old chips.
		holder.infoLayout.removeAllViews();

		if (ListUtil.isNotEmpty(item.getRemark_with_icon())) {
			for (int i = 0; i < item.getRemark_with_icon().size(); i++) {
				RemarkWithIconEntity iconEntity = item.getRemark_with_icon().get(i);
				View view = View.inflate(context, R.layout.kxq_item_info_layout, null);
				TextView tvInfo = view.findViewById(R.id.info_tv);
				ImageView ivInfo = view.findViewById(R.id.info_iv);
				tvInfo.setText(iconEntity.getText());
				ImageLoader2.getInstance().loadImage(context, iconEntity.getIcon(), ivInfo);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Only the second and later chips get a 6dp left gap; for three chips the margins
				// are 0, 6dp and 6dp.
				if (i > 0) {
					params.leftMargin = DensityUtil.dp2px(context, 6.0f);
				}

				holder.infoLayout.addView(view, params);
			}
		}

		// Hides the divider only for the last adapter item; with 5 items, only the holder at
		// position 4 hides it.
		if (holder.getAdapterPosition() == getAdapter().getItems().size() - 1) {
			//去掉分割线
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the voice button only when the item has a signsound, and sizes it from the length of
	 * the duration text.
	 */
	private void bindSignsound(ViewHolder holder, IntimacyBean.IntimacyDataBean item, Context context) {
		if (!TextUtils.isEmpty(item.getSignsound())) {
			holder.signsoundLayout.setVisibility(View.VISIBLE);
			holder.signsoundLayout.setTag(item);
			String time = StringUtils.emptyIfNull(item.getSignsoundtime());
			ViewGroup.LayoutParams layoutParams = holder.signsoundLayout.getLayoutParams();
			// Durations shorter than three characters use the narrow width: "59" (length 2) is
			// narrow, "120" (length 3) is expanded, and a null duration becomes "" and is narrow.
			layoutParams.width = context.getResources().getDimensionPixelSize(time.length() < 3 ? R.dimen.list_view_sound_sign_layout_width : R.dimen.list_view_sound_sign_layout_expand_width);
			holder.signsoundLayout.setLayoutParams(layoutParams);
			if (!TextUtil.isEmpty(item.getSignsoundtime())) {
				holder.signsoundTime.setVisibility(View.VISIBLE);
				// Appends two apostrophes to the seconds value, so "15" is shown as 15''.
				holder.signsoundTime.setText(item.getSignsoundtime() + "''");
			} else {
				holder.signsoundTime.setVisibility(View.GONE);
			}
		} else {
			holder.signsoundLayout.setVisibility(View.GONE);
		}
	}

	public void setOnUserRemovedListener(OnUserRemovedListener listener) {
		this.listener = listener;
	}

	@Override
    public void dobeforeAscTask() {

    }

	/**
	 * Receives results of both tasks this binder starts: the removal task and the sign-sound
	 * check. Other bean types are ignored.
	 */
	@Override
	public void doAfterAscTask(BaseBean baseBean) {
		if (baseBean instanceof AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) {
			AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean bean = (AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) baseBean;
			// Any nonzero errno leaves the list untouched.
			if (baseBean.getErrno() == 0) {
				if (CollectionUtils.isNotEmpty(getAdapter().getItems())) {
					for (int i = 0; i < getAdapter().getItems().size(); i++) {
						if (getAdapter().getItems().get(i) instanceof IntimacyBean.IntimacyDataBean) {
							IntimacyBean.IntimacyDataBean dataBean = (IntimacyBean.IntimacyDataBean) getAdapter().getItems().get(i);
							// Compares ids with null treated as empty; the break after the first
							// match keeps the loop from going on with shifted indices after the
							// removal.
							if (StringUtils.emptyIfNull(dataBean.getUserid()).equals(bean.getUserid())) {
								//从列表中移除该用户
								getAdapter().getItems().remove(i);
								// A full refresh rather than an item removal, which also rebinds
								// the new last row so its divider is hidden.
								getAdapter().notifyDataSetChanged();
								updateTitleCount();
								if (listener != null) {
									listener.onUserRemoved(StringUtils.emptyIfNull(dataBean.getUserid()));
								}
								break;
							}
						}
					}
				}
			}
		} else if (baseBean instanceof RelateSignSoundBean) {
			RelateSignSoundBean bean = (RelateSignSoundBean) baseBean;
			// A passed check plays the voice of playingBean, the item tapped before the check
			// began.
			if (bean.getErrno() == 0) {
				downOrPlayVoice(playingBean.getSignsound());
			} else {
				// A failed check shows the dialog the server supplied, and only when a context is
				// known.
				if(bean.getDialog() != null && context != null){
					ButtonDialogHelper dialogHelper = new ButtonDialogHelper();
					dialogHelper.handleButton(context, 0, "", bean.getDialog());
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the row layout and the voice button carry this binder as click listener; both
			// have the item as tag.
			case R.id.rel_intimacy:
				IntimacyBean.IntimacyDataBean bean = (IntimacyBean.IntimacyDataBean) v.getTag();
				if (bean == null) {
					return;
				}
				Context c = context;
				// The share branch applies only when the context is a FriendsActivity whose
				// fromPage equals FamilyShareActivity's class name; it opens a chat carrying the
				// share body and family id, then closes that activity.
				if (c != null && c instanceof FriendsActivity) {
					FriendsActivity activity = (FriendsActivity) c;
					String fromPage = Judge.nullToEmpty(activity.getFromPage());
					//来自分享页面
					if (FamilyShareActivity.class.getName().equals(fromPage)) {
						Intent intent = new Intent(this.context, NewChatActivity.class);
						intent.putExtra("userid", bean.getUserid());
						intent.putExtra("shareBody", activity.getShareBody());
						intent.putExtra("familyId", activity.getFamilyId());
						this.context.startActivity(intent);
						activity.finish();
						return;
					}
				}
				// Every other row tap opens the user's detail page.
				Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
				intent.putExtra("userid", bean.getUserid());
				v.getContext().startActivity(intent);
				c = context;
				// When shown inside IntimacyListActivity, records this user with type "1" in the
				// activity's removeTarget, if that object exists.
				if (c != null && c instanceof IntimacyListActivity) {
					IntimacyListActivity activity = (IntimacyListActivity) c;
					if (activity.removeTarget != null) {
						activity.removeTarget.setUserId(StringUtils.emptyIfNull(bean.getUserid()));
						activity.removeTarget.setType("1");
					}
				}
				break;
            case R.id.rl_user_signsound:
				IntimacyBean.IntimacyDataBean dataBean = (IntimacyBean.IntimacyDataBean) v.getTag();
				// Clears the flag on the previously playing item so only one row shows the playing
				// animation.
				if (playingBean != null && playingBean != dataBean) {
					playingBean.setPlaying(false);
				}
				playingBean = dataBean;
				if (playingBean != null) {
					// Stops whatever is playing before deciding, so a second tap on the playing
					// item only stops it, and a tap on another item switches to it.
					stopPlayAudio();
					if (!playingBean.isPlaying()) {
						playUserVoice(playingBean.getSignsound(), playingBean.getUserid());
					} else {
						playingBean.setPlaying(false);
						getAdapter().notifyDataSetChanged();
					}
				}
				break;
			default:
		}
	}
	
	@Override
	public boolean onLongClick(View view) {
		// The tag set in onBindViewHolder is the item this row shows.
		IntimacyBean.IntimacyDataBean dataBean = (IntimacyBean.IntimacyDataBean) view.getTag();
		List<CenterOptionDialog.Option> optionList = new ArrayList<>();
		// Option 10 (set remark) is offered only when CommonUtil allows it for this list; option
		// 11 (remove) is always offered.
		if(CommonUtil.canSetRemark("intimacy")){
			optionList.add(new CenterOptionDialog.Option(10, R.drawable.ic_set_remark, "设置备注名"));
		}
		optionList.add(new CenterOptionDialog.Option(11, R.drawable.ic_del_intimacy, "把TA移出亲密的人"));

		CenterOptionDialog optionDialog = new CenterOptionDialog(context, optionList);
		if (Judge.isNotEmpty(dataBean.getRemark())) {
			optionDialog.setOptionTitle(dataBean.getRemark());
		} else {
			optionDialog.setOptionTitle(StringUtils.emptyIfNull(dataBean.getNickname()));
		}
		if (Judge.isNotEmpty(dataBean.getAvatar())) {
			optionDialog.setAvatarUrl(dataBean.getAvatar());
		}
		optionDialog.setOptionListener(new CenterOptionDialog.OptionSelectListener() {
			@Override
			public void onOptionSelected(CenterOptionDialog.Option option) {
				if(option == null){
					return;
				}
				switch (option.getId()) {
					case 10:{
						// Falls back to a UserInfo built from the row's own fields when none was
						// cached while binding.
						UserInfo info = dataBean.getUserInfo();
						if (info == null) {
							info = new UserInfo();
							info.setUserid(dataBean.getUserid());
							info.setNickname(dataBean.getNickname());
							info.setRemark(dataBean.getRemark());
							info.setIsfollowed(dataBean.getIsfollowed());
						}
                        CommonUtil.openSetRemark(dataBean.getUserid(), view.getContext(), info);
						break;
					}
					case 11:{
						// The result comes back through doAfterAscTask, which removes the row on
						// success.
						AddIntimacyBlackAsyncTaskNew task = new AddIntimacyBlackAsyncTaskNew(IntimacyItemBinder.this);
						task.startTask(StringUtils.emptyIfNull(dataBean.getUserid()));
						break;
					}
					default:
						break;
				}
			}
		});
		optionDialog.show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	/**
	 * Refreshes rows, resolves the sound to a local file through the Handler, and may show the
	 * one-time hint; an empty signsound only refreshes.
	 */
	private void downOrPlayVoice(String signsound) {
		getAdapter().notifyDataSetChanged();
		if (StringUtils.isNotEmpty(signsound)) {
			DownMusic(signsound, handler);
		}
		checkSHowPlayToast();
	}

	/**
	 * Reactivates the player, which stopPlayAudio left inactive, before playing the given path.
	 */
	public void playAudio(String url) {
		audioPlayer.setActive(true);
		audioPlayer.play(url);
		checkSHowPlayToast();
	}

	private void getServiceCheckSign(String userId) {
		RelateSignSoundTask task = new RelateSignSoundTask(IntimacyItemBinder.this);
		task.startTask(userId);
	}

	/**
	 * Builds the local target as the audio folder plus the file name taken from the URL.
	 */
	public void DownMusic(String mUrl, Handler handler) {
		String signsoundName = MediaManager.getFileName(mUrl);
		String fullPath = AppPaths.audioPath + "/" + signsoundName;
		// A value not starting with "http" is treated as already local: message 2023 goes straight
		// to the Handler with the computed path instead of downloading.
		if (!mUrl.startsWith("http")) {//非网络地址，直接使用本地路径
			Message msg = Message.obtain();
			msg.what = 2023;
			msg.obj = fullPath;
			handler.sendMessage(msg);
		} else {
			// Remote sounds go to AudioDownloader, which is given the same handler and the same
			// local save path.
			AudioDownloader downloader = new AudioDownloader(mUrl, handler);
			downloader.setUrl(mUrl);
			downloader.setSavePath(fullPath);
			downloader.start();
		}
	}

	/**
	 * An empty signsound does nothing, so the tapped item stays not playing.
	 */
	public void playUserVoice(String signsound, String userId) {
		if (!TextUtils.isEmpty(signsound)) {
			// When the user preference check_signsound is "1", the server is asked first and
			// playback waits for doAfterAscTask; any other value, including the default "0", plays
			// at once.
			String check_signsound = AppPrefs.getUserString("check_signsound","0");
			if (StringUtils.isNotEmpty(check_signsound) && check_signsound.equals("1")) {
				getServiceCheckSign(userId);
			} else {
				downOrPlayVoice(signsound);
			}
		}
	}

	/**
	 * Routes the stop through the Handler so the flag change, refresh and player stop run on its
	 * looper thread; nothing is sent while handler is null.
	 */
	public void sendStopPlayAudioMessage() {
		Message msg = new Message();
		msg.what = 25;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	public void stopPlayAudio() {
		audioPlayer.stop();
		audioPlayer.setActive(false);
	}

	/**
	 * Shows the earpiece hint only until the FirstPlay preference is set, so it appears once per
	 * install; returns true only on that first call.
	 */
	public boolean checkSHowPlayToast() {
		boolean showFime = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
				.getBooleanValue("FirstPlay");
		if (!showFime) {
			ToastUtil.show("手机贴近耳朵，声音会自动内放");
			SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("FirstPlay",
					true);
			return true;
		}
		return false;
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this binder.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 25 ends playback: clears the flag, refreshes, and stops the player.
				case 25:
					if (playingBean != null) {
						playingBean.setPlaying(false);
						getAdapter().notifyDataSetChanged();
						stopPlayAudio();
					}
					break;
				// 26 only marks the current item as playing and redraws; it carries no data.
				case 26:
					if (playingBean != null) {
						playingBean.setPlaying(true);
						getAdapter().notifyDataSetChanged();
					}
					break;
				// 2023 carries a local path; it replaces the item's signsound with that path, then
				// plays it and marks the item playing. An empty path changes the signsound but
				// plays nothing.
				case 2023:
					String url = (String) msg.obj;
					if (playingBean != null) {
						playingBean.setSignsound(url);
						if (!TextUtils.isEmpty(url)) {
							playAudio(url);
							playingBean.setPlaying(true);
							getAdapter().notifyDataSetChanged();
						}
					}
					break;
				case 2024:
					ToastUtil.show("网络异常，请检查网络");
					break;
			}
		}
	};

	/**
	 * Player events are turned into Handler messages rather than touching views directly.
	 */
	AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {
		@Override
		public void TrackEventActivated(AudioPlayer.TrackEvent event,
				int fromIndex) {
			// fromIndex -1 or 2 ends playback through message 25, and 1 marks playing through
			// message 26; other values are ignored.
			if (fromIndex == -1 || fromIndex == 2) {
				sendStopPlayAudioMessage();
			} else if (fromIndex == 1) {
				Message msg = new Message();
				msg.what = 26;
				handler.sendMessage(msg);
			}

		}

		@Override
		public void RecordEventActivated(AudioPlayer.RecordInfo recordInfo,
				boolean isReady) {

		}

		@Override
		public void TrackTimerChange(AudioPlayer.TrackEvent event, long i,
				float f) {

		}

		@Override
		public void RecordTimerChange(AudioPlayer.RecordInfo recordInfo, long i,
				float f) {

		}
	};

	/**
	 * Clears leftover animation from the recycled holder, then swaps between the static icon and a
	 * looping frame animation.
	 */
	private void bindPlayState(ViewHolder holder, IntimacyBean.IntimacyDataBean item) {
		holder.signsoundAnim.clearAnimation();
		if (item.isPlaying()) {
			holder.signsoundIcon.setVisibility(View.GONE);
			holder.signsoundAnim.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationBase.appContext.getResources().getDrawable(R.drawable.list_signsound_play);
			// setOneShot(false) makes the frames repeat for as long as the item stays in the
			// playing state.
			animationDrawable.setOneShot(false);
			holder.signsoundAnim.setImageDrawable(animationDrawable);
			animationDrawable.start();
		} else {
			holder.signsoundIcon.setVisibility(View.VISIBLE);
			holder.signsoundAnim.setVisibility(View.GONE);
		}
	}


	/**
	 * Acts only inside IntimacyListActivity with a title view: lowers its count by one and
	 * rewrites the title, so 12 becomes 11 after one removal.
	 */
	private void updateTitleCount() {
		Context c = context;
		if (c != null && c instanceof IntimacyListActivity) {
			IntimacyListActivity activity = (IntimacyListActivity) c;
			if (activity.titleView != null) {
				activity.count -= 1;
				activity.titleView.setText("亲密的人(" + activity.count + ")");
			}
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView signsoundIcon;
		ImageView signsoundAnim;
		TextView signsoundTime;
		TextView friendTag;
		LinearLayout intimacyLayout;
		TextView intimacyTag;
		ImageView avatarImage;
		TextView nameText;
		ImageView intimacyIcon;
		RelativeLayout signsoundLayout;
		ImageView realNameIcon;
		ImageView trueNameIcon;
		ImageView vipIcon;
		LinearLayout infoLayout;
		View bottomLine;

		/**
		 * Besides finding views, sets the binder's shared context from this view and registers the
		 * voice-button click once per holder.
		 */
		ViewHolder(View view) {
			super(view);
			context = view.getContext();
			signsoundIcon = (ImageView) view.findViewById(R.id.iv_user_signsound);
			signsoundAnim = (ImageView) view.findViewById(R.id.iv_user_signsound_anim);
			signsoundTime = (TextView) view.findViewById(R.id.tv_signsound);
			friendTag = (TextView) view.findViewById(R.id.tv_friend_tag);
			intimacyLayout = (LinearLayout) view.findViewById(R.id.rel_intimacy);
			// These ids come from other modules' R classes, so those layouts must hold views with
			// matching ids.
			intimacyTag = (TextView) view.findViewById(com.xinmei.android.R.id.tv_intimacy);
			nameText = (TextView) view.findViewById(com.rensavio.im.R.id.tv_name);
			avatarImage = (ImageView) view.findViewById(com.rensavio.im.R.id.iv_icon);
			intimacyIcon = (ImageView) view.findViewById(R.id.iv_intimacy);
			signsoundLayout = (RelativeLayout) view.findViewById(R.id.rl_user_signsound);
			signsoundLayout.setOnClickListener(IntimacyItemBinder.this);
			realNameIcon = view.findViewById(R.id.iv_real_name);
			trueNameIcon = view.findViewById(R.id.iv_true_name);
			vipIcon = view.findViewById(com.xinmei.android.R.id.iv_vip);
			infoLayout = view.findViewById(R.id.info_layout);
			bottomLine = view.findViewById(R.id.bottom_line);
		}
	}
}
