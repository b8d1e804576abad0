package com.rensavio.obdario.commonlibrary.view;

/**
 * Item click listener of the list binders and list dialogs (BaseBinder.ItemClickListener).
 */
public interface ItemClickListener<T> extends BaseBinder.ItemClickListener<T> {
}
