/*
 * Shows a focusable popup list of gift quantity options, built once in init from two parallel
 * string-array resources and placed above an anchor view by show. Each row is a map holding the
 * number-array entry under "number" and the word-array entry at the same index under "word",
 * rendered by GiftNumberAdapter with the chosen theme. Taps come back through onItemClick, which
 * passes the position and the adapter's item to the ItemClickListener set with
 * setOnItemClickListener, if one is set.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.obdario.R;
import com.obdario.chat.adapter.GiftNumberAdapter;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultGiftNumberListPopWindow implements AdapterView.OnItemClickListener {

    private static final String TAG = "DefaultGiftNumberListPopWindow";

    public interface ItemClickListener {
        void onItemSelected(int position, Object item);
    }

    private PopupWindow popupWindow;

    private Context context;

    private ItemClickListener listener;

    /**
     * Compared with Color.WHITE to pick the light background; Color.WHITE is the int -1, so the
     * default of -1 and the one-argument constructor both give the light background.
     */
    private int theme = -1;

    /**
     * Popup width in pixels, 200dp converted once with the application context; show also uses it
     * to center the popup over the anchor.
     */
    private final int popupWidth = DensityUtil.dip2px(ApplicationBase.appContext, 200.0f);

    public DefaultGiftNumberListPopWindow(Context context) {
        init(context, -1);
    }

    public DefaultGiftNumberListPopWindow(Context context, int theme) {
        init(context, theme);
    }

    private void init(Context context, int theme) {
        this.theme = theme;
        this.context = context;
        String[] default_option_gift_number_array = context.getResources().getStringArray(R.array.default_option_gift_number_array);
        String[] default_option_gift_word_array = context.getResources().getStringArray(R.array.default_option_gift_word_array);
        List<Map<String, String>> list = new ArrayList<>();
        // The loop length comes from the number array, so the word array needs at least as many
        // entries for the shared index to stay in range.
        for (int i = 0; i < default_option_gift_number_array.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("number", default_option_gift_number_array[i]);
            map.put("word", default_option_gift_word_array[i]);
            list.add(map);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.common_list, null);
        ListView listView = view.findViewById(R.id.list);

        listView.setDivider(context.getResources().getDrawable(R.drawable.kxq_shape_divicer));
        listView.setFooterDividersEnabled(true);
        listView.setHeaderDividersEnabled(true);
        if (this.theme == Color.WHITE) {
            listView.setBackgroundResource(R.drawable.ms_gift_bj2);
        } else {
            listView.setBackgroundResource(R.drawable.ms_gift_bj2_black);
        }
        listView.setAdapter(new GiftNumberAdapter(this.context, list, this.theme));
        listView.setOnItemClickListener(this);

        // Height -2 is ViewGroup.LayoutParams.WRAP_CONTENT; the true flag makes the popup
        // focusable so it takes touches and the back key.
        popupWindow = new PopupWindow(view, popupWidth, -2, true);
        popupWindow.setAnimationStyle(R.style.DefaultGiftNumberListPopWindow);
        // An empty transparent background drawable, which PopupWindow relies on to handle outside
        // touches and back presses for dismissal.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Without a listener a tap does nothing; the popup stays open either way, since dismissing
        // it is left to the caller.
        if (listener != null) {
            listener.onItemSelected(position, parent.getAdapter().getItem(position));
        }
    }

    public void show(View v) {
        // Showing over an Activity that is already finishing is skipped; any other context goes
        // straight on.
        if (v.getContext() instanceof Activity) {
            if (((Activity) v.getContext()).isFinishing()) {
                return;
            }
        }
        int offsetY = 0;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        offsetY = location[1];
        // Places the popup's top 246dp above the anchor's top edge on screen.
        offsetY -= DensityUtil.dip2px(ApplicationBase.appContext, 246.0f);
        // Centers the popup on the anchor: with the anchor at x=100, width 60 and a 400px popup,
        // offsetX is 100 + 30 - 200 = -70.
        int offsetX = location[0] + (v.getWidth() / 2) - (popupWidth / 2);
        try {
            popupWindow.showAtLocation(v, Gravity.START | Gravity.TOP, offsetX, offsetY);
        } catch (Exception e) {
            BuglyReporter.reportMessage(TAG + " 异常：" + e.getLocalizedMessage());
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * Converts a layout param size to a measure spec.
     *
     * @param layoutParam The layout param size.
     * @return The measure spec.
     */
    private static int toMeasureSpec(int layoutParam) {
        int specMode;
        switch (layoutParam) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                specMode = View.MeasureSpec.UNSPECIFIED;
                break;
            default:
                specMode = View.MeasureSpec.EXACTLY;
                break;
        }
        int specValue = View.MeasureSpec.getSize(layoutParam);
        return View.MeasureSpec.makeMeasureSpec(specValue, specMode);
    }
}
