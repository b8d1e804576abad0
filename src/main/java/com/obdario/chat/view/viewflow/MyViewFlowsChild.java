/*
 * Builds and caches the grid shown on one page of a chat panel: either a face-picker grid or a
 * media-menu button grid, chosen by the current MyViewFlowsType. setType stores the type and calls
 * getView, which creates the matching grid on its first call and returns that same instance
 * afterwards. The grid's columns, spacing and padding are fixed from the type and screen width
 * when it is created. Both grids share one item-click handler, which looks up the clicked entry
 * and forwards it, with the type's code, to the AnimationEventListener set through
 * setOnItemClickListener.
 */
package com.obdario.chat.view.viewflow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.FaceListView;
import com.obdario.chat.view.MediaMenuListView;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.view.DisplayUtil;

public class MyViewFlowsChild extends View{
    private static final String TAG = "MyViewFlowsChild";
    private Context context = null;

    private FaceListView faceListView = null;
    private MediaMenuListView mediaMenuListView = null;
    private AnimationEventListener itemClickListener = null;
    /**
     * Starts as NONE, for which getView returns null and builds nothing. onItemClickListener reads
     * this field again at click time to pick which grid to query and which event code to send.
     */
    private MyViewFlowsType type = MyViewFlowsType.NONE;
    public ViewFlowsAttedInfo viewFlowListener = null;

    public MyViewFlowsChild(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns the face grid for the seven face types and the menu grid for the five ChatMenu
     * types, creating it on first use, and returns null for any other type. A grid built earlier
     * is returned as it is even if the type has changed since, so its layout still reflects the
     * type it was created with.
     */
    public View getView() {
        switch (type) {
            case DefaultFace:
            case WXFace://微信表情
            case DefaultFace2:
            case BigFace1: // 大表情
            case BigFace2: // 大表情
            case DefaultGifFace: // 默认Gif表情
            case DefaultGifFace2: // 默认Gif表情
                if (faceListView == null) {
                    faceListView = createFaceList(context);
                }
                return faceListView;
            case ChatMenu_Full: // 满按钮
            case ChatMenu_Base: // 精简按钮
            case ChatMenu_CutGift:
            case ChatMenu_CutVideo_Voice: // 删减 视频、 语音
            case ChatMenu_CutVideoOnly: // 删减 视频
                if (mediaMenuListView == null) {
                    mediaMenuListView = createMediaMenuList(context);
                }
                return mediaMenuListView;
            default:
                return null;
        }
    }

    public void setOnItemClickListener(AnimationEventListener listener) {
        itemClickListener = listener;
    }

    /**
     * Column count is 4 for BigFace1 and BigFace2, 7 for WXFace and 6 for the rest. Apart from
     * WXFace, spacing and padding switch at a DisplayUtil screen width of 800. For example,
     * DefaultGifFace at width 720 gets 6 columns, horizontal spacing 3, vertical spacing 7 and
     * padding (20, 14, 19, 6).
     */
    private FaceListView createFaceList(Context context) {
        FaceListView faceListView = new FaceListView(context);
        faceListView.setFocusableInTouchMode(false);
        faceListView.setSelector(R.drawable.view_face_bg);
        faceListView.setClickable(false);
        if (type == MyViewFlowsType.BigFace1) {
            faceListView.setNumColumns(4);
            // On narrower screens only horizontal spacing is set, so vertical spacing keeps the
            // GridView default.
            if (DisplayUtil.getScreenSize().width < 800) {
                faceListView.setHorizontalSpacing(5);
            } else {
                faceListView.setHorizontalSpacing(10);
                faceListView.setVerticalSpacing(4);
            }
        }else if (type == MyViewFlowsType.BigFace2) {
            faceListView.setNumColumns(4);
            if (DisplayUtil.getScreenSize().width < 800) {
                faceListView.setHorizontalSpacing(5);
            } else {
                faceListView.setHorizontalSpacing(10);
                faceListView.setVerticalSpacing(4);
            }
        }else if (type == MyViewFlowsType.WXFace) {
            faceListView.setNumColumns(7);
            // Both side paddings come from the same dimension resource, which gives symmetric
            // horizontal padding and none at the top or bottom.
            int wx_face_grid_left_padding = context.getResources().getDimensionPixelSize(R.dimen.wx_face_grid_left_padding);
            int wx_face_grid_vertical_spacing = context.getResources().getDimensionPixelSize(R.dimen.wx_face_grid_vertical_spacing);
            faceListView.setPadding(wx_face_grid_left_padding,0,wx_face_grid_left_padding,0);
            faceListView.setVerticalSpacing(wx_face_grid_vertical_spacing);
        } else {
            faceListView.setNumColumns(6);
            if (DisplayUtil.getScreenSize().width < 800) {
                if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                    faceListView.setHorizontalSpacing(3);
                    faceListView.setVerticalSpacing(7);
                } else {
                    faceListView.setHorizontalSpacing(5);
                    faceListView.setVerticalSpacing(10);
                }
            } else {
                if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                    faceListView.setHorizontalSpacing(6);
                    faceListView.setVerticalSpacing(6);
                } else {
                    faceListView.setHorizontalSpacing(7);
                    faceListView.setVerticalSpacing(11);
                }
            }
        }

        // WXFace is skipped here so these fixed values don't overwrite the resource-based padding
        // set above. For example, BigFace1 at width 1080 falls through to padding (30, 10, 27,
        // 10).
        if (type != MyViewFlowsType.WXFace){
            if (DisplayUtil.getScreenSize().width < 800) {
                if (type == MyViewFlowsType.DefaultFace || type == MyViewFlowsType.DefaultFace2) {
                    faceListView.setPadding(20, 14, 19, 6);
                } else {
                    if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                        faceListView.setPadding(20, 14, 19, 6);
                    } else {
                        faceListView.setPadding(20, 6, 19, 6);
                    }
                }
            } else {
                if (type == MyViewFlowsType.DefaultFace || type == MyViewFlowsType.DefaultFace2) {
                    faceListView.setPadding(20, 20, 18, 6);
                } else {
                    if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                        faceListView.setPadding(20, 18, 16, 8);
                    } else {
                        faceListView.setPadding(30, 10, 27, 10);
                    }
                }
            }
        }
        // Gravity, stretch mode and the shared click handler are applied to every face type,
        // WXFace included.
        faceListView.setGravity(Gravity.CENTER);
        faceListView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        faceListView.setOnItemClickListener(onItemClickListener);
        return faceListView;
    }

    /**
     * Calling getView here builds the grid straight away, so the cached field that the click
     * handler reads is already set.
     */
    public void setType(MyViewFlowsType type) {
        this.type = type;
        getView();
    }

    /**
     * Every menu type gets 4 columns; only spacing and padding depend on screen width. Below 800:
     * horizontal spacing 2 and padding (5, 12, 5, 2). Otherwise: horizontal spacing 4, vertical
     * spacing 6 and padding (6, 18, 6, 10).
     */
    private MediaMenuListView createMediaMenuList(Context context) {
        MediaMenuListView mediaMenuListView = new MediaMenuListView(context);
        mediaMenuListView.setFocusableInTouchMode(false);
        mediaMenuListView.setClickable(false);
        mediaMenuListView.setSelector(R.drawable.transparent);
        if (type == MyViewFlowsType.ChatMenu_Base) {
            mediaMenuListView.setNumColumns(4);
        } else {
            mediaMenuListView.setNumColumns(4);
        }
        if (DisplayUtil.getScreenSize().width < 800) {
            mediaMenuListView.setHorizontalSpacing(2);
            mediaMenuListView.setPadding(5, 12, 5, 2);
        } else {
            mediaMenuListView.setHorizontalSpacing(4);
            mediaMenuListView.setVerticalSpacing(6);
            mediaMenuListView.setPadding(6, 18, 6, 10);
        }
        mediaMenuListView.setGravity(Gravity.CENTER);
        mediaMenuListView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mediaMenuListView.setOnItemClickListener(onItemClickListener);
        return mediaMenuListView;
    }

    /**
     * Shared by both grids. Nothing happens when no listener is set or the type is NONE. The
     * position is looked up in the cached grid field for the current type, which getView has
     * filled.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (itemClickListener != null) {
                switch (type) {
                    case DefaultFace:
                    case WXFace://微信表情
                    case DefaultFace2:
                    case BigFace1: // 大表情
                    case BigFace2: // 大表情
                    case DefaultGifFace: // 默认Gif表情
                    case DefaultGifFace2: // 默认Gif表情
                        ExpressionImageInfo define = faceListView.getFaceInfo(position);
                        // Face entries without a faceId are not forwarded.
                        if (define != null && define.faceId != null) {
                            itemClickListener.onEvent(type.getCode(), define);
                        }

                        break;
                    case ChatMenu_Full: // 满按钮
                    case ChatMenu_Base: // 精简按钮
                    case ChatMenu_CutGift:
                    case ChatMenu_CutVideo_Voice: // 删减 视频、 语音
                    case ChatMenu_CutVideoOnly: // 删减 视频
                        MediaMenuInfo buttonItem = mediaMenuListView.getMenuInfo(position);
                        // Menu entries are forwarded only when m_MidiaId is 0 or more; entries
                        // with -1 or lower are dropped.
                        if (buttonItem != null && buttonItem.m_MidiaId > -1) {
                            itemClickListener.onEvent(type.getCode(), buttonItem);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
