/*
 * Searches users by exact text. The query box drives a saved search history, and submitting a
 * query asks the presenter for matches that replace the result list. History is kept as JSON in
 * CacheManager under KEY_ACCURATE_SEARCH and rewritten after every change. Result rows open a
 * profile, open a chat, or accost; accost replies arrive in showAccostResult and showBlindResult,
 * and failures in onNetResult. Accosting may play an SVGA animation through AccostSvgaCallback and
 * AccostAnimationCallback, which read searchResultRecyclerView back from this activity.
 */
package com.obdario.nearby.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.db.UserDao;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.nearby.adapter.AccurateSearchResultAdapter;
import com.obdario.nearby.adapter.KXQSearchHistoryAdapter;
import com.obdario.nearby.entity.BlindDataAccstBean;
import com.obdario.nearby.entity.SearchUserBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserInfoPhotoBean;
import com.obdario.nearby.view.RensaVioSVGAImageView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.dialog.KXQVerifyDialog;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.nearby.presenter.YuanfenContract;
import com.obdario.nearby.presenter.YuanfenPresenter;
import com.opensource.svgaplayer.SVGAParser;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

/**
 * 精准搜索
 */
@EventMarker
public class KXQAccurateSearchActivity extends BaseActivity implements YuanfenContract.AccurateSearchView {

    private RecyclerView historyRecyclerView;
    private EditText searchEditText;
    private ImageView clearEditView;
    private TextView cleanHistoryView;
    /**
     * Package-visible so the animation callbacks can look up rows in it by position.
     */
    RecyclerView searchResultRecyclerView;

    private RelativeLayout historyLayout;

    /**
     * Backing list shared with historyAdapter. Every change is followed by notifyDataSetChanged
     * and, except when loading, by a rewrite of the cached JSON.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Backing list of searchResultAdapter, replaced as a whole by each search response.
     */
    private List<UserBaseInfo> searchResultList = new ArrayList<>();
    private KXQSearchHistoryAdapter historyAdapter;
    private AccurateSearchResultAdapter searchResultAdapter;
    /**
     * Filled only by setPresenter and null until then, which onDestroy checks for.
     */
    private YuanfenContract.Presenter presenter;

    /**
     * Restores history from the cached JSON. A missing cache, an empty cache or an empty list
     * hides the history panel instead.
     */
    private void loadSearchHistory() {
        String cache = CacheManager.getInstance().getString("KEY_ACCURATE_SEARCH");
        if (!TextUtils.isEmpty(cache)) {
            List<String> temp = (List<String>) new JsonParser().fromJson(cache, new TypeToken<List<String>>() {
            }.getType());
            if (ListUtils.isNotEmpty(temp)) {
                historyList.clear();
                historyList.addAll(temp);
                historyAdapter.notifyDataSetChanged();
            } else {
                historyLayout.setVisibility(View.GONE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initView, because loadSearchHistory uses historyAdapter and historyLayout,
     * which initView creates. The presenter object is not kept here; the field is set only through
     * setPresenter.
     */
    private void initData() {
        new YuanfenPresenter(this);
        loadSearchHistory();
    }

    private void initView() {
        historyRecyclerView = findViewById(R.id.historyRv);
        searchEditText = findViewById(R.id.search_et);
        clearEditView = findViewById(R.id.clear_edit_iv);
        cleanHistoryView = findViewById(R.id.clean_history_data_tv);
        searchResultRecyclerView = findViewById(R.id.searchResultRV);
        historyLayout = findViewById(R.id.historyLayout);
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        historyAdapter = new KXQSearchHistoryAdapter(R.layout.kxq_adapter_search_history, historyList);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        historyRecyclerView.setLayoutManager(flowLayoutManager);
        // Adds 15dp on the right and 12dp below each history chip, with zero left and top, so
        // spacing appears only between chips and rows.
        historyRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int width = SmartUtil.dp2px(15.0f);
                int height = SmartUtil.dp2px(12.0f);
                outRect.right = width;
                outRect.top = 0;
                outRect.bottom = height;
                outRect.left = 0;
            }
        });
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the tapped chip by position, hides the panel once the list is empty, and
                // persists the shortened list.
                if (view.getId() == R.id.delete_iv) {
                    historyList.remove(position);
                    historyAdapter.notifyDataSetChanged();
                    if (historyList.size() == 0) {
                        historyLayout.setVisibility(View.GONE);
                    }
                    String cache = new JsonParser().toJson(historyList);
                    CacheManager.getInstance().putString("KEY_ACCURATE_SEARCH", cache);
                }
            }
        });
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a chip only fills the box and moves the cursor to the end; it does not
                // start a search.
                String text = (String) adapter.getData().get(position);
                if (!TextUtils.isEmpty(text)) {
                    searchEditText.setText(text);
                    searchEditText.setSelection(text.length());
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = searchEditText.getText().toString();
                // Empty text consumes the action, so nothing happens.
                if (TextUtils.isEmpty(text)) {
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Moves the query to the front without duplicates and trims the tail. With ten
                    // saved entries and a new query, index 9 is dropped, leaving nine, and the
                    // insert brings it back to ten. If the query was already saved, removing it
                    // alone makes room.
                    historyList.remove(text);
                    if (historyList.size() > 9) {
                        historyList.remove(9);
                    }
                    historyList.add(0, text);
                    historyAdapter.notifyDataSetChanged();
                    // Results stay hidden and history stays shown until the presenter answers in
                    // showSearchUser or onNetResult. Both of those dismiss the loading dialog
                    // opened below.
                    searchResultRecyclerView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                    String cache = new JsonParser().toJson(historyList);
                    CacheManager.getInstance().putString("KEY_ACCURATE_SEARCH", cache);
                    // search
                    showCustomizeDialog();
                    presenter.accurateSearchUser(text);
                }
                // Returning false leaves the editor action to default handling, including for
                // actions other than search.
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box, by typing or with the clear button, hides the results and
                // shows history again if any entries exist.
                if (editable.length() > 0) {
                    clearEditView.setVisibility(View.VISIBLE);
                } else {
                    clearEditView.setVisibility(View.GONE);
                    searchResultRecyclerView.setVisibility(View.GONE);
                    if (historyList.size() > 0) {
                        historyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        clearEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through afterTextChanged, which hides the clear button
                // and the results.
                searchEditText.setText("");
            }
        });
        cleanHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when history is already empty; otherwise clears it, persists the
                // empty list and hides the panel.
                if (historyList.size() == 0) {
                    return;
                }
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                String cache = new JsonParser().toJson(historyList);
                CacheManager.getInstance().putString("KEY_ACCURATE_SEARCH", cache);
                historyLayout.setVisibility(View.GONE);
            }
        });

        searchResultAdapter = new AccurateSearchResultAdapter(R.layout.kxq_adapter_accurate_search_result, searchResultList);
        searchResultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchResultRecyclerView.setAdapter(searchResultAdapter);
        // The footer and empty view are attached once here and reused for every search.
        View footerView = View.inflate(this, R.layout.kxq_layout_accurate_search_bottom, null);
        searchResultAdapter.addFooterView(footerView);
        View emptyView = View.inflate(this, R.layout.kxq_layout_blind_date_request_empty, null);
        searchResultAdapter.setEmptyView(emptyView);
        searchResultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps are dropped so the same accost is not sent twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                UserBaseInfo data = (UserBaseInfo) adapter.getData().get(position);
                // With accost type "2", the row's expired flag decides: an expired row plays the
                // animation and sends the accost, and any other row opens a chat directly. For
                // other types the row's xq_status decides: "0" sends the accost, "3" or "4" opens
                // the chat, and any other value does nothing.
                if ("2".equals(ApplicationBase.getConfig().getAccost_type())) {
                    if (data.isAccost_expired()) {
                        // The animation and the request start together. When the animation ends,
                        // AccostAnimationCallback recomputes the expired flag from the stored
                        // accost time.
                        playAccostAnimation(position, view, adapter);
                        presenter.accost(StringUtils.nullToEmpty(data.getUserid()), "", "", "nearlist", data);
                    } else {
                        Intent intent = new Intent(KXQAccurateSearchActivity.this, NewChatActivity.class);
                        intent.putExtra("userid", data.getUserid());
                        intent.putExtra("friendShowName", data.getNickname());
                        startActivity(intent);
                    }
                } else {
                    if ("0".equals(data.getXq_status())) {
                        // This is the three-argument accost, unlike the five-argument call used
                        // for accost type "2". The reply later updates the row in showBlindResult.
                        presenter.accost(StringUtils.nullToEmpty(data.getUserid()), "nearlist", data);
                    } else if ("3".equals(data.getXq_status()) || "4".equals(data.getXq_status())) {
                        Intent intent = new Intent(KXQAccurateSearchActivity.this, NewChatActivity.class);
                        intent.putExtra("userid", data.getUserid());
                        intent.putExtra("friendShowName", data.getNickname());
                        startActivity(intent);
                    }
                }
            }
        });
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the profile screen with the user's id and xq_status, passing the avatar as
                // a non-null string.
                UserBaseInfo item = (UserBaseInfo) adapter.getData().get(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(KXQAccurateSearchActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("userid", item.getUserid());
                intent.putExtra("key_xq_status", item.getXq_status());
                intent.putExtra("KEY_USERINFODETAIL_AVATAR", com.obdario.common.util.StringUtils.toNonNull(item.getAvatar()));
                startActivity(intent);
            }
        });

        // Requests the soft keyboard for the search box 500 ms after setup.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(KXQAccurateSearchActivity.this, searchEditText);
            }
        }, 500L);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kxq_activity_accurate_search);
        setStatusBar(Color.parseColor("#ffffff"));
        // The shared SVGA parser is given a context here before playAccostAnimation decodes assets
        // with it.
        SVGAParser.Companion.shareParser().init(this);
        // Order matters: initData loads history into the adapter and panel that initView creates.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detach is skipped when setPresenter was never called.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            // A praise event carrying a photo id marks each matching photo in any result user as
            // praised and increments its count; for example, a praise of "5" becomes "6". The
            // inner break stops at the first matching photo per user, but the outer loop keeps
            // scanning the other users.
            case "EVENT_CODE_00114":
                if (event.getData() instanceof String) {
                    String picId = (String) event.getData();
                    for (int i = 0; i < searchResultList.size(); i++) {
                        UserBaseInfo userBaseInfo = searchResultList.get(i);
                        if (userBaseInfo == null) {
                            continue;
                        }
                        List<UserInfoPhotoBean> photos = userBaseInfo.getPhotos();
                        if (!ListUtils.isNotEmpty(photos)) {
                            continue;
                        }
                        for (UserInfoPhotoBean item : photos) {
                            if (item == null) {
                                continue;
                            }
                            if (com.obdario.common.util.StringUtils.toNonNull(picId).equals(item.getId())) {
                                item.setIs_praise("1");
                                item.setPraise(String.valueOf(com.obdario.common.util.StringUtils.parseLong(item.getPraise()) + 1L));
                                searchResultAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 缓存查找到的用户信息
     */
    private void cacheSearchUsers(@Nullable SearchUserBean data) {
        // Under the current user's database, each found user's local record is replaced by
        // deleting and then inserting it by userid. The whole step is skipped when the data, its
        // list or the dao is null.
        UserDao userDao = UserDao.getInstance(UserManager.getInstance().getUserId());
        if (data != null && data.getData() != null && userDao != null) {
            for (UserBaseInfo item : data.getData()) {
                userDao.deleteUserById(item.getUserid());
                UserInfo userInfo = new UserInfo();
                userInfo.setUserid(item.getUserid());
                userInfo.setAvatar_verify(item.getAvatar_verify());
                userInfo.setVip(item.getVip());
                userInfo.setXq_status(item.getXq_status());
                userInfo.setUsername(item.getUsername());
                userInfo.setNickname(item.getNickname());
                userInfo.setAvatar_large(item.getAvatar_verify());
                userInfo.setAvatar(item.getAvatar());
                userInfo.setGender(item.getGender());
                userInfo.setLocation(item.getLocation());
                userDao.insertUser(userInfo);
            }
        }
    }

    /**
     * 播放打招呼动画
     */
    private void playAccostAnimation(int position, View view, BaseQuickAdapter adapter) {
        // Each guard returns silently, so no animation plays when the adapter, its data or the row
        // item is missing.
        if (adapter == null) {
            return;
        }
        if (CollectionUtils.isEmpty(adapter.getData())) {
            return;
        }
        UserBaseInfo info = (UserBaseInfo) adapter.getData().get(position);
        if (info == null) {
            return;
        }
        // Both views come from the row currently bound at this position. If that row is not bound,
        // getViewByPosition gives null and nothing plays.
        RensaVioSVGAImageView svgaImageView = (RensaVioSVGAImageView) adapter.getViewByPosition(searchResultRecyclerView, position, R.id.svga_accost_click);
        ImageView chatUpIv = (ImageView) adapter.getViewByPosition(searchResultRecyclerView, position, R.id.chat_up_iv);
        if (svgaImageView != null && chatUpIv != null) {
            // A running animation is stopped and cleared so a repeat tap restarts it from the
            // beginning.
            if (svgaImageView.isAnimating()) {
                svgaImageView.stopAnimation();
                svgaImageView.clear();
            }
            svgaImageView.setVisibility(View.VISIBLE);
            SVGAParser.Companion.shareParser().init(this);
            // Decoding completes through AccostSvgaCallback, which starts playback and hides the
            // chat-up icon only once the asset has been parsed.
            SVGAParser.Companion.shareParser().decodeFromAssets("svga_accost_click.svga", new AccostSvgaCallback(this, svgaImageView, chatUpIv, info, adapter, position));
        }
    }

    /**
     * 弹出打招呼提示，确认后发送打招呼礼物
     */
    private void showAccostTips(final UserBaseInfo info, final AccostInfo accostInfo) {
        if (info == null || accostInfo == null) {
            return;
        }
        // The tips dialog is shown at most once per logged-in user, tracked by a preference key
        // that includes the user id. Later accosts send the gift directly.
        boolean popped = AppPrefs.getBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), false);
        if (!popped) {
            final ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
            tipsDialog.setImageRes(info.getGender().equals("1") ? R.drawable.video_prompt_man : R.drawable.video_prompt_woman);
            tipsDialog.setContent(accostInfo == null ? "" : accostInfo.getDialog().getContent());
            // Confirm marks the dialog as seen and sends the gift. Cancel does nothing, so no gift
            // is sent and the dialog appears again next time.
            tipsDialog.setListener(new ChatTipsFragmentDialog.OnTipsListener() {
                @Override
                public void onConfirm(String inputContent) {
                    tipsDialog.dismiss();
                    AppPrefs.putBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), true);
                    sendAccostGift(accostInfo, info);
                }

                @Override
                public void cancel() {

                }
            });
            tipsDialog.show(getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            sendAccostGift(accostInfo, info);
        }
    }

    @Override
    public void onNetResult(ErrorItem error) {
        // Errors are dispatched first by code 999, then by the type of the attached data, then by
        // code. Every case not matched shows the error message as a toast.
        dismissCustomizeDialog();
        if (error.getCode() == 999) {
            CommonUtil.handleServerError(this);
        } else if (error.getData() instanceof BlindDataAccstBean) {
            BlindDataAccstBean data = (BlindDataAccstBean) error.getData();
            // Each of these three codes shows its dialog only when the matching part of the data
            // is present; otherwise nothing is shown.
            if (error.getCode() == 434) {
                if (data.getAuthentication() != null) {
                    KXQVerifyDialog dialog = new KXQVerifyDialog(KXQAccurateSearchActivity.this);
                    dialog.setVerifyBean(data.getAuthentication());
                    dialog.show();
                }
            } else if (error.getCode() == 435) {
                if (data.getSet_popup() != null) {
                    CommonUtil.showSetPopup(KXQAccurateSearchActivity.this, data.getSet_popup());
                }
            } else if (error.getCode() == 619) {
                if (data.getPayment() != null) {
                    CommonUtil.showPayment(KXQAccurateSearchActivity.this, data.getPayment(), null);
                }
            } else {
                ToastUtils.showToast(error.getMessage());
            }
        } else if (error.getData() instanceof SearchUserBean) {
            // For a search failure, code 404 is shown as an empty result list with the adapter's
            // empty view instead of a toast.
            if (error.getCode() == 404) {
                searchResultRecyclerView.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                searchResultList.clear();
                searchResultAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(error.getMessage());
            }
        } else {
            ToastUtils.showToast(error.getMessage());
        }
    }

    public void sendAccostGift(AccostInfo accostInfo, UserBaseInfo item) {
        // gift_info must be present. msg_info may be null, in which case it contributes empty
        // strings for both id and content.
        String gift_id = accostInfo.getGift_info().getId();
        String msg_id = accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getId();
        // If the balance is below the gift price, the recharge screen opens and nothing is sent.
        // For example, a balance of 5 with a price of "10" stops here, while a balance of 10
        // proceeds.
        if (CommonUtil.getBalance() < com.obdario.common.util.StringUtils.parseNumber(
                accostInfo.getGift_info().getPrice()) * 1.0f) {
            CommonUtil.showRecharge(KXQAccurateSearchActivity.this, "");
            return;
        }
        startGiftService(accostInfo.getMessage_tips(), accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), item);
        // The gift service always starts, but the accost request is sent only when the target is
        // not the current user.
        if (!StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getUserid()).equals(item.getUserid())) {
            sendAccostRequest(item, gift_id, msg_id);
        }
    }

    public void startGiftService(UserInfo.MessageTips messageTips, String accostText, Gift gift, UserBaseInfo info) {
        Intent intent = new Intent(KXQAccurateSearchActivity.this, SendGiftIntentService.class).
                putExtra("gift", gift).
                putExtra("userId", info.getUserid()).
                putExtra("mBlog_id", 0)
                .putExtra("accostText", accostText).putExtra("gift_number", "1");
        // message_tips is attached as JSON only when it is present and the text accost status is
        // "1".
        if (messageTips != null && "1".equals(ApplicationBase.getConfig().getText_accost_status())) {
            intent.putExtra("message_tips", new JsonParser().toJson(messageTips));
        }
        startService(intent);
    }

    private void sendAccostRequest(UserBaseInfo info, String giftId, String msg_id) {
        // Sends the accost with the source "nearlist", the same source used for the presenter
        // accosts from this screen.
        new AccostAsyncTask(null, info.getUserid(), giftId, msg_id, "nearlist", null).executeTask(new String[0]);
    }

    @Override
    public void showSearchUser(@Nullable SearchUserBean data) {
        // Replaces the whole result list with the new data, or empties it when the data or its
        // list is null. It then swaps the history panel for the results and caches the users
        // locally.
        dismissCustomizeDialog();
        searchResultRecyclerView.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        searchResultList.clear();
        if (data != null && data.getData() != null) {
            searchResultList.addAll(data.getData());
        }
        searchResultAdapter.notifyDataSetChanged();
        cacheSearchUsers(data);
    }

    @Override
    public void setPresenter(YuanfenContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBlindResult(@Nullable BlindDataAccstBean data) {
        // Returns without doing anything when no user info came back.
        if (data == null || data.getUserBaseInfo() == null) {
            return;
        }
        if (ListUtils.isNotEmpty(searchResultList)) {
            for (UserBaseInfo item : searchResultList) {
                // Only the first result with the same userid is updated. Its xq_status defaults to
                // "1" when the reply has none.
                if (StringUtils.nullToEmpty(item.getUserid()).equals(data.getUserBaseInfo().getUserid())) {
                    String status = data.getXq_status();
                    if (TextUtils.isEmpty(status)) {
                        status = "1";
                    }
                    item.setXq_status(status);
                    if (searchResultAdapter != null) {
                        // The list is redrawn only when the accost type is not "2".
                        if (!"2".equals(ApplicationBase.getConfig().getAccost_type())) {
                            searchResultAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
        }
        if (data.getUserBaseInfo() != null) {
            // A waiting screen then opens with the user's nickname, avatar and show time, using
            // empty strings for null values.
            Intent intent = new Intent(KXQAccurateSearchActivity.this, KXQWaitingBlindDataDialogActivity.class);
            intent.putExtra("KEY_NICKNAME", StringUtils.nullToEmpty(data.getUserBaseInfo().getNickname()));
            intent.putExtra("KEY_AVATAR", StringUtils.nullToEmpty(data.getUserBaseInfo().getAvatar()));
            intent.putExtra("KEY_SHOW_TIME", StringUtils.nullToEmpty(data.getShow_times()));
            startActivity(intent);
        }
    }

    @Override
    public void showAccostResult(@Nullable AccostInfoBean bean) {
        // The tips and gift flow runs only when both the user and the accost data are present.
        if (bean.getUserBaseInfo() != null && bean.getData() != null) {
            showAccostTips(bean.getUserBaseInfo(), bean.getData());
        }
    }
}
