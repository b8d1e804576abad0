package com.obdario.nearby.view.fragment;

/**
 * The advanced-search tab of the search screen. It is the search form of SearchSampleFragmentNew
 * (whose log tag still carries this name), which lists the ordinary and the advanced (senior)
 * conditions the server sends.
 */
public class SearchLevelFragment extends SearchSampleFragmentNew {
}
