package com.obdario.live.Fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the live module's panels (gift, red packet, user card, mic list): keeps the host context
 * while attached and tells subclasses when the panel is shown or hidden.
 */
public class BaseFragment extends Fragment {

    /** The host context; null once detached. */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisible(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);
    }

    /** Called when the panel is shown (true) or hidden (false). */
    public void onVisible(boolean visible) {
    }
}
