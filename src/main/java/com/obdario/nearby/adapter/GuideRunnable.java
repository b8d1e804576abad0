/*
 * A delayed guide step that the adapter posts on its handler. When it runs, a "1" show type starts
 * a looping shake on the accost view and re-arms the guide through AttachListener. Any other type
 * swaps the accost view for a frame-animated guide icon. The GuideTask constructor puts each
 * instance in the shared pendingTasks map under its position, so startGuideAnim can cancel it
 * later.
 */
package com.obdario.nearby.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.view.AccostAnimView;
import com.obdario.live.utils.AnimUtil;

class GuideRunnable extends NearByNewListAdapter.GuideTask {
    final AccostAnimView accostView;
    final BaseViewHolder holder;
    final NearByNewListAdapter adapter;
    final ImageView iconView;
    final int itemPosition;

    GuideRunnable(final NearByNewListAdapter adapter, final int pos, final AccostAnimView accostView, final BaseViewHolder holder, final ImageView iconView, final int itemPosition) {
        super(pos);
        this.adapter = adapter;
        this.accostView = accostView;
        this.holder = holder;
        this.iconView = iconView;
        this.itemPosition = itemPosition;
    }

    final void showGuide() {
        // The guide plays only while the holder still shows the position this task was made for
        // and the user has not accosted yet. Otherwise the plain accost view comes back, so a
        // recycled row never keeps a stale guide.
        if (getPosition() == holder.getAdapterPosition() && !accostView.isAccosted()) {// 判断位置是否相等
            iconView.setImageResource(R.drawable.accost_type2_1);
            accostView.setVisibility(View.GONE);
            // HideRunnable is passed to AnimUtil here; it restores the views and calls showGuide
            // again, so the guide repeats while both conditions still hold.
            AnimUtil.startFrameAnimation(R.drawable.list_accost_guide, iconView, null, new HideRunnable(GuideRunnable.this));
        } else {
            iconView.setImageResource(0);
            accostView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void run() {
        super.run();
        // The cancelled flag is set by startGuideAnim before it removes the callback, so a task
        // that was already dequeued stops here.
        if (isCancelled()) {// 是否取消
            return;
        }

        if ("1".equals(accostView.getAccost_show_type())) { // 围观显示动效
            accostView.playLoopShakeAnim(getPosition(), holder);
            accostView.setOnWindowListener(new AttachListener(GuideRunnable.this));
            return;
        }
        showGuide();
    }
}
