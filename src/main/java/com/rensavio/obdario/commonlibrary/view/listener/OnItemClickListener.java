package com.rensavio.obdario.commonlibrary.view.listener;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;

/**
 * Item click listener of the list binders and dialogs (BaseBinder.ItemClickListener).
 */
public interface OnItemClickListener<T> extends BaseBinder.ItemClickListener<T> {
}
