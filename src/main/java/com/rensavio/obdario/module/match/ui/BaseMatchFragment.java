package com.rensavio.obdario.module.match.ui;

import android.view.View;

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
}
