/*
 * Binds one coin recharge product into a tile in a grid of three per row. Its title, price, price
 * tag and subtitle come from server-supplied HTML strings and font sizes, and the default-selected
 * product gets a highlight background and an optional looping Lottie tag. Each bind first resets
 * the views a recycled holder may still show from an earlier product. All tiles share this binder
 * as their click listener. The bean stored as the container's tag tells onClick which product was
 * tapped, and onClick forwards it to the item click listener set on the binder.
 */
package com.obdario.more.adapter.binder;

import android.animation.ValueAnimator;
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
import com.rensavio.obdario.commonlibrary.utils.AnimationUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.obdario.R;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.util.ConvertUtil;

/**
 * 充值话币Binder
 *
 */
public class RechargeCoinsBinder extends BaseBinder<ProductListDataBean, RechargeCoinsBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Inner (non-static) so the constructor can register the enclosing binder as the container's
     * click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        ImageView coinIcon;
        ImageView staticTagIcon;
        LottieImageView dynamicTagView;
        TextView priceLabel;
        TextView priceValue;
        TextView coinTitle;
        TextView subtitleView;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_recharge);
            container.setOnClickListener(RechargeCoinsBinder.this);
            coinIcon = itemView.findViewById(com.xinmei.android.R.id.iv_coin);
            staticTagIcon = itemView.findViewById(R.id.iv_label_static);
            dynamicTagView = itemView.findViewById(R.id.iv_label_dynamic);
            priceLabel = itemView.findViewById(R.id.tv_money);
            priceValue = itemView.findViewById(R.id.tv_money_value);
            coinTitle = itemView.findViewById(R.id.tv_coin);
            subtitleView = itemView.findViewById(com.rensavio.im.R.id.tv_desc);
        }

    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ProductListDataBean bean) {
        // Column within a row of three: for example, adapter position 4 gives 4 % 3 = 1, the
        // middle tile. NO_POSITION (-1) gives -1 in Java and matches no branch, so that tile stays
        // centered.
        int position = holder.getAdapterPosition() % 3;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.container.getLayoutParams();
        // Reset to anchored on both sides (centered) first, because a recycled holder keeps the
        // params set for its earlier position.
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        // Column 0 hugs the left edge and column 2 the right edge; column 1 keeps both anchors and
        // is centered.
        if (position == 0) {
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        } else if (position == 2) {
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        holder.container.setLayoutParams(layoutParams);

        // Read back in onClick to identify the tapped product.
        holder.container.setTag(bean);
        // Hidden until a non-empty icon URL is found below.
        holder.coinIcon.setVisibility(View.GONE);
        holder.coinTitle.setText(Html.fromHtml(StringUtils.emptyIfNull(bean.getList_title())));
        holder.priceValue.setText(Html.fromHtml(StringUtils.emptyIfNull(bean.getPrice_text())));
        holder.priceLabel.setText(Html.fromHtml(StringUtils.emptyIfNull(bean.getPrice_text_tag())));
        holder.subtitleView.setText(Html.fromHtml(StringUtils.emptyIfNull(bean.getSubtitle())));
        // Clears any static tag image and dynamic tag left from a previous product; both are set
        // again below only when this bean supplies them.
        holder.staticTagIcon.setImageResource(0);
        holder.dynamicTagView.setVisibility(View.GONE);
        holder.dynamicTagView.setRepeatCount(0);

        // Sizes arrive as strings. A parsed title size of 0 or less falls back to 21.
        int priceSize = ConvertUtil.parseInt(bean.getList_title_font_size());
        int decSize = ConvertUtil.parseInt(bean.getPrice_text_font_size());
        int subtitle_size = ConvertUtil.parseInt(bean.getSubtitle_font_size());
        int priceTagSize = ConvertUtil.parseInt(bean.getPrice_text_tag_font_size());

        if (priceSize > 0) {
            holder.coinTitle.setTextSize(priceSize);
        } else {
            holder.coinTitle.setTextSize(21f);
        }
        // Bold only for the exact string "1"; null or any other value gives normal weight.
        if ("1".equals(bean.getList_title_font_bold())) {
            holder.coinTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.coinTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (decSize > 0) {
            holder.priceValue.setTextSize(decSize);
        } else {
            holder.priceValue.setTextSize(0);
        }

        if (subtitle_size > 0) {
            holder.subtitleView.setTextSize(subtitle_size);
        } else {
            holder.subtitleView.setTextSize(0);
        }

        if (priceTagSize > 0) {
            holder.priceLabel.setTextSize(priceTagSize);
        } else {
            holder.priceLabel.setTextSize(0);
        }

        if (!StringUtils.isEmpty(bean.getIcon())) {
            holder.coinIcon.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.emptyIfNull(bean.getIcon()), holder.coinIcon, 0);
        }
        // When static_tag is empty, the image cleared above stays blank.
        if (!StringUtils.isEmpty(bean.getStatic_tag())) {
            ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.emptyIfNull(bean.getStatic_tag()), holder.staticTagIcon, 0);
        }

        // Only the default-selected product gets the animated tag, a plain-text title and the
        // highlighted background; every other product gets the neutral background.
        if ("1".equals(bean.getDefault_selected())) {
            if (!StringUtils.isEmpty(bean.getDynamic_tag()) && AnimationUtils.isLottie(bean.getDynamic_tag())) {
                holder.dynamicTagView.setVisibility(View.VISIBLE);
                // Loops endlessly while shown; the earlier reset to 0 covers holders that are
                // rebound to a non-selected product.
                holder.dynamicTagView.setRepeatCount(ValueAnimator.INFINITE);
                holder.dynamicTagView.loadAnimation(StringUtils.emptyIfNull(bean.getDynamic_tag()));
            }
            // 选中时标题去掉HTML标签
            String list_title = StringUtils.emptyIfNull(bean.getList_title()).replaceAll(TAG_PATTERN, "");
            // Replaces the HTML-styled title set earlier with the tag-stripped plain text.
            holder.coinTitle.setText(StringUtils.emptyIfNull(list_title));

            holder.container.setBackgroundResource(R.drawable.kxq_shape_ff7299_radius_8_bg_fff0f4);
        } else {
            holder.container.setBackgroundResource(R.drawable.kxq_shape_eaeaea_radius_8_bg_white);
        }
    }

    /**
     * Removes every run from "<" to the next ">". For example, "<b>60</b> coins" becomes "60
     * coins". Entities such as &amp; stay undecoded because the result is not passed through
     * Html.fromHtml.
     */
    public static final String TAG_PATTERN = "<[^>]+>";

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_recharge_coins, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the product container are handled; a missing tag or an unset listener makes
        // the tap do nothing.
        switch (v.getId()) {
            case R.id.cl_recharge:
                ProductListDataBean recharge = (ProductListDataBean) v.getTag();
                if (onItemClickListener != null && recharge != null) {
                    this.onItemClickListener.OnItemClick(v, recharge);
                }
                break;
            default:
                break;
        }
    }
}
