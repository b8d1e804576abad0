/*
 * Hosts a full-screen red packet overlay launched from elsewhere in the app. onCreate reads the
 * "sipMessage" JSON and "showindex" extras. When showindex is 0 and the JSON parses with errno 0
 * and a data object, it builds a LiveRedPacket and adds LiveRedPacketShowFragment into the
 * container. A receiver registered in onCreate and removed in onDestroy closes the screen on an
 * index-event broadcast. The static instance field points at the live activity between those two
 * calls.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveRedPacket;

import org.json.JSONObject;

/**
 * 应用内显示红包弹层的中间页
 */
public class showAppActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
     * is alive.
     */
    public static showAppActivity instance = null;

    /**
     * Read from the "showindex" extra and defaulting to 0; only 0 inflates the red packet layout,
     * and any other value leaves the activity with no content view.
     */
    private int showIndex;

    private String sipMessage = "";

    private FrameLayout redPacketContainer;
    private RelativeLayout redPacketLayout;
    private android.os.Handler handler = new android.os.Handler();
    private LiveRedPacket redPacket = null;//红包
    private FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the orientation adjustment is applied before the framework
        // sets up the activity.
        OrientationUtils.fixOrientation(this);
        // The window feature must be requested before any content is set, which is why it comes
        // ahead of setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        instance = showAppActivity.this;
        Intent i = getIntent();
        fragmentManager = getSupportFragmentManager();
        sipMessage = i.getStringExtra("sipMessage");
        showIndex = i.getIntExtra("showindex", 0);

        if (showIndex == 0) {
            setContentView(R.layout.activity_show_for_app_redpacket);
            redPacketLayout = findViewById(R.id.activity_show_for_app_red);
            redPacketContainer = findViewById(R.id.fl_redpacket_show);
            redPacketLayout.setOnClickListener(this);

            // An empty message, a parse failure, a nonzero errno or a missing data object all
            // leave redPacket null, so no fragment is shown.
            if (StringUtils.isNotEmpty(sipMessage)) {
                JSONObject rootjson = JsonUtils.parseJson(sipMessage, false);
                if (rootjson != null && rootjson.optInt("errno") == 0) {
                    JSONObject dataJson = rootjson.optJSONObject("data");
                    if (dataJson != null) {
                        redPacket = com.obdario.common.util.JsonUtils.fromJson(dataJson.toString(), LiveRedPacket.class);
                        AppLogs.log("==全局=redPacket===" + redPacket);
                        showRedPacketFragment();
                    }
                }

            }
        }
        // Registered whatever the showIndex value, so the close broadcast works even when no
        // layout was inflated.
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction(BroadcastActions.ACTION_INDEX_EVENT);
        //注册广播接收者
        registerReceiver(closeReceiver, closeFilter);
    }

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(BroadcastActions.ACTION_INDEX_EVENT)) {
                int inttype = intent.getIntExtra("index", 0);
                // The "index" extra defaults to 0 when absent; only the value 9 finishes this
                // activity, and other values are ignored.
                if (inttype == 9) {
                    finish();
                }
            }
        }
    };

    //显示红包弹层
    private void showRedPacketFragment() {
        // Guards against being reached without a parsed packet.
        if (null == redPacket) return;
        FragmentTransaction tx = fragmentManager.beginTransaction();
        Fragment redPacketFragment = new LiveRedPacketShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("redPacket", redPacket);
        // These arguments are read by LiveRedPacketShowFragment: showindex 1, shareReslut 2 and
        // apiIndex 2.
        bundle.putSerializable("showindex", 1);
        bundle.putSerializable("shareReslut", 2);
        bundle.putInt("apiIndex", 2);
        redPacketFragment.setArguments(bundle);
        tx.add(R.id.fl_redpacket_show, redPacketFragment, "LiveShowRedPacketFragment")
                .addToBackStack("LiveShowRedPacketFragment");
        // Allowing state loss lets the commit go through even if the activity state was already
        // saved. executePendingTransactions then runs it at once, so the fragment is attached
        // before onCreate returns.
        tx.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check plus the reset to null keep a second onDestroy pass from unregistering
        // twice.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        instance = null;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When OrientationUtils.shouldSkipOrientation reports true, the orientation request is
        // dropped and never reaches the framework.
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

}
