package com.obdario.more.adapter;

import android.content.Context;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

/**
 * My fans: the rows of {@link FocusListAdapter} (name, voice button, the same events). The screen
 * tells which row plays through {@link #playingPosition} and {@link #isPlaying}.
 */
public class LikeListAdapter extends FocusListAdapter {

    /** Whether the voice of the row at {@link #playingPosition} is playing. */
    public boolean isPlaying;
    public int playingPosition = -1;

    public LikeListAdapter(Context context, List<UserBaseInfo> users, FastCallBack listener) {
        super(context, users, listener);
    }

    @Override
    protected boolean isRowPlaying(int position) {
        return isPlaying && playingPosition == position;
    }
}
