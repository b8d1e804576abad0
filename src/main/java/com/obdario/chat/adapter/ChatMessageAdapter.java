/*
 * Builds each row of the chat ListView from a shared LinkedList of ChatMessage objects. The layout
 * is chosen by commType (0 text, 1 image, 2 voice, 3 call, 4 hint, 12 activity card, any other
 * value text) and by msgSendType, with "receiver" rows using the left layouts. The row builders
 * share helpers: setAvatar and setStatusView fill the avatar and delivery status, while
 * isTimeGapLarge and formatTime decide whether and how a date header appears. Image loads and the
 * voice download task write new states to the message and to ChatMessageDao, then call
 * notifyDataSetChanged so getView redraws. Voice playback is tracked through playingPosition, each
 * message's play flag and chatActivity.isRecording, and gestures go to the FastCallBack passed to
 * setItemListener as codes 15, 16 and 17.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.ChatImagePagerActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ClickableLinkMovement;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.common.util.AppPaths;
import com.obdario.model.net.AudioDownloader;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DensityUtil2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DownloadCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.CommonTools;
import com.obdario.control.util.ObjectCache;
import com.obdario.model.net.NetApi;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.view.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * <p>Title: ChatMessageAdapter.java</p>
 * <p>Description:	聊天窗口ListView适配器</p>
 */
@SuppressLint("SimpleDateFormat")
public class ChatMessageAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so the activity and this adapter see the same LinkedList; any
     * change to it must be followed by notifyDataSetChanged for the rows to match.
     */
    private LinkedList<ChatMessage> messages;
    /**
     * Created lazily by getDefaultFaceHelper and shared by every row; each call resets its face
     * type and size, so it is state shared across rows.
     */
    private FaceUtil.FaceConfig faceHelper;
    /**
     * GIF counterpart of faceHelper, created lazily by getDefaultGifFaceHelper and shared by every
     * row in the same way.
     */
    private FaceUtil.FaceConfig gifFaceHelper;
    /**
     * Time-of-day pattern used by formatTime for today's and yesterday's headers; SimpleDateFormat
     * keeps internal state, so it is meant for single-threaded use, as from getView.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat(
            "HH:mm");
    /**
     * Month-day pattern that formatTime uses for messages older than yesterday.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "MM-dd");
    private LayoutInflater inflater;
    private ChatActivity chatActivity;
    /**
     * Receives gesture codes with the row position: 15 for a long press, 16 to play voice and 17
     * to stop it. The text, image and call long-press handlers call it without a null check, so it
     * must be set before those rows can be long-pressed.
     */
    private FastCallBack itemListener = null;
    /**
     * Row index of the voice message last started from this adapter, or -1 for none.
     * getSoundItemView compares it with the row position to decide whether to animate, and
     * clearPlayFlag uses it to find the message to reset.
     */
    private int playingPosition = -1;
    /**
     * Id of the chat partner. It selects the cached UserInfo, is passed to the image pager and
     * profile screens, and the value "8000" switches received text rows to a full-width layout
     * without an avatar.
     */
    private String friendId = "";
    /**
     * Partner profile used for the avatars on received rows; while it is null, those rows keep the
     * default header image from the layout.
     */
    private UserInfo userInfo = null;
    /**
     * Rounded-corner options that show the default header image while loading and on failure;
     * built once in the constructor and used for every avatar.
     */
    private DisplayImageOptions roundedAvatarOptions = null;
    /**
     * Plain cached options used only for activity-card images.
     */
    private DisplayImageOptions pictureOptions = null;
    private FaceGifHelper faceGifHelper;
    /**
     * Bound to the looper of the thread that constructs the adapter; used to start voice
     * animations 200 ms after a row is built.
     */
    private Handler handler = new Handler();

    /**
     * Sets up the rendering helpers that every row reuses: a FaceGifHelper with static faces and
     * non-clickable links, the inflater, the partner profile read from UserInfoCache, and two
     * image option sets. The messages list must be non-null before getView runs, because getView
     * reads it without a check.
     */
    public ChatMessageAdapter(ChatActivity baseActivity, LinkedList<ChatMessage> messages, String friendId) {
        this.chatActivity = baseActivity;
        this.messages = messages;

        faceGifHelper = new FaceGifHelper(chatActivity);
        faceGifHelper.setShowGif(false);
        faceGifHelper.setLinkColor(R.color.common_c_26d4b6);
        faceGifHelper.setLinkClickable(false);
        faceGifHelper.init();
        inflater = (LayoutInflater) chatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        new ObjectCache<>(1);

        this.friendId = friendId;
        // The profile is read once here; a later profile change only reaches the rows through
        // setUserInfo followed by a redraw.
        userInfo = new UserInfoCache().getUserInfo(friendId);

        pictureOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // The avatar corners are rounded by 8 dp, converted to pixels for this screen's density.
        roundedAvatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(chatActivity, 8.0f)))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }

    /**
     * 获取文本消息的ItemView
     *
     * @param position
     * @param message
     * @return
     */
    private View getTextItemView(final int position, final ChatMessage message) {
        // Builds one text row. It inflates a layout by direction, restyles received bubbles for
        // the "8000" partner, fills the avatar, status and date header, renders the body through
        // the face helper, and forwards a long press as code 15.
        View itemView = null;
        // Only a msgSendType of "receiver" picks the left layout; any other value, including null,
        // uses the right layout.
        if ("receiver".equals(message.getMsgSendType())) {
            itemView = inflater.inflate(R.layout.chat_message_item_text_left, null, false);
        } else {
            itemView = inflater.inflate(R.layout.chat_message_item_text_right, null, false);
        }

        TextView dateView = (TextView) itemView.findViewById(com.xinmei.android.R.id.tv_date);
        TextView statusView = (TextView) itemView.findViewById(R.id.tv_status);
        ImageView avatarView = (ImageView) itemView.findViewById(R.id.iv_header);
        TextView bodyView = (TextView) itemView.findViewById(R.id.tv_message_body);
        LinearLayout header_layout = (LinearLayout) itemView.findViewById(R.id.header_layout);
        // With friendId "8000", the received bubble fills the width at 14sp and the avatar column
        // is hidden; any other partner gets a wrap-content bubble at 16sp with the avatar shown.
        // Sent rows keep their layout's values.
        if ("receiver".equals(message.getMsgSendType())) {
            if ("8000".equals(friendId)) {
                bodyView.setBackgroundResource(R.drawable.kxq_shape_white_radius_12);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bodyView.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                bodyView.setLayoutParams(layoutParams);
                header_layout.setVisibility(View.GONE);
                bodyView.setTextSize(14.0f);
            } else {
                bodyView.setTextSize(16.0f);
                bodyView.setBackgroundResource(R.drawable.kxq_shape_chat_bg_left);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bodyView.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                bodyView.setLayoutParams(layoutParams);
                header_layout.setVisibility(View.VISIBLE);
            }
        }

        setAvatar(message, avatarView);
        setStatusView(message, statusView);

        // A header appears only for a positive createTime on the first row, or on a row at least
        // five minutes after the previous one. For example, messages at 10:00 and 10:04 share one
        // header, while 10:00 and 10:05 get one each.
        if (message.getCreateTime() > 0 && isTimeGapLarge(position, position - 1)) {
            dateView.setText(formatTime(message.getCreateTime()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        // An empty body leaves the layout's text unchanged. A non-empty body goes through
        // displayFaceText with the message id and both shared face configs, and
        // ClickableLinkMovement makes spans in the body respond to touch.
        if (!StringUtils.isEmpty(message.getBody())) {
            faceGifHelper.displayFaceText(message.getMsgID(), bodyView, message.getBody(), getDefaultFaceHelper(
                    FaceUtil.FaceType.DefaultFace), getDefaultGifFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
            bodyView.setMovementMethod(ClickableLinkMovement.getInstance());
        }

        bodyView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 15: 长按
                itemListener.callBack(15, position);
                // Returning false reports the long press as not consumed, so a click may still be
                // delivered after it.
                return false;
            }
        });
        return itemView;
    }

    @Override
    public int getCount() {
        // getCount and getItem both treat a null list as empty.
        if (messages != null) {
            return messages.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (messages != null) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever messages are inserted above a
        // row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new layout and convertView is not used, so no state from an
        // earlier row carries into the view returned here.
        ChatMessage message = messages.get(position);
        if (message.getCommType() == 0) {
            return getTextItemView(position, message);
        } else if (message.getCommType() == 1) {
            return getImageItemView(position, message);
        } else if (message.getCommType() == 2) {
            return getSoundItemView(position, message);
        } else if (message.getCommType() == 3) {
            return getCallItemView(position, message);
        } else if (message.getCommType() == 4) {
            return getHintItemView(position, message);
        } else if (message.getCommType() == 12) {
            return getActivityItemView(position, message);
        }

        // An unrecognised commType is drawn as a text row, so every message gets a row.
        return getTextItemView(position, message);
    }

    /**
     * 提示消息的ItemView
     *
     * @param position
     * @param message
     * @return
     */
    private View getHintItemView(int position, ChatMessage message) {
        // A hint row has only the body text: no avatar, status, date header or listeners.
        View itemView = inflater.inflate(R.layout.chat_message_item_hint, null, false);

        TextView hintView = (TextView) itemView.findViewById(R.id.tv_message_hint);
        hintView.setText(message.getBody());
        return itemView;
    }

    /**
     * 获取图片消息的ItemView
     *
     * @param message
     * @return
     */
    private View getImageItemView(final int position, final ChatMessage message) {
        // An image row uses a local file first, then a server file name from the body, then a
        // placeholder. It sizes its frame from the bitmap before showing it, and a click opens
        // ChatImagePagerActivity on this message.
        View itemView = null;
        if ("receiver".equals(message.getMsgSendType())) {
            itemView = inflater.inflate(R.layout.chat_message_item_image_left, null, false);
        } else {
            itemView = inflater.inflate(R.layout.chat_message_item_image_right, null, false);
        }

        TextView dateView = (TextView) itemView.findViewById(com.xinmei.android.R.id.tv_date);
        TextView statusView = (TextView) itemView.findViewById(R.id.tv_status);
        ImageView avatarView = (ImageView) itemView.findViewById(R.id.iv_header);

        final ImageView progressIconView = (ImageView) itemView.findViewById(R.id.iv_progress_icon);
        final ImageView pictureView = (ImageView) itemView.findViewById(R.id.iv_picture);
        LinearLayout ll_picture_layout = (LinearLayout) itemView.findViewById(R.id.ll_picture_layout);
        final RelativeLayout rl_picture_layout = (RelativeLayout) itemView.findViewById(R.id.rl_picture_layout);
        final ImageView iv_picture_load_state = (ImageView) itemView.findViewById(R.id.iv_picture_load_state);
        final TextView tv_load_desc = (TextView) itemView.findViewById(R.id.tv_load_desc);

        setAvatar(message, avatarView);
        setStatusView(message, statusView);

        if (message.getCreateTime() > 0 && isTimeGapLarge(position, position - 1)) {
            dateView.setText(formatTime(message.getCreateTime()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        // A non-empty localFileName means the picture is read from disk, decoded synchronously
        // here, with no network request.
        if (message.getLocalFileName() != null && !"".equals(message.getLocalFileName())) {
            String filePath = message.getLocalFileName();
            if (filePath != null) {
                // The tag records which source this ImageView was bound to; the remote branch
                // compares it before applying a late result.
                pictureView.setTag(filePath);
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                // If decoding returns null, as for a missing or unreadable file, the loading
                // placeholder is used so the sizing below still has a bitmap.
                if (bitmap == null) {
                    bitmap = BitmapUtil.drawableToBitmap(chatActivity.getResources()
                            .getDrawable(R.drawable.ms_air_bubbles_loading_bg));
                }
                // The bitmap height is clamped to the range 80–120 dp and passed to scaleByHeight
                // as the target height. For example, if dip2px gives 160 and 240 px, a 100 px tall
                // image is raised to 160 and a 400 px tall one is cut to 240.
                int picturedWidth = bitmap.getHeight();
                int maxWidth = DensityUtil2.dip2px(chatActivity, 120.0F);
                int minWidth = DensityUtil2.dip2px(chatActivity, 80.0F);
                if (picturedWidth < minWidth) {
                    picturedWidth = minWidth;
                }
                if (picturedWidth > maxWidth) {
                    picturedWidth = maxWidth;
                }
                bitmap = BitmapUtil.scaleByHeight(bitmap, picturedWidth);
                // The frame takes the scaled bitmap's exact size, with a 5 dp gap on the right for
                // sent rows and on the left for every other row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                int margin = DensityUtil2.dip2px(chatActivity, 5.0F);
                if ("send".equals(message.getMsgSendType())) {
                    params.setMargins(0, 0, margin, 0);
                } else {
                    params.setMargins(margin, 0, 0, 0);
                }
                rl_picture_layout.setLayoutParams(params);
                pictureView.setImageBitmap(bitmap);
                // The local picture is already complete, so the load-state icon and text are
                // hidden.
                iv_picture_load_state.setVisibility(View.GONE);
                tv_load_desc.setVisibility(View.GONE);
            }
        } else {

            // With no local file, the body is treated as a server file name. NetApi.getFileUrl
            // turns it into a URL, which is loaded asynchronously with memory and disk caching.
            final String body = message.getBody();
            if (!StringUtils.isEmpty(body)) {
                pictureView.setTag(body);

                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(
                        NetApi.getFileUrl(message.getBody()),
                        pictureView,
                        new DisplayImageOptions.Builder()
                                .cacheInMemory(true) // default :false
                                .cacheOnDisc(true) // default :false
                                .build(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // A failed load not yet recorded stores state 4 both on the message
                                // and in the database, then redraws the list so the row reflects it.
                                if (message.getState() != 4) {
                                    message.setState(4);
                                    getMessageDao().updateState(message.getMsgID(), 4);
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The tag check skips resizing when the view is now bound to a
                                // different body, so a late result cannot resize another message's
                                // frame.
                                String tmepPath = (String) view.getTag();
                                if (body.equals(tmepPath)) {
                                    // The same 80–120 dp height clamp as the local branch, applied
                                    // to the downloaded bitmap.
                                    int realWidth = loadedImage.getHeight();
                                    final int maxWidth = DensityUtil2.dip2px(chatActivity, 120.0F);
                                    final int minWidth = DensityUtil2.dip2px(chatActivity, 80.0F);
                                    if (realWidth < minWidth) {
                                        realWidth = minWidth;
                                    }
                                    if (realWidth > maxWidth) {
                                        realWidth = maxWidth;
                                    }
                                    loadedImage = BitmapUtil.scaleByHeight(loadedImage, realWidth);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            loadedImage.getWidth(), loadedImage.getHeight());
                                    int margin = DensityUtil2.dip2px(chatActivity, 5.0F);
                                    if ("send".equals(message.getMsgSendType())) {
                                        params.setMargins(0, 0, margin, 0);
                                    } else {
                                        params.setMargins(margin, 0, 0, 0);
                                    }
                                    rl_picture_layout.setLayoutParams(params);
                                    pictureView.setImageBitmap(loadedImage);
                                }
                                // A successful load sets state 1 on the message and in the
                                // database only once. Each redraw loads the image again and
                                // returns here, so without this guard every notifyDataSetChanged
                                // would trigger another.
                                if (message.getState() != 1) {
                                    message.setState(1);
                                    getMessageDao().updateState(message.getMsgID(), 1);
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        },
                        new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            }
                        });

            } else {
                // With an empty body and no local file, a placeholder scaled to 80 dp tall is
                // shown, with the load-state icon and text visible.
                Bitmap bitmap = BitmapUtil.drawableToBitmap(chatActivity.getResources()
                        .getDrawable(R.drawable.ms_air_bubbles_loading_bg));
                iv_picture_load_state.setVisibility(View.VISIBLE);
                tv_load_desc.setVisibility(View.VISIBLE);


                bitmap = BitmapUtil.scaleByHeight(bitmap, DensityUtil2.dip2px(chatActivity, 80.0F));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        bitmap.getWidth(), bitmap.getHeight());
                int margin = DensityUtil2.dip2px(chatActivity, 5.0F);
                if ("send".equals(message.getMsgSendType())) {
                    params.setMargins(0, 0, margin, 0);
                } else {
                    params.setMargins(margin, 0, 0, 0);
                }
                rl_picture_layout.setLayoutParams(params);
                pictureView.setImageBitmap(bitmap);
            }
        }

        // State 0 shows a spinning progress icon. Any other state hides it along with the
        // load-state indicators, overriding the visibility set in the placeholder branch.
        if (message.getState() == 0) {
            progressIconView.setVisibility(View.VISIBLE);
            CommonTools.startViewAnimation(chatActivity, progressIconView, R.anim.chating_send_proess_rotate);
        } else {
            progressIconView.setVisibility(View.GONE);
            iv_picture_load_state.setVisibility(View.GONE);
            tv_load_desc.setVisibility(View.GONE);
        }

        // A long press on the picture reports code 15 with the row position, as on text rows.
        ll_picture_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemListener.callBack(15, position);
                return false;
            }
        });
        // The pager receives the partner id and this message's id, not the image itself.
        ll_picture_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(chatActivity, ChatImagePagerActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("msgID", message.getMsgID());
                chatActivity.startActivity(intent);
            }
        });

        return itemView;
    }

    /**
     * 获取语音消息的ItemView
     *
     * @param position
     * @param message
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private View getSoundItemView(final int position, final ChatMessage message) {
        // A voice row shows the clip's duration and widens its bubble to match. It marks unread
        // received clips, animates the clip being played, and starts a download for a message in
        // state 0 that has a body.
        View itemView = null;
        if ("receiver".equals(message.getMsgSendType())) {
            itemView = inflater.inflate(R.layout.chat_message_item_sound_left, null, false);
        } else {
            itemView = inflater.inflate(R.layout.chat_message_item_sound_right, null, false);
        }

        final ImageView soundIconView = (ImageView) itemView.findViewById(R.id.iv_sound_icon);
        final ImageView progressBarView = (ImageView) itemView.findViewById(R.id.iv_progressbar);
        final ImageView progressIconView = (ImageView) itemView.findViewById(R.id.iv_progress_icon);
        final TextView statusTimeView = (TextView) itemView.findViewById(R.id.tv_status_time);
        final ImageView soundUnreadView = (ImageView) itemView.findViewById(R.id.iv_sound_unread);
        LinearLayout llSoundLayout = (LinearLayout) itemView.findViewById(R.id.ll_sound_layout);
        TextView soundTextView = (TextView) itemView.findViewById(R.id.tv_sound_text);

        // fileLength is divided by 1000 with integer division, so 4500 gives voiceTime 4 and the
        // label 4'. Only a voiceTime of 1 or more widens the bubble, to 60 dp plus
        // DisplayUtil.getVoiceBarWidth. Any exception while sizing is swallowed and the layout
        // width is kept.
        if (message.getFileLength() > 0) {
            try {
                long voiceTime = Long.valueOf(message.getFileLength()) / 1000;
                soundTextView.setText(voiceTime + "'");
                if ("send".equals(message.getMsgSendType())) {
                    if (voiceTime > 0) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llSoundLayout.getLayoutParams();
                        lp.width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, chatActivity.getResources()
                                .getDisplayMetrics()) + DisplayUtil.getVoiceBarWidth(voiceTime));
                        llSoundLayout.setLayoutParams(lp);
                    }
                } else if ("receiver".equals(message.getMsgSendType())) {
                    if (voiceTime > 0) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llSoundLayout.getLayoutParams();
                        lp.width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, chatActivity.getResources()
                                .getDisplayMetrics()) + DisplayUtil.getVoiceBarWidth(voiceTime));
                        llSoundLayout.setLayoutParams(lp);
                    }
                }
            } catch (Exception e) {

            }
        }

        ImageView avatarView = (ImageView) itemView.findViewById(R.id.iv_header);
        final TextView statusView = (TextView) itemView.findViewById(R.id.tv_status);

        setAvatar(message, avatarView);
        setStatusView(message, statusView);


        TextView dateView = (TextView) itemView.findViewById(com.xinmei.android.R.id.tv_date);
        if (message.getCreateTime() > 0 && isTimeGapLarge(position, position - 1)) {
            dateView.setText(formatTime(message.getCreateTime()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        // strTime stays empty unless createTime is positive; it is written into statusTimeView for
        // received rows.
        SimpleDateFormat formatter = null;
        String strTime = "";
        try {
            if (message.getCreateTime() > 0) {
                Date date = new Date(Long.valueOf(message.getCreateTime()));
                formatter = new SimpleDateFormat("HH:mm");
                strTime = formatter.format(date);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // As on image rows, state 0 shows the spinning progress icon and every other state hides
        // it.
        if (message.getState() == 0) {
            progressIconView.setVisibility(View.VISIBLE);
            CommonTools.startViewAnimation(chatActivity, progressIconView, R.anim.chating_send_proess_rotate);
        } else {
            progressIconView.setVisibility(View.GONE);
        }


        // Sent clips never show the unread dot; received clips show it only in state 5, which the
        // download task sets on success.
        if ("send".equals(message.getMsgSendType())) {
            soundUnreadView.setVisibility(View.GONE);
        } else if ("receiver".equals(message.getMsgSendType())) {
            statusTimeView.setText(strTime);
            statusTimeView.setVisibility(View.GONE);
            if (message.getState() == 5) {
                soundUnreadView.setVisibility(View.VISIBLE);
            } else {
                soundUnreadView.setVisibility(View.GONE);
            }
        }

        // The playing animation needs all three conditions: the message's play flag,
        // chatActivity.isRecording, and this row being playingPosition. Otherwise the static icon
        // returns and any running animation is stopped.
        if (message.isPlayFlag() && chatActivity.isRecording && position == playingPosition) {
            progressBarView.setVisibility(View.VISIBLE);
            soundIconView.setVisibility(View.GONE);

            final ImageView progressBar = progressBarView;

            // Direction picks the animation: im_sound_play for sent clips and im_sound_in for all
            // others.
            if ("send".equals(message.getMsgSendType())) {
                final AnimationDrawable background = (AnimationDrawable) chatActivity
                        .getResources().getDrawable(R.drawable.im_sound_play);
                progressBar.setBackgroundDrawable(background);
            } else {
                final AnimationDrawable background = (AnimationDrawable) chatActivity
                        .getResources().getDrawable(R.drawable.im_sound_in);
                progressBar.setBackgroundDrawable(background);
            }
            // The AnimationDrawable starts 200 ms later on the handler. The runnable checks the
            // background type again, because the background may have been replaced in the
            // meantime.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (progressBar == null) {
                            return;
                        }
                        if (progressBar.getBackground() instanceof AnimationDrawable) {
                            progressBar.setFocusable(true);
                            ((AnimationDrawable) progressBar.getBackground()).start();
                        }
                    }
                }, 200);
            }
        } else {
            final ImageView progressBar = progressBarView;
            soundIconView.setVisibility(View.VISIBLE);
            progressBarView.setVisibility(View.GONE);
            // Stopping and clearing are posted to the view's queue and run after the row is built.
            // The cast requires any background already on this view to be an AnimationDrawable.
            final AnimationDrawable background = (AnimationDrawable) progressBarView.getBackground();
            progressBarView.post(new Runnable() {
                @Override
                public void run() {
                    if (background != null) {
                        background.stop();
                    }
                    if (progressBar != null) {
                        progressBar.setImageDrawable(null);
                        progressBar.setBackgroundDrawable(null);
                    }
                }
            });

        }
        // A body in state 0 starts the download. State 11 is written to the message and the
        // database first, so the next redraw of this row does not start a second task.
        if (!StringUtils.isEmpty(message.getBody())) {
            if (message.getState() == 0) {
                // 11: 语音下载中
                message.setState(11);
                getMessageDao().updateState(message.getMsgID(), 11);
                // The task's download callbacks set state 4 or 5 on the message, and onPostExecute
                // stores that state and redraws.
                new VoiceUploadTask().execute(new ChatMessage[]{message});
            }
        }

        // The tag holds the position, while the click listener uses the captured position
        // variable.
        llSoundLayout.setTag(position);
        llSoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isRecording is false, a sent clip in state 4 or 0, and any clip in another
                // state, sends code 16 and becomes playingPosition; a received clip in state 4 or
                // 0 does nothing. When isRecording is true, tapping another row sends code 16 and
                // moves playingPosition, while tapping the playing row clears its flag, sends 17
                // and releases the proximity wake lock.
                if (!chatActivity.isRecording) {
                    if (message.getState() == 4 || message.getState() == 0) {
                        if ("send".equals(message.getMsgSendType())) {
                            if (itemListener != null) {
                                // 16: 播放语音
                                itemListener.callBack(16, position);
                            }
                            playingPosition = position;
                        }
                    } else {
                        if (itemListener != null) {
                            itemListener.callBack(16, position);
                        }
                        playingPosition = position;
                    }

                } else {
                    if (playingPosition != position) {
                        if (itemListener != null) {
                            itemListener.callBack(16, position);
                        }
                        playingPosition = position;
                    } else {
                        // The play flag is cleared before code 17 so the next redraw shows this
                        // row's static icon.
                        if (messages != null && messages.get(playingPosition) != null) {
                            ((ChatMessage) messages.get(playingPosition)).setPlayFlag(false);
                        }
                        if (itemListener != null) {
                            // 17: 停止语音
                            itemListener.callBack(17, position);
                        }
                        ProximityWakeLockManager.getInstance().release();
                    }
                }
            }
        });

        // A long press on the bubble reports code 15, here guarded against a missing listener.
        llSoundLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.callBack(15, position);
                }
                return false;
            }
        });

        // The whole row also gets a long-click listener that consumes nothing.
        itemView.setTag(position);
        itemView.setOnLongClickListener(longClickListener);

        return itemView;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * A long-click listener with no action that reports the event as not consumed; voice rows
     * attach it to the whole row.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    /**
     * 获取通话消息的ItemView
     *
     * @param position
     * @param message
     * @return
     */
    private View getCallItemView(int position, ChatMessage message) {
        // A call row labels sent messages 去电 and all others 来电, then renders a non-empty body into
        // the same view through displayFaceText. It shows an avatar and date header but no
        // delivery status.
        View itemView;
        if ("receiver".equals(message.getMsgSendType())) {
            itemView = inflater.inflate(R.layout.chat_message_item_call_left, null, false);
        } else {
            itemView = inflater.inflate(R.layout.chat_message_item_call_right, null, false);
        }

        TextView dateView = (TextView) itemView.findViewById(com.xinmei.android.R.id.tv_date);
        ImageView avatarView = (ImageView) itemView.findViewById(R.id.iv_header);
        TextView bodyView = (TextView) itemView.findViewById(R.id.tv_message_body);

        setAvatar(message, avatarView);

        if ("send".equals(message.getMsgSendType())) {
            bodyView.setText("去电");
        } else {
            bodyView.setText("来电");
        }

        if (message.getCreateTime() > 0 && isTimeGapLarge(position, position - 1)) {
            dateView.setText(formatTime(message.getCreateTime()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(message.getBody())) {
            faceGifHelper.displayFaceText(message.getMsgID(), bodyView, message.getBody(), getDefaultFaceHelper(
                    FaceUtil.FaceType.DefaultFace), getDefaultGifFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
            bodyView.setMovementMethod(ClickableLinkMovement.getInstance());
        }

        // A long press on the call text reports code 15 with the row position.
        bodyView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                itemListener.callBack(15, position);
                return false;
            }
        });
        return itemView;
    }

    /**
     * 获取活动消息类型ItemView
     *
     * @param position
     * @param message
     * @return
     */
    private View getActivityItemView(int position, final ChatMessage message) {
        // An activity row parses the body into an ActivityEntity with LinkOpener. It shows a text
        // card for type "text", an image card for "teletext", and neither card for any other type.
        // The date is always set, with no five-minute check.
        View itemView = inflater.inflate(R.layout.chat_message_item_activity, null, false);
        RelativeLayout chat_item_activity_image_layout = (RelativeLayout) itemView.findViewById(R.id.chat_item_activity_image_layout);
        RelativeLayout chat_item_activity_text_layout = (RelativeLayout) itemView.findViewById(R.id.chat_item_activity_text_layout);

        ImageView chat_item_activity_image = (ImageView) itemView.findViewById(R.id.chat_item_activity_image);
        ImageView title_img = (ImageView) itemView.findViewById(R.id.title_img);

        TextView chat_item_activity_title = (TextView) itemView.findViewById(R.id.chat_item_activity_title);

        TextView chat_item_activity_text_title = (TextView) itemView.findViewById(R.id.chat_item_activity_text_title);
        TextView chat_item_activity_text_content = (TextView) itemView.findViewById(R.id.chat_item_activity_text_content);

        TextView dateView = (TextView) itemView.findViewById(com.xinmei.android.R.id.tv_date);

        if (message != null) {
            dateView.setText(formatTime(message.getCreateTime()));
            final ActivityEntity entity = new LinkOpener().parseActivity(message.getBody());
            // getType() is called directly, so the parsed entity and its type must both be
            // non-null here.
            if (entity.getType().equals("text")) {
                chat_item_activity_image_layout.setVisibility(View.GONE);
                chat_item_activity_text_layout.setVisibility(View.VISIBLE);
                chat_item_activity_text_title.setText(entity.getTitle());

                faceGifHelper.displayFaceText(message.getMsgID(), chat_item_activity_text_content, entity.getBody().getDesc(), getDefaultFaceHelper(
                        FaceUtil.FaceType.DefaultFace), getDefaultGifFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);

                // The text card uses the standard LinkMovementMethod instead of the
                // ClickableLinkMovement used by text rows.
                chat_item_activity_text_content.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (entity.getType().equals("teletext")) {
                // A teletext card loads its image with pictureOptions, and both the image and the
                // title open the body's href through LinkOpener.
                ImageLoader.getInstance().displayImage(entity.getBody().getImg(), chat_item_activity_image, pictureOptions);
                chat_item_activity_title.setText(entity.getTitle());
                chat_item_activity_image_layout.setVisibility(View.VISIBLE);
                chat_item_activity_text_layout.setVisibility(View.GONE);
                chat_item_activity_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new LinkOpener().openLink(entity.getBody().getHref(), chatActivity);
                    }
                });
                chat_item_activity_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new LinkOpener().openLink(entity.getBody().getHref(), chatActivity);
                    }
                });
            } else {
                chat_item_activity_image_layout.setVisibility(View.GONE);
                chat_item_activity_text_layout.setVisibility(View.GONE);
            }
        }
        return itemView;
    }

    /**
     * Returns the one shared FaceConfig, resetting its type on every call and setting the size to
     * 25 for DefaultFace. Because all rows share it, the settings in effect are those of the
     * latest call.
     */
    FaceUtil.FaceConfig getDefaultFaceHelper(FaceUtil.FaceType flag) {
        if (faceHelper == null) {
            faceHelper = new FaceUtil.FaceConfig(false);
        }

        faceHelper.setFaceType(flag, true);

        if (flag == FaceUtil.FaceType.DefaultFace) {
            faceHelper.setFaceSize(25, 25);
        }

        return faceHelper;
    }

    /**
     * Works the same way for GIF faces, with size 27 for DefaultGifFace; it is a separate object
     * so both configs can be passed to one displayFaceText call.
     */
    FaceUtil.FaceConfig getDefaultGifFaceHelper(FaceUtil.FaceType flag) {
        if (gifFaceHelper == null) {
            gifFaceHelper = new FaceUtil.FaceConfig(false);
        }

        gifFaceHelper.setFaceType(flag, true);

        if (flag == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceHelper.setFaceSize(27, 27);

        }

        return gifFaceHelper;
    }

    /**
     * Lets the activity read which row was last started, for example to compare it after playback
     * ends.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * @param playingPosition
     */
    public void setPlayingPosition(int playingPosition) {
        // Sets playingPosition without redrawing; a call to notifyDataSetChanged is needed for the
        // rows to reflect the change.
        this.playingPosition = playingPosition;
    }

    /**
     * A DAO is looked up on each call, keyed by the "userid" preference, so state writes go to the
     * current user's message store.
     */
    private ChatMessageDao getMessageDao() {
        return ChatMessageDao.getInstance(SharePreferenceHelp
                .getInstance(ApplicationBase.appContext)
                .getStringValue("userid"));
    }

    /**
     * Replaces the partner profile; rows already drawn keep the old avatar until the adapter
     * redraws.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Downloads a voice file in the background and saves it under AppPaths.voiceDir as the message
     * id plus ".amr". It records the outcome on the message for onPostExecute to persist.
     */
    class VoiceUploadTask extends
            AsyncTask<ChatMessage, Integer, ChatMessage> {

        @Override
        protected ChatMessage doInBackground(final ChatMessage... params) {

            ChatMessage msg = params[0];
            // A null message is passed through as the result, and onPostExecute ignores it.
            if (msg != null) {

                final ChatMessage message = msg;
                String body = msg.getBody();
                // 下载语音
                AudioDownloader downloader = new AudioDownloader(NetApi.getFileUrl(body),
                        new DownloadCallback() {
                            // The callbacks only change the message; the database write and the
                            // redraw wait for onPostExecute on the UI thread.
                            @Override
                            public void onFailure(int errorCode) {
                                message.setState(4);
                            }

                            @Override
                            public void onProgress(int progress) {
                                // Progress is forwarded to onProgressUpdate, which does nothing
                                // with it.
                                publishProgress(progress);
                            }

                            @Override
                            public void onSuccess(String localFilePath) {

                                message.setState(
                                        5);
                                message.setLocalFileName(localFilePath);
                            }
                        }, false);

                // The save path is set before startDownload and names the file after the message
                // id.
                downloader.setSavePath(AppPaths.voiceDir + "/"
                        + message.getMsgID() + ".amr");
                downloader.startDownload();

            }

            return msg;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * Only states 4 and 5 are persisted, and state 5 also stores the local file path. If
         * neither callback has run by this point, the message keeps state 11 and nothing is
         * written.
         */
        @Override
        protected void onPostExecute(ChatMessage result) {
            if (result != null) {
                ChatMessage message = result;
                if (message.getState() == 4) {
                    getMessageDao().updateState(message.getMsgID(), 4);
                    notifyDataSetChanged();
                } else if (message.getState() == 5) {
                    getMessageDao().updateStateAndLocalFile(message.getMsgID(), 5, message.getLocalFileName());
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 是否需要显示日期
     */
    public boolean isTimeGapLarge(int curPos, int pritPos) {
        // Position 0 always gets a header, which also prevents getItem from being called with -1.
        if (curPos == 0) {
            return true;
        }
        ChatMessage curMsg = (ChatMessage) getItem(curPos);
        ChatMessage prevMsg = (ChatMessage) getItem(pritPos);
        // getItem returns null only when the list is null; an out-of-range index makes
        // LinkedList.get throw instead.
        if (curMsg == null || prevMsg == null) {
            return false;
        }
        // If either time is zero or negative, the current message gets no header.
        long curTime = curMsg.getCreateTime();
        long previousTime = prevMsg.getCreateTime();
        // 相隔时间大于5分钟
        if (curTime > 0 && previousTime > 0 && curTime >= previousTime + 5 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Formats a header timestamp by comparing it with the current time through the Date year,
     * month and day getters.
     */
    private String formatTime(long milliseconds) {
        Date date = new Date(milliseconds);
        String time = "";
        Date now = new Date(System.currentTimeMillis());
        // Year, month and day of month are compared here, using the Date getters. Same year and
        // month with a day difference of zero or less gives "HH:mm". Example: with now at 03-15, a
        // message at 03-15 09:07 shows "09:07".
        if (now.getYear() == date.getYear() && now.getMonth() == date.getMonth()
                && now.getDate() - date.getDate() <= 0) {
            time = timeFormat.format(date);
        } else {
            // Same month with a date one day earlier gives 昨天 plus HH:mm; for example, with now at
            // 03-15, a message at 03-14 20:30 shows 昨天20:30. Anything else gives MM-dd, such as
            // 03-12.
            if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() == 1) {
                time = "昨天" + timeFormat.format(date);
            } else {
                if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() == 2) {
                    time = dateFormat.format(date);
                } else {
                    time = dateFormat.format(date);
                }
            }
        }
        return time;
    }

    /**
     * Must be called before the list can be long-pressed, since several handlers call the listener
     * without a null check.
     */
    public void setItemListener(FastCallBack itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Clears the play flag of the message at playingPosition if that index is still in range, then
     * redraws so the row drops its animation; playingPosition itself is left unchanged.
     */
    public void clearPlayFlag() {
        if (playingPosition != -1 && playingPosition < messages.size()) {
            messages.get(playingPosition).setPlayFlag(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Only sent messages change the status view. State 4 shows the failure icon; otherwise the
     * view is hidden, with 已读 text and background set up when ack is 1. Received rows keep the
     * layout's default.
     */
    private void setStatusView(ChatMessage message, TextView statusView) {
        if ("send".equals(message.getMsgSendType())) {
            if (message.getState() == 4) {
                statusView.setText("");
                statusView.setBackgroundResource(R.drawable.ms_send_failure_icon);
                statusView.setVisibility(View.VISIBLE);
            } else {
                if (message.getAck() == 1) {
                    statusView.setText("已读");
                    statusView.setBackgroundResource(R.drawable.ms_read_bg);
                    statusView.setVisibility(View.GONE);
                } else {
                    statusView.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Sent rows show the current user's avatar and open that user's profile for a result with
     * request code 10007; with no current user they get neither an image nor a listener. Other
     * rows show the partner's avatar when known and always open the partner's profile.
     */
    private void setAvatar(ChatMessage message, ImageView avatarView) {
        if ("send".equals(message.getMsgSendType())) {
            if (ApplicationBase.getCurrentUser() != null) {
                if (!StringUtils.isEmpty(ApplicationBase.getCurrentUser().getAvatar())) {
                    ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUser().getAvatar(),
                            avatarView, roundedAvatarOptions);
                }
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("userid", ApplicationBase.getCurrentUser().getUserid());
                        intent.setClass(chatActivity, UserInfoDetailActivity.class);
                        intent.putExtra("comefrom", "xms_8000");
                        chatActivity.startActivityForResult(intent, 10007);
                    }
                });
            }
        } else {
            if (userInfo != null) {
                if (!StringUtils.isEmpty(userInfo.getAvatar())) {
                    ImageLoader.getInstance().displayImage(userInfo.getAvatar(),
                            avatarView, roundedAvatarOptions);
                }
            }

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(chatActivity, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "xms_8000");
                    intent.putExtra("userid", friendId);
                    chatActivity.startActivity(intent);
                }
            });
        }
    }
}
