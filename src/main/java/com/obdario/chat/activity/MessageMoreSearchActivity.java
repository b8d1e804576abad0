/*
 * Runs a local search as the user types, in one of three modes taken from the intent's searchType:
 * contacts, chat messages, or messages with one user named by the userid extra. A text watcher
 * calls startSearchIfIdle, which copies the text and starts the matching search. Each search
 * builds an Items list on an io thread, then on the main thread diffs it into the shared items
 * list behind the MultiTypeAdapter. The isSearching flag keeps one search in flight, and
 * searchAgainIfChanged catches up with text typed meanwhile. Intent extras must be read before
 * initView, since placing the initial text there already starts a search.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.chat.net.SearchFacade;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.model.bean.SearchMsgTitleBean;
import com.obdario.chat.model.binder.SearchEmptyBinder;
import com.obdario.chat.model.binder.SearchItemInfoBinder;
import com.obdario.chat.model.binder.SearchMoreBinder;
import com.obdario.chat.model.binder.SearchMsgBinder;
import com.obdario.chat.model.binder.SearchMsgItemInfoBinder;
import com.obdario.chat.model.binder.SearchMsgTitleBinder;
import com.obdario.chat.model.binder.SearchTitleBinder;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.xinmei.android.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 聊天记录搜索界面 搜索类型 {@link #searchType 搜索类型:1 搜联系人 2 搜聊天信息 3 在某人聊天信息中搜索}
 */
public class MessageMoreSearchActivity extends FragmentActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 40;

    /**
     * 搜联系人
     */
    public static final int SEARCH_TYPE_CONTACT = 1;

    /**
     * 搜聊天信息
     */
    public static final int SEARCH_TYPE_MESSAGE = 2;

    /**
     * 在某人聊天记录中搜索
     */
    public static final int SEARCH_TYPE_USER_MESSAGE = 3;

    /**
     * Used only to look up targetUser when a userid extra is present.
     */
    private UserInfoCache userDao = new UserInfoCache();

    private View statusBarView;
    private ImageView clearButton;
    private EditText searchEditText;
    private TextView cancelButton;

    /**
     * 搜索字段
     */
    private String searchField;

    /**
     * Read from the intent with -1 as the default, which matches none of the three search
     * branches.
     */
    private int searchType;
    private String userId;

    private RecyclerView resultRecyclerView;
    private Items items = new Items();
    private MultiTypeAdapter adapter;

    /**
     * True from the moment a search starts until its results are applied on the main thread.
     */
    private boolean isSearching;

    /**
     * Stays null without a userid extra or when the lookup finds nothing; searchUserMessages then
     * lists matches without a heading.
     */
    private UserInfo targetUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate.
        OrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_message_more_search);
        StatusBarHelper.setupStatusBar(this);
        readIntentExtras();
        initView();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When OrientationUtils says to skip, orientation requests are dropped instead of being
        // passed to the framework.
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void readIntentExtras() {
        searchField =getIntent().getStringExtra("searchField");
        searchType = getIntent().getIntExtra("searchType", -1);
        userId = getIntent().getStringExtra("userid");
        if(!TextUtils.isEmpty(userId)) {
            targetUser = userDao.getUserInfo(userId);
        }
    }

    private void setupSearchWatcher() {
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Only one search runs at a time. The flag is cleared when results arrive,
                // and text changed while a search runs is searched once those results are shown.
                startSearchIfIdle(s);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Caps input at 20 characters: pasting 25 characters replaces the text with the
                // first 20 and puts the cursor at the end. The setText call re-enters this watcher
                // with the shorter text, and that pass updates the clear button, so this pass
                // returns early.
                if (charSequence.length() > 20) {
                    try {
                        searchEditText.setText(charSequence.toString().substring(0, 20));
                        searchEditText.setSelection(20);
                    } catch (Exception e) {
                    }
                    return;
                }
                // The clear button is shown only while there is text to clear.
                if(TextUtils.isEmpty(searchEditText.getText())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void startSearchIfIdle(Editable s) {
        if (!isSearching) {
            // Set before the search starts, so text changes arriving in the meantime do not start
            // a second search.
            isSearching = true;
            // The search works on a copy of the text taken on the main thread.
            Editable snapshot = new SpannableStringBuilder(s);
            if (searchType == SEARCH_TYPE_CONTACT) {
                searchContacts(snapshot);
            } else if (searchType == SEARCH_TYPE_MESSAGE) {
                searchMessages(snapshot);
            } else if (searchType == SEARCH_TYPE_USER_MESSAGE) {
                searchUserMessages(snapshot);
            }
        }
    }

    private void searchAgainIfChanged(Editable searched) {
        // Compares the text that was searched with what the box holds now. A search for "a" that
        // finishes after the user typed "ab" starts one more search for "ab", while equal text
        // ends the chain.
        if (!TextUtils.equals(searched, searchEditText.getText())) {
            startSearchIfIdle(searchEditText.getText());
        }
    }

    private void initView() {
        statusBarView = findViewById(R.id.statusBarTintView);
        StatusBarHelper.setBarHeight(statusBarView);

        resultRecyclerView = (RecyclerView)findViewById(R.id.recyclerView_search);
        // The adapter wraps the items field itself, so the search callbacks update the results by
        // changing that list.
        adapter = new MultiTypeAdapter(items);
        // Plain Strings in the list render as section headings; each other item class has its own
        // binder.
        adapter.register(String.class, new SearchTitleBinder());
        adapter.register(SearchItemInfoBean.class, new SearchItemInfoBinder());
        adapter.register(SearchMsgItemInfoBean.class, new SearchMsgItemInfoBinder());
        adapter.register(SearchMsgBean.class, new SearchMsgBinder());
        adapter.register(SearchMsgTitleBean.class, new SearchMsgTitleBinder());
        adapter.register(SearchMoreBean.class, new SearchMoreBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        adapter.register(SearchEmptyBean.class, new SearchEmptyBinder());
        resultRecyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        resultRecyclerView.setAdapter(adapter);

        clearButton = findViewById(com.rensavio.im.R.id.iv_clear);
        clearButton.setOnClickListener(this);
        searchEditText = (EditText)findViewById(com.rensavio.im.R.id.et_search);
        cancelButton = findViewById(com.obdario.R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        // The watcher is attached before the initial text is placed, so a searchField extra starts
        // a search straight away, with the cursor at the end of the text.
        setupSearchWatcher();

        if(!TextUtils.isEmpty(searchField)) {
            searchEditText.setText(searchField);
            searchEditText.setSelection(searchField.length());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch-down anywhere hides the keyboard, and the event is still dispatched normally.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInput(this, searchEditText);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.rensavio.im.R.id.iv_clear) {
            // Emptying the text fires the watcher, and a search on empty text yields an empty
            // list, which clears the results.
            searchEditText.setText("");
        } else if (id == com.obdario.R.id.tv_cancel) {
            // Cancel opens the main tab screen and closes this one.
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        }
    }

    private void searchMessages(final Editable editable) {
        Observable.create(new ObservableOnSubscribe<Items>() {
            @Override
            public void subscribe(ObservableEmitter<Items> e) {
                // Local list built on the io thread; the field of the same name is touched only in
                // the main-thread callback.
                Items items = new Items();
                if(!TextUtils.isEmpty(editable.toString())) {
                    List<SearchMsgItemInfoBean> searchMsgItemInfoBeans = SearchFacade.searchMsgItems(editable.toString());
                    List<SearchMsgItemInfoBean> searchResultMsgList = new ArrayList<>();
                    for (int i = 0; i < searchMsgItemInfoBeans.size(); i++) {
                        SearchMsgItemInfoBean searchMsgItemInfoBean = searchMsgItemInfoBeans.get(i);
                        //统计当前这个key,一共有多少条相关记录
                        int msgCount = SearchFacade.countSearchResults(searchMsgItemInfoBean, searchMsgItemInfoBean.getUserid(), editable.toString());
                        // A conversation is listed only if at least one of its messages matches.
                        if(msgCount > 0) {
                            searchResultMsgList.add(searchMsgItemInfoBean);
                        }
                        AppLogs.log("Nolan", "getMsgCountByField==" + msgCount);
                    }

                    //大于0的时候，才显示子条目
                    if(searchResultMsgList.size() > 0) {
                        items.add("聊天记录");
                        items.addAll(searchResultMsgList);
                    }
                }

                // The empty-state row appears only when text was entered and nothing matched,
                // never for empty input.
                if (items.size() <= 0 && editable.length() > 0) {
                    items.add(new SearchEmptyBean());
                }
                e.onNext(items);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Items>) items1 -> {
                    // Inside the callback, items is the field again: the diff runs while it still
                    // holds the old results, then its contents are replaced, the flag is cleared
                    // and a search for newer text starts if needed.
                    DiffCallback.updateWithDiff(items, items1, adapter);
                    items.clear();
                    items.addAll(items1);
                    isSearching = false;
                    searchAgainIfChanged(editable);
                });
    }

    private void searchUserMessages(final Editable editable) {
        // Without a userid no search runs.
        if(TextUtils.isEmpty(userId)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Items>() {
            @Override
            public void subscribe(ObservableEmitter<Items> e) {
                Items items = new Items();
                if(!TextUtils.isEmpty(editable.toString())) {
                    List<SearchMsgBean> msgBeanList = SearchFacade.searchMessages(userId, editable.toString());
                    if(msgBeanList.size() > 0 && targetUser != null) {
                        // The heading uses the remark when set, otherwise the nickname, otherwise
                        // an empty name between the quotes. It is added only when messages matched
                        // and targetUser is known.
                        String title = "“" + (TextUtils.isEmpty(targetUser.getRemark()) ? TextUtils.isEmpty(targetUser.getNickname())? "" : targetUser.getNickname() : targetUser.getRemark()) + "”的聊天记录";
                        items.add(new SearchMsgTitleBean(title, targetUser.getAvatar()));
                    }
                    // Matches are still listed when there is no heading.
                    items.addAll(msgBeanList);
                }

                if (items.size() <= 0 && editable.length() > 0) {
                    items.add(new SearchEmptyBean());
                }
                e.onNext(items);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Items>) items1 -> {
                    DiffCallback.updateWithDiff(items, items1, adapter);
                    items.clear();
                    items.addAll(items1);
                    isSearching = false;
                    searchAgainIfChanged(editable);
                });
    }

    /**
     * 联系人查询
     */
    private void searchContacts(final Editable editable) {
        Observable.create(new ObservableOnSubscribe<Items>() {
            @Override
            public void subscribe(ObservableEmitter<Items> e) {
                //查询联系人
                Items items = new Items();
                if(!TextUtils.isEmpty(editable.toString())) {
                    // Two groups are searched in turn, each with its own source code and heading,
                    // and a group with no hits adds nothing.
                    appendSearchResults(items, editable, "1", "好友");
                    appendSearchResults(items, editable, "2", "关注的人");
                }

                if (items.size() <= 0 && editable.length() > 0) {
                    items.add(new SearchEmptyBean());
                }
                e.onNext(items);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Items>) items1 -> {
                    DiffCallback.updateWithDiff(items, items1, adapter);
                    items.clear();
                    items.addAll(items1);
                    isSearching = false;
                    searchAgainIfChanged(editable);
                });
    }

    /**
     * Appends one group as a heading, its matches and a 7 dp spacer in the default background
     * colour, or appends nothing when the group has no matches.
     */
    private void appendSearchResults(Items items, Editable editable, String src, String title) {
        List<SearchItemInfoBean> searchItemInfoBeans = SearchFacade.searchItems(src, editable.toString(), -1);
        //大于0的时候，才显示子条目
        if(searchItemInfoBeans.size() > 0) {
            items.add(title);
            items.addAll(searchItemInfoBeans);
            // dp2px converts the 7 dp gap to pixels for this device's screen density.
            items.add(new SpaceBean(DensityUtil.dp2px(ApplicationBase.appContext, 7.0f), ApplicationBase.appContext.getResources().getColor(com.obdario.R.color.default_background)));
        }
    }
}
