/*
 * Shows a titled, vertically scrolling list of ListDialogBinder beans in a dialog. It hands the
 * tapped bean to a caller-supplied listener and then closes itself. The constructor only inflates
 * the layout, so setters may run before or after showing. onCreate sizes the content, looks up the
 * views, builds the adapter over the shared items list and applies the stored title. Because the
 * adapter wraps that same list object, items is changed in place (clear and add, or set), and
 * every setter except setItemsSilently follows with notifyDataSetChanged once an adapter exists.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.recyclerview.CommonDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@SuppressLint("NewApi")
public class CustomObdarioListDialogs extends BaseDialog {
    private TextView titleView;
    private RecyclerView recyclerView;
    private View dividerView;
    private MultiTypeAdapter adapter;
    private BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener;
    private String title;
    /**
     * Handed to the adapter as its backing list in initViews, so it is never reassigned; every
     * setter mutates it in place.
     */
    private ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
    private Context hostContext;
    private View contentView;

    public CustomObdarioListDialogs(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        hostContext = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent here and attached in onCreate, where explicit layout params fix
        // its width.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_list_dialog, null);
    }

    private int getDialogWidth(){
        // Width is the screen width less a 60dp margin; for example, if the screen is 1080px and
        // dpToPx(60) yields 180, the dialog is 900px wide.
        return getScreenWidth() - dpToPx(60);
    }


    /**
     * Reads the stored title rather than taking one, so it reflects the title set before onCreate;
     * an empty or null title hides both the title row and the divider under it.
     */
    private void updateTitle(){
        if (StringUtil.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        // nullToEmpty keeps the TextView from being handed a null title even when it is hidden.
        titleView.setText(StringUtils.nullToEmpty(title));
    }

    private void initViews(){
        titleView = findViewById(R.id.tv_title);
        dividerView = findViewById(R.id.layout_divider);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext)); // the list's layout names none
        // The adapter keeps a reference to items, which is why the setters below never replace
        // that list.
        adapter = new MultiTypeAdapter(items);
        ListDialogBinder binder = new ListDialogBinder();
        binder.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                // A null listener or null bean skips the callback, but the dialog is dismissed
                // after every row tap either way.
                if (itemClickListener != null && item != null) {
                    itemClickListener.OnItemClick(view, item);
                }
                dismiss();
            }
        });
        CommonDividerItemDecoration itemDecor = new CommonDividerItemDecoration(hostContext, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(hostContext, R.drawable.common_divider);
        // When the divider drawable cannot be loaded, no decoration is added and rows sit without
        // separators.
        if (drawable != null) {
            itemDecor.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecor);
        }
        // Registering the bean class ties each ListDialogBean in items to this binder's row layout
        // and click handling.
        adapter.register(ListDialogBinder.ListDialogBean.class, binder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * newItems must not be null. Before onCreate the adapter is null, so only the list is filled
     * and initViews picks it up.
     */
    public void setItems(List<ListDialogBinder.ListDialogBean> newItems){
        items.clear();
        items.addAll(newItems);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Explicit params fix the width from getDialogWidth while letting the height follow the
        // list.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // initViews must come before updateTitle, which uses the title and divider views it looks
        // up.
        initViews();
        updateTitle();
    }

    /** Keeps an object with the dialog (read back with getData), e.g. the user a menu is about. */
    public void setItems(Object data) {
        setData(data);
    }

    public void setListTitle(String title) {
        setTitleText(title);
    }

    public void setMenuItems(List<ListDialogBinder.ListDialogBean> newItems) {
        setItems(newItems);
    }

    public void setTitleText(String title) {
        // Only stores the value; the view is updated from it once, in onCreate through
        // updateTitle.
        this.title = title;
    }

    /**
     * Same in-place refill as setItems but without notifying the adapter, so a dialog already
     * showing is not told to redraw its rows.
     */
    public void setItemsSilently(List<ListDialogBinder.ListDialogBean> newItems){
        items.clear();
        items.addAll(newItems);
    }

    /**
     * 设置item点击监听器
     */
    public void setOnItemClickListener(BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener) {
        setItemClickListener(itemClickListener);
    }

    public void setItemClickListener(BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void replaceItem(int position, ListDialogBinder.ListDialogBean newItem){
        // A null replacement is ignored and the list is left as is.
        if (newItem == null) {
            return;
        }
        try {
            items.set(position, newItem);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public void replaceItemByName(String oldName, ListDialogBinder.ListDialogBean newItem){
        // Does nothing for a null replacement or for an oldName that StringUtil reports as empty.
        if (newItem == null || !StringUtil.isNotEmpty(oldName)) {
            return;
        }
        try {
            // Every bean whose name equals oldName is replaced, not just the first. Beans with a
            // null name never match, because equals is called on oldName.
            for (int i = 0; i < items.size(); i++) {
                if (oldName.equals(items.get(i).getName())) {
                    items.set(i, newItem);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
