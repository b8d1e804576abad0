/*
 * Feeds DialogMenuItem rows to a ListView, binding title, subtitle, icon, new-tip badge, divider
 * and an optional tick through a recycled ViewHolder. Selection is kept as item ids in
 * selectedIds, under mode 0 (none), 1 (single) or 2 (multi). bindListView routes row clicks to
 * itemClickListener, which toggles the item and reports the position and new state to the public
 * listener. An item with a countdown starts one adapter-wide CountDownTimer that refreshes the
 * list each second and makes every item clickable again when it finishes. Changes to selection,
 * items or subtitles end in notifyDataSetChanged, so rows rebind.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.ResourceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class DialogMenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the row most recently bound and is reassigned on every getView call.
	 */
	private ViewHolder viewHolder;
    private List<DialogMenuItem> items;
    /**
     * Only one timer exists at a time; null when none is running.
     */
    private MenuCountDownTimer timer;
    private int layoutRes;
    /**
     * Receives (position, selected) after a click toggles an item; may be null.
     */
    public FastCallBack listener;

    /**
     * 选中项的 id，仅在可选模式下使用
     */
    private ArrayList<Integer> selectedIds = null;
    /**
     * Read both when rows are inflated and when the selection changes.
     */
    private int selectionMode = 0;

	public DialogMenuAdapter(Context context, List<DialogMenuItem> items) {
		this.context = context;
		this.items = items;
        this.layoutRes = R.layout.control_dialogmenu_item;
	}

    /**
     * 设置选中模式
     *
     * @param mode 0 不可选，1 单选，2 多选
     */
    public void setMode(int mode) {
        setSelectionMode(mode, null);
    }

    @Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or an out-of-range position; getItemAt and getView rely on
		// this instead of an exception.
		return items == null || position < 0 || position >= items.size() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids here; selection uses DialogMenuItem.id instead.
		return position;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        DialogMenuItem item = getItemAt(position);
        // With no item, convertView is returned as is, possibly null.
        if (item == null) {
            return convertView;
        }
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutRes, null, false);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.dialogmenu_item_one_text);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.dialogmenu_item_two_text);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_ico);
            viewHolder.newTipView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_newtip);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.dialog_menu_item_layout);
            viewHolder.dividerView = (TextView) convertView.findViewById(R.id.dialogmenu_item_line);
            ColorDrawable nd = new ColorDrawable(Color.TRANSPARENT);
            // The pressed color is parsed from the string ResourceUtil returns for
            // item_selector_color.
            ColorDrawable pd = new ColorDrawable(Color.parseColor(ResourceUtil.getColorString(R.color.item_selector_color)));
            viewHolder.titleView.setBackgroundDrawable(createSelectorDrawable(nd, pd));
            // The tick view is looked up and shown only for rows inflated while a selection mode
            // is active.
            if (this.selectionMode != 0) {
                viewHolder.selectView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_select);
                viewHolder.selectView.setVisibility(ImageView.VISIBLE);
            }
              
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        // Setting the position on each bind lets itemClickListener map a recycled row to the item
        // it now shows.
        viewHolder.titleView.setTag(position);
        
        //处于可选模式时更新对勾状态
        if((selectedIds != null) && (selectionMode != 0)){
            // Resource 0 clears the image, so unselected rows show no tick.
            viewHolder.selectView.setImageResource(selectedIds.contains(item.id) ? R.drawable.tick: 0);
        }

        // 显示子标题
        String subtitle = item.subtitle;
        if ((subtitle != null) && (item.subtitleVisible)) {
            viewHolder.subtitleView.setText(subtitle);
            viewHolder.subtitleView.setVisibility(TextView.VISIBLE);
            if (item.textColorRes > 0) {
                // A positive textColorRes is read as an XML color state list. Parse failures are
                // swallowed, leaving the recycled view's previous color; finally always closes the
                // parser.
                XmlResourceParser parser = context.getResources().getXml(item.textColorRes);
                try {
                    ColorStateList cl = ColorStateList.createFromXml(context.getResources(), parser);
                    viewHolder.subtitleView.setTextColor(cl);
                } catch (XmlPullParserException e) {
                } catch (IOException e) {
                } finally {
                    parser.close();
                }
            } else {
              viewHolder.subtitleView.setTextColor(context.getResources().getColor(R.color.gray));
            }
        } else {
            viewHolder.subtitleView.setVisibility(TextView.GONE);
        }
        // 显示图标
        Drawable icon = item.icon;
        if (icon != null) {
            viewHolder.iconView.setImageDrawable(icon);
            viewHolder.iconView.setVisibility(TextView.VISIBLE);
        } else {
            viewHolder.iconView.setVisibility(TextView.GONE);
        }
        // 显示 new Tip
        CustomzieHelp.AppNewTipType appNewTipType = item.newTipType;
        // The badge needs both a tip type other than NONE and approval from
        // CustomzieHelp.shouldShowNewTip.
        if (appNewTipType != CustomzieHelp.AppNewTipType.NONE && CustomzieHelp.shouldShowNewTip(appNewTipType)) {
            viewHolder.newTipView.setVisibility(TextView.VISIBLE);
        } else {
            viewHolder.newTipView.setVisibility(TextView.GONE);
        }

        // Empty here; a subclass can override it to bind more views after the standard fields.
        bindItemExtras(viewHolder, item);
       
        // A counting item is marked unclickable and gets the first title color. startCountDown
        // does nothing while a timer already runs, so later items share the first item's
        // countdown.
        if(item.countDownMillis > 0){
            //开始计时
            startCountDown(item.countDownMillis);
        	item.clickable = false;
        	viewHolder.titleView.setText(item.title);
        	viewHolder.titleView.setTextColor(Color.parseColor("#c7c7c7"));
        }else{
        	item.clickable = true;
        	viewHolder.titleView.setText(item.title);
        	viewHolder.titleView.setTextColor(Color.parseColor("#151515"));
        }


        // The first row hides its divider; every other row shows it.
        if (position == 0) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
	}
  
    public void setItemChecked(int position, boolean value) {
        DialogMenuItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        updateSelection(item.id, value);
    }

    public void setSelectionMode(int mode, ListView lv) {
        selectionMode = mode;
        // Any previous selection is discarded. Mode 0 leaves selectedIds null, so getView stops
        // updating ticks.
        if (selectedIds != null) {
            selectedIds.clear();
            selectedIds = null;
        }
        if (selectionMode != 0) {
            selectedIds = new ArrayList<Integer>();
            // With a null ListView, as from setMode, no click listener is attached and callers
            // must toggle items themselves.
            bindListView(lv);
        }
    }

    public DialogMenuItem getItemAt(int position) {
        Object obj = getItem(position);
        return obj != null ? (DialogMenuItem)obj : null;
    }

    void bindListView(ListView lv) {
        if ((lv == null) || (selectionMode == 0)) {
            return;
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parentView, View listItemView, int position, long id) {
                // The row view passed in carries the ViewHolder tag that itemClickListener reads.
                itemClickListener.onClick(listItemView);
            }
        });
    }

    public boolean toggleItem(int position) {
        return toggleSelection(getItemAt(position));
    }

    public boolean toggleSelection(DialogMenuItem item) {
        if (item == null) {
            return false;
        }
        // In mode 1 with {3} selected, toggling id 5 clears the list, adds 5 and returns true;
        // toggling 5 again removes it and returns false.
        boolean ret = false; // true when the item became selected by this call
        if (selectedIds == null) {
            selectedIds = new ArrayList<Integer>();
        }
        if (selectedIds.contains(item.id)) { // item is checked
            // Integer.valueOf forces remove(Object); a bare int would call remove(int) and drop an
            // element by index.
            selectedIds.remove(Integer.valueOf(item.id));
        } else { // item is NOT checked
            if (selectionMode == 1) {
                selectedIds.clear();
            }
            selectedIds.add(Integer.valueOf(item.id));
            ret = true;
        }
        notifyDataSetChanged();
        return ret;
    }

    public void updateSelection(int id, boolean selected) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<Integer>();
        }
        if (selected) {
            // Mode 1 replaces the selection. Mode 2 returns on an id already present, without a
            // refresh. Other modes add the id even when it is a duplicate.
            if (this.selectionMode == 1) {
                selectedIds.clear();
            } else if (this.selectionMode == 2) {
                if (selectedIds.contains(id)) {
                    return;
                }
            }
            selectedIds.add(id);
        } else {
            selectedIds.remove(Integer.valueOf(id));
        }
        notifyDataSetChanged();
    }

    public void setItems(List<DialogMenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private static class ViewHolder{
        public LinearLayout itemLayout;
        public TextView titleView;
        public TextView subtitleView;
        public TextView dividerView;
        public ImageView iconView;
        public ImageView newTipView;
        public ImageView selectView;
    }

    private void startCountDown(long time) {
        if (timer == null) {
            // Ticks every 1000 ms across the given total.
            timer = new MenuCountDownTimer(time, 1000);
            timer.start();
        }
    }

    class MenuCountDownTimer extends CountDownTimer {

        public MenuCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (items != null && items.size() > 0) {
                for (DialogMenuItem item : items) {
                    // Every item is reset, not only the counting ones. Clearing timer lets a later
                    // bind start a fresh countdown.
                    item.countDownMillis = 0L;
                    item.clickable = true;
                }
                notifyDataSetChanged();
                timer.cancel();
                timer = null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (items != null && items.size() > 0) {
                for (DialogMenuItem item : items) {
                    // Only unclickable items get the remaining time, so getView keeps them
                    // disabled until onFinish.
                    if (!item.clickable){
                        item.countDownMillis = millisUntilFinished;
                    }
                }
                notifyDataSetChanged();
            }
        }
    }
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder)v.getTag();
            // The tag was set as an Integer at bind time; the cast unboxes it.
            int position = (int)holder.titleView.getTag();
            boolean value = toggleItem(position);
            if (listener != null) {
                listener.onCallBack(position, value);
            }
        }
    };

    public void setSubtitleVisible(boolean visible) {
        // A null or empty list changes nothing and triggers no refresh.
        if (items != null && items.size() > 0) {
            for (DialogMenuItem item: items) {
                item.subtitleVisible = visible;
            }
            notifyDataSetChanged();
        }
    }

    public static StateListDrawable createSelectorDrawable(Drawable nd, Drawable pd) {
        StateListDrawable sd = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so the empty state set must stay last
        // as the fallback; pressed or focused rows get pd, all others nd.
        sd.addState(new int[] { android.R.attr.state_pressed}, pd);
        sd.addState(new int[] { android.R.attr.state_focused}, pd);
        sd.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused}, pd);
        sd.addState(new int[] {}, nd);
        return sd;
    }

    public void bindItemExtras(ViewHolder viewHolder, DialogMenuItem item) {
    }

}
