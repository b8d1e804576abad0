/*
 * Shows a bottom-anchored sheet with a title, a close icon and a horizontally scrolling row of
 * icon-and-name entries. It passes the tapped entry to a caller-supplied listener and then closes.
 * The constructor inflates the layout and pins the window to the bottom at full width. onCreate
 * attaches the content at screen width, then builds the title, close button, adapter and
 * horizontal list. Title and items are only stored by their setters and read during onCreate, so
 * values set before the first show appear when the sheet is built.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.recyclerview.CommonDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class XMBottomHDialog extends BaseDialog {
    private TextView titleView;
    private ImageView closeView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private BaseBinder.ItemClickListener<XMDialogBottomHBinder.ListDialogBean> itemClickListener;
    private String title;
    /**
     * Raw list handed to the adapter as its backing list, so setItems refills it in place rather
     * than replacing it.
     */
    private ArrayList items = new ArrayList<>();
    private Context hostContext;
    private View contentView;


    public XMBottomHDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        hostContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_xm_bottom_h, null);
        // Runs in the constructor, so the window settings are in place before the sheet is first
        // shown.
        setupWindow();
    }

    private void initViews(){
        titleView = findViewById(R.id.tv_title);
        // Copied once from the stored title; setTitleText after onCreate does not change this
        // view.
        titleView.setText(title);

        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        XMDialogBottomHBinder binder = new XMDialogBottomHBinder();
        binder.setOnItemClickListener(new BaseBinder.ItemClickListener<XMDialogBottomHBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, XMDialogBottomHBinder.ListDialogBean item) {
                // The callback is skipped for a null listener or bean, but any entry tap dismisses
                // the sheet.
                if (itemClickListener != null && item != null) {
                    itemClickListener.OnItemClick(view, item);
                }
                dismiss();
            }
        });
        // The HORIZONTAL orientation matches the horizontal layout manager set up below.
        CommonDividerItemDecoration itemDecor = new CommonDividerItemDecoration(hostContext, DividerItemDecoration.HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(hostContext, R.drawable.common_h_divider);
        if (drawable != null) {
            itemDecor.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecor);
        }
        // Ties XMDialogBottomHBinder beans in items to that binder's icon-and-name cell.
        adapter.register(XMDialogBottomHBinder.ListDialogBean.class, binder);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Bottom gravity with full width and wrapped height anchors the sheet to the lower edge. The
     * transparent background leaves the layout's own shape visible, and the attributes take effect
     * through setWindowAttributes.
     */
    public void setupWindow() {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setWindowAttributes(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content spans the full screen width while the height follows the row.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    /**
     * 设置item点击监听器
     */
    public void setItemClickListener(BaseBinder.ItemClickListener<XMDialogBottomHBinder.ListDialogBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<XMDialogBottomHBinder.ListDialogBean> newItems){
        // Refills the list in place without notifying the adapter, which shares this list from
        // onCreate on.
        items.clear();
        items.addAll(newItems);
    }

    /**
     * Stored only; initViews copies it into the title view once.
     */
    public void setTitleText(String title) {
        this.title = title;
    }
}
