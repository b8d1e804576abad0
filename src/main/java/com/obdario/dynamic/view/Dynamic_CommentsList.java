/*
 * Shows one blog post's comments, praises or @-mentions as a paged pull-to-refresh list, and lets
 * the user post replies and delete comments. onCreate reads the intent extras, builds the views
 * and list, then shows any cached first page before requesting page 0 from the server.
 * loadComments sends the request and parseComments fills the shared commentsList, which the
 * adapter also holds, then refreshes the adapter through uiHandler. The pageIndex, isLoading,
 * commentsList and commentCount fields are shared by the pull listeners, the network callbacks and
 * the broadcast receiver. Posting, deleting and count changes are announced to other screens
 * through broadcasts.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.obdario.R;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.chat.view.RefreshLoadProcessBar;
import com.obdario.dynamic.adapter.CommentsAdapter;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.model.net.ResponseCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * GetToast and startMyActivity, used below, are not declared here and so come from BaseActivity.
 */
public class Dynamic_CommentsList extends BaseActivity {

    // data
    private String               ownerUserId;
    /**
     * Created in initListView and handed by reference to the adapter, so parseComments,
     * onCommentSent and removeCommentById all change the adapter's data in place. It is null once
     * onDestroy has run.
     */
    private LinkedList<CommentsInfo> commentsList;

    private CommentsAdapter      commentsAdapter;
    /**
     * Number of pages taken from the server so far, with 20 comments per page. loadComments(0)
     * resets it to 0 and parseComments adds 1 after each network page that holds data, so the next
     * request's offset is pageIndex * 20.
     */
    private int                  pageIndex;
    /**
     * Set in parseComments from the length of the "data" array. onLoadFinished passes 1 to
     * showInputIfAllowed when this is 0.
     */
    private int                  lastPageSize;// 最近一次返回的评论条数
    private RefreshLoadProcessBar loadingBar = null;// 底部正在加载栏
    /**
     * Handle of the most recent list request, kept so onDestroy can cancel it if it is still
     * running.
     */
    private Callback.Cancelable loadingRequest = null;

    private CommentsInfo parsedComment;
    /**
     * Stops a second post while one is in flight. sendComment sets it, and the post's success,
     * cancel and finish callbacks clear it.
     */
    private boolean              isSending            = false;
    /**
     * Besides the kinds in the existing comment, it also picks the list endpoint, the "replyto"
     * parameter, the title and whether the menu offers delete. Code further down also tests for
     * the value 3.
     */
    private int                  listType;// 0，所有评论，1所有的赞，2所有的@
    /**
     * Holds 140 minus the text length when the input is longer than 140 characters, so the value
     * goes negative, and 0 otherwise. The send button posts only while it is not negative.
     */
    private int                  remainingChars       = 0;

    private String               blogId;
    private String               myUserId, myNickname, myAvatar, myAvatarVerify;
    private String               replyToUserId, replyToNickname;
    private String               commentContent       = "";
    /**
     * Comment total kept as a string. It starts from the "dy_comments" extra, is replaced by the
     * server's "count" and goes down by one after a delete. Each change is broadcast.
     */
    private String               commentCount;
    // UI
    private PullToRefreshListView   pullListView;
    private ListView             listView;
    private EditText inputEditText;
    private Button               backButton;
    private TextView             sendButton;
    private LinearLayout inputLayout;
    private ScrollView       emptyLayout;

    private TextView             lengthCounter;

    /**
     * Guard that lets only one list request start from the pull and last-item listeners. It is
     * volatile because the network callbacks clear it.
     */
    private                     volatile boolean isLoading       = false;
    private boolean              hasPendingLoad     = false;

    /**
     * Formats the refresh label as month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    // 点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {

                                              @Override
                                              public void onClick(View v) {

                                                  // Dispatches on the view id: the back button closes
                                                  // the screen, send posts the comment and a tap on
                                                  // the empty view reloads the first page.
                                                  switch (v.getId()) {

                                                      case R.id.leftButton:
                                                          finish();
                                                          break;
                                                      case R.id.sendbutton:
                                                          // remainingChars is negative only when the text is
                                                          // longer than 140 characters, and in that case a
                                                          // dialog is shown instead of posting.
                                                          if (remainingChars >= 0) {
                                                              sendComment();
                                                          } else {
                                                              showTooLongDialog();
                                                          }
                                                          break;
                                                      case R.id.ll_null_layout:
                                                          // Shows the spinner first. loadComments then sets
                                                          // isLoading itself, because this path does not go
                                                          // through the listeners' guard.
                                                          if (null != pullListView)
                                                              pullListView.setRefreshing(true);
                                                          loadComments(0);
                                                          break;
                                                      default:

                                                          break;
                                                  }

                                              }
                                          };

    /**
     * <p>
     * 上一页,下一页事件
     */
    PullToRefreshBase.OnRefreshListener2<ListView>    refreshListener      = new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                                  @Override
                                                  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                      // Ignored while a load is running. Otherwise the
                                                      // guard is taken before the request starts, so
                                                      // repeated pulls cannot stack requests.
                                                      if (!isLoading) {
                                                          isLoading = true;
                                                          // PULL_FROM_END makes updateRefreshState finish the
                                                          // spinner at once instead of after the 1200 ms
                                                          // delay. onLoadFinished then sets the mode back to
                                                          // BOTH.
                                                          pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                                          pullListView.setRefreshing(true);
                                                          loadComments(1);
                                                      }
                                                  }

                                                  @Override
                                                  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                      // Pulling down reloads from page 0. In parseComments
                                                      // this clears the list before the new first page is
                                                      // added.
                                                      if (!isLoading) {
                                                          isLoading = true;
                                                          pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                          pullListView.setRefreshing(true);
                                                          loadComments(0);
                                                      }
                                                  }
                                              };
    PullToRefreshBase.OnLastItemVisibleListener      lastItemListener     = new PullToRefreshBase.OnLastItemVisibleListener() {
                                                  // 滑动到最后一条可见的评论的时候，加载下一页
                                                  @Override
                                                  public void onLastItemVisible() {
                                                      // Reaching the last visible row loads the next page
                                                      // in the same way as pulling up, under the same
                                                      // isLoading guard.
                                                      if (!isLoading) {
                                                          isLoading = true;
                                                          pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                                          pullListView.setRefreshing(true);
                                                          loadComments(1);
                                                      }
                                                  }
                                              };

    /**
     * Receives row actions from the adapter by index: 0 reply, 1 open the commenter's profile, 2
     * open the reply target's profile, 3 show the comment menu and 4 open the post. A null data
     * object is ignored in every branch.
     */
    private FastCallBack           commentActionListener = new FastCallBack() {

        @Override
        public void onEvent(int eventIndex, Object data) {
            if(eventIndex==0){//回复
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo == null) {
                    return;
                }
                // Remembers who is being replied to. sendComment later strips this nickname from
                // the text and sends this user id as replyto_userid.
                replyToUserId = commentsInfo.userid;
                replyToNickname = commentsInfo.nickname;
                String reply = "回复@".concat(replyToNickname).concat(":");
                inputEditText.setHint(reply);
                KeyboardUtils.showKeyboard(Dynamic_CommentsList.this, inputEditText);
                // The post target switches to the tapped comment's blog, so the next send goes to
                // that blog even if it differs from the one the screen was opened with.
                blogId = commentsInfo.getBlog_id();
                if (inputLayout.getVisibility() == View.GONE) {
                    inputLayout.setVisibility(View.VISIBLE);
                }
            }else if(eventIndex==1){//评论者资料
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo == null) {
                    return;
                }
                // A profile opens only when the comment has a user id. Comments parsed without a
                // "userid" field carry an empty string and are skipped here.
                if (StringUtils.isNotEmpty(commentsInfo.userid)) {
                    Intent intent = new Intent(Dynamic_CommentsList.this, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "blog");
                    intent.putExtra("userid", commentsInfo.userid);
                    startMyActivity(intent);
                }
            } else if (eventIndex == 2) {
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo == null) {
                    return;
                }
                // Same as the commenter case, but for the user being replied to, whose id can be
                // empty for a top-level comment.
                if (StringUtils.isNotEmpty(commentsInfo.replyto_userid)) {
                    Intent intent = new Intent(Dynamic_CommentsList.this, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "blog");
                    intent.putExtra("userid", commentsInfo.replyto_userid);
                    startMyActivity(intent);
                }

            }else if(eventIndex==3){//评论菜单
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo == null) {
                    return;
                }
                showCommentMenu(commentsInfo);
            } else if (eventIndex == 4) {
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo == null) {
                    return;
                }
                // Uses startActivity directly here, while the profile branches use
                // startMyActivity.
                Intent intent = new Intent(Dynamic_CommentsList.this, Dynamic_Details_Activity.class);
                intent.putExtra("blogid", commentsInfo.getBlog_id());
                startActivity(intent);
            }
        }

        @Override
        public void onEventWithExtras(int eventIndex, Object view, Object data, Object extra) {

        }
    };

    /* 列表初始化 */
    private void initListView() {
        // Needs readIntentExtras to have run first, because the adapter is given listType and
        // ownerUserId.
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_comments_list);
        listView = pullListView.getRefreshableView();
        pullListView.setShowIndicator(false);
        pullListView.setOnRefreshListener(refreshListener);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnLastItemVisibleListener(lastItemListener);
        this.commentsList = new LinkedList<>();
        // The adapter gets the same list instance that the parsing and delete code later changes.
        this.commentsAdapter = new CommentsAdapter(this, this.listType, this.ownerUserId, this.commentsList, this.commentActionListener);

        this.listView.setAdapter(this.commentsAdapter);
        // A cache colour hint of 0, no fading edge and a transparent background keep the list from
        // drawing its own backdrop while it scrolls.
        this.listView.setCacheColorHint(0);
        this.listView.setFadingEdgeLength(0);
        this.listView.setBackgroundColor(0);

        this.listView.setDivider(null);
        // Returns false so the ListView still gets every touch and scrolls normally. A move only
        // closes the soft keyboard on the side.
        this.listView.setOnTouchListener(new View.OnTouchListener() {
            // ListView 滚动的时候关闭键盘
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() &MotionEvent.ACTION_MASK)  {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        KeyboardUtils.hideKeyboard(Dynamic_CommentsList.this, inputEditText);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }

                return false;
            }
        });
    }

    private void initTitle() {
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        // Sets the title for types 0 to 2. Any other type leaves the layout's title text as it is.
        switch (this.listType) {
            case 0:
                titleTextView.setText("所有评论");
                break;
            case 1:
                titleTextView.setText("所有赞");
                break;
            case 2:
                titleTextView.setText("所有@");
                break;

            default:
                break;
        }
    }

    /**
     * Shown when the send button is pressed while the text is over 140 characters. The ok listener
     * does nothing, so the text stays in the box for editing.
     */
    protected void showTooLongDialog() {
        CustomObdarioDialogs customDialogs = new CustomObdarioDialogs(this);

        customDialogs.setMessage("你输入的文字超过了规定的字数,请重新编辑");
        customDialogs.setCancelable(true);
        customDialogs.setButtonTexts(getString(R.string.dialog_ok), null, null);
        customDialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs popupWindow, Object data, Object extraDl) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                }
            }
        });

        customDialogs.show();
    }

    private void sendComment() {
        // Empty text and a send that is already in flight both return at once, before isSending is
        // set.
        String sendContent = inputEditText.getText().toString();
        if (!StringUtils.isNotEmpty(sendContent) || isSending)
            return;
        isSending = true;

        String replyJustAt = null, replyWithColon = null;
        // With no reply target both forms stay null, and all the @ checks below are skipped.
        if (StringUtils.isNotEmpty(replyToNickname)) {
            replyWithColon = "@".concat(replyToNickname).concat(":");
            replyJustAt = "@".concat(replyToNickname);
        }

        // Because && binds tighter than ||, this is true only when the text is nothing but
        // "@nick:" or "@nick". For example, with target Tom the input "@Tom:" shows a toast and
        // sends nothing.
        if (!StringUtils.isEmpty(replyWithColon) && replyWithColon.equals(sendContent) || !StringUtils.isEmpty(replyJustAt) && replyJustAt.equals(sendContent)) {
            DialogUtils.showToast(this, "请填写评论内容", 1);
            isSending = false;
            return;
        } else if (StringUtils.isNotEmpty(replyToNickname) && sendContent.indexOf("@".concat(replyToNickname).concat(":")) > -1) {
            commentContent = sendContent.replace("@".concat(replyToNickname).concat(":"), "");
        } else if (StringUtils.isNotEmpty(replyToNickname) && sendContent.indexOf("@".concat(replyToNickname)) > -1) {
            commentContent = sendContent.replace("@".concat(replyToNickname), "");
        } else {
            commentContent = sendContent;
        }

        // Catches text that removing the nickname leaves empty. For example, "@Tom:@Tom:" becomes
        // "", which the equality test above does not catch.
        if (StringUtils.isEmpty(commentContent)) {
            DialogUtils.showToast(this, "请填写评论内容", 1);
            isSending = false;
            return;
        }
        // Endpoint host is built from NetApi.getDomain(). The body carries the blog id, the
        // stripped text and the reply target's user id.
        String urlString = "https://blognew." + NetApi.getDomain() + "/comment_publish.php";
        RequestParams params = new RequestParams(urlString);
        NetResult.addCommonParams(params);

        params.addBodyParameter("blog_id", this.blogId);
        params.addBodyParameter("content", commentContent);
        params.addBodyParameter("replyto_userid", replyToUserId);

        x.http().post(params, new ResponseCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancel and finish both reset isSending, so a failed post does not leave the
                // button blocked.
                isSending = false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error branch only reports failure with "(1)". The input text is kept, so the
                // user can send again.
                NetResult.handleError(ex);
                GetToast(true).setCancelPrevious(true);
                GetToast(true).setText("发送失败(1)").show(3);
            }

            @Override
            public void onFinished() {
                isSending = false;
            }

            // An errno of 0 means the post was accepted. The new id and dateline from the response
            // build the local entry, and ACTION_COMMENT_PUBLISHED tells other screens. An empty
            // response body gives no feedback.
            @Override
            public void onSuccess2(String hs) {
                isSending = false;
                if (StringUtils.isNotEmpty(hs)) {
                    JSONObject jsonResult = JsonUtils.parseJson(hs, false);
                    int errno = JsonUtils.getInt(jsonResult, "errno", -1);
                    String content = JsonUtils.getString(jsonResult, "content");
                    // 更新
                    if (errno == 0) {
                        String commentId = JsonUtils.getString(jsonResult, "comment_id");
                        String timeStamp = JsonUtils.getString(jsonResult, "dateline");
                        onCommentSent(commentId, timeStamp);
                        KeyboardUtils.hideKeyboard(Dynamic_CommentsList.this, inputEditText);

                        Dynamic_CommentsList.this.sendBroadcast(new Intent(BroadcastActions.ACTION_COMMENT_PUBLISHED));
                    } else {
                        // A non-zero errno shows the server's "content" text when there is one,
                        // otherwise the generic "(2)" failure.
                        if (StringUtils.isNotEmpty(content)) {
                            GetToast(true).setCancelPrevious(true);
                            GetToast(true).setText("发送失败:(" + content + ")").show(3);
                        } else {
                            GetToast(true).setCancelPrevious(true);
                            GetToast(true).setText("发送失败(2)").show(3);
                        }
                    }

                }

            }
        });
    }

    // ////////////////////////// 更新
    private synchronized void updateRefreshState(){
        // Sets the "last updated" label to the current time and sets the shared static
        // refreshResult to 2 before finishing the spinner. Any value a callback set just before
        // this is replaced.
        if (null != pullListView) {
            final String label = formatTime(System.currentTimeMillis());
            pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            PullToRefreshListView.refreshResult = 2;
            // A pull from the end finishes at once. A pull from the start finishes after 1200 ms,
            // and the runnable checks for null because onDestroy may have cleared pullListView by
            // then.
            if (this.pullListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                pullListView.onRefreshComplete();
            }else{
                pullListView.postDelayed(new Runnable() {
                    public void run() {
                        if (null != pullListView)
                            pullListView.onRefreshComplete();
                    }
                }, 1200);
            }
            // Both pull directions are enabled again once a load has ended.
            this.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    private void initView() {

        // initTitle reads listType, so readIntentExtras must already have run.
        initTitle();
        this.inputLayout = (LinearLayout) findViewById(R.id.layout_input);
        this.backButton = (Button) findViewById(R.id.leftButton);
        this.lengthCounter = (TextView) findViewById(R.id.tv_textlength);
        this.sendButton = (TextView) findViewById(R.id.sendbutton);
        // The send button starts unclickable with the disabled background. The text watcher below
        // turns it on when text appears.
        this.sendButton.setClickable(false);
        this.sendButton.setPressed(false);
        this.sendButton.setBackgroundResource(R.drawable.btn_text_color_canot_select);
        this.backButton.setOnClickListener(this.clickListener);
        this.sendButton.setOnClickListener(this.clickListener);
        this.inputEditText = (EditText) findViewById(R.id.et_input_text);
        this.emptyLayout = (ScrollView) findViewById(R.id.ll_null_layout);
        this.emptyLayout.setVisibility(View.GONE);

        this.inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text enables send. For example, 150 characters set remainingChars to
                // -10 and show "-10", while 140 characters give 0 and hide the counter.
                if (null != s && s.length() > 0) {
                    int len = s.length();
                    sendButton.setClickable(true);
                    sendButton.setPressed(true);
                    sendButton.setBackgroundResource(R.drawable.btn_text_bg);
                    if (len > 140) {
                        lengthCounter.setVisibility(View.VISIBLE);
                        remainingChars = 140 - len;
                        lengthCounter.setText("" + remainingChars);
                    } else {
                        remainingChars = 0;
                        lengthCounter.setVisibility(View.GONE);
                    }
                } else {
                    // Clearing the text resets the counter and disables the button again.
                    remainingChars = 0;
                    lengthCounter.setVisibility(View.GONE);
                    sendButton.setClickable(false);
                    sendButton.setPressed(false);
                    sendButton.setBackgroundResource(R.drawable.btn_text_color_canot_select);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 删除评论
    private void deleteComment(final String commentId) {
        // Blank ids are ignored. The request is a GET with comment_id, and only a reply with errno
        // 0 removes the row locally. Errors are only handed to NetResult.handleError, with no
        // message to the user.
        if (StringUtils.isNotEmpty(commentId)) {
            String target = "https://blognew." + NetApi.getDomain() + "/comment_delete.php";
            RequestParams params = new RequestParams(target);
            NetResult.addCommonParams(params);
            params.addBodyParameter("comment_id", commentId);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    NetResult.handleError(ex);
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(final String hs) {
                    if (StringUtils.isNotEmpty(hs)) {
                        JSONObject jo = JsonUtils.parseJson(hs, false);
                        int errno = JsonUtils.getInt(jo, "errno", -1);
                        if (errno == 0) {
                            removeCommentById(commentId);
                        }
                    }
                }
            });
        }
    }

    private void removeCommentById(String commentId) {
        // Does nothing when the list is null, which happens after onDestroy, or when it is empty.
        if (null != this.commentsList && this.commentsList.size() > 0) {
            // 更新界面
            int position = -1;
            int len = commentsList.size();
            CommentsInfo deletedComment = null;
            // Linear search for the first entry whose id matches. position stays -1 when there is
            // no match.
            for (int i = 0; i < len; i++) {
                deletedComment = commentsList.get(i);
                if (null != deletedComment && deletedComment.getId().equals(commentId)) {
                    position = i;
                    break;
                }
            }
            if (position > -1) {
                try {
                    // The entry is removed in place, so the adapter's shared list loses the row
                    // before refreshData runs.
                    commentsList.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } // else not found, ignore

            // The new count is the stored count less the removed comment, e.g. "25" with 20 loaded
            // gives "24". It is broadcast only when it differs from the stored count.
            int oldCommentCount = StringUtils.parseInt(this.commentCount);
            String newCommentCounts = String.valueOf(position > -1 && oldCommentCount > 0 ? oldCommentCount - 1 : oldCommentCount);
            if (!commentCount.equals(newCommentCounts)) {
                this.commentCount = newCommentCounts;
                broadcastCommentCount(String.valueOf(this.commentCount));
            }
            broadcastCommentEvent(deletedComment, 3);
            if (null != this.commentsAdapter) {
                this.commentsAdapter.refreshData(this.commentsList);
            }
            // When the last row is deleted, showInputIfAllowed is called, which only acts when
            // listType is 3.
            if (commentsList.size() == 0) {
                showInputIfAllowed(1);
            }
        }
    }

    /**
     * Tells listeners of ACTION_DYNAMIC_CHANGED about a new comment total, with event_tag 1 and
     * the count as a string under "dynamic_nums".
     */
    private void broadcastCommentCount(String commentCounts) {
        Intent intent = new Intent(BroadcastActions.ACTION_DYNAMIC_CHANGED);
        intent.putExtra("event_tag", 1);
        intent.putExtra("dynamic_nums", commentCounts);
        this.sendBroadcast(intent);
    }

    // ////////////// init.. //////////////
    // 先读取本地缓存，有网络时再请求
    public void loadInitialData() {
        // ////// 取得数据
        parseComments(null, null, 0);
        // The cached first page is parsed first with flag 0, so no count is broadcast and
        // pageIndex is not advanced. The network reload of page 0 starts only when a connection is
        // available.
        if (NetworkUtils.isConnected()) {
            loadComments(0);
        }
    }

    public void readIntentExtras() {
        // Reads the list type (default 0), the blog id, the starting comment count and the post
        // owner's user id.
        Intent intent = getIntent();
        this.listType = intent.getIntExtra("type", 0);
        this.blogId = intent.getStringExtra("dy_id");
        this.commentCount = intent.getStringExtra("dy_comments");
        this.ownerUserId = intent.getStringExtra("dy_uid");// 动态主人uid
        // The current user's id comes from shared preferences. The nickname and avatar fields are
        // filled only when ApplicationBase has user info, otherwise they stay null and
        // onCommentSent copies the nulls.
        myUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        if (null != ApplicationBase.getUserInfo()) {
            myNickname = ApplicationBase.getUserInfo().getNickname();
            myAvatar= ApplicationBase.getUserInfo().getAvatar();
            myAvatarVerify = ApplicationBase.getUserInfo().getAvatar_verify();
        }

    }

    // ////////////// init end //////////////
    public void onClick(View v) {
        // Closes the screen only for the rl_leftButton id. Other views are ignored.
        if (v.getId() == R.id.rl_leftButton) {
            finish();
        }
    }

    /**
     * The order matters. The extras are read before the title and adapter use listType, and the
     * list exists before loadInitialData adds to it. The receiver is registered last and
     * unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_list);

        readIntentExtras();// 读取参数
        initView();// 初始化控件
        initListView();
        loadInitialData();

        this.commentReceiver = new CommentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_INDEX_CHANGED);
        this.registerReceiver(this.commentReceiver, filter);
    }

    /**
     * Clears the view and data references and cancels a list request that is still running.
     * Callbacks that arrive later see null fields, which is why several methods check
     * pullListView, commentsAdapter and commentsList for null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        blogId = null;
        inputEditText = null;
        backButton = null;
        sendButton = null;
        pageIndex = 0;
        listView = null;
        commentsAdapter = null;
        pullListView = null;
        isLoading = false;
        commentsList = null;
        commentContent = null;
        loadingBar = null;
        if (null != loadingRequest && !loadingRequest.isCancelled()) {
            loadingRequest.cancel();
        }
        loadingRequest = null;
        if (null != this.commentReceiver) {
            this.unregisterReceiver(this.commentReceiver);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with a repeat count of 0, closes the screen and consumes
        // nothing further. Held-key repeats and all other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * With isnext 0, pageIndex is reset to 0. Any other value keeps the current pageIndex, which
     * parseComments has already moved past the last page loaded. For example, with pageIndex 2 the
     * request asks for offset 40 and limit 20.
     */
    private void loadComments(final int isnext){
        // Also taken when the call comes from the empty view or the broadcast receiver, which do
        // not set the guard themselves.
        if (!this.isLoading) {
            this.isLoading = true;
        }
        String urlComments;
        // Type 1 reads praises from praises_list.php. Every other type reads comment_list.php.
        if (this.listType != 1) {
            urlComments = "https://blognew." + NetApi.getDomain() + "/comment_list.php";
        } else {
            urlComments = "https://blognew." + NetApi.getDomain() + "/praises_list.php";
        }
        RequestParams params = new RequestParams(urlComments);
        NetResult.addCommonParams(params);

        params.addBodyParameter("blog_id", this.blogId);
        if (isnext == 0) {
            this.pageIndex = isnext;
        }
        params.addBodyParameter("offset", String.valueOf(pageIndex * 20));
        params.addBodyParameter("limit", "20");

        // Type 2 sends replyto=1 and type 0 sends replyto=0. Other types send no replyto filter.
        if (this.listType == 2) {
            params.addBodyParameter("replyto", "1");
        } else if (this.listType == 0) {
            params.addBodyParameter("replyto", "0");
        }

        // Each outcome path calls onLoadFinished, so the guard and the spinner are released
        // whatever the result. Running it more than once for the same request only repeats the
        // same resets.
        loadingRequest = x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                PullToRefreshListView.refreshResult = 1;
                onLoadFinished(0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PullToRefreshListView.refreshResult = 1;
                // Only the error path passes flag 1, which lets onLoadFinished call
                // showInputIfAllowed for a failed first page.
                onLoadFinished(1);
                NetResult.handleError(ex);
            }

            @Override
            public void onFinished() {
                PullToRefreshListView.refreshResult = 1;
                onLoadFinished(0);
            }

            @Override
            public void onSuccess(final String hs) {
                if (StringUtils.isNotEmpty(hs)) {
                    JSONObject jsonObject = JsonUtils.parseJson(hs, false);
                    //只缓存第一页数据，其余页信息都只做临时解析使用。

                    if (null!=jsonObject) {
                        if (jsonObject.optInt("errno") == 0) {
                            PullToRefreshListView.refreshResult = 2;
                            // Only the raw first page is cached, under blogId concatenated with
                            // listType, so blog id "b12" with type 0 uses key "b120".
                            // loadInitialData reads it back when the screen next opens.
                            if(pageIndex==0)
                                AppPrefs.putCache(blogId+listType, hs);

                            // Flag 1 marks a network result. parseComments then updates the count
                            // and advances pageIndex.
                            parseComments(hs, jsonObject, 1);
                        } else {
                            PullToRefreshListView.refreshResult = 1;
                        }
                    }else{
                        PullToRefreshListView.refreshResult = 1;
                    }
                }else{
                    PullToRefreshListView.refreshResult = 1;
                }
                onLoadFinished(0);
            }
        });

    }

    private void showInputIfAllowed(int parseFlag) {
        // Shows the input bar only when listType is 3 and the layout exists. The flag passed in
        // does not change the outcome.
        if (this.listType == 3 && null != this.inputLayout)
            this.inputLayout.setVisibility(View.VISIBLE);
    }

    private void onLoadFinished(int flag) {
        // Releases the load guard so the pull and last-item listeners can start another request.
        this.isLoading = false;
        if (null != this.loadingBar) {
            this.loadingBar.setVisibility(View.GONE);
        }
        updateRefreshState();
        // Only a failed first page, signalled by flag 1, reaches showInputIfAllowed here.
        if (this.pageIndex == 0 && flag == 1) {
            showInputIfAllowed((this.lastPageSize == 0) ? 1 : 0);
        }
        if (null != this.pullListView) {
            this.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 清空输入框;显示消息；刷新列表；
     */
    private void onCommentSent(String commentId, String timeStamp) {

        // The input is cleared and the hint reset only while the view still exists. The success
        // toast is shown only in that case too.
        if (null != this.inputEditText) {
            this.inputEditText.setText("");
            this.inputEditText.setHint("写评论");

            GetToast(true).setCancelPrevious(true);
            GetToast(true).setText("回复成功").show(2);
        }

        // Only listType 3 inserts the new comment locally. Every type clears the input and, below,
        // the reply target.
        if (listType == 3) {
            // Builds the new entry from the server's id and dateline, the text without the
            // @nickname and the current user's profile fields.
            CommentsInfo camPostInfo = new CommentsInfo();
            camPostInfo.id = commentId;
            camPostInfo.content = commentContent;
            camPostInfo.userid = myUserId;
            camPostInfo.nickname = myNickname;
            camPostInfo.avatar = myAvatar;
            camPostInfo.avatar_verify = myAvatarVerify;
            camPostInfo.replyto_userid = replyToUserId;
            camPostInfo.replyto_nickname = replyToNickname;
            camPostInfo.dateline = timeStamp;
            camPostInfo.blog_id = blogId;
            // 将评论插入到评论列表顶部 (the list and adapter are null once onDestroy has run)
            if (null != this.commentsList)
                this.commentsList.add(0, camPostInfo);
            // A null or non-numeric count is treated as 0. The total goes up only when it was
            // already above zero, so "5" is broadcast as "6" but "0" stays "0".
            int oldCommentCount = 0;
            try {
                oldCommentCount = Integer.valueOf(this.commentCount);
            } catch (Exception e) {
            }

            if (oldCommentCount > 0)
                ++oldCommentCount;
            broadcastCommentCount(String.valueOf(oldCommentCount));
            // event_tag 2 announces the new comment itself, while tag 3 is used for a deleted one.
            broadcastCommentEvent(camPostInfo, 2);
            if (null != this.commentsAdapter)
                commentsAdapter.refreshData(this.commentsList);// 刷新列表
            // commentContent is reset only in this branch. For other list types it keeps the last
            // posted text until the next send replaces it.
            commentContent = "";
            showInputIfAllowed(0);
        }
        // 清空回复对象
        replyToNickname = "";
        replyToUserId = "";
    }

    private String formatTime(long timeInMills) {
        // A time of 0 gives an empty label instead of the formatted epoch.
        if (0L == timeInMills) {
            return "";
        }
        Date time = new Date(timeInMills);
        return dateFormat.format(time);
    }

    /* 评论menu dialog */
    private void showCommentMenu(CommentsInfo blog) {
        if (null == blog)
            return;

        // Reply and view are always offered. Delete, with menu id 2, is added only for the
        // all-comments list, type 0.
        ArrayList<ListDialogBinder.ListDialogBean> menus = new ArrayList<ListDialogBinder.ListDialogBean>(4);
        menus.add(new ListDialogBinder.ListDialogBean(0, "回复"));
        menus.add(new ListDialogBinder.ListDialogBean(1, "查看"));
        if (this.listType == 0)
            menus.add(new ListDialogBinder.ListDialogBean(2, "删除"));

        final CustomObdarioListDialogs listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setItemsSilently(menus);
        listDialog.setData(blog);
        listDialog.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, final ListDialogBinder.ListDialogBean listDialogItemBean) {
                // The comment comes back from the dialog's data, which was set from blog above.
                CommentsInfo post = (CommentsInfo) listDialog.getData();
                switch (listDialogItemBean.getMenuId()) {
                    case 0:// 回复点击事件
                        // The reply item only reveals the input bar. Unlike adapter event 0, it
                        // does not set the reply target or the hint.
                        if (inputLayout.getVisibility() == View.GONE) {
                            inputLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(Dynamic_CommentsList.this, Dynamic_Details_Activity.class);
                        intent.putExtra("blogid", post.getBlog_id());
                        startActivity(intent);
                        break;
                    case 2:
                        // Deletes by the comment's id. The row is removed only after the server
                        // confirms.
                        deleteComment(post.getId());
                        break;

                    default:
                        break;
                }

            }
        });

        listDialog.show();
    }

    /**
     * Created and registered in onCreate, and unregistered in onDestroy.
     */
    private CommentReceiver commentReceiver;
    private int             pendingCount;

    /**
     * Fills commentsList from JSON text. An empty hs on the first page falls back to the cached
     * page. parseFlag 0 marks cached data and 1 marks a network result, and only network data
     * updates the count and advances pageIndex.
     */
    private void parseComments(String hs,JSONObject jsonObject ,final int parseFlag) {
        final String jsonResult;
        if(StringUtils.isEmpty(hs)&& pageIndex==0){
            jsonResult = AppPrefs.getCache(blogId+listType);
        }else{
            jsonResult = hs;
        }
        // An empty response for a later page, or a missing cache, ends parsing with nothing
        // changed.
        if (StringUtils.isEmpty(jsonResult))
            return;

        // Computed before pageIndex may be advanced below, so only a first-page result replaces
        // the list and later pages append.
        final int needClearMsgFlag = pageIndex == 0 ? 1 : 0;
        if(jsonObject==null)
            jsonObject = JsonUtils.parseJson(jsonResult, false);

        // The server's "count" replaces the stored total and is broadcast only when it differs,
        // for example "12" stored and "13" received.
        if (parseFlag == 1) {
            // comment count
            String newCommentCounts = jsonObject.optString("count");
            if (StringUtils.isNotEmpty(newCommentCounts) && !newCommentCounts.equals(this.commentCount)) {
                this.commentCount = newCommentCounts;
                broadcastCommentCount(String.valueOf(this.commentCount));
            }
        }

        // load data
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null) {
            lastPageSize = jsonArray.length();
            // A non-empty network page moves pageIndex on. For example, 20 items on page 0 clear
            // the list, add 20 rows and set pageIndex to 1, so the next request uses offset 20.
            if (lastPageSize > 0) {
                if (parseFlag == 1)
                    pageIndex++;

                if (needClearMsgFlag == 1) {
                    if (null != commentsList)
                    try {
                        commentsList.clear();
                    } catch (Exception e) {
                    }
                }
                // json
                for (int i = 0; i < lastPageSize; i++) {
                    JSONObject profile = jsonArray.optJSONObject(i);
                    if (null != profile) {
                        parsedComment = new CommentsInfo();
                        parsedComment.id = profile.optString("id");
                        // Entries without an "id" are skipped, so the list can hold fewer rows
                        // than lastPageSize.
                        if (StringUtils.isNotEmpty(parsedComment.id)) {
                            parsedComment.content = profile.optString("content");
                            parsedComment.userid = profile.optString("userid");
                            parsedComment.blog_id = profile.optString("blog_id");
                            parsedComment.dateline = profile.optString("dateline");
                            parsedComment.avatar = profile.optString("avatar");
                            parsedComment.avatar_verify = profile.optString("avatar_verify");
                            parsedComment.nickname = profile.optString("nickname");
                            parsedComment.vip_level = profile.optString("vip_level");
                            parsedComment.replyto_userid = profile.optString("replyto_userid");
                            parsedComment.replyto_nickname = profile.optString("replyto_nickname");
                            parsedComment.dynamicPicUrl = profile.optString("picture");// 评论图片
                            commentsList.add(parsedComment);
                        }
                    }
                }
                showInputIfAllowed(0);
                // The adapter refresh goes through uiHandler, so it runs on the handler's thread
                // after this method returns.
                uiHandler.sendEmptyMessage(1);
            } else {
                // An empty first page from the network clears the list and refreshes, while an
                // empty cached page leaves the rows as they are. An empty later page changes
                // nothing, and pageIndex stays where it was.
                if (this.pageIndex == 0) {
                    if (parseFlag == 1) {
                        if (needClearMsgFlag == 1) {
                            if (null != commentsList)
                            try {
                                commentsList.clear();
                            } catch (Exception e) {
                            }
                        }
                        uiHandler.sendEmptyMessage(1);
                    }
                    showInputIfAllowed(1);
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on that thread's looper. Message 1 pushes commentsList to the adapter, and any other message
     * is ignored.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (null != commentsAdapter) {
                        commentsAdapter.refreshData(commentsList);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sends the whole comment as the "blog_info" extra, with event_tag 2 for a new comment and 3
     * for a deleted one. A null comment sends nothing.
     */
    private void broadcastCommentEvent(CommentsInfo camPostInfo, int eventIndex) {
        if (camPostInfo != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_DYNAMIC_CHANGED);
            intent.putExtra("event_tag", eventIndex);
            intent.putExtra("blog_info", camPostInfo);
            this.sendBroadcast(intent);
        }
    }

    private class CommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_INDEX_CHANGED.equals(intent.getAction())) {
                int index = intent.getIntExtra("index", -1);
                // Page indexes 2, 3 and 4 reload the first page. This call does not check
                // isLoading, so it can start while another load is running.
                if (index == 2 || index == 3 || index == 4) {
                    loadComments(0);
                }
            }
        }
    }

}
