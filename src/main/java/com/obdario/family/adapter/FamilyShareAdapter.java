package com.obdario.family.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import java.util.List;

/**
 * The share targets of the family invite sheet, one grid cell each: icon and name by the entry's
 * type (weixin_moments, weixin, qzone, qq, sina_weibo, obdario_friend, obdario_square).
 */
public class FamilyShareAdapter extends BaseAdapter {

    private final Context context;
    private final List<ShareEntity> items;

    public FamilyShareAdapter(Context context, List<ShareEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ShareEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(12);
        cell.setPadding(0, 16, 0, 16);
        String type = getItem(position).getType() == null ? "" : getItem(position).getType();
        int icon;
        String name;
        switch (type) {
            case "weixin_moments":
                icon = R.drawable.xm_dynamic_share_pyq;
                name = "朋友圈";
                break;
            case "weixin":
                icon = R.drawable.xm_dynamic_share_wechat;
                name = "微信好友";
                break;
            case "qzone":
                icon = R.drawable.xm_dynamic_share_qqzone;
                name = "QQ空间";
                break;
            case "qq":
                icon = R.drawable.xm_dynamic_share_qq;
                name = "QQ";
                break;
            case "sina_weibo":
                icon = R.drawable.ms_dynamic_share_weibo;
                name = "微博";
                break;
            case "obdario_square":
                icon = R.drawable.ms_share_message_icon;
                name = "广场";
                break;
            default:
                icon = R.drawable.ms_share_message_icon;
                name = "好友";
                break;
        }
        cell.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        cell.setText(name);
        return cell;
    }
}
