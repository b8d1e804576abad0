package com.obdario.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.Collections;
import java.util.List;

/**
 * A bottom dialog with up to three option wheels. Linked pickers show, in the second (third)
 * wheel, the options under the first (second) wheel's choice; setNPicker wheels are independent.
 * "确定" tells the listener the chosen positions, "取消" closes.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View view);
    }

    /** Builds a picker: title, starting choice, cyclic wheels, linkage. */
    public static class OptionsPickerBuilder {
        final Context context;
        final OnOptionsSelectListener listener;
        String title = "";
        int o1, o2, o3;
        boolean cyclic;
        /** Per wheel, when set with setCyclic(boolean, boolean, boolean). */
        boolean[] wheelCyclic;
        boolean linkage = true;
        boolean dialog;
        boolean outSideCancelable = true;
        boolean centerLabel = true;

        protected OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public static OptionsPickerBuilder create(Context context, OnOptionsSelectListener listener) {
            return new OptionsPickerBuilder(context, listener);
        }

        /** For a screen's window: the picker shows in its own dialog over it. */
        public static OptionsPickerBuilder create(Context context, OnOptionsSelectListener listener, Window window) {
            return create(context, listener);
        }

        public OptionsPickerBuilder setTitleText(String title) {
            this.title = title == null ? "" : title;
            return this;
        }

        public OptionsPickerBuilder setTitle(String title) {
            return setTitleText(title);
        }

        public OptionsPickerBuilder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
            o1 = option1;
            o2 = option2;
            o3 = option3;
            return this;
        }

        public OptionsPickerBuilder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            this.wheelCyclic = null;
            return this;
        }

        public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.wheelCyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        /** false: a touch outside the picker does not close it. */
        public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /**
         * The view the picker would be laid over. The picker always shows as its own dialog above
         * the screen, which covers that view anyway, so it is not kept.
         */
        public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
            return this;
        }

        /** true: wheel labels only on the centre row. */
        public OptionsPickerBuilder setCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public OptionsPickerBuilder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        /** true: a centered dialog instead of the bottom sheet. */
        public OptionsPickerBuilder setDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        /** Raw, so that Kotlin callers need not name the option type. */
        @SuppressWarnings("rawtypes")
        public OptionsPickerView build() {
            return new OptionsPickerView<>(this);
        }
    }

    /** The same as OptionsPickerBuilder. */
    public static class Builder extends OptionsPickerBuilder {
        protected Builder(Context context, OnOptionsSelectListener listener) {
            super(context, listener);
        }

        public static Builder create(Context context, OnOptionsSelectListener listener) {
            return new Builder(context, listener);
        }
    }

    private final OptionsPickerBuilder config;
    private final Dialog dialog;
    private final TextView titleView;
    private final WheelView[] wheels = new WheelView[3];
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private List<T> plain2;
    private List<T> plain3;
    private boolean linked;

    OptionsPickerView(OptionsPickerBuilder config) {
        this.config = config;
        Context context = config.context;
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, "取消");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(config.title);
        TextView ok = button(context, "确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * d)));

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setCyclic(config.wheelCyclic != null ? config.wheelCyclic[i] : config.cyclic);
            wheels[i].isCenterLabel(config.centerLabel);
            wheels[i].setVisibility(View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, (int) (200 * d), 1f));
        }
        root.addView(row);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(config.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(config.dialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            if (config.listener != null) {
                config.listener.onOptionsSelect(current(0), current(1), current(2), v);
            }
            dialog.dismiss();
        });
        wheels[0].setOnItemSelectedListener(index -> {
            if (linked) fillLinked(index, 0);
        });
        wheels[1].setOnItemSelectedListener(index -> {
            if (linked) fillLinked(current(0), index);
        });
    }

    private static TextView button(Context context, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, 0, pad, 0);
        t.setTextColor(0xFF3F8CFF);
        return t;
    }

    private int current(int wheel) {
        return wheels[wheel].getVisibility() == View.VISIBLE ? wheels[wheel].getCurrentItem() : 0;
    }

    private static <E> WheelAdapter<E> adapter(final List<E> items) {
        final List<E> list = items == null ? Collections.<E>emptyList() : items;
        return new WheelAdapter<E>() {
            @Override
            public int getItemsCount() {
                return list.size();
            }

            @Override
            public E getItem(int index) {
                return index >= 0 && index < list.size() ? list.get(index) : null;
            }

            @Override
            public int indexOf(E o) {
                return list.indexOf(o);
            }
        };
    }

    private void show(int wheel, List<T> items, int selected) {
        boolean on = items != null && !items.isEmpty();
        wheels[wheel].setVisibility(on ? View.VISIBLE : View.GONE);
        wheels[wheel].setAdapter(adapter(items));
        if (on) wheels[wheel].setCurrentItem(Math.max(0, Math.min(selected, items.size() - 1)));
    }

    private void fillLinked(int first, int second) {
        List<T> level2 = options2 != null && first < options2.size() ? options2.get(first) : null;
        show(1, level2, second == 0 ? 0 : second);
        List<T> level3 = options3 != null && first < options3.size() && options3.get(first) != null
                && second < options3.get(first).size() ? options3.get(first).get(second) : null;
        show(2, level3, 0);
    }

    /** One wheel. */
    public void setPicker(List<T> options) {
        setPicker(options, null, null);
    }

    /** Linked wheels: the second (third) lists the options under each first (second) option. */
    public void setPicker(List<T> first, List<List<T>> second, List<List<List<T>>> third) {
        linked = config.linkage;
        options1 = first == null ? Collections.<T>emptyList() : first;
        options2 = second;
        options3 = third;
        show(0, options1, config.o1);
        if (linked) {
            fillLinked(current(0), config.o2);
            if (wheels[2].getVisibility() == View.VISIBLE) wheels[2].setCurrentItem(config.o3);
        }
    }

    /** Two linked wheels (the callers' two-level pickers), whatever setLinkage said. */
    public void setLinkedPicker(List<T> first, List<List<T>> second) {
        setPicker(first, second, null);
        linked = true;
        fillLinked(current(0), config.o2);
    }

    /** Independent wheels. */
    public void setNPicker(List<T> first, List<T> second, List<T> third) {
        linked = false;
        options1 = first == null ? Collections.<T>emptyList() : first;
        plain2 = second;
        plain3 = third;
        show(0, options1, config.o1);
        show(1, plain2, config.o2);
        show(2, plain3, config.o3);
    }

    public void setPickerData(List<T> options) {
        setPicker(options);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        config.setSelectOptions(option1, option2, option3);
        if (!options1.isEmpty()) wheels[0].setCurrentItem(Math.min(option1, options1.size() - 1));
        if (linked) {
            fillLinked(current(0), option2);
            if (wheels[2].getVisibility() == View.VISIBLE) wheels[2].setCurrentItem(option3);
        } else {
            show(1, plain2, option2);
            show(2, plain3, option3);
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title == null ? "" : title);
    }

    public void setVisibleItemCount(int count) {
        // the wheels show as many items as fit their height
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
