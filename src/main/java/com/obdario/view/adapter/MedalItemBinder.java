/*
 * Binds medal entries in a multitype RecyclerView list. Each row shows the medal name and then
 * either a cancel icon, for one fixed name, or the medal image, using the lit image when the medal
 * is owned. On the viewing user's own profile, an unowned medal marked lit up also gets a progress
 * bar whose width follows its percentage. Owned medals play a frame SVGA and an energy SVGA, both
 * loaded by name through SvgaManager, and the energy animation rebinds itself on each repeat from
 * the item now at the holder's position. Row clicks go to an optional listener.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.view.RensaVioSVGAImageView;
import com.opensource.svgaplayer.SVGACallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

import me.drakeet.multitype.ItemViewBinder;

public class MedalItemBinder extends ItemViewBinder<MedalEntity, MedalItemBinder.ViewHolder> {

    /**
     * Optional; when it is null, row clicks do nothing.
     */
    private BaseBinder.ItemClickListener onItemClickListener;
    /**
     * Compared with the logged-in user's id to decide whether progress bars may appear.
     */
    private String userId = "";
    Random random = new Random();
    private Context context;
    /**
     * Used to check whether layout is being computed before a repeat rebinds the energy animation.
     */
    RecyclerView recyclerView;

    public MedalItemBinder(String userId, Context context, RecyclerView recyclerView) {
        this.userId = userId;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    final void bindSelectSvga(@NonNull final ViewHolder holder, @NonNull final MedalEntity item) {
        if (item.getIs_own().equals("1")) {
            SvgaListBean svgaListBean = SvgaManager.getInstance().getSvgaBean("medal_energy");
            // With no "medal_energy" config the method returns early and leaves the view's
            // visibility as it was.
            if (svgaListBean == null) {
                return;
            }
            SvgaManager.getInstance().loadImage(context, AppPaths.SVGA_PATH + svgaListBean.getName(), holder.selectSvga, null);
            // The callback is replaced on every bind, so only the latest binding rebinds on
            // repeat.
            holder.selectSvga.setCallback(new SVGACallback() {
                @Override
                public void onRepeat() {
                    if (recyclerView != null) {
                        // While the list computes layout, the rebind is posted so that it runs
                        // after the current pass.
                        if (recyclerView.isComputingLayout()) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A holder with no position (-1) fails the first check. The
                                    // upper bound admits positions up to the second-to-last item,
                                    // for example 0 to 6 of 8 items.
                                    if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getAdapter().getItemCount() - 1) {
                                        // Reads the item again because the recycled holder may now
                                        // show a different entry than the one first bound.
                                        MedalEntity item = (MedalEntity) getAdapter().getItems().get(holder.getAdapterPosition());
                                        bindSelectSvga(holder, item);
                                    }
                                }
                            });
                        } else {
                            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getAdapter().getItemCount() - 1) {
                                MedalEntity item = (MedalEntity) getAdapter().getItems().get(holder.getAdapterPosition());
                                bindSelectSvga(holder, item);
                            }
                        }
                    }
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStep(int currentFrame, double percentage) {

                }
            });
            // INVISIBLE keeps the animation's space when the item is not started, while unowned
            // medals get GONE below.
            if (item.isStart()) {
                holder.selectSvga.setVisibility(View.VISIBLE);
            } else {
                holder.selectSvga.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.selectSvga.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.medal_item_binder, parent, false);
        return new MedalItemBinder.ViewHolder(root);
    }

    public BaseBinder.ItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(BaseBinder.ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MedalEntity item) {
        if (item != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(v, item);
                    }
                }
            });
            // The fixed name turns the row into a cancel entry, with the image hidden but keeping
            // its space and no progress bar.
            if (!StringUtils.isEmpty(item.getName()) && item.getName().equals("取消勋章")) {
                holder.cancelIcon.setVisibility(View.VISIBLE);
                holder.headerImage.setVisibility(View.INVISIBLE);
                holder.progressBox.setVisibility(View.GONE);
            } else {
                holder.cancelIcon.setVisibility(View.GONE);
                holder.headerImage.setVisibility(View.VISIBLE);
                // Is_own "1" picks the lit image; any other value picks the plain image.
                ImageLoader2.getInstance().loadImage(holder.headerImage.getContext(), "1".equals(item.getIs_own()) ? item.getImage_lighten() : item.getImage(), holder.headerImage, -1);
                MsUserInfoBean user = ApplicationBase.userInfo;
                // Progress only shows when the bound userId matches the logged-in user, so other
                // users' lists never show it.
                if (user != null && userId.equals(user.getUserid())) {
                    if (item.getIs_own().equals("0") && item.getIslitup().equals("1")) {
                        holder.progressBox.setVisibility(View.VISIBLE);
                        // The percentage is scaled to a fraction, for example "37" becomes 0.37.
                        double progress = com.obdario.common.util.StringUtils.parseNumber(item.getPercentage()) / 100.0;
                        // Locale.US keeps '.' as the decimal separator so Double.parseDouble can
                        // read the text back; "#.##" keeps at most two decimals.
                        DecimalFormat ratioFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                        String progressStr = ratioFormat.format(progress);
                        // The full bar is 49 dp. At density 2 that is 98 px, so 0.37 gives 36 px,
                        // and 0.05 gives 4 px, which is raised to 10.
                        int width = (int) (DensityUtil.dip2px(holder.progressText.getContext(), 49f) * Double.parseDouble(progressStr));
                        // small non-zero widths are raised to 10
                        if (width >= 1 && width <= 10) {
                            width = 10;
                        }
                        // The bar's drawn length is the width of progressText inside progressBox.
                        holder.progressText.getLayoutParams().width = width;
                    } else {
                        holder.progressBox.setVisibility(View.GONE);
                    }
                } else {
                    holder.progressBox.setVisibility(View.GONE);
                }
            }
            // Only owned medals keep both animation views; all other rows hide them below, so
            // recycled rows drop earlier animations.
            if ("1".equals(item.getIs_own())) {
                holder.frameSvga.setInterceptDetachedFromWindow(true);
                holder.selectSvga.setInterceptDetachedFromWindow(true);
                loadFrameSvga(holder);

                bindSelectSvga(holder, item);

            } else {
                holder.frameSvga.setVisibility(View.GONE);
                holder.selectSvga.setVisibility(View.GONE);
            }
            // The name is set on every bind, cancel entries included.
            holder.medalName.setText(item.getName());
        }
    }

    /**
     * The frame view is made visible before the config check, so it stays visible even when
     * "medal_frame_svga" is missing. The method returns true in that case and false after starting
     * the load.
     */
    private boolean loadFrameSvga(@NonNull ViewHolder holder) {
        holder.frameSvga.setVisibility(View.VISIBLE);
        SvgaListBean svgaListBean = SvgaManager.getInstance().getSvgaBean("medal_frame_svga");
        if (svgaListBean == null) {
            return true;
        }
        SvgaManager.getInstance().loadImage(context, AppPaths.SVGA_PATH + svgaListBean.getName(), holder.frameSvga, null);
        holder.frameSvga.setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int currentFrame, double percentage) {

            }
        });
        return false;
    }

    /**
     * Caches every child view of a medal row at creation, so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView medalName;
        ImageView headerImage;
        ImageView frameImage;
        ImageView cancelIcon;
        LinearLayout progressBox;
        TextView progressText;
        RensaVioSVGAImageView frameSvga;
        RensaVioSVGAImageView selectSvga;

        ViewHolder(View itemView) {
            super(itemView);
            medalName = itemView.findViewById(R.id.medal_name);
            headerImage = itemView.findViewById(R.id.image_header);
            frameImage = itemView.findViewById(R.id.frame);
            cancelIcon = itemView.findViewById(R.id.cancel_iv);
            progressBox = itemView.findViewById(R.id.medal_progress_box);
            progressText = itemView.findViewById(R.id.medal_progress);
            frameSvga = itemView.findViewById(R.id.select_svga);
            selectSvga = itemView.findViewById(R.id.select_svga_select);
        }
    }
}
