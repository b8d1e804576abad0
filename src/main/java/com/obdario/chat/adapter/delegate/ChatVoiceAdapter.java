/*
 * Renders voice messages. Binding shows a rounded duration and loads an SVGA animation into the
 * voice view. Tapping the row plays the clip through the OnMessageActionListener, or first
 * downloads it when it is a received clip in state 4. Download progress is tracked in the message
 * state, both on the object and through ChatMessageDao for the stored user id, so a tap can tell a
 * download already running from one still to start. The list adapter field, when non-null, is
 * refreshed after each state change.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;

import com.obdario.R;
import com.obdario.chat.adapter.ChatMessageAdapter2;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.VoiceHolder;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.common.util.AppPaths;
import com.obdario.model.net.AudioDownloader;
import com.obdario.common.util.DownloadCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import org.jetbrains.annotations.NotNull;

public class ChatVoiceAdapter extends BaseChatAdapter<VoiceHolder> {
    public ChatVoiceAdapter(AdapterCallback listener, ChatMessageAdapter2.OnMessageActionListener listener3) {
        super(listener);
        this.listener3 = listener3;
        // One shared SVGAParser instance serves every bind of this adapter.
        svgaParser = SVGAParser.Companion.shareParser();
    }

    /**
     * Each refresh below runs only while this is non-null, and it is passed unchanged to
     * onMessageAction.
     */
    ChatMessageAdapter2 adapter;

    ChatMessageAdapter2.OnMessageActionListener listener3;
    private SVGAParser svgaParser;

    @Override
    public VoiceHolder createViewHolder(View itemView, boolean isSelf) {
        int layoutId = isSelf ? R.layout.item_chat_voice_right : R.layout.item_chat_voice_left;
        VoiceHolder viewHolder = new VoiceHolder(itemView, isSelf, layoutId);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(VoiceHolder holder, final ChatMessage message, final int position) {

        if (!ChatMessageUtils.isPictureMessage(message))
            return;

        // File length is divided by 1000 and truncated, and zero is shown as one: 2500 gives 2''
        // and 400 gives 1''.
        int time = (int) (message.getFileLength() / 1000);
        holder.timeText.setText((time == 0 ? 1 : time) + "''");
        if (holder.isSelf) {
            // Sent and received rows decode different SVGA assets. Decoding is asynchronous, so
            // the drawable is set on the voice view whenever parsing completes, and a failed parse
            // leaves the view unchanged.
            svgaParser.decodeFromAssets("kxq_chat_voice_left.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {

                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    holder.voiceView.setImageDrawable(drawable);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            svgaParser.decodeFromAssets("kxq_chat_voice_right.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {

                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    holder.voiceView.setImageDrawable(drawable);
                }

                @Override
                public void onError() {

                }
            });
        }

        holder.itemClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A received clip in state 11 already has a download under way, so the tap is
                // ignored.
                if (message.getMsgSendType().equals("receiver")
                        && message.getState() == 11) {
                    return;
                } else if (message.getMsgSendType().equals("receiver")
                        && message.getState() == 4) {
                    final String voiceUrl = NetApi.buildMediaUrl(message.getBody(), "1");
                    // State 11 is written in memory and in the DAO before the download starts, so
                    // repeated taps fall into the branch above.
                    message.setState(11);
                    ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateState(message.getMsgID(), 11);
                    final AudioDownloader audioDownloader = new AudioDownloader(voiceUrl,
                            new DownloadCallback() {

                                @Override
                                public void onSuccess(String path) {

                                    // On success the message moves to state 5 with the saved path,
                                    // and playback then starts just as it does for a clip that is
                                    // already available.
                                    message.setState(5);
                                    message.setLocalFileName(path);
                                    ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateStateAndLocalFile(message.getMsgID(), 5, path);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }

                                    if (listener3 != null) {
                                        listener3.onMessageAction(message, position, adapter);
                                        holder.voiceView.startAnimation();
                                    }
                                }

                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onError(int code) {

                                    // A failed download returns the message to state 4, so the
                                    // next tap retries it.
                                    message.setState(4);
                                    ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateState(message.getMsgID(), 4);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }, true);
                    // Each clip is saved in the voice directory, named by its message id with an
                    // .amr extension.
                    audioDownloader.setSavePath(AppPaths.voiceDir + "/" + message.getMsgID() + ".amr");
                    audioDownloader.start();
                    // This refresh, right after start, lets the row show state 11 while the
                    // download runs.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Sent clips, and received ones in any other state, go straight to the
                    // listener; the animation starts only when a listener exists.
                    if (listener3 != null) {
                        listener3.onMessageAction(message, position, adapter);
                        holder.voiceView.startAnimation();
                    }
                }
            }
        });
    }
}
