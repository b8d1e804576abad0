/*
 * Binds one per-conversation summary of message hits: avatar, the contact's name, and either the
 * single matching message with the search field highlighted or a count of matches. One test, a
 * non-empty message with a count of at most 1, decides both what the row shows and where a tap
 * goes. That is either NewChatActivity at that message, or MessageMoreSearchActivity listing all
 * hits for that user. Keep the two copies of the test in step when changing either.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.constant.IndexValues;
import com.obdario.R;
import com.obdario.chat.activity.MessageMoreSearchActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.HightLightTextView;

import me.drakeet.multitype.ItemViewBinder;

public class SearchMsgItemInfoBinder extends ItemViewBinder<SearchMsgItemInfoBean, SearchMsgItemInfoBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_msg_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMsgItemInfoBean item) {
        ImageLoader2.getInstance().displayImage(holder.avatar.getContext(), StringUtils.toSafeString(item.getAvatar()), holder.avatar, IndexValues.INDEX_7);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ApplicationBase.appContext.getResources().getColor(R.color.common_c_ff1556));
        String remark = "";
        // The remark name is preferred over the nickname, and the chosen name is shown plain,
        // without highlight.
        if (TextUtils.isEmpty(item.getRemarkName())) {
            if (!TextUtils.isEmpty(item.getNickname())) {
                remark = item.getNickname();
            }
        } else {
            remark = item.getRemarkName();
        }
        if (!TextUtils.isEmpty(remark)) {
            holder.remarkNickname.setText(remark);
        } else {
            holder.remarkNickname.setText("");
        }
        holder.itemLayout.setTag(item);
        holder.itemLayout.setOnClickListener(this);
        // Example: count 1 with message "see you" and field "you" shows the message with "you"
        // highlighted, while count 4 shows "4" followed by a fixed label with an empty highlight
        // field. Count 0 with a non-empty message is treated as a single hit.
        if (!TextUtils.isEmpty(item.getMsg()) && item.getCount() <= 1) {
            holder.msg.setHighlightText(item.getMsg(), item.getSearchField());
        } else {
            holder.msg.setHighlightText(item.getCount() + "条相关聊天记录", "");
        }
    }

    private void highlightMatch(@NonNull SearchMsgItemInfoBean item, ForegroundColorSpan colorSpan, String text, TextView targetView) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int index = text.indexOf(item.getSearchField());
        AppLogs.log("Alden", "remark==" + text + " index==" + index + " field==" + item.getSearchField());
        if (index < 0) {
            targetView.setText(text);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(colorSpan, index, index + item.getSearchField().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // The tag and listener sit on the rel_search_title layout, so that id identifies this row
        // type.
        if (v.getId() == R.id.rel_search_title) {
            SearchMsgItemInfoBean itemInfoBean = (SearchMsgItemInfoBean) v.getTag();
            // Mirrors the display test in onBindViewHolder, so a row showing one message opens
            // that message and a count row opens the full list.
            if (!TextUtils.isEmpty(itemInfoBean.getMsg()) && itemInfoBean.getCount() <= 1) {
                Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                intent.putExtra("userid", itemInfoBean.getUserid());
                intent.putExtra("KEY_ID", itemInfoBean.get_id());
                intent.putExtra("KEY_IS_FROM_SEARCH", true);
                v.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(v.getContext(), MessageMoreSearchActivity.class);
                intent.putExtra("userid", itemInfoBean.getUserid());
                intent.putExtra("searchField", itemInfoBean.getSearchField());
                // searchType is the fixed value 3 here, sent with the user id, whereas
                // SearchMoreBinder forwards the bean's own type.
                intent.putExtra("searchType", 3);
                v.getContext().startActivity(intent);
            }


        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView remarkNickname;
        HightLightTextView msg;
        RelativeLayout itemLayout;

        ViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(com.rensavio.im.R.id.iv_avatar);
            remarkNickname = (TextView) view.findViewById(R.id.tv_remark_nickname);
            itemLayout = ((RelativeLayout) view.findViewById(R.id.rel_search_title));
            msg = (HightLightTextView) view.findViewById(R.id.tv_msg);
        }
    }

}
