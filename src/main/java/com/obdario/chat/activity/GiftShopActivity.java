/*
 * Runs a gift shop: one tab per gift type, each tab a grid of gifts, plus the user's coin balance
 * and a recharge button. The tab list is read from the user prefs key "giftlist_type_array", and
 * each grid reads its gifts from "giftlist_" plus its type key. onCreate starts
 * GetGiftListIntentService and listens for local broadcasts that rebuild the tabs, refresh the
 * balance, or close the shop. The balance is first shown from CommonUtil, then replaced by the
 * reply to a GoldCoinTask handled in onSuccess22. The type of the last open tab is saved in
 * onDestroy and picked again on the next load.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.log.Logger;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.adapter.GiftShopAdapter;
import com.obdario.chat.asynctask.GetGiftListIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.CommonConfig;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.ProgressOverlay;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.GoldCoinTask;
import com.obdario.callback.ResultListener;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftShopActivity extends BaseFragmentActivity implements ResultListener{

    public static final String TAG = "GiftShopActivity";
    /** 取金币请求类型 */
    public static final int GOLDCOIN_REQUEST_TYPE = 2;
    /** GIFT_DETAIL_REQUEST */
    private static final int GIFT_DETAIL_REQUEST = 1000;
    /** 充值 */
    public static final int RECHARGE_RESULT_CODE = 2000;
    /**
     * Request code for opening gift details when no room id is set; GIFT_DETAIL_REQUEST is used
     * when a room id is present.
     */
    private static final int GIFT_DETAIL_BLOG_REQUEST=3000;
    public static final int CLOSE_RESULT_CODE = 4000;

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private GiftPagerAdapter pagerAdapter;
    private TextView balanceText;

    private ProgressOverlay giftShopLoader ;

    private String userId = "";
    private String blogId = "";
    private String title = "";
    private int index=0;

    private String roomId = "";
    private String checkedAllType = "";

    /** 在充值界面时，充值成功。*/
    public boolean rechargeSucceeded = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so these three actions only affect a
     * live shop.
     */
    private final BroadcastReceiver balanceReceiver=new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            if(BroadcastActions.ACTION_GOLD_UPDATED.equals(action)){
                CharSequence goldFormat = CommonUtil.getGoldCoinText(true);
                balanceText.setText(goldFormat);
            } else if (BroadcastActions.ACTION_GIFT_LIST_UPDATED.equals(action)){
                // A broadcast that the gift list was updated rebuilds all tabs from prefs.
                loadGiftTypes();
            } else if(BroadcastActions.ACTION_CLOSE_GIFT_SHOP .equals(action)){
                finish();
            }
        }
    };

    private void loadGiftTypes(){

        JSONArray typeArray = null;
        try{
            // If the stored value does not parse as a JSON array, typeArray stays null and the
            // method changes nothing, leaving the loader overlay on screen.
            typeArray = new JSONArray(AppPrefs.getUserString("giftlist_type_array", ""));
        } catch (JSONException e){
            // ignored.
        }

        if (typeArray != null) {
            // 显示布局
            List<Map<String, String>> typeMapList = new ArrayList<Map<String, String>>();
            int defaultIndex = 0;
            for(int i = 0; i < typeArray.length(); i++){
                JSONObject obj = typeArray.optJSONObject(i);
                if(obj == null){
                    continue;
                }
                String key = obj.optString("key");
                // Entries that are not objects, or that have an empty or missing "key", get no
                // tab.
                if("".equals(key)){
                    continue;
                }
                String name = obj.optString("name");
                Map<String, String> map = new HashMap<>();
                map.put("type", key);
                map.put("name", name);
                typeMapList.add(map);

                // The tab to open is the last entry whose name equals the title extra or whose key
                // equals the saved last type. For types [a, b, c] with title naming c and saved
                // key b, index 2 wins because it comes later. With no match, tab 0 opens.
                if ((StringUtils.isNotEmpty(title) && title.equals(name))|| AppPrefs.getUserString("last_chosen_giftlist_type", "").equals(key)) {
                    defaultIndex = typeMapList.size() - 1;
                }
            }

            // 适配器数据设置
            pagerAdapter.setCurrentPage(defaultIndex);
            // The start page is set on the adapter before the data, and the adapter is set on the
            // pager again so the new pages replace the old ones.
            pagerAdapter.setData(typeMapList);

            // 更新 ViewPager 显示页面
            viewPager.setAdapter(pagerAdapter);
            // Replaces the listener set in onCreate with one that also knows the start page.
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter, defaultIndex));
            tabIndicator.notifyDataSetChanged();
            tabIndicator.setCurrentItem(defaultIndex);

            giftShopLoader.hide();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two result codes are handled; any other result is ignored.
        if (resultCode == RECHARGE_RESULT_CODE) {
            rechargeSucceeded = true;
        }else if(resultCode == CLOSE_RESULT_CODE){

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing string extra returns null here, so these fields can be null rather than their
        // empty defaults.
        userId = getIntent().getStringExtra("userId");
        blogId = getIntent().getStringExtra("blogId");
        index=getIntent().getIntExtra("index",0);
        roomId = getIntent().getStringExtra("room_id");
        title = getIntent().getStringExtra("title");
        checkedAllType = getIntent().getStringExtra("isCheckedAllType");

        setContentView(R.layout.activity_giftshop);

        // 启动界面
        giftShopLoader = new ProgressOverlay(this);
        giftShopLoader.show();

        findViewById(R.id.leftButton).setOnClickListener(clickListener);
        findViewById(R.id.charge_btn).setOnClickListener(clickListener);

        TextView text1=(TextView) findViewById(R.id.account_tv1);
        Drawable drawable=getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        // The wallet icon is sized to 18dp square because setCompoundDrawables uses the drawable's
        // bounds as they are.
        drawable.setBounds(0,0,DensityUtil.dp2px(this,18.0F),DensityUtil.dp2px(this,18.0F));
        text1.setCompoundDrawables(drawable,null,null,null);
        text1.setCompoundDrawablePadding(DensityUtil.dp2px(this,8.0F));

        balanceText = (TextView) findViewById(R.id. account_tv);
        CharSequence goldFormat = CommonUtil.getGoldCoinText(true);
        balanceText.setText(goldFormat);
        // The request type given here is the one onSuccess22 checks before reading the coin reply.
        new GoldCoinTask(this, GOLDCOIN_REQUEST_TYPE).start(new String[]{"goldcoin"});

        viewPager=(ViewPager) findViewById(R.id.pager);
        pagerAdapter = new GiftPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        tabIndicator=(TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

        // Builds tabs right away from whatever type list is already stored, before any update
        // arrives.
        loadGiftTypes();

        IntentFilter filter=new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_GIFT_LIST_UPDATED);
        filter.addAction(BroadcastActions.ACTION_GOLD_UPDATED);
        filter.addAction(BroadcastActions.ACTION_CLOSE_GIFT_SHOP);
        // The receiver is registered before the service is started, so a list-updated broadcast
        // sent during its run is not missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(balanceReceiver, filter);//注册本地广播

        Intent intent=new Intent(this, GetGiftListIntentService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saves the type of the open tab only when there are tabs; loadGiftTypes reads it back to
        // choose the start page.
        if (pagerAdapter.getCount() > 0) {
            AppPrefs.commitUserString("last_chosen_giftlist_type", pagerAdapter.getItemData(viewPager.getCurrentItem()).get("type"));
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(balanceReceiver);
    }

    /** 点击事件 */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.leftButton){
                finish();
            }else if(v.getId() == R.id.charge_btn) {
                //充值
                CommonUtil.startRecharge(GiftShopActivity.this);
            }
        }
    };

    /**
     * FragmentPagerAdapter
     */
    private static class GiftPagerAdapter extends BaseFragmentPagerAdapter<Map<String, String>> {

        /**
         * Turns each type map into one page: its "type" value becomes the fragment argument and
         * its "name" becomes the tab title.
         */
        public GiftPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, Map<String, String> type) {
            Bundle arguments = new Bundle();
            arguments.putString(GiftShopActivity.GiftGridFragment.ARG_GIFT_TYPE, type.get("type"));
            // The trailing true and the host activity are handed to BasePagerFragment.newInstance
            // together with the type argument.
            return BasePagerFragment.newInstance(activity,GiftGridFragment.class, arguments, true);
        }

        @Override
        public CharSequence createTitle(int position, Map<String, String> type) {
            return type.get("name");
        }

    }

    /**
     * 礼物列表容器界面
     */
    public static class GiftGridFragment extends BasePagerFragment implements AdapterView.OnItemClickListener {
        /**
         * Holds the most recently created grid fragment and is cleared when that fragment's view
         * is destroyed; with several tabs, it points to whichever was created last.
         */
        public static GiftGridFragment instance;
        public static final String ARG_GIFT_TYPE = "gift_type";

        private GiftShopAdapter adapter;

        private String giftType;

        @Override
        public void onRealVisibleChanged(boolean isVisibleNew, boolean isVisibleOld) {
            // Acts only when the old visibility flag is true: it redraws when the adapter already
            // has gifts, otherwise it loads them from prefs.
            if (isVisibleOld) {
                if (adapter != null && !adapter.isEmpty()) {
                    adapter.notifyDataSetChanged();
                } else {
                    loadGifts();
                }
            }
        }

        public void loadGifts(){
            String giftJSON = AppPrefs.getUserString("giftlist_" + giftType, "");
            List<Gift> giftList = (List<Gift>) CommonConfig.JsonUtils.fromJson(giftJSON, new TypeToken<List<Gift>>() {
            }.getType());
            // A missing, unparsable or empty stored list leaves the adapter's current gifts
            // untouched.
            if (giftList != null && !giftList.isEmpty()) {
                adapter.setGifts(giftList);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle args=getArguments();

            // The arguments must be present and carry ARG_GIFT_TYPE, as
            // GiftPagerAdapter.createFragment always sets them.
            giftType=args.getString(ARG_GIFT_TYPE);
            adapter = new GiftShopAdapter(getActivity());
            instance = this;

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
            View contentView= inflater.inflate(R.layout.common_gridview, container, false);

            GridView gridView=(GridView) contentView.findViewById(R.id. grid);
            gridView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            int padding0=getResources().getDimensionPixelSize(R.dimen.gift_grid_padding);
            int columnsCount=4;
            gridView.setPadding(padding0, padding0, padding0, padding0);
            // Column width leaves room for five paddings across four columns; for example, a
            // screen width of 1080 with padding 20 gives (1080 - 100) / 4 = 245.
            gridView.setColumnWidth((ApplicationBase.screenWidth-padding0*(columnsCount + 1))/columnsCount);
            int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.gift_grid_vertical_spacing);
            gridView.setVerticalSpacing(verticalSpacing);
            // STRETCH_SPACING gives any leftover width to the gaps between columns, not to the
            // cells.
            gridView.setStretchMode(GridView.STRETCH_SPACING);

            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);

            return contentView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            instance = null;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            // Casts the host to GiftShopActivity to read its extras, so this fragment works only
            // inside that activity. A non-empty room id sends the room id and type flag; otherwise
            // the blog id and a flag marking the chat gift shop are sent.
            if(!StringUtils.isEmpty(((GiftShopActivity)getActivity()).roomId)){//聊天室相亲
                Gift gift=(Gift) adapter.getItem(position);
                // Each gift is stamped with the shop's index extra before it goes to
                // GiftDetailActivity.
                gift.setIndexFrom(((GiftShopActivity)getActivity()).index);
                Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("receiver_id", ((GiftShopActivity)getActivity()).userId);
                intent.putExtra("room_id", ((GiftShopActivity)getActivity()).roomId);
                intent.putExtra("isCheckedAllType", ((GiftShopActivity)getActivity()).checkedAllType);
                startActivityForResult(intent, GIFT_DETAIL_REQUEST);
            }else {
                Logger.info(TAG, "送礼物", "点击礼物");
                Gift gift=(Gift) adapter.getItem(position);
                gift.setIndexFrom(((GiftShopActivity)getActivity()).index);
                startActivityForResult(new Intent(getActivity(),GiftDetailActivity.class).putExtra("gift", gift).putExtra("from_newchat_giftshop", true).putExtra("receiver_id", ((GiftShopActivity)getActivity()).userId).putExtra("blog_id", ((GiftShopActivity)getActivity()).blogId), GIFT_DETAIL_BLOG_REQUEST);
            }
        }
    }

    @Override
    public void onSuccess22(int eventType, Map<String, Object> map) {
        if (eventType == GOLDCOIN_REQUEST_TYPE) {
            // Expects the reply JSONObject under "result"; without it, the balance is left as it
            // was.
            JSONObject responseJson =(JSONObject) map.get("result");
            if(responseJson ==null) return;
            try {
                if(responseJson.has("goldcoin")){
                    String goldCoin = responseJson.getString("goldcoin");
                    CommonUtil.saveGoldCoin(goldCoin);
                    // Shows the returned string as it is, after saving it through
                    // CommonUtil.saveGoldCoin.
                    balanceText.setText(goldCoin);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart2(int id, Map<String, Object> headers) {

    }

    @Override
    public void onProgress(int id, Map<String, Object> headers) {

    }

    /**
     * A failed coin request does nothing, so the balance keeps the text set in onCreate.
     */
    @Override
    public void onFailure2(int eventType, Map<String, Object> map) {

    }


}
