/*
 * Builds the emoji panel: a tab row that switches between the emoji grid, an expression view, a
 * small-game view and an optional view supplied by a module service. onCreateView reads four flags
 * from the arguments and looks up the service through ARouter. It then fills the grid according to
 * the manager's getRecentLimit value, wires each tab to selectTab and styles the panel for the
 * emoji scene or the other scene. selectTab highlights one tab and shows only its content view.
 * Selections reach the host through the listener interfaces declared here whenever a view's
 * context implements them, and event-bus messages refresh the expression data or rebuild the grid.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiDataManager;
import com.rensavio.obdario.commonlibrary.view.express.AnimationExpressView;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameView;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventMarker
public class EmojiFragment extends BaseCommonFragment implements View.OnClickListener {

    /**
     * Indices understood by selectTab; any other value still updates currentTab and notifies the
     * tab listener, but changes no view.
     */
    public static final int TAB_EMOJI = 0;
    public static final int TAB_COLLECTION = 1;
    public static final int TAB_SMALL_GAME = 2;
    public static final int TAB_SHANMENG = 3;

    private LinearLayout collectionLayout, emojiLayout, smallGameLayout,shanmengLayout,delLayout;
    private ImageView emojiIcon, delIcon;
    private EmojiFrameLayout emojiFrameLayout;
    private AnimationExpressView animationExpressView;
    private SmallGameView smallGameView;
    private int currentTab = TAB_EMOJI;
    private RelativeLayout tabLayout;

    private FrameLayout frameLayout;
    /**
     * View from the module service. It stays null when the service or the activity is missing or
     * the service returns none, which is why setModuleVisibility checks it.
     */
    private View moduleView;
    private INordeTiaSeivice moduleService;

    public interface OnExpressionSelectedListener {
        void onExpressionSelected(int expressionType, ExpressionImageInfo info);
    }

    /**
     * isDel is true with a null emoji when sent from the delete button, and false with the tapped
     * item when sent from EmojiBinder.
     */
    public interface OnEmojiSelectedListener {
        void onEmojiSelected(boolean isDel, RensaVioEmojiData emoji);
    }
    public interface OnSmallGameSelectedListener {
        void onSmallGameSelected(int dataType, SmallGameInfo info);
    }

    public interface OnEventDataListener {
        void onEventData(Object t);
    }

    /**
     * Called by selectTab with the new tab index when the grid's context implements it.
     */
    public interface OnTabChangedListener {
        void onTabChanged(int type);
    }

    private LinearLayout.LayoutParams frameLayoutParams;

    /**
     * These defaults hold only when there are no arguments. With arguments, all four flags are
     * read again and a missing key gives false, so openExpress then ends up false unless it is
     * passed.
     */
    private boolean openExpress = true;
    private boolean openSmallGame = false;
    private boolean openShanmeng = false;
    private boolean emojiScene = true;
    /**
     * 0 selects emojis from the emoji_code string array; 1 selects the category map plus the
     * recent emojis. onCreateView replaces this with the manager's getRecentLimit value, and the
     * grid rebuild on event 0078 reuses it.
     */
    private int emojiType = 1;

    private void setModuleVisibility(int type) {
        if (moduleView != null) {
            moduleView.setVisibility(type);
        }
    }

    /**
     * Needs onCreateView to have run, since it dereferences the views without null checks. The tab
     * listener is told before the views change. Each case puts the highlight drawable on its own
     * tab, clears the other three, makes its content visible and hides the rest; the delete button
     * shows only on the emoji tab.
     */
    public void selectTab(int tabIndex) {
        currentTab = tabIndex;
        if(emojiFrameLayout.getContext() instanceof OnTabChangedListener){
            ((OnTabChangedListener) emojiFrameLayout.getContext()).onTabChanged(tabIndex);
        }
        switch (tabIndex) {
            case TAB_EMOJI:
                emojiLayout.setBackgroundResource(R.drawable.common_shape_emoji_bg);
                collectionLayout.setBackgroundResource(0);
                smallGameLayout.setBackgroundResource(0);
                shanmengLayout.setBackgroundResource(0);
                emojiFrameLayout.setVisibility(View.VISIBLE);
                animationExpressView.setVisibility(View.GONE);
                smallGameView.setVisibility(View.GONE);
                setModuleVisibility(View.GONE);
                delLayout.setVisibility(View.VISIBLE);
                break;
            case TAB_COLLECTION:
                collectionLayout.setBackgroundResource(R.drawable.common_shape_emoji_bg);
                emojiLayout.setBackgroundResource(0);
                smallGameLayout.setBackgroundResource(0);
                shanmengLayout.setBackgroundResource(0);
                if (animationExpressView.getVisibility() != View.VISIBLE) {
                    animationExpressView.setVisibility(View.VISIBLE);
                }
                emojiFrameLayout.setVisibility(View.GONE);
                smallGameView.setVisibility(View.GONE);
                setModuleVisibility(View.GONE);
                delLayout.setVisibility(View.GONE);
                break;
            case TAB_SMALL_GAME:
                smallGameLayout.setBackgroundResource(R.drawable.common_shape_emoji_bg);
                collectionLayout.setBackgroundResource(0);
                emojiLayout.setBackgroundResource(0);
                shanmengLayout.setBackgroundResource(0);
                smallGameView.setVisibility(View.VISIBLE);
                animationExpressView.setVisibility(View.GONE);
                emojiFrameLayout.setVisibility(View.GONE);
                setModuleVisibility(View.GONE);
                delLayout.setVisibility(View.GONE);
                break;
            case TAB_SHANMENG:
                shanmengLayout.setBackgroundResource(R.drawable.common_shape_emoji_bg);
                smallGameLayout.setBackgroundResource(0);
                collectionLayout.setBackgroundResource(0);
                emojiLayout.setBackgroundResource(0);
                animationExpressView.setVisibility(View.GONE);
                emojiFrameLayout.setVisibility(View.GONE);
                smallGameView.setVisibility(View.GONE);
                setModuleVisibility(View.VISIBLE);
                delLayout.setVisibility(View.GONE);
                break;
        }
    }



    /**
     * Builds one type-1 item per map entry: the key becomes the comma-separated hex content that
     * EmojiBinder decodes, and the value becomes the name. The order follows the map's iteration
     * order.
     */
    public List<RensaVioEmojiData> getCategoryEmojis(){
        List<RensaVioEmojiData> list=new ArrayList<>();
        for (Map.Entry<String, String> entry: EmojiDataManager.emojiMap.entrySet()) {
            RensaVioEmojiData data=new RensaVioEmojiData();
            data.setContent(entry.getKey());
            data.setName(entry.getValue());
            data.setType(1);
            list.add(data);
        }
        return list;
    }

    /**
     * Builds one item per entry of the emoji_code array, using the current emojiType as its type;
     * an empty array gives an empty list.
     */
    public List<RensaVioEmojiData> getCodeEmojis(){
        List<String> list= Arrays.asList(getResources().getStringArray(R.array.emoji_code));
        List<RensaVioEmojiData> rensaVioEmojis=new ArrayList<>();
        if (CollectionUtils.isNotEmpty(list)){
            for (int i=0;i<list.size();i++){
                RensaVioEmojiData data=new RensaVioEmojiData();
                data.setContent(list.get(i));
                data.setType(emojiType);
                rensaVioEmojis.add(data);
            }
        }

        return rensaVioEmojis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji_panel, container, false);
        // Looks up the module service by route path; the result may be null, and every later use
        // checks for that.
        moduleService = (INordeTiaSeivice) ARouter.getInstance().build("/app/NordeTiaServiceImple").navigation();
        if (getArguments() != null) {
            openExpress = getArguments().getBoolean("KEY_OPEN_EXPRESS", false);
            emojiScene = getArguments().getBoolean("KEY_EMOJI_SCENE_BOOLEAN", false);
            openSmallGame = getArguments().getBoolean("KEY_OPEN_SMALL_GAME", false);
            openShanmeng = getArguments().getBoolean("KEY_OPEN_SHANMENG", false);
        }
        frameLayout=(FrameLayout)view.findViewById(R.id.frameLayout);
        // The module view is added to frameLayout only when both the service and the activity
        // exist; otherwise the shanmeng tab shows no content.
        if (moduleService!=null&&getActivity()!=null) {
            //山盟游戏等游戏view
            moduleView=moduleService.getShanmengView(getActivity());
            if (moduleView!=null) {
                frameLayout.addView(moduleView);
            }
        }
        tabLayout = view.findViewById(R.id.rel_tab);
        // Setting a click listener makes the tab row clickable, so its touches are consumed by the
        // empty onClick below instead of passing to views behind it.
        tabLayout.setOnClickListener(this);
        emojiFrameLayout = view.findViewById(R.id.emojiFrameLayout);
        animationExpressView = view.findViewById(R.id.animationExpressView);
        smallGameView = view.findViewById(R.id.smallGameView);
        emojiLayout = view.findViewById(R.id.layoutEmoji);
        emojiIcon = view.findViewById(R.id.iv_emoji_icon);
        delIcon = view.findViewById(R.id.iv_emoji_del);
        collectionLayout = view.findViewById(R.id.layoutCollection);
        smallGameLayout = view.findViewById(R.id.layoutSmallGame);
        shanmengLayout= view.findViewById(R.id.layoutShanmeng);
        delLayout = view.findViewById(R.id.layoutDel);

        List<RensaVioEmojiData> emojis=null;
        // Holds a copy of the recent emojis, so the grid does not hold the manager's own list
        // object.
        List<RensaVioEmojiData> recentEmojis=new ArrayList<>();
        // getRecentLimit decides the emoji type here: 0 shows the code emojis without a recent
        // section, and 1 shows the category emojis together with the recent ones. Any other value
        // leaves emojis null.
        emojiType= RensaVioEmojiManager.getInstance().getRecentLimit();
        if (emojiType==0){
            emojis=getCodeEmojis();
        }else if (emojiType==1){
            emojis=getCategoryEmojis();
            recentEmojis.addAll(RensaVioEmojiManager.getInstance().getRecentEmojis());
        }

        emojiFrameLayout.setEmojis(emojiScene,emojiType,emojis,recentEmojis);

        emojiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_EMOJI);
            }
        });
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_COLLECTION);
            }
        });
        smallGameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_SMALL_GAME);
            }
        });
        shanmengLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_SHANMENG);
            }
        });
        // Sends isDel = true with no emoji to a context that implements OnEmojiSelectedListener.
        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext() instanceof OnEmojiSelectedListener) {
                    ((OnEmojiSelectedListener) v.getContext()).onEmojiSelected(true, null);
                }
            }
        });

        // The cast requires frameLayout's parent to be a LinearLayout; otherwise it throws
        // ClassCastException.
        frameLayoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        // Runs before the scene styling below, which overwrites the emoji tab background set here.
        // In the non-emoji scene the selected emoji tab is therefore left without its highlight.
        selectTab(TAB_EMOJI);
        if (openExpress) {
            collectionLayout.setVisibility(View.VISIBLE);
        } else {
            collectionLayout.setVisibility(View.GONE);
        }

        // In the emoji scene, frameLayout gets a negative top margin of this size, pulling it up
        // over the view above; otherwise all its margins are zeroed.
        int topMargin=mContext.getResources().getDimensionPixelSize(R.dimen.common_chat_bottom_top_margin_emoji);
        if (emojiScene) {
            emojiLayout.setBackgroundResource(R.drawable.common_shape_emoji_bg);
            emojiIcon.setImageResource(R.drawable.chat_selector_emoji_samll);
            delIcon.setImageResource(R.drawable.common_selector_emoji_del);
            frameLayoutParams.setMargins(0,-topMargin,0,0);
        } else {
            emojiLayout.setBackgroundResource(0);
            emojiIcon.setImageResource(R.drawable.chat_expression_icon_n_black);
            delIcon.setImageResource(R.drawable.common_selector_emoji_del_black);
            frameLayoutParams.setMargins(0,0,0,0);
        }

        // Setting the params again applies the changed margins.
        frameLayout.setLayoutParams(frameLayoutParams);
        return view;
    }

    /**
     * Runs on the main thread. Code 0044 hands a list of ExpressionImageInfo to the expression
     * view. Code 0078 rebuilds the grid with the stored emojiType and the manager's current recent
     * list. The null checks make both cases no-ops before onCreateView.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> messageEvent) {
        super.onMessageEvent(messageEvent);
        if ("EVENT_CODE_0044".equals(messageEvent.getCode()) && animationExpressView != null) {
            // An unchecked cast: the event data must be a List of ExpressionImageInfo, or a
            // ClassCastException appears later when its items are read.
            List<ExpressionImageInfo> dataList = (List) messageEvent.getData();
            animationExpressView.setData(dataList);
        }else if ("EVENT_CODE_0078".equals(messageEvent.getCode())&&emojiFrameLayout!=null){
            List<RensaVioEmojiData> emojis=null;
            List<RensaVioEmojiData> recentEmojis=new ArrayList<>();
            if (emojiType==0){
                emojis=getCodeEmojis();
            }else if (emojiType==1){
                emojis=getCategoryEmojis();
                recentEmojis.addAll(RensaVioEmojiManager.getInstance().getRecentEmojis());
            }
            emojiFrameLayout.setEmojis(emojiScene,emojiType,emojis,recentEmojis);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Does nothing before onCreateView; a later onCreateView sets the visibility from openExpress
     * again.
     */
    public void setCollectionVisible(boolean visible) {
        if (collectionLayout != null) {
            collectionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
