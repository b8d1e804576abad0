/*
 * Shows one recharge product in a three-column grid. Binding sets the cell's horizontal
 * constraints by column, fills the HTML texts, applies font sizes from the data with fallbacks,
 * and loads the icon and tag images. The cell is highlighted when the default-selected field is an
 * empty string. The product is stored as the cell's tag. The binder itself is the click listener
 * for every cell and reads the product back from that tag.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.utils.LottieUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.obdario.R;
import com.obdario.common.entity.ProductListDataBean;

public class KXQCallRechargeBinder extends BaseBinder<ProductListDataBean,KXQCallRechargeBinder.ViewHolder>implements View.OnClickListener{

    /**
     * Only an exact match with this value turns on bold titles and the selected style; null or any
     * other text does not.
     */
    public static final String EMPTY_STRING = "";

    @Override
    protected void onBindViewHolder(ViewHolder holder, ProductListDataBean data) {
        //按列位置调整左右约束
        int rows = holder.getAdapterPosition()%3;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.rechargeLayout.getLayoutParams();

        // Pinning to both parent sides centers the middle column. Setting this first also clears
        // constraints left on the params by a recycled holder.
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        if (rows==0){
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        }else if (rows==2){
            params.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        holder.rechargeLayout.setLayoutParams(params);

        // onClick reads this tag to find the product.
        holder.rechargeLayout.setTag(data);

        // Hidden by default; shown again below only when an icon URL is present, so recycled cells
        // do not keep an old icon.
        holder.coinIcon.setVisibility(View.GONE);
        // All four texts are parsed as HTML, with null fields turned into empty text.
        holder.coinText.setText(Html.fromHtml(StringUtils.nullToEmpty(data.getList_title())));
        holder.moneyValueText.setText(Html.fromHtml(StringUtils.nullToEmpty(data.getPrice_text())));
        holder.moneyText.setText(Html.fromHtml(StringUtils.nullToEmpty(data.getPrice_text_tag())));
        holder.descText.setText(Html.fromHtml(StringUtils.nullToEmpty(data.getSubtitle())));

        //数据初始化
        holder.staticTagView.setImageResource(0);
        holder.dynamicTagView.setVisibility(View.GONE);
        holder.dynamicTagView.setRepeatCount(0);

        int mTitleFontSize = com.obdario.common.util.StringUtils.toInt(data.getList_title_font_size());
        int mPriceFontSize = com.obdario.common.util.StringUtils.toInt(data.getPrice_text_font_size());
        int mPriceDescFontSize = com.obdario.common.util.StringUtils.toInt(data.getSubtitle_font_size());
        int mTagFontSize = com.obdario.common.util.StringUtils.toInt(data.getPrice_text_tag_font_size());

        // A nonpositive or unparsed title size falls back to 21. The price, description, and tag
        // texts get size 0 instead.
        if (mTitleFontSize > 0) {
            holder.coinText.setTextSize(mTitleFontSize);
        } else {
            holder.coinText.setTextSize(21);
        }
        // Only an exact empty-string value gives a bold title; null or any other text gives normal
        // weight.
        if (EMPTY_STRING.equals(data.getList_title_font_bold())) {
            holder.coinText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.coinText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (mPriceFontSize > 0) {
            holder.moneyValueText.setTextSize(mPriceFontSize);
        } else {
            holder.moneyValueText.setTextSize(0);
        }
        if (mPriceDescFontSize > 0) {
            holder.descText.setTextSize(mPriceDescFontSize);
        } else {
            holder.descText.setTextSize(0);
        }
        if (mTagFontSize > 0) {
            holder.moneyText.setTextSize(mTagFontSize);
        } else {
            holder.moneyText.setTextSize(0);
        }

        // Blank icon or static tag values skip loading, leaving the cleared state from above.
        if (!StringUtils.isBlank(data.getIcon())) {
            holder.coinIcon.setVisibility(View.VISIBLE);

            ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), StringUtils.nullToEmpty(data.getIcon()), holder.coinIcon,0);
        }

        if (!StringUtils.isBlank(data.getStatic_tag())) {
            ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), StringUtils.nullToEmpty(data.getStatic_tag()), holder.staticTagView,0);
        }

        // In this branch the cell gets the highlighted background. A dynamic tag recognized by
        // LottieUtils plays here, so animated tags only appear on this cell.
        if (EMPTY_STRING.equals(data.getDefault_selected())) {

            if (!StringUtils.isBlank(data.getDynamic_tag())) {
                if (LottieUtils.isLottieUrl(data.getDynamic_tag())) {
                    holder.dynamicTagView.setVisibility(View.VISIBLE);
                    // Uses a repeat count of -1 here, while every bind first resets it to 0.
                    holder.dynamicTagView.setRepeatCount(-1);
                    holder.dynamicTagView.loadAnimation(StringUtils.nullToEmpty(data.getDynamic_tag()));
                }
            }

            String title = StringUtils.nullToEmpty(data.getList_title()).replaceAll("", "");

            // Replaces the HTML-parsed title from above with plain text, so the title on this cell
            // shows no HTML formatting.
            holder.coinText.setText(StringUtils.nullToEmpty(title));

            holder.rechargeLayout.setBackgroundResource(R.drawable.kxq_shape_ff7299_radius_8_bg_fff0f4);
        } else {

            holder.rechargeLayout.setBackgroundResource(R.drawable.kxq_shape_eaeaea_radius_8_bg_white);
        }
    }

    /**
     * One handler serves all cells; it ignores other view ids and a cell without a product tag.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cl_recharge) {
            ProductListDataBean dataBean = (ProductListDataBean) view.getTag();
            if(onItemClickListener!=null&&dataBean!=null) onItemClickListener.OnItemClick(view,dataBean);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull  LayoutInflater inflater, @NonNull  ViewGroup parent) {
        View v = inflater.inflate(R.layout.kxq_binder_call_recharge,parent,false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout rechargeLayout;
        TextView coinText,moneyValueText,moneyText,descText;
        ImageView coinIcon,staticTagView;
        LottieImageView dynamicTagView;

        ViewHolder(View view){
            super(view);
            rechargeLayout = (ConstraintLayout) view.findViewById(R.id.cl_recharge);
            // Registered once per holder, with the binder as listener, so clicks always report the
            // product tagged at the latest bind.
            rechargeLayout.setOnClickListener(KXQCallRechargeBinder.this);

            coinIcon = view.findViewById(com.xinmei.android.R.id.iv_coin);
            staticTagView = view.findViewById(R.id.iv_label_static);
            dynamicTagView = view.findViewById(R.id.iv_label_dynamic);
            moneyText = view.findViewById(R.id.tv_money);
            moneyValueText = view.findViewById(R.id.tv_money_value);
            coinText = view.findViewById(R.id.tv_coin);
            descText = view.findViewById(com.rensavio.im.R.id.tv_desc);
        }
    }
}
