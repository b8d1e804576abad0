/*
 * Runs when the accost click animation ends. It hides the animation view, then compares the time
 * since the current user last accosted this row's user against a configurable threshold. From that
 * it sets the user's expired flag and the row's accost icon, taking all row state from the parent
 * SvgaLoadCallback.
 */
package com.obdario.nearby.view;

import android.view.View;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.db.UserDao;
import com.opensource.svgaplayer.SVGACallback;
import com.dorrerel.tools.SharePreferenceHelp;

class AccostAnimCallback implements SVGACallback {
    final SvgaLoadCallback parent;
    AccostAnimCallback(SvgaLoadCallback parent){
        this.parent = parent;
    }
    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onFinished() {
        parent.svgaView.setVisibility(View.GONE);
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        long lastTime = userDao.getAccostTime(parent.info.getUserid());
        // The threshold comes from AppPrefs with 43200000 passed as the second argument. An
        // elapsed time above it marks the user expired, so ItemChildClickListener plays the
        // animation and accosts again on the next tap. Otherwise the icon switches to chat, which
        // that listener opens on tap.
        if (System.currentTimeMillis() - lastTime > AppPrefs.getUserLong("accost_expired",43200000l)) {
            //显示大招呼
            parent.info.setAccost_expired(true);
            // The row may not be bound (for example scrolled off), so the view can be null; then
            // only the flag changes.
            ImageView ivAccost = (ImageView) parent.adapter.getViewByPosition(parent.position,R.id.iv_accost);
            if(ivAccost != null){
                ivAccost.setVisibility(View.VISIBLE);
                ivAccost.setImageResource(R.drawable.kxq_shouye_dazhaohu);
            }
        } else {
            parent.info.setAccost_expired(false);
            ImageView ivAccost = (ImageView) parent.adapter.getViewByPosition(parent.position,R.id.iv_accost);
            if(ivAccost != null) {
                ivAccost.setVisibility(View.VISIBLE);
                ivAccost.setImageResource(R.drawable.kxq_shouye_liaotian);
            }
        }
    }

    @Override
    public void onPause() {

    }
}
