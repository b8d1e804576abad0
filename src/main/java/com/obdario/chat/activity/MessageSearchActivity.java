/*
 * Drives a search screen where each edit of the query box runs a contact search and a chat-record
 * search on an IO thread. The results become one flat list of section titles, result rows,
 * spacers, "more" rows or an empty marker, which is diffed into the RecyclerView adapter on the
 * main thread. The watcher, the isSearching flag and the items list are shared between the text
 * callbacks and the main-thread result callback, so only one search runs at a time. initView runs
 * after setContentView because it looks up views and registers one binder per row type before any
 * result arrives.
 */
package com.obdario.chat.activity;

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
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.model.binder.SearchEmptyBinder;
import com.obdario.chat.model.binder.SearchItemInfoBinder;
import com.obdario.chat.model.binder.SearchMoreBinder;
import com.obdario.chat.model.binder.SearchMsgItemInfoBinder;
import com.obdario.chat.model.binder.SearchTitleBinder;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.xinmei.android.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 类描述：搜索页面
 */
public class MessageSearchActivity extends FragmentActivity implements View.OnClickListener {
    private static final int MAX_RESULT_COUNT = 40;

    private RecyclerView recyclerView;
    private EditText searchEditText;
    private ImageView clearButton;
    private TextView cancelText;
    private View placeholderView;
    private MultiTypeAdapter adapter;
    /**
     * Backing list the adapter is built on; after each search it is refilled in place rather than
     * replaced, so the adapter keeps reading the same object.
     */
    private Items items = new Items();

    /**
     * True from the moment a search starts until its result is applied; both the watcher and the
     * result callback run on the main thread, so the flag needs no locking.
     */
    private boolean isSearching;
    /**
     * Holds every search subscription so onDestroy can dispose of them all and no result reaches
     * the views after the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private void addSearchTextWatcher() {
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Only one search runs at a time. Edits made while a search is running do not
                // start another; when a result reaches the main thread the flag is cleared and a
                // new search starts if the text has changed meanwhile.
                if (isSearching) {
                    return;
                }
                isSearching = true;
                // Copies the text so the background search works on a fixed snapshot; the later
                // comparison with the live field depends on this copy not following further edits.
                final Editable query = new SpannableStringBuilder(s.toString());
                disposables.add(Observable.create(new ObservableOnSubscribe<Items>() {
                    @Override
                    public void subscribe(ObservableEmitter<Items> e) throws Exception {
                        Items intermediateBeans = new Items();
                        // Contacts are added first, so the chat-record section can tell from a
                        // non-empty list that it needs a spacer above its title.
                        if (!TextUtils.isEmpty(query.toString())) {
                            addContactResults(intermediateBeans,query);
                        }
                        if (!TextUtils.isEmpty(query.toString())) {
                            addChatRecordResults(intermediateBeans,query);
                        }
                        // The empty marker appears only for a non-empty query with no hits; an
                        // empty query yields an empty list, which clears the screen.
                        if (intermediateBeans.size() <= 0 && query.length() > 0) {
                            intermediateBeans.add(new SearchEmptyBean());
                        }
                        e.onNext(intermediateBeans);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Items>() {
                            @Override
                            public void accept(Items intermediateBeans) {
                                // DiffCallback is given the old contents before they are
                                // overwritten, and the shared list is then refilled so the
                                // adapter's data matches the new result.
                                DiffCallback.apply(items, intermediateBeans, adapter);
                                items.clear();
                                items.addAll(intermediateBeans);
                                isSearching = false;
                                // For example, typing "ab" quickly searches only "a"; when that
                                // result arrives the field reads "ab", so the recursive call
                                // searches "ab" next.
                                if (!query.toString().equals(searchEditText.getText().toString())) {
                                    afterTextChanged(searchEditText.getText());
                                }
                            }
                        }));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the query at 20 characters, so pasting 25 keeps the first 20 and the cursor
                // goes to the end. setText fires this watcher again with the shortened text, so
                // this pass returns and the re-entrant pass updates the clear button.
                if (s.length() > 20) {
                    try {
                        searchEditText.setText(s.toString().substring(0,20));
                        searchEditText.setSelection(20);
                    } catch (Exception e){}
                    return;
                }

                // The clear button shows only while the field holds text.
                if (TextUtils.isEmpty(searchEditText.getText())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView_search);
        // Each row class maps to one binder, so result lists may hold only these types, with plain
        // Strings serving as section titles.
        adapter = new MultiTypeAdapter(items);
        adapter.register(String.class,new SearchTitleBinder());
        adapter.register(SearchItemInfoBean.class,new SearchItemInfoBinder());
        adapter.register(SearchMoreBean.class,new SearchMoreBinder());
        adapter.register(SpaceBean.class,new CommonSpaceBinder());
        adapter.register(SearchEmptyBean.class,new SearchEmptyBinder());
        adapter.register(SearchMsgItemInfoBean.class,new SearchMsgItemInfoBinder());
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        clearButton = findViewById(com.rensavio.im.R.id.iv_clear);
        clearButton.setOnClickListener(this);
        searchEditText = findViewById(com.rensavio.im.R.id.et_search);
        cancelText = findViewById(com.obdario.R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        // The watcher is attached only after the views its callbacks use, clearButton and
        // searchEditText, have been found.
        addSearchTextWatcher();
        searchEditText.requestFocus();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every new touch on the screen first hides the keyboard, then the event is dispatched
        // normally so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(this,searchEditText);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.rensavio.im.R.id.iv_clear) {
            // Emptying the text goes through the watcher, which runs an empty search that clears
            // the list and hides the clear button.
            searchEditText.setText("");
        } else if (id == com.obdario.R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is locked first, and while OrientationUtils reports the lock, the
        // setRequestedOrientation override below drops any later request.
        OrientationUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_message_search);
        StatusBarHelper.setStatusBarColor(this, com.obdario.R.color.statusbar_bg,true);
        initView();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.isOrientationLocked(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 查找聊天记录结果
     */
    private void addChatRecordResults(Items items,Editable s) {
        List<SearchMsgItemInfoBean> msgEntities = SearchFacade.searchMsgItems(s.toString());
        List<SearchMsgItemInfoBean> intermediateBeans = new ArrayList<>();
        for (int i = 0; i < msgEntities.size(); i++) {
            SearchMsgItemInfoBean entity = msgEntities.get(i);
            // Each candidate is rechecked with countSearchResults for its own user and the query,
            // and only items with at least one hit are kept.
            if (SearchFacade.countSearchResults(entity,entity.getUserid(), s.toString()) > 0) {
                intermediateBeans.add(entity);
                // Collecting stops at four hits, one more than is shown, so that a fourth hit
                // signals more records. For example, six matches keep four; the fourth is removed
                // below, and a "more" row follows three rows.
                if (intermediateBeans.size() > 3) {
                    break;
                }
            }
        }
        if (intermediateBeans.size() > 0) {
            // A spacer separates this section from the contacts only when the contact section was
            // already added.
            if (items.size() > 0) {
                int margin = DensityUtil.dp2px(ApplicationBase.appContext,7.0f);
                int color = ApplicationBase.appContext.getResources().getColor(com.obdario.R.color.default_background);
                items.add(new SpaceBean(margin,color));
            }
            items.add("聊天记录");
            if (intermediateBeans.size() > 3) {
                intermediateBeans.remove(intermediateBeans.size() - 1);
                items.addAll(intermediateBeans);
                // The last argument is 2 here and 1 in the contact section, which tells the two
                // kinds of "more" row apart.
                items.add(new SearchMoreBean(s.toString(),"查看更多聊天记录",2));
            } else {
                items.addAll(intermediateBeans);
            }
        }
    }

    /**
     * 查找联系人结果
     */
    private void addContactResults(Items items,Editable s) {
        // Asks for at most four contacts, and a fourth result means there are more than three.
        // With four hits, three rows show plus a "more" row; with three hits, all three show with
        // no extra row.
        List<SearchItemInfoBean> searchItemInfoBeans = SearchFacade.searchItems("1,2",s.toString(),4);
        if (searchItemInfoBeans.size() > 0) {
            items.add("联系人");
            if (searchItemInfoBeans.size() > 3) {
                searchItemInfoBeans.remove(searchItemInfoBeans.size() - 1);
                items.addAll(searchItemInfoBeans);
                items.add(new SearchMoreBean(s.toString(),"更多联系人",1));
            } else {
                items.addAll(searchItemInfoBeans);
            }
        }
    }
}
