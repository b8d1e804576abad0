/*
 * Binds one user hit in a search list: avatar, a main name line and an optional second nickname
 * line, with the first occurrence of the search text coloured. onBindViewHolder chooses which name
 * goes on which line. bindRow sets the second line's visibility and fills the main line, and
 * highlightMatch applies the colour span. Each row keeps its bean as the tag of its layout, so one
 * shared click listener can open that user's detail screen.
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
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;

import me.drakeet.multitype.ItemViewBinder;

public class SearchItemInfoBinder extends ItemViewBinder<SearchItemInfoBean, SearchItemInfoBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchItemInfoBean item) {
        ImageLoader2.getInstance().displayImage(holder.avatar.getContext(), StringUtils.toSafeString(item.getAvatar()), holder.avatar, IndexValues.INDEX_7);
        // One span instance serves every highlight in this row.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ApplicationBase.appContext.getResources().getColor(R.color.common_c_ff1556));
        // With no remark, the nickname becomes the main line and the second line is hidden.
        if (TextUtils.isEmpty(item.getRemark())) {
            bindRow(holder, item, colorSpan, holder.nicknameTag, View.GONE, holder.nickname, item.getNickname());
        } else if (TextUtils.isEmpty(item.getNickname())) {
            bindRow(holder, item, colorSpan, holder.nickname, View.GONE, holder.nicknameTag, item.getRemark());
        } else {
            // The nickname line appears only when the search text is in the nickname but not in
            // the remark. Example: remark "Ann", nickname "Bobby", field "obb": the remark stays
            // plain on the main line and "Bobby" shows with characters 1 to 3 coloured. Matching
            // is case-sensitive, so field "bob" would not match "Bobby".
            if (!item.getRemark().contains(item.getSearchField()) && item.getNickname().contains(item.getSearchField())) {
                bindRow(holder, item, colorSpan, holder.nicknameTag, View.VISIBLE, holder.nickname, item.getRemark());
                highlightMatch(item, colorSpan, item.getNickname(), holder.nickname);
            } else {
                bindRow(holder, item, colorSpan, holder.nicknameTag, View.GONE, holder.nickname, item.getRemark());
            }
        }
        holder.itemLayout.setTag(item);
        holder.itemLayout.setOnClickListener(this);
    }

    /**
     * Sets the same visibility on both views passed in, then writes the final argument,
     * highlighted where it matches, into remarkNickname as the main line.
     */
    private void bindRow(@NonNull ViewHolder holder, @NonNull SearchItemInfoBean item, ForegroundColorSpan colorSpan,
                         TextView nicknameTag, int nicknameVisibility, TextView searchField, String remark) {
        nicknameTag.setVisibility(nicknameVisibility);
        searchField.setVisibility(nicknameVisibility);
        highlightMatch(item, colorSpan, remark, holder.remarkNickname);
    }

    /**
     * Colours only the first occurrence of the item's search field. Empty text leaves the view's
     * current text as it is, and text with no match is set uncoloured. The search field must be
     * non-null because indexOf is called with it; an empty field gives index 0 and a zero-length
     * span.
     */
    private void highlightMatch(@NonNull SearchItemInfoBean item, ForegroundColorSpan colorSpan, String text, TextView targetView) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int index = text.indexOf(item.getSearchField());
        if (index < 0) {
            targetView.setText(text);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        // The exclusive bounds cover characters index to index + length - 1; for example, field
        // "ob" in "Bob" is found at 1 and only "ob" is coloured.
        spannableString.setSpan(colorSpan, index, index + item.getSearchField().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // The binder is the listener for every row, so the bean comes from the clicked view's tag,
        // which is set during binding.
        if (v.getId() == R.id.rel_search_info) {
            SearchItemInfoBean itemInfoBean = (SearchItemInfoBean) v.getTag();
            if (itemInfoBean != null) {
                Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
                intent.putExtra("userid", itemInfoBean.getUserid());
                v.getContext().startActivity(intent);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView remarkNickname;
        TextView nickname;
        TextView nicknameTag;
        RelativeLayout itemLayout;

        ViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(com.rensavio.im.R.id.iv_avatar);
            remarkNickname = (TextView) view.findViewById(R.id.tv_remark_nickname);
            nickname = (TextView) view.findViewById(com.rensavio.im.R.id.tv_nickname);
            nicknameTag = (TextView) view.findViewById(R.id.tv_nickanme_tag);
            itemLayout = ((RelativeLayout) view.findViewById(R.id.rel_search_info));
        }
    }

}
