/*
 * Manages a horizontal strip of GIF suggestions in the chat screen. onKeywordChanged checks the
 * typed text against keywords from config, starts a search task and shows the strip. setGifData
 * loads the results into the adapter. A HideRunnable on a Handler hides the strip after 10
 * seconds: scrolling cancels it and returning to idle re-arms it. Tapping an item runs sendGif,
 * which builds a GIF message, sends it through the activity, hides the strip and clears the input.
 * Every show or hide goes through setPanelVisibility, which notifies both the activity and an
 * optional listener.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.ChatGifSearchTask;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.model.binder.ChatGifBinder;
import com.obdario.common.util.AppPaths;
import com.obdario.model.net.AudioDownloader;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DownloadCallback;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChatGifPanel  implements ChatGifBinder.GifItemClickListener {

    private Items items = new Items();
    private RecyclerView gifRecycler;
    private NewChatActivity activity;
    /**
     * A no-argument Handler uses the looper of the thread that builds the panel, so the hide runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private HideRunnable hideRunnable = new HideRunnable();
    private MultiTypeAdapter adapter;
    /**
     * The last non-empty result set. Its keyword becomes the message's webp name when an item is
     * tapped.
     */
    private ChatGifBean currentGifBean;

    public ChatGifPanel(NewChatActivity activity) {
        this.activity = activity;
        setupRecycler();
    }

    private void setupRecycler() {
        // The activity's layout must already hold this RecyclerView when the panel is constructed.
        gifRecycler = activity.findViewById(R.id.recyclerView_gif);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gifRecycler.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        ChatGifBinder gifBinder = new ChatGifBinder();
        gifBinder.setOnItemClickListener(this);
        adapter.register(ChatGifBean.ChatGifDataBean.class, gifBinder);
        gifRecycler.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DensityUtil.dpToPx(ApplicationBase.instance, 4f)));
        gifRecycler.setAdapter(adapter);
        gifRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll keeps the strip open, and each return to idle restarts the full
                // 10-second countdown.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    handler.removeCallbacks(hideRunnable);
                } else {
                    handler.postDelayed(hideRunnable, HideRunnable.DELAY_MS);
                }
            }
        });
    }

    @Override
    public void OnItemClick(ChatGifBean.ChatGifDataBean item) {
        // With no results loaded yet, the keyword falls back to an empty string.
        sendGif(currentGifBean != null ? StringUtils.safeString(currentGifBean.getKeyword()) : "", item);
    }

    private class HideRunnable implements Runnable {
        public static final long DELAY_MS = 10000L;

        @Override
        public void run() {
            setPanelVisibility(View.GONE);
        }
    }

    public void hidePanel() {
        setPanelVisibility(View.GONE);
    }

    public void cancelScheduledHide() {
        handler.removeCallbacks(hideRunnable);
    }

    public RecyclerView getRecyclerView() {
        return gifRecycler;
    }

    /**
     * A null or empty data list leaves the previous items and currentGifBean untouched.
     */
    public void setGifData(ChatGifBean chatGifBean) {
        if (chatGifBean.getData() != null && chatGifBean.getData().size() > 0) {
            items.clear();
            items.addAll(chatGifBean.getData());
            adapter.notifyDataSetChanged();
            gifRecycler.scrollToPosition(0);
            currentGifBean = chatGifBean;
        }
    }

    public void onKeywordChanged(String currentGifKeyword) {

        // The whole feature is gated on the config flag being exactly "1"; any other value hides
        // the strip.
        if (!"1".equals(ApplicationBase.getAppConfig().getSm_chat_enable())){
            setPanelVisibility(View.GONE);
            return;
        }

        boolean isShowGifPanel = false;
        // Both the keyword and the chat target must be non-empty, and the keyword must equal a
        // configured entry. "hi" matches only if the list holds "hi" itself.
        if (!TextUtils.isEmpty(currentGifKeyword) && !TextUtils.isEmpty(NewChatActivity.chatTargetId)) {
            //如果当前内容是关键字，搜索表情表情
            if (ApplicationBase.getAppConfig() != null && ApplicationBase.getAppConfig().getGif_keyword() != null && ApplicationBase.getAppConfig().getGif_keyword().size() > 0
                    && ApplicationBase.getAppConfig().getGif_keyword().contains(currentGifKeyword)) {
                isShowGifPanel = true;
                // The strip is shown right away, before this asynchronous search finishes, with
                // whatever items it already holds.
                new ChatGifSearchTask(activity, currentGifKeyword, NewChatActivity.chatTargetId, "").execute(new String[0]);
            }
        }
        // Clearing any pending hide first means the 10-second countdown restarts on each matching
        // keystroke.
        handler.removeCallbacks(hideRunnable);
        if (isShowGifPanel) {
            setPanelVisibility(View.VISIBLE);
            handler.postDelayed(hideRunnable, HideRunnable.DELAY_MS);
        } else {
            setPanelVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, the parameter carries any visibility value: VISIBLE notifies
     * onGifPanelShown, and everything else notifies onGifPanelHidden.
     */
    private void setPanelVisibility(int gone) {

        gifRecycler.setVisibility(gone);

        if (activity != null) {
            if (gone == View.VISIBLE) {
                activity.onGifPanelShown();
            } else {
                activity.onGifPanelHidden();
            }
        }

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(gone);
        }
    }

    public void sendGif(String currentGifKeyword, final ChatGifBean.ChatGifDataBean gif) {
        if (activity != null) {
            // Without an origin URL the tap does nothing, and the strip stays open.
            if (gif.getOrigin() != null && !TextUtils.isEmpty(gif.getOrigin().getUrl())) {

                final MessageExt messageExt = new MessageExt();
                messageExt.setWebp(gif.getOrigin().getUrl());
                messageExt.setImage_type(1);
                messageExt.setWebp_name(StringUtils.safeString(currentGifKeyword));

                // When a still image exists, it is downloaded to a file named by the current
                // millisecond. The message is sent only once the download completes with a
                // non-empty path, and on error nothing is sent.
                if (gif.getStill() != null && !TextUtils.isEmpty(gif.getStill().getUrl())){
                    DownloadCallback downloadCallback = new DownloadCallback() {
                        @Override
                        public void onComplete(String imagePath) {
                            if (TextUtils.isEmpty(imagePath) == false) {
                                activity.sendImageMessage("", 1, imagePath, imagePath.length(), null, messageExt);
                            }
                        }

                        @Override
                        public void onProgress(int percent) {
                        }

                        @Override
                        public void onError(int code) {
                        }
                    };
                    AudioDownloader audioDownloader = new AudioDownloader(gif.getStill().getUrl(), downloadCallback, true);
                    audioDownloader.setFilePath(AppPaths.DOWNLOAD_DIR + System.currentTimeMillis() + "");
                    audioDownloader.start();
                }else {
                    // With no still image, the message goes out at once with an empty path and
                    // zero.
                    activity.sendImageMessage("", 1, "", 0, null, messageExt);
                }

                // The strip hides and the input clears right away, without waiting for the
                // download.
                handler.removeCallbacks(hideRunnable);
                setPanelVisibility(View.GONE);
                activity.getInputEditText().setText("");
            }
        }
    }

    private GifPanelVisibilityListener visibilityListener;

    public void setVisibilityListener(GifPanelVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public interface GifPanelVisibilityListener {
        void onVisibilityChanged(int visibility);
    }
}
