/*
 * Binds game entries, showing an icon and a name, into the fixed item_game_list layout, and gives
 * each row a press-scale effect. The adapter is also the touch listener: every bind attaches it to
 * the row's rl_all container. A press then shrinks the view to 95% and a release or cancel grows
 * it back to full size. The listener only animates and never consumes the event, so click handling
 * set elsewhere still runs.
 */
package com.obdario.chat.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.model.bean.GameListBean;

import java.util.List;

public class GameListItemAdapter extends BaseQuickAdapter<GameListBean.GameListBeanData.GameListItem,BaseViewHolder> implements View.OnTouchListener {

    public GameListItemAdapter(@Nullable List<GameListBean.GameListBeanData.GameListItem> data) {
        super(R.layout.item_game_list,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GameListBean.GameListBeanData.GameListItem item) {
        // The icon goes through displayImageWithMode with mode 0. The listener is set again on
        // every bind, so recycled rows keep the same single shared listener.
        ImageLoader2.getInstance().displayImageWithMode(mContext,item.getIcon(),((ImageView) helper.getView(R.id.iv_icon)),0);
        ((TextView)helper.getView(R.id.tv_name)).setText(item.getName());
        helper.getView(R.id.rl_all).setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN, UP and CANCEL are handled. MOVE and other actions fall through without
        // animating, so a finger that slides off the row is restored only when UP or CANCEL
        // arrives.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downAnimation(v);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upAnimation(v);
                break;
        }
        return false;//返回false,不消费触摸事件,点击事件仍可响应。
    }

    //执行缩小动画
    private void downAnimation(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.95f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.95f);
        animatorSet.setDuration(100);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    //执行放大动画
    private void upAnimation(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0.95f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0.95f, 1f);
        animatorSet.setDuration(100);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }
}
