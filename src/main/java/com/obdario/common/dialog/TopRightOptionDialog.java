/*
 * Shows a drop-down list of Option entries at the top right of the screen, with an arrow placed
 * under an anchor view. The constructor records where the anchor sits in its window and sets the
 * dialog window to top-right gravity and wrapped size. onCreate sets the content, and initViews
 * then positions the arrow and connects the RecyclerView adapter. Choosing an option forwards it
 * to the listener and dismisses; a tap anywhere else on the content also dismisses.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.adapter.TopRightItemAdapter;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 右上角选项弹窗
 */
public class TopRightOptionDialog extends BaseDialog {

    /**
     * Serializable, so lists of options can be put into a Bundle or an Intent; id, icon and text
     * are stored as given.
     */
    public static class Option implements Serializable {
        /** 选项ID */
        private int id;
        /** 选项图标 */
        private int icon;
        /** 选项文本 */
        private String text;

        public Option(int id, int icon, String text) {
            this.id = id;
            this.icon = icon;
            this.text = text;
        }

        public int getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public interface OnOptionClickListener {
        void onOptionClick(Option option);
    }

    private int location[];
    private OnOptionClickListener listener;
    private RecyclerView recyclerView;
    private ImageView arrowView;
    private View contentView;
    private View anchorView;
    private Context dialogContext;

    private TopRightItemAdapter adapter;
    private List<Option> options;


    public TopRightOptionDialog(@NonNull @NotNull Context context, View anchorView, List<Option> options) {
        super(context, R.style.commonMyDialog2);
        this.dialogContext = context;
        this.anchorView = anchorView;
        location = new int[2];
        if (anchorView!=null)
            anchorView.getLocationInWindow(location);
        // A null list becomes an empty one; a non-null list is handed to the adapter as it is,
        // without a copy.
        this.options = (options == null ? new ArrayList<>() : options);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_top_right_option, null);
        setupWindow();
    }

    private void initViews() {
        // A tap on the content outside the list reaches onClick and closes the dialog.
        contentView.setOnClickListener(this);
        arrowView = findViewById(R.id.iv_arrow);
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();
        // 箭头对准锚点View的水平中心，位于其下方
        int arrowMarginRight = ApplicationBase.screenWidth - location[0] - anchorWidth + anchorWidth / 2 - DensityUtil.dip2px(dialogContext, 5) - DensityUtil.dip2px(dialogContext, 6);
        // The anchor's bottom edge in window coordinates less the status bar height; with y 75,
        // height 150 and a 75 px status bar the arrow sits 150 px down.
        int arrowMarginTop = location[1] + anchorHeight - DensityUtil.getStatusBarHeight();
        // The cast requires the arrow's parent in dialog_top_right_option to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        params.rightMargin = arrowMarginRight;
        params.topMargin = arrowMarginTop;
        arrowView.setLayoutParams(params);
        recyclerView = findViewById(R.id.rv_option);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(dialogContext);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TopRightItemAdapter(dialogContext, options);
        // The listener is checked for null when the option is clicked, so it can be set after the
        // dialog is shown; the dialog closes whether a listener is set or not.
        adapter.setOnOptionClickListener(new OnOptionClickListener() {
            @Override
            public void onOptionClick(Option option) {
                if (listener!=null)
                    listener.onOptionClick(option);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setupWindow(){
        // The window field comes from BaseDialog and may be null, in which case the default
        // placement is kept.
        if (window!=null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 宽度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            window.setBackgroundDrawableResource(android.R.color.transparent);
            setWindowAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content wraps its size here, so the window attributes from setupWindow control where
        // the menu appears.
        super.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    public void setOnOptionClickListener(OnOptionClickListener listener){
        this.listener = listener;
    }

}
