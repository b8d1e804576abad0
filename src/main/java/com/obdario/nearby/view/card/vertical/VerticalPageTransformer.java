package com.obdario.nearby.view.card.vertical;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns the horizontal paging of a ViewPager into vertical paging: each page is moved back
 * across by its horizontal offset and down by the same fraction of its height.
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        page.setAlpha(1f);
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
