package com.rensavio.obdario.module.match.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

/**
 * Fragments of this module share this base for a per-class log tag and a root view reference.
 */
public class BaseMatchFragment extends BaseCommonFragment{
    /**
     * Resolves to the runtime subclass name, not BaseMatchFragment.
     */
    protected final String tag = getClass().getSimpleName();
    protected View rootView;

    /** The host's listener for this fragment's actions: the host when it implements it, or the one set. */
    protected OnFragmentActionListener mListener;

    /** Host of a match fragment: receives its actions (the view acted on, may be null, and an action code). */
    public interface OnFragmentActionListener {
        void onFragmentAction(View view, int action);
    }

    public void setOnFragmentActionListener(OnFragmentActionListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mListener == null && context instanceof OnFragmentActionListener) {
            mListener = (OnFragmentActionListener) context;
        }
    }
}
