/*
 * Hosts one MyViewFlows pager per face, chat-menu or album type as child views and switches which
 * one is visible, pairing each with an optional CircleFlowsIndicator. setCount must run first: it
 * stores the count handed to new pagers and creates the list and map the other methods check, so
 * before it they have no effect. showType or showAlbumInfo then fetches or creates the pager for a
 * type, fills its items and initialises it, and setViewFlowShowIndex shows that pager and its
 * indicator while hiding the rest. Item taps in any pager reach listener through clickListener.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlows;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.chat.view.viewflow.ViewFlowsAttedInfo;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.view.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天页的表情容器，包含各类表情、菜单和相册
 * 先初始化一些变量 eg:Context，OnFlowsSelectedListener（表情控件点击 回调）
 * <p>
 * 再设置表情控件 setCount()
 * eg:先设置 要显示的表情种类个数
 * <p>
 * 再设置显示哪个表情
 * showType() and  setViewFlowShowIndex()
 */
public class FaceListControl extends LinearLayout {

    public Context context;

    public interface OnFlowsSelectedListener {
        public void onFlowsSelected(MyViewFlowsType viewFlowsType, Object t);
    }

    /**
     * Pagers in creation order; showFirstType treats the first entry as the one to show by
     * default.
     */
    public ArrayList<MyViewFlows> flowsList = null;
    /**
     * Indicators keyed by the hashCode of the pager they belong to, which is also that pager's
     * view id.
     */
    private HashMap<Integer, CircleFlowsIndicator> indicatorMap = null;
    public OnFlowsSelectedListener listener = null;

    private int count;

    public FaceListControl(Context context) {
        super(context);
        this.context = context;
    }

    public FaceListControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 设置表情控件
     * <p>
     * 1、设置有几种表情类型要显示
     * 2、初始化 缓存目标容器
     *
     * @param count 要显示的表情种类个数
     */
    public void setCount(int count) {
        // Kept for the MyViewFlows constructor; only pagers created after this call receive the
        // new value.
        this.count = count;

        if (indicatorMap != null) {
            indicatorMap.clear();
        } else {
            // On later calls the existing map is cleared instead, so the count only sizes the
            // first map.
            indicatorMap = new HashMap<Integer, CircleFlowsIndicator>(count);
        }

        if (flowsList != null) {
            flowsList.clear();
            flowsList = null;
        }
        flowsList = new ArrayList<MyViewFlows>(count);
        // Removes the old pagers from the layout as well, so no stale child stays on screen once
        // the list is replaced.
        this.removeAllViews();
    }

    /**
     * Returns the pager for flowsType, attached to this layout, or null before setCount. An
     * existing pager whose id still resolves under this layout is returned as is; one that was
     * removed is added back; a new one is created only when the type has no pager yet.
     */
    private MyViewFlows getOrCreateFlows(MyViewFlowsType flowsType) {
        MyViewFlows mvf = null;
        if (flowsList != null) {
            for (int i = 0; i < flowsList.size(); i++) {
                if (flowsList.get(i).viewFlowsType.equals(flowsType)) {
                    mvf = flowsList.get(i);
                    if (findViewById(mvf.hashCode()) != null) {
                        return mvf;//mvf已经被添加到父层
                    }
                    //mvf 未被添加到父层
                    //退出循环,重新加入父层
                    break;
                }
            }

            // 创建一个新的MyViewFlows
            if (mvf == null) {
                mvf = new MyViewFlows(context, count);
                // The hashCode serves as view id and as indicatorMap key, so findViewById and the
                // indicator lookups reach the same pager.
                mvf.setId(mvf.hashCode());
                mvf.eventListener = clickListener;
                mvf.setViewFlowsType(flowsType);
                flowsList.add(mvf);
            }
            addView(mvf, DisplayUtil.matchParams);
        }
        return mvf;
    }

    /**
     * Like getOrCreateFlows, but also binds the indicator to the pager and records it in
     * indicatorMap so visibility switching can reach it; a null indicator leaves any earlier
     * binding in place.
     */
    MyViewFlows getFlowsWithIndicator(MyViewFlowsType flowsType, CircleFlowsIndicator circleFlowsIndicator) {
        MyViewFlows mvf = getOrCreateFlows(flowsType);
        if (mvf == null) {
            return mvf;
        }

        if (null != indicatorMap && null != circleFlowsIndicator) {
            indicatorMap.put(mvf.hashCode(), circleFlowsIndicator);
            mvf.setFlowsIndicator(circleFlowsIndicator);
        }

        return mvf;
    }

    //表情控件点击回调
    private AnimationEventListener clickListener = new AnimationEventListener() {

        @Override
        public void onEvent(int state, Object object) {
            if (listener == null) {
                return;
            } else {
                // The int state from the pager is mapped back to a type with valueOfDefault before
                // reaching the outer listener.
                listener.onFlowsSelected(MyViewFlowsType.valueOfDefault(state), object);
            }
        }
    };

    public void showType(MyViewFlowsType flowsType, CircleFlowsIndicator circleFlowsIndicator) {
        MyViewFlows mvf = getFlowsWithIndicator(flowsType, circleFlowsIndicator);
        if (mvf == null) {
            return;
        }
        // Each type gets its own page setting and items: 18 for the default and GIF faces, 21 for
        // WX faces, 8 for big faces and every chat-menu variant; any other type goes to initFlows
        // with no items set here.
        switch (flowsType) {
            case DefaultFace:
                mvf.setPageNums(18);
                mvf.setItems_Face(FaceUtil.toFaceItems(FaceUtil.getFaces(FaceUtil.FaceType.DefaultFace)));
                break;
            case WXFace:
                mvf.setPageNums(21);
                mvf.setItems_Face(FaceUtil.toFaceItems(FaceUtil.getFaces(FaceUtil.FaceType.WXFace)));
                break;
            case DefaultFace2:
                mvf.setPageNums(18);
                mvf.setItems_Face(FaceUtil.toFaceItems(FaceUtil.getFaces(FaceUtil.FaceType.DefaultFace2)));
                break;
            case DefaultGifFace:
                mvf.setPageNums(18);
                mvf.setItems_Face(FaceUtil.toFaceItems(FaceUtil.getFaces(FaceUtil.FaceType.DefaultGifFace)));
                break;
            case DefaultGifFace2:
                mvf.setPageNums(18);
                mvf.setItems_Face(FaceUtil.toFaceItems(FaceUtil.getFaces(FaceUtil.FaceType.DefaultGifFace2)));
                break;
            case BigFace1:
                mvf.setPageNums(8);
                mvf.setItems_Face(FaceUtil.toFaceItems(FaceUtil.getFaces(FaceUtil.FaceType.BigFace_1)));
                break;
            case BigFace2:
                mvf.setPageNums(8);
                mvf.setItems_Face(FaceUtil.toFaceItems(FaceUtil.getBigFace2Faces()));
                break;
            case ChatMenu_Full://菜单
            case ChatMenu_Base:
            case ChatMenu_CutGift:
            case ChatMenu_CutVideo_Voice:
            case ChatMenu_CutVideoOnly:
                mvf.setPageNums(8);
                mvf.setItems_ChatMenu(ChatMenuUtil.toMenuItems(ChatMenuUtil.getMenus(flowsType)));
                break;
        }
        // Called last, once the page setting and items for this type are in place.
        mvf.initFlows(flowsType);
    }

    /**
     * 根据type设置显示某个表情容器，隐藏其他表情容器
     * <p>
     * 调用showType()方法后要调用setViewFlowShowIndex()方法
     */
    public void setViewFlowShowIndex(MyViewFlowsType type) {
        // The pager of the given type is made visible with its indicator; every other pager and
        // its indicator become GONE, so only one type shows at a time.
        if (flowsList != null) {
            // 设置显示已存在的MyViewFlows
            for (int i = 0; i < flowsList.size(); i++) {
                if (flowsList.get(i).viewFlowsType.equals(type)) {
                    flowsList.get(i).setVisibility(VISIBLE);

                    if (indicatorMap != null && indicatorMap.size() > 0 && indicatorMap.containsKey(flowsList.get(i).hashCode())) {
                        indicatorMap.get(flowsList.get(i).hashCode()).setVisibility(VISIBLE);
                    }

                } else {
                    flowsList.get(i).setVisibility(GONE);
                    if (indicatorMap != null && indicatorMap.size() > 0 && indicatorMap.containsKey(flowsList.get(i).hashCode())) {
                        indicatorMap.get(flowsList.get(i).hashCode()).setVisibility(GONE);
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * 显示相册容器
     */
    public void showAlbumInfo(CircleFlowsIndicator circleFlowsIndicator, List<UserAlbumInfo> userAlbumInfos, boolean canAtted, int fansCount) {

        MyViewFlows mvf = getFlowsWithIndicator(MyViewFlowsType.AlbumInfo, circleFlowsIndicator);
        if (mvf == null)
            return;
        // The album pager uses the fan count as its page setting, the same value stored in the
        // attached info.
        mvf.setPageNums(fansCount);
        ViewFlowsAttedInfo info = new ViewFlowsAttedInfo();
        info.canAtted = canAtted;
        info.fansCount = fansCount;
        mvf.setViewFlowsAttedInfo(info);
        mvf.setItems_Album(userAlbumInfos);
        // Receives NONE as its argument; the pager's own type stays AlbumInfo, which is what
        // setViewFlowShowIndex matches on.
        mvf.initFlows(MyViewFlowsType.NONE);
    }

    //开始显示第一个表情容器
    public void showFirstType() {
        // Does nothing until at least one pager exists, that is before setCount and the first
        // showType or showAlbumInfo.
        if (flowsList != null && flowsList.size() > 0) {
            setViewFlowShowIndex(flowsList.get(0).viewFlowsType);
        }
    }
}
