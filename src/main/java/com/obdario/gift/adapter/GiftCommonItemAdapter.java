package com.obdario.gift.adapter;

// SKELETON
public class GiftCommonItemAdapter extends android.widget.BaseAdapter {
    public static String selectedGiftId;
}
