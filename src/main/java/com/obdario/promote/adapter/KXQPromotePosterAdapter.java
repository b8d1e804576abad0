/*
 * Binds poster pages from a list of poster image URLs. Each page also shows the invite code and a
 * QR code built from the share URL with the app icon drawn over it. Both values come from
 * setInviteInfo and every page shares them.
 */
package com.obdario.promote.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.BitmapTransforms;

import java.util.List;

public class KXQPromotePosterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String share_url;
    private String invite_code;
    public KXQPromotePosterAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }


    /**
     * Call this before rows bind, or refresh after it, because convert reads these fields on every
     * bind; until then they stay null.
     */
    public void setInviteInfo(String share_url, String invite_code) {
        this.share_url = share_url;
        this.invite_code = invite_code;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView poster = (ImageView) helper.getView(R.id.promote_iv);
        ImageLoader2.getInstance().loadImage(mContext, item, poster);
        helper.setText(R.id.code_tv, invite_code);

        ImageView code_url = (ImageView) helper.getView(R.id.code_url_iv);
        // The QR code and logo bitmaps are built again on every bind and are not cached.
        Bitmap codeBitMap = BitmapTransforms.createQrCode(mContext, share_url, 45);
        Bitmap codeBgBitMap = BitmapTransforms.addLogo(codeBitMap, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rensavio_icon));
        ImageLoader2.getInstance().loadBitmap(mContext, codeBgBitMap, code_url);
    }
}
