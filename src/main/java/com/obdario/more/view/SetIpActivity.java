/*
 * Lets the user enter a server IP and port, keeps a history of every confirmed pair, and shows
 * that history as a tappable list. onCreate calls loadIpList before initView, so ipList already
 * holds the "ip:port" strings decoded from the "Alliplist" preference when the adapter is built on
 * it. Tapping a row splits its entry at ':' and puts the two parts into the edit fields.
 * Confirming writes both fields to "setIp" and "setIpPort", adds the pair to the history through
 * saveIp, asks SipManager for the server IP list and closes. The back button closes without
 * storing anything.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.more.adapter.IpListAdapter;
import com.obdario.view.BaseActivity;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.sip.SipManager;

import java.util.ArrayList;
import java.util.List;

public class SetIpActivity extends BaseActivity{
    SharePreferenceHelp prefs;
    private Button backButton;
    private Button confirmButton;
    private EditText ipEdit;
    private EditText portEdit;
    IpListAdapter ipAdapter;
    private ListView listView;
    /**
     * Starts empty and stays empty when no history is stored; loadIpList replaces it with the
     * decoded list, and the adapter and saveIp both work on whatever list this field holds at that
     * time.
     */
    List<String> ipList = new ArrayList<>();
    Gson gson;

    public SetIpActivity() {
        prefs = SharePreferenceHelp.getInstance(this);
        gson = new Gson();
    }

    private void initView(){
        ((TextView) findViewById(R.id.titleTextView)).setText("设置ip");
        listView = (ListView) findViewById(R.id.listview_setip);
        // The adapter gets this exact list object, so it has to be created after loadIpList has
        // swapped in the stored history.
        ipAdapter = new IpListAdapter(this,ipList);
        listView.setAdapter(ipAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               String ip=ipList.get(position);
               if(StringUtils.isEmpty(ip)) return;
                // stored entries have the form "ip:port"
                String list[] = ip.split(":");
                if (list.length > 1) {
                    String iph = list[0];
                    if(!StringUtils.isEmpty(iph)){
                        ipEdit.setText(iph);
                    }
                    String portt = list[1];
                    if(!StringUtils.isEmpty(portt)){
                        portEdit.setText(portt);
                    }
                }
            }
        });

        backButton = (Button) findViewById(R.id.leftButton);
        confirmButton = (Button) findViewById(R.id.btn_sub);
        ipEdit = (EditText) findViewById(R.id.setIp);
        portEdit = (EditText) findViewById(R.id.setIpPort);
        // The fields start with the last confirmed values.
        String ip = prefs.getStringValue("setIp");
        String port = prefs.getStringValue("setIpPort");
        ipEdit.setText(ip);
        portEdit.setText(port);

        confirmButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Both fields must be non-empty; otherwise only a toast is shown and
                        // nothing is written.
                        if ((StringUtils.isEmpty(ipEdit.getText().toString()))||(StringUtils.isEmpty(portEdit.getText().toString()))) {
                            DialogUtils.showToast(SetIpActivity.this, "ip端口不能为空", 1);
                        } else {
                            String ip = ipEdit.getText().toString();
                            String port = portEdit.getText().toString();
                            prefs.setStringValue("setIp", ip);
                            prefs.setStringValue("setIpPort", port);
                            // The two single-value preferences are written first, so the current
                            // pair is kept even when saveIp returns early because the pair is
                            // already in the history.
                            saveIp(ip,port);
                            DialogUtils.showToast(SetIpActivity.this, "设置成功", 1);
                            SipManager.getInstance().getServerIpList(1);
                            finish();
                        }



                    }
                });

        backButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    public void loadIpList() {
        String ddf = prefs.getStringValue("Alliplist");
        // With no stored JSON, the empty list from the field initializer stays in place.
        if(!StringUtils.isEmpty(ddf)){
            ipList = (List<String>) gson.fromJson(ddf, new TypeToken<List<String>>() {
            }.getType());
        }
    }

    public void saveIp(String ip, String port) {

        if (ipList.size() > 0) {
            for (int i = 0; i < ipList.size(); i++) {
                if (ipList.get(i).equals(ip + ":" + port)) {
                    return;
                }
            }
        }
       ipList.add(ip + ":" + port);
      String   ips = gson.toJson(ipList);
        prefs.setStringValue("Alliplist", ips);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setip_layout);
        // This has to come before initView, which hands ipList to the adapter.
        loadIpList();
        initView();
    }
}
