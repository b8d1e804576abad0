package com.obdario.chat.activity.fragment;

/** The face panel of the love-story pages (same faces, shown by their express view). */
public class ExpressPanelExtFragment extends ExpressPanelFragment {
}
