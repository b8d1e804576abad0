/*
 * Shows a paged list of blog notices, lets the user reply to one of them inline, and leads to
 * publishing when the list is empty. The presenter loads pages into noticeList through
 * refreshNotices and reports back through onNoticesLoaded or stopNoticeLoading. Between those
 * calls, pageIndex, lastTime and loadMore carry the paging cursors. A row callback picks the reply
 * target, and sendComment posts the reply over HTTP, with the sending flag blocking double sends.
 * The keyboard watcher, the emoji checkbox and suppressKeyboardHide together decide whether the
 * input row, the keyboard or the emoji panel is showing, while bus events update the new-notice
 * header and remark names.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.chat.DynamicDraftStore;
import com.rensavio.android.data.util.DataListUtil;
import com.rensavio.android.sdk.utils.CollectionUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ComposingTextHelper;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardWatcher;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.face.ChatFaceUtil;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.dynamic.adapter.NoticeListAdapter;
import com.obdario.dynamic.contract.DynamicContract;
import com.obdario.dynamic.contract.DynamicPresenter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.shared.DynamicModuleManager;
import com.obdario.dynamic.view.kt.DynamicNoticeEmptyView;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.ResponseCallback;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.DisplayUtil;
import com.obdario.view.model.bean.UserIdNamePair;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the notice view contract plus the keyboard, expression-panel and emoji listeners, so
 * the presenter, the keyboard watcher and the emoji fragments all call back into this one
 * instance.
 */
@EventMarker
public class DynamicNoticeListActivity extends BaseDynamicActivity implements DynamicContract.NoticeView, KeyboardWatcher.OnKeyboardStateListener, ExpressPanelFragment.ExpressionListener,EmojiFragment.OnEmojiSelectedListener {

    private CommonTitleView titleBar;

    private LoadingDataView loadingView;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Backing data handed to the adapter in onCreate. It is never reassigned; every load, dedupe
     * or remark-name update changes it in place and then calls notifyDataSetChanged.
     */
    private List<BlogNoticeEntity> noticeList = new ArrayList<>();
    private NoticeListAdapter adapter;
    private View headerView;
    private TextView headerText;

    /**
     * Only stored through setPresenter. onCreate calls refreshNotices right after constructing
     * DynamicPresenter, so the field must already be set by then.
     */
    private DynamicContract.DynamicPresenter presenter;
    private BlogNoticeEntity noticeInfo; // 最后一条信息。
    private int pageSize = 20;      // 每页加载的条数(查询时)。
    private int pageIndex = 0;      // 上一页最后一条索引(查询时)。
    private DynamicNoticeEmptyView emptyView; //空数据时
    /**
     * Zero while the input is within the 140-character limit, otherwise the negative overshoot
     * (150 characters gives -10). The send button only posts when this is not negative.
     */
    private int remainingChars = 0;

    //外显信息评论
    private boolean sending = false;

    private LinearLayout inputLayout;
    private EditText inputEditText;
    private KeyboardWatcher helper;
    /**
     * Tells the checkbox listener whether to skip reopening the keyboard when the emoji panel
     * closes. It also tells onKeyboardStateChanged whether a keyboard close should hide and clear
     * the input row.
     */
    private boolean suppressKeyboardHide;

    private CheckBox expressCheckBox;
    private FrameLayout toolPanel;
    /**
     * Fragment currently attached in toolPanel; showFragment detaches it before attaching the next
     * one.
     */
    private Fragment currentFragment;

    private TextView sendButton;
    private String replyToUserId; // 回复的用户名或者userid。
    private String replyToNickname; // 回复的用户名或者userid。
    private String replyToBlogId; // 回复的blogid。
    private String commentText = "";
    /**
     * Single cached message dialog, created and swapped only by GetToast.
     */
    DialogUtils toast = null;
    private TextView tipView;
    private boolean loadMore = false;              // 是否正在加载更多的数据。
    /**
     * Sent with each refreshNotices call. startNoticeLoading takes it from the last row's time,
     * and onNoticesLoaded overwrites it with the value the presenter returns.
     */
    private long lastTime = 0;                     // 最后更新的时间。
    /**
     * Row callback from the adapter: code 1 makes the row the reply target, and code 2 opens the
     * profile of the user the row replies to. Other codes and the detail callback do nothing.
     */
    private FastCallBack itemCallback = new FastCallBack() {
        @Override
        public void onResultDetail(int type, Object infoEntity1, Object imageView, Object lastEntity) {

        }

        @Override
        public void onResult(int position, Object arg) {
            //回复评论
            if (position == 1) {
                BlogNoticeEntity info = (BlogNoticeEntity)arg;
                setReplyTarget(info);
            } else if (position == 2) {
                BlogNoticeEntity info = (BlogNoticeEntity)arg;
                if (info != null) {
                    //跳转用户详情页面
                    if (StringUtils.isNotEmpty(info.replyto_userid)) {
                        // Reached only when the row has a reply-to user id; rows without one open
                        // nothing.
                        Intent intent = new Intent(DynamicNoticeListActivity.this,
                                UserInfoDetailActivity.class);
                        intent.putExtra("comefrom", "blog");
                        intent.putExtra("userid", info.replyto_userid);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_dynamic_notice_list);
        AnalyticsUtil.onEvent(AnalyticsUtil.dynamicXx);
        // The new presenter is not kept here; the presenter field is filled through setPresenter,
        // and the refreshNotices call further down relies on that having happened.
        new DynamicPresenter(this);
        // Keyboard open and close events arrive in onKeyboardStateChanged, which drives the input
        // row visibility and the suppressKeyboardHide flag.
        helper = new KeyboardWatcher(this);
        helper.setOnKeyboardStateListener(this);
        titleBar = findViewById(com.rensavio.im.R.id.titleBar);
        inputLayout = findViewById(R.id.layout_input);
        inputEditText = findViewById(R.id.et_input_text);
        expressCheckBox = findViewById(R.id.expressCheckBox);
        toolPanel = findViewById(R.id.toolPanel);
        titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = findViewById(R.id.loadingDataView);
        // The spinner stays until onNoticesLoaded or stopNoticeLoading hides it and reveals the
        // refresh layout.
        loadingView.showLoading();
        refreshLayout = findViewById(com.rensavio.im.R.id.smartRefreshLayout);

        //发表评论
        sendButton = findViewById(R.id.textSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts only when the text is within the limit. When the emoji panel is open, the
                // flag is raised before unchecking, so the checkbox listener closes the panel
                // without popping the keyboard back up and then resets the flag itself.
                if(remainingChars >= 0){
                    sendComment();
                    if(toolPanel.getVisibility() == View.VISIBLE) {
                        suppressKeyboardHide = true;
                        expressCheckBox.setChecked(false);
                    }
                } else {
                    showOverLimitDialog();
                }
            }
        });

        expressCheckBox.setChecked(false);
        //初始化表情物件
        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking hides the keyboard and clears the flag first, so the keyboard-closed
                // callback keeps the input row visible. 200 ms later the panel is shown, the emoji
                // fragment is attached and an event is posted.
                if (isChecked) {
                    suppressKeyboardHide = false;
                    KeyboardUtils.hideKeyboard(DynamicNoticeListActivity.this, inputEditText);
                    //延迟执行表情框show出来
                    expressCheckBox.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toolPanel.setVisibility(View.VISIBLE);
                            showFragment(EmojiFragment.class);
                            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0078"));
                        }
                    }, 200L);

                } else {
                    // 不显示表情框
                    toolPanel.setVisibility(View.GONE);
                    // Unchecking normally brings the keyboard back. When the flag was raised by
                    // the send button or by the keyboard opening, the flag is consumed instead and
                    // the keyboard is left alone.
                    if (!suppressKeyboardHide) {
                        KeyboardUtils.showKeyboard(DynamicNoticeListActivity.this, inputEditText);
                    } else {
                        suppressKeyboardHide = false;
                    }
                }
            }
        });

        recyclerView = findViewById(com.rensavio.im.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The header sits above all rows in the adapter and stays hidden until a new-count event
        // reports something new.
        adapter = new NoticeListAdapter(this, R.layout.ms_dynamic_item_notice, noticeList,itemCallback);
        headerView = View.inflate(this, R.layout.dynamic_header_notice, null);
        headerText = headerView.findViewById(R.id.textView);
        headerView.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        //view 的点击事件
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerView.setVisibility(View.GONE);
                // autoRefresh goes through onRefresh below, which resets the cursors and reloads
                // from the start.
                refreshLayout.autoRefresh();
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BlogNoticeEntity info = (BlogNoticeEntity)adapter.getData().get(position);
                // A plain row tap hands the row's blog id and notice id to the presenter.
                presenter.blockBlog(info.blog_id, info.id);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BlogNoticeEntity info = (BlogNoticeEntity)adapter.getData().get(position);
                int id = view.getId();
                // Only the left avatar image is handled; it opens the profile of the row's author.
                if(id == R.id.image_left) {
                    Intent intent = new Intent(DynamicNoticeListActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("userid", info.getUserid());
                    startActivity(intent);
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down starts over: the cursors are reset and true is passed as the first
                // argument. Load-more passes false and reuses whatever cursors the last
                // onNoticesLoaded left.
                pageIndex = 0;
                lastTime = 0;
                loadMore = false;
                presenter.refreshNotices(true, pageIndex, pageSize,loadMore,lastTime, noticeList, "");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.refreshNotices(false, pageIndex, pageSize,loadMore,lastTime, noticeList, "");
            }
        });

        noticeInfo = presenter.getLatestNotice();
        // The first load starts at index 0 with time 0 and passes null instead of noticeList.
        presenter.refreshNotices(false, pageIndex, pageSize,loadMore,lastTime, null, "");

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputContent = s.toString().trim();
                // Blank or whitespace-only input hides the send button.
                if (StringUtil.isEmpty(inputContent)) {
                    sendButton.setVisibility(View.GONE);
                } else {
                    // When the whole text is an image emoji code, it is replaced by the converted
                    // emoji. setText fires this watcher again, so this pass returns and the
                    // re-entry sets the send button.
                    if (RensaVioEmojiManager.getInstance().isImageEmoji(inputContent)) {
                        String content = RensaVioEmojiManager.getInstance().convertToEmoji(inputContent);
                        inputEditText.setText(content);
                        inputEditText.setSelection(content.length());
                        return;
                    }
                    ComposingTextHelper.adjust(inputEditText, 0.0F);
                    if (StringUtil.isEmpty(s.toString().trim())) {
                        sendButton.setVisibility(View.GONE);
                        return;
                    }
                    // Length is taken from the untrimmed text, so spaces count toward the limit.
                    int inputMax = s.length();

                    //设置剩余输入文字限制
                    int maxContent = Integer.parseInt("140");
                    // Example: 150 characters gives 140 - 150 = -10, which the send button turns
                    // into the over-limit dialog; 140 or fewer gives 0.
                    if(inputMax > maxContent) {
                        remainingChars = maxContent - inputMax;
                    } else remainingChars = 0;
                    sendButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Logger.debug(TAG, "onScrolled");
                }
            };
        }
        // The listener only logs; onDestroy removes the same instance.
        recyclerView.addOnScrollListener(scrollListener);

        // 在外面时隐藏键盘。
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug(TAG, "onTouch");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // Any drag over the list discards the typed text, closes the keyboard and
                    // hides both the input row and the emoji panel.
                    case MotionEvent.ACTION_MOVE:
                        Logger.debug(TAG, "ACTION_MOVE");
                        inputEditText.setText("");
                        KeyboardUtils.hideKeyboard(DynamicNoticeListActivity.this, inputEditText);
                        inputLayout.setVisibility(View.GONE); //隐藏评论框
                        toolPanel.setVisibility(View.GONE); //隐藏表情框
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the RecyclerView, so scrolling still works.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        KeyboardUtils.showKeyboard(DynamicNoticeListActivity.this, inputEditText);
        super.onDestroy();
        // Removes the listener added in onCreate by the same reference.
        recyclerView.removeOnScrollListener(scrollListener);
        presenter.detachView();
    }

    /**
     * 设置空视图。
     */
    private void showEmptyView() {
        // Built once and handed to the adapter; later calls do nothing. The adapter shows it while
        // its data is empty.
        if (emptyView == null) {
            emptyView = new DynamicNoticeEmptyView(this);
            emptyView.setOnDynamicNoticeEmptyListener(new DynamicNoticeEmptyView.OnDynamicNoticeEmptyListener() {
                @Override
                public void onActionClick() {
                    openPublishOrGallery();
                }
            });
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * 有草稿,打开动态发表页面,没草稿,打开多选相册
     */
    private void openPublishOrGallery() {
        // A saved draft takes priority and opens the publish screen directly; only without a draft
        // does the gallery open.
        com.rensavio.android.data.db.table.entity.DynamicDraftEntity blogEntity = DynamicDraftStore.getInstance().getDraft();
        if (blogEntity != null) {
            Intent intent = new Intent(this, Dynamic_PublicActivity.class);
            startActivity(intent);
        } else {
            VideoConfig videoSelectConfig = DynamicModuleManager.getInstance().getVideoConfig();
            // Multi-select of 1 to 9 images with compression. Request code 188 is the one
            // onActivityResult checks for.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_white_style)
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .selectionMedia(null)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .fromActivity(DynamicListActivity.class.getName())
                    .forMultiResult(188, videoSelectConfig);
        }
    }

    /**
     * 回复某条动态。
     */
    private void sendComment() {
        String replyText = inputEditText.getText().toString();
        // Empty text and a send already in flight both return silently. The flag is raised only
        // after emoji codes are parsed.
        if (!StringUtils.isNotEmpty(replyText)) {
            return;
        }
        if (sending) {
            return;
        }
        replyText = RensaVioEmojiManager.getInstance().parseEmoji(replyText);
        sending = true;
        String hostContent = null;
        String hostContents = null;
        // Builds both reply prefixes, with and without the trailing colon. Text that is nothing
        // but a prefix is refused, and the flag is lowered again.
        if (StringUtils.isNotEmpty(replyToNickname)) {
            hostContent = "@"+ replyToNickname + ":";
            hostContents = "@"+ replyToNickname;
        }
        if ((!StringUtils.isEmpty(hostContent) && hostContent.equals(replyText))||(!StringUtils.isEmpty(hostContents) && hostContents.equals(replyText))) {
            DialogUtils.showToast(DynamicNoticeListActivity.this,"",1);
            sending = false;
            return;
        }

        // Example: with reply target Ann, the text "@Ann:hi" sends "hi", and "@Ann hi" matches the
        // colon-free form and sends " hi". The colon form is tried first, and replace removes
        // every occurrence, not only a leading one.
        if (StringUtils.isNotEmpty(replyToNickname) && replyText.contains("@"+ replyToNickname + ":")) {
            commentText = replyText.replace("@"+ replyToNickname + ":","");
        } else  if (StringUtils.isNotEmpty(replyToNickname) && replyText.contains("@"+ replyToNickname)) {
            commentText = replyText.replace("@"+ replyToNickname,"");
        } else {
            commentText = replyText;
        }

        //判断是否为空格回复
        if (StringUtils.isEmpty(commentText)) {
            DialogUtils.showToast(DynamicNoticeListActivity.this,"",1);
            sending = false;
            return;
        }

        // Posts to the blog host on the current domain with the shared common parameters, plus the
        // blog id, the stripped text and the replied user id set by setReplyTarget.
        RequestParams requestParams = new RequestParams("https://blognew."+ NetApi.getDomain() +"/comment_publish.php");
        NetResult.addCommonParams(requestParams);
        requestParams.addBodyParameter("blog_id", replyToBlogId);
        requestParams.addBodyParameter("content", commentText);
        requestParams.addBodyParameter("replyto_userid", replyToUserId);

        x.http().post(requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess2(String responseString) {
                // The flag is lowered before the response is inspected, so an empty or error
                // response still allows another send.
                sending = false;
                if (!StringUtils.isNotEmpty(responseString)) {
                    return;
                }
                JSONObject jsonObject = JsonUtils.parseObject(responseString, false);
                // errno defaults to -1 when missing, which falls into the error branch.
                int errno = JsonUtils.getInt(jsonObject, "errno", -1);
                String content = JsonUtils.getString(jsonObject, "content");
                if (errno == 0) {
                    String commentid = JsonUtils.getString(jsonObject, "comment_id");
                    String comment_dateline = JsonUtils.getString(jsonObject, "dateline");
                    // On success, the input text is cleared, the keyboard closed and the input row
                    // hidden.
                    inputEditText.setText("");
                    KeyboardUtils.hideKeyboard(DynamicNoticeListActivity.this, inputEditText);
                    DynamicNoticeListActivity.this.inputLayout.setVisibility(View.GONE);
                    ToastUtils.show("");
                } else {
                    // Server text, when present, is shown in the red dialog via show(3); otherwise
                    // the dialog is shown without it.
                    if (StringUtils.isNotEmpty(content)) {
                        DynamicNoticeListActivity.this.GetToast(true).setShowIcon(true);
                        DynamicNoticeListActivity.this.GetToast(true).setText("" + content+")").show(3);
                    } else {
                        DynamicNoticeListActivity.this.GetToast(true).setShowIcon(true);
                        DynamicNoticeListActivity.this.GetToast(true).setText("").show(3);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors go to the shared handler and then to the red dialog.
                NetResult.handleError(ex);
                DynamicNoticeListActivity.this.GetToast(true).setShowIcon(true);
                DynamicNoticeListActivity.this.GetToast(true).setText("").show(3);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                sending = false;
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so this is what lowers
                // the flag on the error path.
                sending = false;
            }
        });
    }

    /**
     * Shown when send is pressed past the 140-character limit; the OK listener does nothing extra.
     */
    protected void showOverLimitDialog(){
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setMessage("你输入的文字超过了规定的字数,请重新编辑");
        dialog.setCancelable(true);
        dialog.setButtonTexts(getString(R.string.dialog_ok), null, null);
        dialog.setDialogTypeWithListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object iD, Object data) {
                if(DialogEnum.DialogPick.ok.equals(dialogPick)) {

                }
            }
        });
        dialog.show();
    }

    /**
     * Keeps one dialog and rebuilds it only when the requested red style differs, dismissing the
     * old one first. Every call in this class passes true, so the same instance is reused.
     */
    public DialogUtils GetToast(Boolean IsRed) {
        if (toast == null) {
            toast = new DialogUtils(this, IsRed);
        } else {
            if (toast.isRed() != IsRed) {
                toast.dismiss();
                toast = new DialogUtils(this, IsRed);
            }
        }
        return toast;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 matches the request code passed to forMultiResult.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // The first item's type decides the branch: a video opens the publish screen with
                // its path, otherwise every item is handled as an image.
                if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {
                    Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                    intent.putExtra("videPath", selectList.get(0).getPath());
                    startActivity(intent);
                } else {
                    UserPhotos photos = new UserPhotos();
                    List<UserAlbumInfo> list = new ArrayList<>();
                    // Each image is recompressed at quality 50 into the image cache under its own
                    // file name, bounded by the screen size. Failures are dropped, so the album
                    // may hold fewer entries than were picked, possibly none.
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia mediaInfo = selectList.get(i);
                        String path = selectList.get(i).getPath();
                        String filename = MediaManager.getFileName(path);
                        String fullSourcePath = AppPaths.imageCachePath + "/" + filename;
                        ImageSize2 origSize = new ImageSize2(DisplayUtil.screenWidth, DisplayUtil.screenHeight);
                        int rotate = 0;
                        int outQuality = 50;
                        boolean flag = MediaManager.compressImage(mediaInfo.getPath(), fullSourcePath, origSize, rotate, outQuality);
                        if (flag) {
                            if (!StringUtils.isEmpty(fullSourcePath)) {
                                DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                                albumInfo.m_saveName = fullSourcePath;
                                list.add(albumInfo);
                            }
                        }
                    }
                    // The publish screen opens even when the list ended up empty.
                    photos.setAlbumInfos(list);
                    Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                    intent.putExtra("userPhotos", photos);
                    startActivity(intent);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        switch (message.getCode()) {
            // Header visibility follows the shared new-notice count: the header is shown for any
            // count above zero.
            case "EVENT_CODE_0015":
                if (DynamicModuleManager.getInstance().getNewCount() <= 0) {
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                break;

            // Remark-name update: every row whose author or replied user matches gets the new
            // name. The list redraws only if at least one row changed.
            case "EVENT_CODE_0028":
                if (message.getData() instanceof UserIdNamePair) {
                    UserIdNamePair pair = (UserIdNamePair) message.getData();
                    if (StringUtil.isNotEmpty(pair.getUserId())) {
                        boolean flag = false;
                        if (CollectionUtil.isNotEmpty(noticeList)) {
                            for (int i = 0; i < noticeList.size(); i++) {
                                if (pair.getUserId().equals(noticeList.get(i).userid)) {
                                    noticeList.get(i).setRemark_name(pair.getName());
                                    flag = true;
                                }
                                if (pair.getUserId().equals(noticeList.get(i).replyto_userid)) {
                                    noticeList.get(i).setReplyto_remark_name(pair.getName());
                                    flag = true;
                                }
                            }
                        }
                        if (flag) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                break;
        }
    }


    @Override
    public void startNoticeLoading() {
        // Restarts loading with the index back at 0 and the time cursor taken from the last row.
        // Example: a last-row time of "1234" sends 1234, and a blank time sends 0; the time must
        // be numeric text for parseLong.
        loadMore = true;
        pageIndex = 0;
        if (CollectionUtil.isNotEmpty(noticeList)) {
            String timeStamp = noticeList.get(noticeList.size() - 1).getTime();
            if (StringUtil.isEmpty(timeStamp)) {
                timeStamp = "0";
            }
            lastTime = Long.parseLong(timeStamp);
        } else {
            lastTime = 0;
        }
        presenter.refreshNotices(false, pageIndex, pageSize,loadMore,lastTime, noticeList, "");
    }

    @Override
    public void stopNoticeLoading() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingView.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Stopping disables load-more until a later onNoticesLoaded with data turns it on again.
        refreshLayout.setEnableLoadMore(false);
        showEmptyView();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(ErrorItem item) {
        handleErrorAction(item);
    }

    @Override
    public void setPresenter(DynamicContract.DynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNoticesLoaded(List<BlogNoticeEntity> entityList, boolean isUp, int pageIndex, long time, boolean isFirst) {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingView.hideLoading();
        // Cursors come back from the presenter. pageIndex is then advanced by pageSize when data
        // arrived, so 0 with a non-empty page becomes 20.
        this.pageIndex = pageIndex;
        lastTime = time;
        loadMore = isUp;
        // A first page replaces the list, hides the new-notice header and clears the shared new
        // counts.
        if (isFirst) {
            noticeList.clear();
            headerView.setVisibility(View.GONE);
            DynamicModuleManager.getInstance().clearNewCounts();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (DataListUtil.isNotEmpty(entityList)) {
            noticeList.addAll(entityList);
            // During load-more, overlapping pages are merged through a LinkedHashSet. Later
            // duplicates, by the entity's equality, are dropped and first-seen order is kept.
            if (loadMore) {
                LinkedHashSet<BlogNoticeEntity> h = new LinkedHashSet<BlogNoticeEntity>(noticeList.size());
                h.addAll(noticeList);
                noticeList.clear();
                noticeList.addAll(h);
            }
            this.pageIndex += pageSize;
            refreshLayout.setEnableLoadMore(true);
        } else {
            // With no data, the last row is flagged to show the no-more footer and load-more is
            // turned off.
            if (CollectionUtil.isNotEmpty(noticeList)) {
                noticeList.get(noticeList.size() - 1).setShowNoMore(true);
            }
            refreshLayout.setEnableLoadMore(false);
        }
        showEmptyView();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onNoticeBlog(BlogEntity blogEntity,String blogDetailType) {
        int type = 0;
        // Finds the row whose id equals blogDetailType (null treated as empty) and opens the
        // detail on tab 1 when that row's type is 1, else on tab 0; the first match ends the
        // search.
        if (DataListUtil.isNotEmpty(adapter.getData())) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                BlogNoticeEntity infoItem = (BlogNoticeEntity) adapter.getData().get(i);
                if (StringUtil.nullToEmpty(blogDetailType).equals(infoItem.getId())) {
                    if ( 1 == infoItem.type) {
                        type = 1;
                    }
                    break;
                }
            }
        }

        Intent intent = new Intent(this, Dynamic_Details_Activity.class);
        intent.putExtra("entity", blogEntity);
        intent.putExtra("boolean", false);
        intent.putExtra("indexOfTab",type);
        startActivity(intent);
    }

    private void setReplyTarget(BlogNoticeEntity infoEntity) {
        inputEditText.setText("");
        replyToUserId = infoEntity.userid;
        replyToNickname = infoEntity.nickname;
        // The hint, not the text, carries "nickname:", so typed text normally reaches sendComment
        // without a prefix to strip.
        String hostContent = "".concat(replyToNickname).concat(":");
        inputEditText.setHint(hostContent);
        KeyboardUtils.showKeyboard(this, inputEditText);
        replyToBlogId = infoEntity.getBlog_id();
        if (inputLayout.getVisibility() == View.GONE) {
            inputLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onKeyboardStateChanged(boolean isOpen, int keyboardHeight) {
        // When the keyboard opens, the input row is shown, the flag is raised and the checkbox
        // unchecked; if the panel was open, that uncheck closes it and consumes the flag without
        // reopening the keyboard. A close hides and clears the input only while the flag is still
        // up, which it is not right after the emoji box was checked.
        if (isOpen) {
            this.inputLayout.setVisibility(View.VISIBLE);
            suppressKeyboardHide = true;
            expressCheckBox.setChecked(false);
        } else if (suppressKeyboardHide) {
            this.inputLayout.setVisibility(View.GONE);
            this.inputEditText.setText("");
        }
    }

    /**
     * 显示表情布局页
     */
    private void showFragment(Class<? extends Fragment> cls) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only one fragment is attached to toolPanel at a time: the current one is detached, and
        // the target is reused by its class-name tag or created once.
        if (currentFragment != null) {
            ft.detach(currentFragment);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(cls.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, cls.getName());
            ft.add(R.id.toolPanel, fragment, cls.getName());
        } else {
            ft.attach(fragment);
        }
        // The emoji fragment is always given KEY_OPEN_EXPRESS set to false.
        if (EmojiFragment.class == cls) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            fragment.setArguments(bundle);
        }
        ft.commitAllowingStateLoss();
        // Pending transactions run at once, so the fragment is in place before currentFragment is
        // updated and before the checkbox listener posts its event.
        fragmentManager.executePendingTransactions();
        currentFragment = fragment;
    }

    @Override
    public void onExpressionSelected(int selectedType, ExpressionImageInfo faceItemData) {
        // 删除表情的处理
        if (faceItemData == null) {
            // A null selection is ignored.
            return;
        }
        if (faceItemData.faceId.startsWith("")) {
            FaceUtil.deleteFace(inputEditText, true, null);
        } else { //插入表情
            String content = FaceUtil.getFaceText(faceItemData.faceId);
            if (selectedType == 1
                    && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(faceItemData.faceId)) {
                SpannableString spannableString = ChatFaceUtil.buildSpannable(this, FaceUtil.getFaceResId(faceItemData.faceId, FaceUtil.FaceType.WXFace), content);
                inputEditText.getText().insert(inputEditText.getSelectionStart(), spannableString);
            } else {
                inputEditText.getText().insert(inputEditText.getSelectionStart(), content);
            }
        }
    }

    @Override
    public void onEmojiSelected(boolean isLongClick, RensaVioEmojiData emojiData) {
        // 删除表情的处理
        if (isLongClick) {
            InputMethodUtils.deleteChar(inputEditText);
        } else {
            if (emojiData == null) {
                return;
            }
            this.inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtils.nullToEmpty(emojiData.getFormatContent()));
        }
    }
}
