package com.obdario.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a message or quick reply: one row per item; a tap reports the item's
 * menu id (an Integer) as the action data.
 */
public class KXQMsgItemOperationDialog extends BaseDialog {
    private final LinearLayout list;
    private final List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();

    public KXQMsgItemOperationDialog(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        rootView = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    public void setItems(ArrayList<ListDialogBinder.ListDialogBean> newItems) {
        items.clear();
        list.removeAllViews();
        if (newItems == null) {
            return;
        }
        for (int i = 0; i < newItems.size(); i++) {
            final ListDialogBinder.ListDialogBean bean = newItems.get(i);
            final int position = i;
            items.add(bean);
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setText(bean.getName());
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAction(position, bean.getMenuId());
                }
            });
            list.addView(row);
        }
    }
}
