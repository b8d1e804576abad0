/*
 * Shows a bottom sheet of quick-reply messages that the user can tap to send into the active chat
 * window. On creation it sizes the sheet, fills the list from a per-user cached JSON string, and
 * then asks the presenter to load the list from the server. Server results replace the cached rows
 * only when they are non-empty. Tapping a row closes the sheet and sends its text. A long press
 * opens a send/delete menu. The overridden finish plays an exit animation first and uses the
 * sheet's view tag as a flag, so that repeated close requests run only once.
 */
package com.obdario.chat.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.IndexValues;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.adapter.BottomQuickMessageAdapter;
import com.obdario.chat.contract.QuickMessageContract;
import com.obdario.chat.contract.QuickMessagePresenter;
import com.obdario.chat.data.QuickMessageResult;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.chat.view.KXQMsgItemOperationDialog;
import com.obdario.chat.view.dialog.AddQuickMessageDialog;
import com.obdario.common.util.ActivityTracker;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.utils.TextUtil;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventMarker
public class HalfMessageBottomActivity extends BaseObdaRioActivity implements QuickMessageContract.QuickMessageResultView {

    private RecyclerView                        quickMessageRv;
    private BottomQuickMessageAdapter           quickMessageAdapter;
    private LinearLayout                        itemLayout;
    /**
     * Assigned only in setPresenter. The presenter constructed in onCreate must call back into it
     * before any method here can use this field.
     */
    private QuickMessageContract.QuickMessageActions presenter;

    /**
     * Runs once from onCreate, before the presenter exists, so the list first shows only cached
     * data. The sheet starts hidden and slides in on a posted runnable at the end.
     */
    private void initView() {
        // Integer division happens before the multiply, so a 1920 px screen gives 640 * 2 = 1280
        // px, and a 1000 px screen gives 333 * 2 = 666 px rather than 666.67.
        int height = DensityUtils.getScreenHeight(this) / 3 * 2;
        itemLayout = (LinearLayout) findViewById(R.id.itemLayout);
        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        layoutParams.height = height;
        itemLayout.setLayoutParams(layoutParams);
        // Tapping the area outside the sheet closes it through the animated finish below.
        findViewById(R.id.emptyView).setOnClickListener(view -> finish());
        // This listener does nothing, but it makes the sheet clickable, so taps on the sheet are
        // consumed there and do not reach the closing area behind it.
        itemLayout.setOnClickListener(view ->
        {

        });
        quickMessageRv = findViewById(R.id.quickRv);
        quickMessageRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each row gets a bottom gap of IndexValues.INDEX_16 pixels and no other offset.
                outRect.top = 0;
                outRect.bottom = IndexValues.INDEX_16;
                outRect.right = 0;
                outRect.left = 0;
            }
        });

        // The cache key is the user id with a fixed suffix, so each account keeps its own list. A
        // missing key yields an empty string and skips parsing.
        String json = PreferenceHelper.getInstance().getStringWithDefault(ApplicationBase.getUserInfo().getUserid() + "common_KEY_QUICK_MESSAGE", "");
        List<QuickMessage> messages = null;
        if (!TextUtil.isEmpty(json)) {
            messages = (List<QuickMessage>) new JsonParser().fromJson(json, new TypeToken<List<QuickMessage>>() {
            }.getType());
        }
        // Both an empty cache and a parse that returns null end here, so the adapter always
        // receives a non-null list.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        quickMessageAdapter = new BottomQuickMessageAdapter(R.layout.adapter_bottom_quick_message, messages);
        quickMessageAdapter.bindToRecyclerView(quickMessageRv);
        TextView addNewTv = findViewById(R.id.addNewTv);
        addNewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddQuickMessageDialog();
            }
        });
        quickMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops a tap that ClickUtils.isFastClick reports within the 200 window, so one
                // double tap cannot send the same message twice.
                if (ClickUtils.isFastClick(200)) {
                    return;
                }
                QuickMessage item = ((QuickMessage) adapter.getData().get(position));
                // Starts the exit animation and then sends the text through the static active chat
                // reference. If no chat window is active, the tap only closes the sheet.
                finish();
                if (null != NewChatBaseActivity.activeChatActivity) {
                    ((NewChatActivity) NewChatBaseActivity.activeChatActivity).sendTextMessage(item.getContent());
                }
            }
        });
        quickMessageAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                QuickMessage item = ((QuickMessage) adapter.getData().get(position));
                showMessageOptions(item);
                // Returning true marks the long press as handled, so the menu opens without an
                // item click also firing.
                return true;
            }
        });
        findViewById(R.id.closeIv).setOnClickListener(view -> finish());
        // Posted so that it runs after the first layout pass, when the resized sheet exists.
        // Clearing the tag here makes sure finish is not blocked by a stale flag.
        itemLayout.post(new Runnable() {
            @Override
            public void run() {
                itemLayout.setVisibility(View.VISIBLE);
                itemLayout.setTag(null);
                Animation enterAnim = AnimationUtils.loadAnimation(HalfMessageBottomActivity.this, R.anim.half_ad_up_in);
                itemLayout.startAnimation(enterAnim);
            }
        });
    }

    /**
     * Animates the sheet out before the activity really closes. The real finish runs in
     * onAnimationEnd.
     */
    @Override
    public void finish() {
        try {
            // A String tag means an exit animation is already running, so a second back press or
            // tap returns without starting another.
            if (itemLayout.getTag() != null && itemLayout.getTag() instanceof String) {
                return;
            }
            Animation exitAnim = AnimationUtils.loadAnimation(this, R.anim.half_ad_down_out);
            exitAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    itemLayout.setVisibility(View.GONE);
                    itemLayout.setTag(null);
                    HalfMessageBottomActivity.super.finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The tag is set before the animation starts, so any finish call made during the
            // animation hits the guard above.
            itemLayout.setTag("1");
            itemLayout.startAnimation(exitAnim);
        } catch (Exception e) {
            super.finish();
        }
    }

    /**
     * Reloads the list from the server, without scrolling, after a submit succeeds.
     */
    @Override public void onSendSuccess() {
        presenter.loadQuickMessages("1", false);
    }

    /**
     * Builds a menu whose option ids 1 and 2 come back as the Integer data of onAction. A null
     * item opens nothing.
     */
    private void showMessageOptions(final QuickMessage item) {
        if (item == null) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> dialogItems = new ArrayList<>();
        ListDialogBinder.ListDialogBean sendAgain = new ListDialogBinder.ListDialogBean(1, "发送").setResId(R.drawable.hh_icon_send);
        ListDialogBinder.ListDialogBean delete = new ListDialogBinder.ListDialogBean(2, "删除").setResId(R.drawable.kxq_sanchusuoyou);
        dialogItems.add(sendAgain);
        // Only items whose type is "0" get the delete option. Every other type can only be sent.
        if (TextUtils.equals(item.getType(), "0")) {
            dialogItems.add(delete);
        }
        KXQMsgItemOperationDialog dialog = new KXQMsgItemOperationDialog(quickMessageRv.getContext());
        dialog.setItems(dialogItems);
        dialog.setListener(new BaseDialog.OnDialogActionListener() {
            @Override
            public void onAction(int action) {
            }

            @Override
            public void onAction(int action, Object data) {
                // Any data that is not an Integer is ignored, and ids other than 1 and 2 fall to
                // the default case.
                if (data instanceof Integer) {
                    int type = (int) data;
                    switch (type) {
                        case 1: {
                            // Works like a plain row tap, except that there is no fast-click
                            // check.
                            finish();
                            if (null != NewChatBaseActivity.activeChatActivity) {
                                ((NewChatActivity) NewChatBaseActivity.activeChatActivity).sendTextMessage(item.getContent());
                            }
                        }
                        break;
                        case 2: {
                            // Submits action "3" with the item id and empty content. The list is
                            // refreshed later, when onSendSuccess runs.
                            presenter.submitQuickMessage("3", item.getId(), "");
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        });
        dialog.show();
    }

    private void showAddQuickMessageDialog() {
        AddQuickMessageDialog dialog = new AddQuickMessageDialog(this);
        dialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_quick_message_bottom);
        ActivityTracker.StatusBarHelper.setup(this);
        initView();
        // The returned object is not kept. The presenter field is filled only if this constructor
        // calls setPresenter, which the next line relies on.
        new QuickMessagePresenter(this);
        // Passes false, so the list does not jump to the top on the first load.
        presenter.loadQuickMessages("1", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.release();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            // This event reloads with the scroll-to-top flag set. The null check covers events
            // that arrive before the presenter is set.
            case "chat_EVENT_CODE_045":
                if (null != presenter) {
                    presenter.loadQuickMessages("1", true);
                }
                break;
        }
    }

    @Override
    public void onRequestError(ErrorItem error) {
        handleErrorAction(error);
    }

    @Override
    public void showQuickMessageResult(QuickMessageResult result, boolean shouldReflash) {
        // Ignores callbacks that arrive before initView has built the adapter, and results that
        // are null.
        if (result == null || quickMessageAdapter == null) {
            return;
        }
        // An empty or missing server list leaves the current rows, cached or earlier, on screen
        // rather than clearing them.
        if (ListUtils.isNotEmpty(result.getData())) {
            quickMessageAdapter.setNewData(result.getData());
            // True only for reloads started by the chat_EVENT_CODE_045 event, which bring the
            // newest first row into view.
            if (shouldReflash) {
                if (quickMessageRv != null && quickMessageRv.getLayoutManager() != null) {
                    quickMessageRv.getLayoutManager().scrollToPosition(0);
                }
            }
        }
    }

    @Override public void setPresenter(QuickMessageContract.QuickMessageActions presenter) {
        this.presenter = presenter;
    }
}
