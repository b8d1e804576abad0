/*
 * Renders a titled profile field row whose value text is either the saved value or a grey prompt,
 * and hands taps on editable rows to a listener. The binder itself is the click listener: each
 * bind tags the row root with its bean and registers this, so onClick reads the item back from the
 * tapped view. Rows flagged read-only lose their arrow and are disabled, so their taps never reach
 * onClick.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.me.model.bean.UserBaseInfoBean;

import me.drakeet.multitype.ItemViewBinder;

public class UserBaseInfoBinder extends ItemViewBinder<UserBaseInfoBean, UserBaseInfoBinder.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_userbaseinfo, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull UserBaseInfoBean userBaseInfoBean) {
        Context mContext = viewHolder.itemView.getContext();
        //默认显示向右箭头
        viewHolder.iv_next.setVisibility(View.VISIBLE);
        viewHolder.rel_baseinfo.setTag(userBaseInfoBean);
        viewHolder.rel_baseinfo.setOnClickListener(this);
        //默认可以点击
        viewHolder.rel_baseinfo.setEnabled(true);
        viewHolder.tv_name.setText(userBaseInfoBean.getTitle());
        // Fake bold is reset on every bind so each row starts from the same style, whatever its
        // recycled holder showed before.
        viewHolder.tv_name.getPaint().setFakeBoldText(false);
        // Visibility and colour are set on every bind for the same reason, so no state carries
        // over from a previous item.
        viewHolder.tv_value.setVisibility(View.VISIBLE);
        //value字段有值时显示value，否则显示input字段
        if (!TextUtils.isEmpty(userBaseInfoBean.getValue())) {
            viewHolder.tv_value.setText(userBaseInfoBean.getValue());
            viewHolder.tv_value.setTextColor(mContext.getResources().getColor(R.color.common_c_1a1a1a));
        } else {
            // With an empty value the input text is shown as a prompt in grey; nullToEmpty turns a
            // missing prompt into an empty label.
            viewHolder.tv_value.setText(StringUtils.nullToEmpty(userBaseInfoBean.getInput()));
            viewHolder.tv_value.setTextColor(mContext.getResources().getColor(R.color.common_c_969ba7));
        }

        // Calling equals on the literal keeps a null flag from throwing; any value other than "1",
        // including null, leaves the row editable with the defaults set above.
        if ("1".equals(userBaseInfoBean.getOnly_read())) {
            viewHolder.iv_next.setVisibility(View.GONE);
            viewHolder.rel_baseinfo.setEnabled(false);
        }

    }

    /**
     * Only views with the rel_baseinfo id are handled; a null tag or a null listener drops the
     * tap.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rel_baseinfo) {
            UserBaseInfoBean userBaseInfoBeanItem = (UserBaseInfoBean) view.getTag();
            if (userBaseInfoBeanItem != null) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(userBaseInfoBeanItem);
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;


        TextView tv_value;

        ConstraintLayout rel_baseinfo;

        ImageView iv_next;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rel_baseinfo = itemView.findViewById(R.id.rel_baseinfo);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_value = itemView.findViewById(R.id.tv_value);
            iv_next = itemView.findViewById(R.id.iv_next);

        }
    }

    /**
     * Called with the bean of a tapped row that is enabled.
     */
    public interface OnItemClickListener {
        void OnItemClick(UserBaseInfoBean data);

    }
}
