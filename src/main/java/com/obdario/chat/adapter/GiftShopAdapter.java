/*
 * A classic ListView/GridView adapter for the gift shop. Each cell shows a gift's rounded image,
 * name and price with a wallet icon, plus an optional tag badge. The gift list starts empty and is
 * replaced wholesale through setGifts. The caller must then refresh the view itself, because
 * setGifts does not notify. Tag badges are looked up in a tag-to-URL map that the constructor
 * reads once from user preferences as JSON. Image options are kept in a static field, so they are
 * built by the first instance and shared by all later ones.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DensityUtil2;
import com.obdario.common.util.StringUtils;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GiftShopAdapter extends BaseAdapter {

    private Context                context;

    private List<Gift>             gifts         = new LinkedList<>();

    /**
     * Maps a gift's tag string to the URL of its badge image. It is replaced by whatever the
     * constructor's JSON parse returns, and that can be null, so getView checks for null before
     * use.
     */
    private Map<String, String>    giftTagImages = new HashMap<>();

    /**
     * It is public and static, so other code may read or replace it. Once it is non-null, new
     * instances skip building it. The corner radius comes from the application context, not the
     * adapter's context.
     */
    public static DisplayImageOptions displayOptions;

    public GiftShopAdapter(Context context) {
        this.context = context;
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    // 设置图片下载期间显示的图片
                    .showImageOnLoading(R.drawable.ms_common_def_header_square)
                            // 设置图片加载失败时显示的图片
                    .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(DensityUtil2.dp2px(ApplicationBase.appContext, 7f)))
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        // The map is read once per adapter instance. Preference changes made later are not seen
        // until a new adapter is created.
        String g_str = AppPrefs.getUserString("gift_tag_img", "");
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        giftTagImages = gson.fromJson(g_str, type);

    }

    public List<Gift> getGifts() {
        return gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is the view-holder pattern: the four child views are found only when a cell is
        // first inflated. Reused cells get them back from the view tag, which avoids findViewById
        // on every scroll.
        GiftViewHolder holder = null;
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_giftshop_listitem,
                    parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.gift_ico);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.gift_ico_new);
            holder.nameText = (TextView) convertView.findViewById(R.id.gift_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.gift_price);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        Gift gift = getGifts().get(position);
        ImageLoader.getInstance().displayImage(
                gift.getImage().replace("\\/", "/"), holder.icon, displayOptions);
        holder.nameText.setText(gift.getName());
        holder.priceText.setText(gift.getPrice());
        String tag = gift.getTag();
        // The badge shows only when the gift has a tag, the map loaded, and the map holds a
        // non-empty URL for that tag. Every other case sets GONE explicitly, so a reused cell
        // never keeps a previous gift's badge.
        if (!StringUtils.isEmpty(tag)&& null != giftTagImages) {
            String url = giftTagImages.get(tag);
            if (StringUtils.isEmpty(url)) {
                holder.newIcon.setVisibility(View.GONE);
            } else {
                holder.newIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(url, holder.newIcon, ImageOptions2.ICON_OPTIONS);
            }
        }else{
            holder.newIcon.setVisibility(View.GONE);
        }
        // The wallet drawable is fetched and sized on every bind. Compound drawables need explicit
        // bounds, here 10dp by 10dp, or they are not drawn at their size; the icon sits to the
        // left of the price with 4dp padding.
        Drawable source = context.getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        source.setBounds(0, 0, DensityUtil.dp2px(context, 10f), DensityUtil.dp2px(context, 10f));
        holder.priceText.setCompoundDrawables(source, null, null, null);
        holder.priceText.setCompoundDrawablePadding(DensityUtil.dp2px(context, 4f));
        return convertView;
    }

    /**
     * Holds the four child views of one cell. It is stored as the cell's tag and reused when the
     * cell is recycled.
     */
    public class GiftViewHolder {
        private ImageView icon;
        private ImageView newIcon;
        private TextView  nameText;
        private TextView  priceText;
    }

    /**
     * This swaps in the caller's list reference directly. Later changes the caller makes to that
     * list show up here after the adapter is refreshed.
     */
    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }
}
