/*
 * Adds click handling for sent and received voice messages to the chat message adapter. Each click
 * listener first stops on messages listed in imageUrls. It then either downloads again a voice
 * whose last download failed, or hands a ready voice to itemListener. Before playback the adapter
 * stops the animation of the previous row and stores the clicked row's animation view and badge in
 * svgaImageView and imageView, so one row at a time is marked as playing. Download callbacks write
 * state 5 or 4 to the message and to ChatMessageDao and refresh the list; on success they go
 * straight on to playback.
 */
package com.obdario.chat.adapter;

import android.view.View;
import android.widget.ImageView;

import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.AppPaths;
import com.obdario.model.net.AudioDownloader;
import com.obdario.common.util.DownloadCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.NetApi;
import com.dorrerel.tools.SharePreferenceHelp;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChatMessageAdapter2 extends ChatMessageAdapter {

    /** Takes a voice message to play; the adapter is passed so the listener can refresh the rows. */
    public interface OnMessageActionListener {
        /**
         * This is the method every implementer must provide; onVoiceClick forwards to it unless it
         * is overridden.
         */
        void onMessageAction(ChatMessage message, int position, ChatMessageAdapter2 adapter);

        default void onVoiceClick(ChatMessage message, int position, ChatMessageAdapter2 adapter) {
            onMessageAction(message, position, adapter);
        }
    }

    /** Ids of the messages this version can't play; a tap on them only shows a tip. */
    public final List<String> imageUrls = new ArrayList<>();
    /**
     * Receives voice taps. While it is null, taps on ready voices do nothing, but failed downloads
     * are still retried.
     */
    public OnMessageActionListener itemListener;
    /** The voice animation and badge of the row playing now. */
    public SVGAImageView svgaImageView;
    /**
     * It is set together with svgaImageView each time playback starts, and stopPlayingAnimation
     * does not clear it.
     */
    public ImageView imageView;
    /** True while the list scrolls. */
    public boolean isLoading;

    public ChatMessageAdapter2(ChatActivity activity, LinkedList<ChatMessage> messages, String friendId) {
        super(activity, messages, friendId);
    }

    /** Stops the animation of the row that played last. */
    public void stopPlayingAnimation() {
        // The field is null until the first voice row is played.
        if (svgaImageView != null) {
            svgaImageView.stopAnimation();
        }
    }

    /**
     * Handles taps on voice rows whose send type is "send". The message, holder and position it
     * was built with are read back by its download callback through this listener.
     */
    class SenderVoiceClickListener implements View.OnClickListener {
        private ChatMessage message;
        private ChatViewHolder holder;
        private ChatMessageAdapter2 adapter;
        private int position;

        SenderVoiceClickListener(ChatMessageAdapter2 adapter, ChatMessage message, ChatViewHolder holder, int position) {
            this.message = message;
            this.holder = holder;
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Blocked ids are checked before any state, so even a failed download is not retried
            // for them.
            if (adapter.imageUrls.contains(message.getMsgID())) {
                NewChatBaseActivity.activeChatActivity.showTip(NewChatActivity.NC);
                return;
            }
            // State 11 is what this class sets while a download runs, so a second tap during a
            // download is ignored.
            if (message.getMsgSendType().equals("send") && message.getState() == 11) { //发送者正在下载语音
                return;
            }
            if (message.getMsgSendType().equals("send") && message.getState() == 4) { //发送者语音下载失败，此处再次下载
                //获取下载地址
                String url = NetApi.getDownloadUrl(message.getBody(), "1");
                // The state goes to 11 in memory and in the DAO before the download starts, so the
                // redraw below and any tap in the meantime see a download in progress. The DAO is
                // looked up by the "userid" preference.
                message.setState(11);
                ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue(
                        "userid")).updateState(message.getMsgID(), 11);
                AudioDownloader audioDownloader = new AudioDownloader(url, new SenderVoiceDownloadCallback(this), true);
                // The file is saved in the voice directory under the message id with an .amr
                // suffix. For example, id 42 gives voiceDirectory/42.amr.
                audioDownloader.setSavePath(AppPaths.voiceDirectory + "/" + message.getMsgID() + ".amr");
                audioDownloader.start();
                adapter.notifyDataSetChanged();
            } else {
                if (adapter.itemListener != null) {
                    // Order matters here. The old row's animation must be stopped before the
                    // fields point at this row; otherwise the stop would hit the new row instead.
                    adapter.stopPlayingAnimation();
                    adapter.svgaImageView = holder.svgImageAlt;
                    adapter.imageView = holder.badgeImageAlt;
                    // The tag true marks the sender-side views; the receiver listener sets false.
                    adapter.svgaImageView.setTag(Boolean.valueOf(true));
                    AppLogs.log("tester", "\u8def\u5f84:" + message.getLocalFileName());
                    adapter.itemListener.onVoiceClick(message, position, adapter);
                }
            }
        }

        /**
         * Carries AudioDownloader results back to the message, row and adapter of the listener
         * that started the download.
         */
        class SenderVoiceDownloadCallback extends DownloadCallback {
            private SenderVoiceClickListener listener;

            SenderVoiceDownloadCallback(SenderVoiceClickListener listener) {
                super();
                this.listener = listener;
            }

            /**
             * Progress is ignored; the row only shows the change of state.
             */
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadSuccess(String localFilePath) {
                // Success sets state 5 and stores the file path, both on the message and through
                // updateStateAndFile, so a later tap goes to playback instead of downloading.
                listener.message.setState(5);
                listener.message.setLocalFileName(localFilePath);
                ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue(
                        "userid")).updateStateAndFile(listener.message.getMsgID(), 5, localFilePath);
                listener.adapter.notifyDataSetChanged();
                // Playback then starts at once, with the same steps as a direct tap and with the
                // holder and position captured when the listener was built.
                if (listener.adapter.itemListener != null) {
                    listener.adapter.stopPlayingAnimation();
                    listener.adapter.svgaImageView = listener.holder.svgImageAlt;
                    listener.adapter.imageView = listener.holder.badgeImageAlt;
                    listener.adapter.svgaImageView.setTag(Boolean.valueOf(true));
                    AppLogs.log("tester", "\u8def\u5f84:" + listener.message.getLocalFileName());
                    listener.adapter.itemListener.onVoiceClick(listener.message, listener.position, listener.adapter);
                }
            }

            @Override
            public void onDownloadFailed(int status) {
                // Failure sets state 4 again, so the next tap retries the download.
                listener.message.setState(4);
                ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue(
                        "userid")).updateState(listener.message.getMsgID(), 4);
                listener.adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Works like the sender listener, but for messages whose send type is "receiver". It uses
     * svgImage and badgeImage and tags the animation false.
     */
    class ReceiverVoiceClickListener implements View.OnClickListener {
        private ChatMessage message;
        private ChatViewHolder holder;
        private ChatMessageAdapter2 adapter;
        private int position;

        ReceiverVoiceClickListener(ChatMessageAdapter2 adapter, ChatMessage message, ChatViewHolder holder, int position) {
            this.message = message;
            this.holder = holder;
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (adapter.imageUrls.contains(message.getMsgID())) {
                NewChatBaseActivity.activeChatActivity.showTip(NewChatActivity.NC);
                return;
            }
            // A tap is ignored while a download started here is still running.
            if (message.getMsgSendType().equals("receiver") && message.getState() == 11) { //接听者正在下载语音
                return;
            }
            // A failed receive is retried with the same steps as on the sender side: state 11
            // first, then a download to voiceDirectory/<msgID>.amr.
            if (message.getMsgSendType().equals("receiver") && message.getState() == 4) { //接听者接语音失败，此处再次下载
                //获取下载地址
                String url = NetApi.getDownloadUrl(message.getBody(), "1");
                message.setState(11);
                ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue(
                        "userid")).updateState(message.getMsgID(), 11);
                AudioDownloader audioDownloader = new AudioDownloader(url, new ReceiverVoiceDownloadCallback(this), true);
                audioDownloader.setSavePath(AppPaths.voiceDirectory + "/" + message.getMsgID() + ".amr");
                audioDownloader.start();
                adapter.notifyDataSetChanged();
            } else {
                if (adapter.itemListener != null) {
                    adapter.stopPlayingAnimation();
                    adapter.svgaImageView = holder.svgImage;
                    adapter.svgaImageView.setTag(Boolean.valueOf(false));
                    adapter.imageView = holder.badgeImage;
                    AppLogs.log("tester", "\u8def\u5f84:" + message.getLocalFileName());
                    adapter.itemListener.onVoiceClick(message, position, adapter);
                }
            }
        }

        /**
         * Gives the same outcomes as the sender callback, applied to the receiver-side views.
         */
        class ReceiverVoiceDownloadCallback extends DownloadCallback {
            private ReceiverVoiceClickListener listener;

            ReceiverVoiceDownloadCallback(ReceiverVoiceClickListener listener) {
                super();
                this.listener = listener;
            }

            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadSuccess(String localFilePath) {
                listener.message.setState(5);
                listener.message.setLocalFileName(localFilePath);
                ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue(
                        "userid")).updateStateAndFile(listener.message.getMsgID(), 5, localFilePath);
                listener.adapter.notifyDataSetChanged();
                if (listener.adapter.itemListener != null) {
                    listener.adapter.stopPlayingAnimation();
                    listener.adapter.svgaImageView = listener.holder.svgImage;
                    listener.adapter.svgaImageView.setTag(Boolean.valueOf(false));
                    listener.adapter.imageView = listener.holder.badgeImage;
                    AppLogs.log("tester", "\u8def\u5f84:" + listener.message.getLocalFileName());
                    listener.adapter.itemListener.onVoiceClick(listener.message, listener.position, listener.adapter);
                }
            }

            @Override
            public void onDownloadFailed(int status) {
                listener.message.setState(4);
                ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue(
                        "userid")).updateState(listener.message.getMsgID(), 4);
                listener.adapter.notifyDataSetChanged();
            }
        }
    }
}
