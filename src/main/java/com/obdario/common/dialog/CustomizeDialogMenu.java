package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom menu: a title and the entries (DialogMenuItem, shown by DialogMenuAdapter), with a
 * "取消" row when asked. Tapping an entry closes the menu and tells the listener its id. Screens
 * that take photos keep the camera and crop paths of the picture on the menu.
 */
public class CustomizeDialogMenu extends Dialog {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id, CustomizeDialogMenu dialog, Object adapterView, Object view);
    }

    /** Where a taken photo / its cropped copy are written. */
    public String cameraPhotoPath, cropPhotoPath, cameraPath, cropPath;

    private final TextView titleView;
    private final ListView listView;
    private final TextView cancelView;
    private List<DialogMenuItem> items = new ArrayList<>();
    private OnMenuItemClickListener listener;

    public CustomizeDialogMenu(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, (int) (12 * d), 0, (int) (12 * d));
        titleView.setVisibility(TextView.GONE);
        root.addView(titleView);
        listView = new ListView(context);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setPadding(0, (int) (14 * d), 0, (int) (14 * d));
        cancelView.setVisibility(TextView.GONE);
        cancelView.setOnClickListener(v -> dismiss());
        root.addView(cancelView);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position < 0 || position >= items.size()) return;
            DialogMenuItem item = items.get(position);
            if (!item.clickable) return;
            dismiss();
            if (listener != null) listener.onMenuItemClick(item.id, this, parent, view);
        });
    }

    public void setMenuItems(List<DialogMenuItem> menuItems) {
        setMenuItems(menuItems, true);
    }

    /** The entries; showCancel adds the "取消" row. */
    public void setMenuItems(List<DialogMenuItem> menuItems, boolean showCancel) {
        items = menuItems == null ? new ArrayList<DialogMenuItem>() : menuItems;
        listView.setAdapter(new DialogMenuAdapter(getContext(), items));
        cancelView.setVisibility(showCancel ? TextView.VISIBLE : TextView.GONE);
    }

    public void setItems(List<DialogMenuItem> menuItems, boolean showCancel) {
        setMenuItems(menuItems, showCancel);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? TextView.GONE : TextView.VISIBLE);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }
}
