/*
 * Shows a full-width bottom dialog with a horizontal, snapping carousel of promotion posters above
 * a one-row grid of share targets. Posters and targets are copied into lists that the two adapters
 * hold by reference, so setPosters and showThirdShareList refresh the views in place. Tapping a
 * target picks the first visible poster and either passes it to a ShareHelper configured with
 * shareCfg, shareUrl and shareText, or, for the download target, loads it, draws a QR code of
 * shareUrl and the shareText onto it and saves it to the gallery. While the carousel scrolls,
 * posters shrink vertically as they move away from the start edge.
 */
package com.obdario.promote.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.BitmapTransforms;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.promote.adapter.KXQPromotePosterAdapter;
import com.obdario.promote.adapter.KXQPromoteThirdAdapter;
import com.obdario.promote.bean.PromoteBean;
import com.obdario.promote.bean.PromoteShareThirdBean;
import com.obdario.share.ShareHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 *  推广分享弹窗
 */
public class PromoteShareDialog extends BaseDialog {
    /**
     * Handed to every ShareHelper; it stays null unless setShareCfg is called before a target is
     * tapped.
     */
    private PromoteBean.ShareCfg shareCfg;
    private RecyclerView posterRv;
    private RecyclerView thirdRv;
    private KXQPromotePosterAdapter posterAdapter;
    private KXQPromoteThirdAdapter thirdAdapter;
    /**
     * Vertical scale range for posters: 1.0 when a poster sits at the start padding, falling to
     * 0.9 once it is a full width away.
     */
    private float maxScale = 1.0f;
    private float minScale = 0.9f;
    /**
     * The same list instance backs posterAdapter and is read by the click handler, so it is only
     * cleared and refilled, never replaced.
     */
    private List<String> posters = new ArrayList<>();
    /**
     * Backs thirdAdapter by reference and is refilled by showThirdShareList.
     */
    private List<PromoteShareThirdBean> thirdShareList = new ArrayList<>();
    private String shareUrl;
    private String shareText;

    public PromoteShareDialog(@NonNull Context context, String shareUrl, String shareText) {
        this(context, R.style.commonMyDialog2, shareUrl, shareText);
    }

    /**
     * shareUrl and shareText are stored before initViews runs, because initViews passes them to
     * the poster adapter.
     */
    public PromoteShareDialog(@NonNull Context context, int themeResId, String shareUrl, String shareText) {
        super(context, themeResId);
        this.shareUrl = shareUrl;
        this.shareText = shareText;
        initViews(context);
    }

    public void setShareCfg(PromoteBean.ShareCfg shareCfg) {
        this.shareCfg = shareCfg;
    }

    /**
     *  分享底部列表：分享和下载图片
     */
    public void showThirdShareList(List<PromoteShareThirdBean> shareThirds) {
        if (thirdShareList != null) {
            PromoteShareThirdBean thirdShare = new PromoteShareThirdBean();
            thirdShare.setImagePath(R.drawable.kxq_tuiguang_xaizai);
            thirdShare.setType("down");
            shareThirds.add(thirdShare);
            int size = shareThirds.size();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, size);
            thirdRv.setLayoutManager(gridLayoutManager);
            thirdShareList.clear();
            thirdShareList.addAll(shareThirds);
            thirdAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called once from the constructor. It sets up window placement, the poster carousel with its
     * scaling, the close button, and the share grid with its click handling.
     */
    private void initViews(Context context) {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }

        View inflate = View.inflate(context, R.layout.kxq_dialog_promote_posters_share, null);
        setContentView(inflate, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        posterRv = inflate.findViewById(R.id.posters_rv);
        posterRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // After a scroll ends, the snap helper settles the poster nearest the carousel center into
        // place.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(posterRv);
        posterAdapter = new KXQPromotePosterAdapter(R.layout.kxq_adapter_promote_poster, posters);
        posterAdapter.setInviteInfo(shareUrl, shareText);
        posterRv.setAdapter(posterAdapter);
        // Runs on every scroll step and rescales each attached child. A hardware layer is set once
        // per child, so repeated scale changes do not redraw the child's content.
        posterRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                        child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                    // This is the distance from the start padding as a fraction of the child's
                    // width, capped at 1. For example, a width of 600 and a left edge 300 past the
                    // padding give 0.5, so scale = 1.0 - 0.5 * 0.1 = 0.95.
                    float offset = Math.abs(child.getLeft() - recyclerView.getPaddingStart()) * 1.0f / child.getWidth();
                    offset = Math.min(1f, offset);
                    float scale = maxScale - offset * (maxScale - minScale);
                    child.setScaleY(scale);
                }
            }
        });

        inflate.findViewById(com.rensavio.im.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        thirdRv = inflate.findViewById(R.id.third_rv);
        thirdAdapter = new KXQPromoteThirdAdapter(R.layout.kxq_adapter_promote_third, thirdShareList);
        thirdRv.setAdapter(thirdAdapter);
        // First resolves which poster to use from the carousel position, then dispatches on the
        // tapped target's type string.
        thirdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (posterRv.getLayoutManager() == null) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) posterRv.getLayoutManager();
                // The first visible position is taken as the chosen poster. The tap is ignored
                // when nothing is visible or the position lies beyond the poster list.
                int firstVisible = manager.findFirstVisibleItemPosition();
                if(firstVisible < 0 || posters.size()<=firstVisible){
                    return;
                }
                String shareImagePath = posters.get(firstVisible);

                PromoteShareThirdBean data = (PromoteShareThirdBean) adapter.getData().get(position);
                String type = data.getType();
                // Each share branch builds a new ShareHelper with identical settings, differing
                // only in the number passed to setShareType, and ends with saveImage(1).
                if (type.equals("")) {
                        ShareHelper shareHelper = new ShareHelper();
                        shareHelper.setShareConfig(shareCfg);
                        shareHelper.setShareText("注意：请勿上传违规图片，如被举报并核实，系统会禁用账号的图片功能，情节严重者将被冻结账号");
                        // The activity is only set when the dialog's context is an Activity.
                        if (PromoteShareDialog.this.context instanceof Activity) {
                            shareHelper.setActivity((Activity) PromoteShareDialog.this.context);
                        }
                        shareHelper.setShareType(4);
                        shareHelper.setSourceName("web");
                        shareHelper.setImageUrl(shareImagePath);
                        shareHelper.setQrCode(shareUrl);
                        shareHelper.setWatermarkText(shareText);
                        shareHelper.setShareChannel("0");
                        // The app id is read from user preferences under wx_share_key on every
                        // tap.
                        shareHelper.setAppId(AppPrefs.getUserString("wx_share_key", ""));
                        shareHelper.saveImage(1);
                } else if (type.equals("")) {
                        ShareHelper shareHelper1 = new ShareHelper();
                        shareHelper1.setShareConfig(shareCfg);
                        shareHelper1.setShareText("注意：请勿上传违规图片，如被举报并核实，系统会禁用账号的图片功能，情节严重者将被冻结账号");
                        if (PromoteShareDialog.this.context instanceof Activity) {
                            shareHelper1.setActivity((Activity) PromoteShareDialog.this.context);
                        }
                        shareHelper1.setShareType(1);
                        shareHelper1.setSourceName("web");
                        shareHelper1.setImageUrl(shareImagePath);
                        shareHelper1.setQrCode(shareUrl);
                        shareHelper1.setWatermarkText(shareText);
                        shareHelper1.setShareChannel("0");
                        shareHelper1.setAppId(AppPrefs.getUserString("wx_share_key", ""));
                        shareHelper1.saveImage(1);
                } else if (type.equals("qq")) {
                        ShareHelper shareHelper2 = new ShareHelper();
                        shareHelper2.setShareConfig(shareCfg);
                        shareHelper2.setShareText("注意：请勿上传违规图片，如被举报并核实，系统会禁用账号的图片功能，情节严重者将被冻结账号");
                        if (PromoteShareDialog.this.context instanceof Activity) {
                            shareHelper2.setActivity((Activity) PromoteShareDialog.this.context);
                        }
                        shareHelper2.setShareType(2);
                        shareHelper2.setSourceName("web");
                        shareHelper2.setImageUrl(shareImagePath);
                        shareHelper2.setQrCode(shareUrl);
                        shareHelper2.setWatermarkText(shareText);
                        shareHelper2.setShareChannel("0");
                        shareHelper2.setAppId(AppPrefs.getUserString("wx_share_key", ""));
                        shareHelper2.saveImage(1);
                } else if (type.equals("qq_zone")) {
                        ShareHelper shareHelper3 = new ShareHelper();
                        shareHelper3.setShareConfig(shareCfg);
                        shareHelper3.setShareText("注意：请勿上传违规图片，如被举报并核实，系统会禁用账号的图片功能，情节严重者将被冻结账号");
                        if (PromoteShareDialog.this.context instanceof Activity) {
                            shareHelper3.setActivity((Activity) PromoteShareDialog.this.context);
                        }
                        shareHelper3.setShareType(5);
                        shareHelper3.setSourceName("web");
                        shareHelper3.setImageUrl(shareImagePath);
                        shareHelper3.setQrCode(shareUrl);
                        shareHelper3.setWatermarkText(shareText);
                        shareHelper3.setShareChannel("0");
                        shareHelper3.setAppId(AppPrefs.getUserString("wx_share_key", ""));
                        shareHelper3.saveImage(1);
                } else if (type.equals("down")) {
                        if (!PermissionUtils.isPermissionGranted(PromoteShareDialog.this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
                            return;
                        }
                        // RGB_565 uses half the memory per pixel of ARGB_8888 and has no alpha
                        // channel. The poster is cached both in memory and on disk.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                                .showImageOnFail(R.drawable.ms_common_def_header_square)
                                .cacheInMemory(true)
                                .cacheOnDisc(true)
                                .imageScaleType(ImageScaleType.EXACTLY).build();
                        ImageLoader.getInstance().loadImage(shareImagePath, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                ToastUtils.show("");
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // With a share link, a 166x166 QR code of the URL-decoded link,
                                // with corners rounded by 20, is drawn onto the poster, and
                                // shareText is drawn afterwards. For a 750x1334 poster the QR goes
                                // to x = (750 - 146) / 2 = 302, y = 1334 - 146 - 120 = 1068.
                                // Without a link, the poster is saved unchanged and shareText is
                                // not drawn.
                                if(!TextUtils.isEmpty(shareUrl)){
                                    Bitmap newBmp = null;
                                    if (StringUtils.isNotEmpty(shareUrl)) {
                                        Bitmap bitmapQr = BitmapTransforms.roundedCorners(BitmapTransforms.createQrCode(URLDecoder.decode(shareUrl), 166, 166), 20);
                                        newBmp = BitmapUtil.drawBitmap(bitmap, bitmapQr, (bitmap.getWidth() - 146) / 2, bitmap.getHeight() - 146 - 120);
                                    }

                                    if (StringUtils.isNotEmpty(shareText)) {
                                        // The text goes onto the QR composite when one was made;
                                        // otherwise it goes onto the plain poster.
                                        newBmp = BitmapUtil.drawText((newBmp != null ? newBmp : bitmap), URLDecoder.decode(shareText), 30);
                                    }

                                    // Whichever bitmap was produced last is saved, and the current
                                    // time in milliseconds is passed as the last argument.
                                    Bitmap decodedBitmap = newBmp != null ? newBmp : bitmap;
                                    CommonUtil.saveImageToGallery(ApplicationBase.appContext, decodedBitmap, System.currentTimeMillis() + "");
                                } else {
                                    CommonUtil.saveImageToGallery(ApplicationBase.appContext, bitmap, System.currentTimeMillis() + "");
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                ToastUtils.show("");
                            }
                        });
                }
            }
        });
    }

    /**
     * Ignores null input or a call made before the adapter exists. The shared list is refilled in
     * place, and when there is more than one poster the carousel jumps to position 1, the second
     * poster.
     */
    public void setPosters(List<String> posters) {
        if (posters != null && posterAdapter != null) {
            this.posters.clear();
            this.posters.addAll(posters);
            posterAdapter.notifyDataSetChanged();
            if (posters.size() > 1 && posterRv != null && posterRv.getLayoutManager() != null) {
                posterRv.getLayoutManager().scrollToPosition(1);
            }
        }
    }

    /**
     * Draws the view's current appearance into a new ARGB_8888 bitmap of its measured size. The
     * view must already be measured, because a zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap captureView(View view) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

}
