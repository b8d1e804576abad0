/*
 * Binds one coin recharge product as a list row. Title, price, price tag and subtitle come from
 * server HTML strings, with server font sizes or fixed defaults, and the row shows either an
 * animated Lottie tag or a static image tag. Selection state plays no part here, and the subtitle
 * is hidden when empty. The binder passes itself to each ViewHolder as the container's click
 * listener, and a tap hands the bean stored in the container's tag to the item click listener.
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
public class RechargeCoinsListBinder extends BaseBinder<ProductListDataBean, RechargeCoinsListBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Static, so the click listener is passed in explicitly instead of taken from an enclosing
     * instance.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout container;
        private ImageView coinIcon;
        private ImageView staticTagIcon;
        private LottieImageView dynamicTagView;
        private TextView priceLabel;
        private TextView priceValue;
        private TextView coinTitle;
        private TextView subtitleView;
        private TextView coinUnit;

        ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_recharge);
            container.setOnClickListener(listener);
            coinIcon = itemView.findViewById(com.xinmei.android.R.id.iv_coin);
            coinTitle = itemView.findViewById(R.id.tv_coin);
            coinUnit = itemView.findViewById(R.id.tv_coin_unit);
            subtitleView = itemView.findViewById(com.rensavio.im.R.id.tv_desc);
            priceLabel = itemView.findViewById(R.id.tv_money);
            priceValue = itemView.findViewById(R.id.tv_money_value);
            staticTagIcon = itemView.findViewById(R.id.iv_label_static);
            dynamicTagView = itemView.findViewById(R.id.iv_label_dynamic);
        }

    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ProductListDataBean bean) {
        // Stored for onClick to recover which product the row shows.
        holder.container.setTag(bean);
        holder.coinTitle.setText(Html.fromHtml(StringUtils.emptyIfNull(bean.getList_title())));
        holder.priceValue.setText(Html.fromHtml(StringUtils.emptyIfNull(bean.getPrice_text())));
        holder.priceLabel.setText(Html.fromHtml(StringUtils.emptyIfNull(bean.getPrice_text_tag())));
        holder.subtitleView.setText(Html.fromHtml(StringUtils.emptyIfNull(bean.getSubtitle())));
        // Clears the static tag image and hides the dynamic tag so a recycled row starts without
        // the previous product's tag.
        holder.staticTagIcon.setImageResource(0);
        holder.dynamicTagView.setVisibility(View.GONE);
        holder.dynamicTagView.setRepeatCount(0);

        // A parsed size of 0 or less selects a fixed default: 24 for the title, 20 for the price,
        // 12 for the subtitle and 14 for the price tag.
        int titleSize = ConvertUtil.parseInt(bean.getList_title_font_size());
        int priceSize = ConvertUtil.parseInt(bean.getPrice_text_font_size());
        int subtitle_size = ConvertUtil.parseInt(bean.getSubtitle_font_size());
        int priceTagSize = ConvertUtil.parseInt(bean.getPrice_text_tag_font_size());

        if (titleSize > 0) {
            holder.coinTitle.setTextSize(titleSize);
        } else {
            holder.coinTitle.setTextSize(24f);
        }
        // Bold only for the exact string "1"; null or anything else gives normal weight.
        if ("1".equals(bean.getList_title_font_bold())) {
            holder.coinTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.coinTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (priceSize > 0) {
            holder.priceValue.setTextSize(priceSize);
        } else {
            holder.priceValue.setTextSize(20f);
        }

        if (subtitle_size > 0) {
            holder.subtitleView.setTextSize(subtitle_size);
        } else {
            holder.subtitleView.setTextSize(12f);
        }

        if (priceTagSize > 0) {
            holder.priceLabel.setTextSize(priceTagSize);
        } else {
            holder.priceLabel.setTextSize(14f);
        }

        if (!StringUtils.isEmpty(bean.getIcon())) {
            holder.coinIcon.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.emptyIfNull(bean.getIcon()), holder.coinIcon, 0);
        }

        // Rows without a subtitle collapse the subtitle view, so it takes no space.
        if (StringUtils.isNotEmpty(bean.getSubtitle())) {
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        // A non-empty dynamic_tag that AnimationUtils recognises as Lottie plays as a looping
        // animation and hides the static icon. In every other case the static icon is shown:
        // static_tag is loaded when present, and the icon stays blank, as cleared above, when
        // static_tag is empty.
        if (!StringUtils.isEmpty(bean.getDynamic_tag())) {
            if (AnimationUtils.isLottie(bean.getDynamic_tag())) {
                holder.staticTagIcon.setVisibility(View.GONE);
                holder.dynamicTagView.setVisibility(View.VISIBLE);
                holder.dynamicTagView.setRepeatCount(ValueAnimator.INFINITE);
                holder.dynamicTagView.loadAnimation(StringUtils.emptyIfNull(bean.getDynamic_tag()));
            } else {
                holder.dynamicTagView.setVisibility(View.GONE);
                holder.staticTagIcon.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(bean.getStatic_tag())) {
                    ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.emptyIfNull(bean.getStatic_tag()), holder.staticTagIcon, 0);
                }
            }
        } else {
            holder.dynamicTagView.setVisibility(View.GONE);
            holder.staticTagIcon.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(bean.getStatic_tag())) {
                ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.emptyIfNull(bean.getStatic_tag()), holder.staticTagIcon, 0);
            }
        }

    }

    public static final String TAG_PATTERN = "<[^>]+>";

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_recharge_coins_list, parent, false);
        return new ViewHolder(rootView, this);
    }

    @Override
    public void onClick(View v) {
        // Only container taps are handled; a null tag or an unset listener makes the tap do
        // nothing.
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
