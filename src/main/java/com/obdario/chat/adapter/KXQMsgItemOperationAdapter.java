/*
 * Renders each entry of a list dialog's menu as a label plus an optional icon. The icon either
 * comes from the entry itself or is picked from a fixed set by the entry's menu id.
 */
package com.obdario.chat.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class KXQMsgItemOperationAdapter extends BaseQuickAdapter<ListDialogBinder.ListDialogBean, BaseViewHolder> {

    public KXQMsgItemOperationAdapter(int layoutResId, @Nullable List<ListDialogBinder.ListDialogBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ListDialogBinder.ListDialogBean item) {
        helper.setText(R.id.operation_tv,item.getName());

        ImageView operation_iv = helper.getView(R.id.operation_iv);

        // An explicit resource id greater than zero always wins over the menu-id lookup.
        if (item.getResId() > 0) {
            operation_iv.setVisibility(View.VISIBLE);
            operation_iv.setImageResource(item.getResId());
        }else{
            // Menu ids 0, 2, 3, 4 and 5 map to built-in icons. Any other id, such as 1, hides the
            // icon entirely, so that entry shows text only.
            switch (item.getMenuId()) {
                case 0:
                    operation_iv.setVisibility(View.VISIBLE);
                    operation_iv.setImageResource(R.drawable.kxq_icon_chat_msg_delete);
                    break;
                case 2:
                    operation_iv.setVisibility(View.VISIBLE);
                    operation_iv.setImageResource(R.drawable.kxq_icon_chat_msg_untop);
                    break;
                case 3:
                    operation_iv.setVisibility(View.VISIBLE);
                    operation_iv.setImageResource(R.drawable.kxq_icon_chat_msg_top);
                    break;
                case 4:
                    operation_iv.setVisibility(View.VISIBLE);
                    operation_iv.setImageResource(R.drawable.kxq_sanchusuoyou);
                    break;
                case 5:
                    operation_iv.setVisibility(View.VISIBLE);
                    operation_iv.setImageResource(R.drawable.kxq_clear_unread_all);
                    break;
                default:
                    operation_iv.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
