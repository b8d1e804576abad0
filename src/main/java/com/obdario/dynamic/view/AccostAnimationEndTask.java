/*
 * Runs when the accost icon's frame animation ends. It shows the final accosted image, clears the
 * animation, marks the row's entity as no longer animating and asks the adapter to redraw that
 * row.
 */
package com.obdario.dynamic.view;

import android.widget.ImageView;

import com.obdario.R;
import com.obdario.dynamic.entity.BlogEntity;

class AccostAnimationEndTask implements Runnable {
    final ItemChildClickListener listener;
    final ImageView view;
    final int position;

    AccostAnimationEndTask(ItemChildClickListener listener, ImageView view, int position) {
        this.listener = listener;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        view.setImageResource(R.drawable.accosted_icon_00086);
        view.clearAnimation();
        ((BlogEntity) listener.fragment.blogList.get(position)).setAnimationRunning(false);
        // The adapter counts header views as rows, so the header count is added to the data
        // position. The payload limits the rebind to the accost part of the row.
        listener.fragment.listAdapter.notifyItemChanged(position + listener.fragment.listAdapter.getHeaderLayoutCount(), "REFRESH_ACCOST");
    }
}
