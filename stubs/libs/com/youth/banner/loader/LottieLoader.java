// Stand-in for the app's fork of youth banner 1.4.x (com.youth.banner), not served on Maven Central.
package com.youth.banner.loader;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.youth.banner.model.SplashModel;

/** Pages of SplashModel: the Lottie animation from the assets over its two texts. */
public class LottieLoader implements ImageLoaderInterface<View> {
    @Override
    public View createImageView(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        // The app finds a page's animation as a LottieImageView under the id lottieImage.
        LottieAnimationView lottie = new LottieImageView(context);
        lottie.setId(context.getResources().getIdentifier("lottieImage", "id", context.getPackageName()));
        page.addView(lottie, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView large = new TextView(context);
        large.setTextSize(24);
        large.setTextColor(Color.BLACK);
        large.setGravity(Gravity.CENTER);
        page.addView(large);
        TextView small = new TextView(context);
        small.setTextSize(14);
        small.setTextColor(Color.GRAY);
        small.setGravity(Gravity.CENTER);
        page.addView(small);
        return page;
    }

    @Override
    public void displayImage(Context context, Object path, View view) {
        if (!(path instanceof SplashModel) || !(view instanceof LinearLayout)) return;
        SplashModel model = (SplashModel) path;
        LinearLayout page = (LinearLayout) view;
        LottieAnimationView lottie = (LottieAnimationView) page.getChildAt(0);
        if (model.lottieUrl != null) {
            lottie.setAnimation(model.lottieUrl);
            lottie.playAnimation();
        }
        ((TextView) page.getChildAt(1)).setText(model.textLarge);
        ((TextView) page.getChildAt(2)).setText(model.textSmall);
    }
}
