/*
 * Shows the user's quick-reply messages in a list and hands a chosen one back to the open chat
 * screen. The list first draws from the "quick_message" user preference cache, and every onResume
 * starts QuickMessageListTask; when a callback reports a successful load, the cache is read again.
 * A tap, or Send in the long-press dialog, finishes this screen and passes the message content to
 * NewChatBaseActivity.activeChatActivity if one is set. Delete, offered only for type "0" items,
 * starts QuickMessageSendTask. A successful REQUEST_DELETE callback refreshes the list by running
 * the load task again.
 */
package com.obdario.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.chat.asynctask.QuickMessageListTask;
import com.obdario.chat.asynctask.QuickMessageSendTask;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.chat.view.KXQMsgItemOperationDialog;
import com.obdario.common.json.GsonUtil;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetNewQuickMessageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuickMessageListActivity extends BaseActivity implements ResultListener {

    /**
     * Request ids that onSuccess22 switches on to tell a load result from a delete result.
     */
    final public static int REQUEST_LOAD = 1;
    final public static int REQUEST_DELETE = 2;
    /**
     * Matches any tag such as "<b>" or "</font>"; rows strip these before display.
     */
    final public static String HTML_TAG_PATTERN = "<[^>]+>";
    /**
     * Static handle set in onCreate and cleared in onDestroy.
     */
    public static QuickMessageListActivity currentInstance;

    private ListView listView;
    private QuickMessageAdapter adapter;
    private TextView rightButton;
    /**
     * Both filters start empty and are passed unchanged to every QuickMessageListTask.
     */
    private String messageType = "";
    private String keyword = "";
    private boolean loaded = false;

    /**
     * An empty cache or an unparsable one leaves the current items in place, so a blank cache
     * never clears the screen. An empty list clears it.
     */
    private void loadQuickMessages() {
        String jsonQuickMessage = AppPrefs.getUserString("quick_message", "");
        if (!StringUtils.isEmpty(jsonQuickMessage)) {
            // The anonymous TypeToken keeps the generic element type, so Gson builds QuickMessage
            // objects rather than generic maps.
            List<QuickMessage> tempQuickMessage = (List<QuickMessage>) GsonUtil.fromJson(jsonQuickMessage, new TypeToken<List<QuickMessage>>() {
            }.getType());
            if (tempQuickMessage != null) {
                adapter.setItems(tempQuickMessage);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess22(int id, Map<String, Object> data) {
        boolean result;
        String server;
        if (id == REQUEST_LOAD) {
            // Expects data to carry a Boolean under "result"; a missing entry would throw when it
            // is unboxed.
            result = (Boolean) data.get("result");
            if (result) {
                // The list is refreshed from the preference cache, not from the callback's data.
                loadQuickMessages();
            }
        } else if (id == REQUEST_DELETE) {
            result = (Boolean) data.get("result");
            if (!result) {
                server = "删除失败";
                ToastUtils.showError(server);
            } else {
                // After a successful delete, the whole list is reloaded with the same filters
                // instead of removing the row locally.
                new QuickMessageListTask(this, this.keyword, this.messageType).execute();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickmessage_list);
        currentInstance = this;
        listView = (ListView) findViewById(R.id.messagelist);
        rightButton = (TextView) findViewById(R.id.rightButton);

        adapter = new QuickMessageAdapter(this);
        listView.setAdapter(adapter);

        // Draws the cached items straight away, so the list isn't blank while the load started in
        // onResume runs.
        loadQuickMessages();

        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickMessageListActivity.this.finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickMessageListActivity.this, SetNewQuickMessageActivity.class);
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The screen finishes before forwarding; if no chat screen is registered, the
                // selection is dropped.
                QuickMessageListActivity.this.finish();
                if (NewChatBaseActivity.activeChatActivity != null) {
                    NewChatBaseActivity.activeChatActivity.onQuickMessageSelected(adapter.getItems().get(position).getContent());

                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
                // The integer ids 1 and 0 match the cases handled in onAction below: 1 sends and 0
                // deletes.
                ListDialogBinder.ListDialogBean send = new ListDialogBinder.ListDialogBean(1, "发送");
                ListDialogBinder.ListDialogBean delete = new ListDialogBinder.ListDialogBean(0, "删除");
                items.add(send);
                // 只有类型为 0 的消息可删除
                if ((adapter.getItems()).get(position).getType().equals("0")) {
                    items.add(delete);
                }
                if (items.size() == 0) {
                    return true;
                }
                KXQMsgItemOperationDialog dialog = new KXQMsgItemOperationDialog(QuickMessageListActivity.this);
                dialog.setItems(items);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setListener(new BaseDialog.OnDialogActionListener() {
                    @Override
                    public void onAction(int actionType, Object object) {
                        if (object instanceof Integer) {
                            // position is captured at long-press time, so the action applies to
                            // whichever item sits at that index in the adapter's list when the
                            // user picks it.
                            switch ((int) object) {
                                case 0:
                                    // Delete passes "3" and the item's id to QuickMessageSendTask.
                                    // The row stays until a REQUEST_DELETE success reaches
                                    // onSuccess22 and the reload runs.
                                    new QuickMessageSendTask(QuickMessageListActivity.this).execute("3", (adapter.getItems()).get(position).getId(), "");
                                    break;
                                case 1:
                                    QuickMessageListActivity.this.finish();
                                    if (NewChatBaseActivity.activeChatActivity != null) {
                                        NewChatBaseActivity.activeChatActivity.onQuickMessageSelected(adapter.getItems().get(position).getContent());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onAction(int actionType) {
                    }
                });
                dialog.show();
                return true;
            }
        });
        // Logs one analytics event each time this screen is created.
        AnalyticsUtil.onEvent("liaotian_cyy");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentInstance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from SetNewQuickMessageActivity also triggers a
        // fresh load.
        new QuickMessageListTask(this, this.keyword, this.messageType).execute();
    }

    @Override
    public void onStart2(int id, Map<String, Object> akeyValuePairs) {
    }

    @Override
    public void onProgress(int progress, Map<String, Object> akeyValuePairs) {
    }

    @Override
    public void onFailure2(int id, Map<String, Object> akeyValuePairs) {
    }

    /**
     * Adapter over a plain list; item ids are simply the positions.
     */
    private class QuickMessageAdapter extends BaseAdapter {

        private final Context context;
        /**
         * Replaced as a whole by setItems, which keeps the caller's list rather than building a
         * new one.
         */
        public List<QuickMessage> items = new ArrayList<QuickMessage>();

        public QuickMessageAdapter(Context context) {
            this.context = context;
        }

        public List<QuickMessage> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_quickmessage_list, parent, false);
                holder = new ViewHolder();
                holder.contentText = (TextView) convertView.findViewById(R.id.content);
                holder.dividerLine = (ImageView) convertView.findViewById(R.id.divider_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            QuickMessage messItem = items.get(position);
            // Strips markup for display only, e.g. "<b>Hi</b> there" becomes "Hi there". The raw
            // content, tags included, is what gets passed back to the chat screen.
            String text = messItem.getContent().replaceAll(HTML_TAG_PATTERN, "");
            holder.contentText.setText(text);
            // The divider is hidden on the last row and shown on every other row; a recycled view
            // may arrive in either state, so both branches are needed.
            if (position == items.size() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * notifyDataSetChanged makes the ListView redraw from the new list.
         */
        public void setItems(List<QuickMessage> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public TextView contentText;
            public ImageView dividerLine;
        }
    }
}
