package com.obdario.chat.view.viewflow;

import com.obdario.model.entity.UserAlbumInfo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.FaceListView;
import com.obdario.chat.view.MediaMenuListView;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.model.entity.UserAlbumInfo;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One panel of a FaceListControl: the grid of its faces or menu buttons (a MyViewFlowsChild of its
 * type), with an optional page indicator showing how many pages of pageNums items it holds.
 */
public class MyViewFlows extends LinearLayout {
    public AnimationEventListener eventListener;
    public MyViewFlowsType viewFlowsType = MyViewFlowsType.NONE;
    private final int count;
    private int pageNums = 1;
    private CircleFlowsIndicator indicator;
    private ViewFlowsAttedInfo attedInfo;
    private List<ExpressionImageInfo> faces = new ArrayList<>();
    private List<MediaMenuInfo> menus = new ArrayList<>();
    private List<UserAlbumInfo> albums = new ArrayList<>();

    public MyViewFlows(Context context, int count) {
        super(context);
        this.count = count;
        setOrientation(VERTICAL);
    }

    public void setViewFlowsType(MyViewFlowsType type) {
        viewFlowsType = type;
    }

    public void setPageNums(int pageNums) {
        this.pageNums = Math.max(1, pageNums);
    }

    public void setFlowsIndicator(CircleFlowsIndicator indicator) {
        this.indicator = indicator;
    }

    public void setViewFlowsAttedInfo(ViewFlowsAttedInfo info) {
        attedInfo = info;
    }

    public void setItems_Face(List<ExpressionImageInfo> items) {
        faces = items == null ? new ArrayList<>() : items;
    }

    public void setItems_ChatMenu(List<MediaMenuInfo> items) {
        menus = items == null ? new ArrayList<>() : items;
    }

    public void setItems_Album(List<UserAlbumInfo> items) {
        albums = items == null ? new ArrayList<>() : items;
    }

    /** Builds the panel's grid for {@code type} (NONE: the panel's own type) and fills it. */
    public void initFlows(MyViewFlowsType type) {
        removeAllViews();
        MyViewFlowsChild child = new MyViewFlowsChild(getContext());
        child.viewFlowListener = attedInfo;
        child.setOnItemClickListener(eventListener);
        child.setType(type == MyViewFlowsType.NONE ? viewFlowsType : type);
        View grid = child.getView();
        int items = 0;
        if (grid instanceof FaceListView) {
            ((FaceListView) grid).setFaces(faces);
            items = faces.size();
        } else if (grid instanceof MediaMenuListView) {
            ((MediaMenuListView) grid).setMenus(menus);
            items = menus.size();
        } else {
            items = albums.size();
        }
        if (grid != null) {
            addView(grid);
        }
        if (indicator != null) {
            indicator.setPageCount((items + pageNums - 1) / pageNums);
            indicator.setCurrentPage(0);
        }
    }
}
