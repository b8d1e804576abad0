/*
 * Runs when a result row's accost animation ends. It hides the animation view, then compares the
 * stored last-accost time for that user with the current time to decide whether the accost has
 * expired. It then restores the row's chat-up icon to match. All row state (user info, adapter,
 * position and list view) is read through the AccostSvgaCallback that created it.
 */
package com.obdario.nearby.activity;

import android.view.View;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.db.UserDao;
import com.opensource.svgaplayer.SVGACallback;
import com.dorrerel.tools.SharePreferenceHelp;

class AccostAnimationCallback implements SVGACallback {
    final AccostSvgaCallback svgaCallback;

    AccostAnimationCallback(AccostSvgaCallback svgaCallback) {
        this.svgaCallback = svgaCallback;
    }

    @Override
    public void onFinished() {
        svgaCallback.svgaView.setVisibility(View.GONE);
        // The stored time of the last accost (ms) is compared with the current time.
        long time = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).getAccostTime(svgaCallback.info.getUserid());
        // A gap larger than the configured accost_expired value counts as expired. For example,
        // with a stored time of 1,000 ms, a current time of 43,201,001 ms and the default limit,
        // 43,200,001 > 43,200,000, so the accost is expired.
        if (System.currentTimeMillis() - time > AppPrefs.getLong("accost_expired", 43200000L)) {
            // 超过打招呼有效期（默认12小时）
            svgaCallback.info.setAccost_expired(true);
            // The row is looked up again by position because it may have scrolled away during
            // playback. A null view skips the icon change, but the info flag is still updated.
            ImageView chatUpIv = (ImageView) svgaCallback.adapter.getViewByPosition(svgaCallback.activity.searchResultRecyclerView, svgaCallback.position, R.id.chat_up_iv);
            if (chatUpIv != null) {
                chatUpIv.setVisibility(View.VISIBLE);
                chatUpIv.setImageResource(R.drawable.kxq_shouye_dazhaohu);
            }
        } else {
            svgaCallback.info.setAccost_expired(false);
            // In the not-expired case the chat icon is shown, which matches the click handler
            // opening a chat for rows that are not expired.
            ImageView chatUpIv = (ImageView) svgaCallback.adapter.getViewByPosition(svgaCallback.activity.searchResultRecyclerView, svgaCallback.position, R.id.chat_up_iv);
            if (chatUpIv != null) {
                chatUpIv.setVisibility(View.VISIBLE);
                chatUpIv.setImageResource(R.drawable.kxq_shouye_liaotian);
            }
        }
    }

    /**
     * Only onFinished reacts; repeat, pause and step events are ignored.
     */
    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStep(int i, double v) {

    }
}
