package com.obdario.nearby.view.card.vertical;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the card pager adapters.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {
}
