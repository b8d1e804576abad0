package com.obdario.live.view;

// SKELETON
public class HorizontalListView extends android.widget.AdapterView<android.widget.ListAdapter> {
    
}
