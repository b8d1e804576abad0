package com.obdario.family.common;

import android.content.Context;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.nearby.entity.AdInfo;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.youth.banner.loader.ImageLoader;

/** Banner pages of ads (family home, message list): each shows its ad's picture (adpic). */
public class AdInfoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object picture = path instanceof AdInfo ? ((AdInfo) path).getAdpic() : path;
        ImageLoader2.getInstance().displayImage(context, picture, imageView, R.drawable.ms_common_def_header_square);
    }
}
