/*
 * Binds dialog menu items to rows that show a title, an optional subtitle and an optional icon on
 * a background that can be changed. An item with a positive countdownMillis shows its remaining
 * whole seconds in the title and starts the one shared CountDownTimer. Each tick copies the
 * remaining time into every unfinished item and refreshes the rows. On finish, every countdown is
 * zeroed so rows go back to plain titles. release cancels that timer and drops the list, after
 * which getCount returns 0.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.dialogs.DialogMenuItem;

import java.util.ArrayList;

/**
 * Adapter for the items of a dialog menu
 */
public class DialogMenuAdapter extends BaseAdapter
{

    /**
     * Fixed by the constructor and used for every inflated row.
     */
    private int itemLayoutRes;
    private int backgroundRes = R.drawable.setting_bg_2center_selector;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten on every getView call, so it only holds the holder of the row bound last.
     */
    private DialogMenuViewHolder viewHolder;

    private ArrayList<DialogMenuItem> dialogItems;


    /**
     * The inflater is not created here; getView fetches it whenever it must inflate a row.
     */
    public DialogMenuAdapter(Context context, ArrayList<DialogMenuItem> items)
    {
        this.context = context;
        this.dialogItems = items;
        this.itemLayoutRes = R.layout.cust_dialogmenu_item;
    }

    /**
     * Set item background resource
     */
    public void setBackgroundRes(int res)
    {
        this.backgroundRes = res;
    }

    @Override
    public int getCount()
    {
        if (dialogItems == null)
            return 0;
        else
            return dialogItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        if (dialogItems != null && position >= 0 && position < dialogItems.size())
            return dialogItems.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DialogMenuItem item = getDialogItem(position);
        // With no item at this position the recycled view comes back unchanged, and it may be
        // null.
        if (item == null)
            return convertView;

        if (convertView == null)
        {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the row root's layout attributes are not resolved
            // against the list.
            convertView = inflater.inflate(itemLayoutRes, null, false);
            viewHolder = new DialogMenuViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.dialogmenu_item_one_text);
            viewHolder.subText = (TextView) convertView.findViewById(R.id.dialogmenu_item_two_text);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_ico);
            viewHolder.newTipView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_newtip);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (DialogMenuViewHolder) convertView.getTag();


        // Set on every bind, so a new value from setBackgroundRes reaches recycled rows on the
        // next refresh.
        convertView.setBackgroundResource(backgroundRes);
        // Integer division drops the fraction. For example, 4500 ms shows 4 in the parentheses.
        if (item.countdownMillis > 0){
            // Marked unfinished so each onTick keeps writing the remaining time into this item.
            item.countdownFinished = false;
            viewHolder.titleText.setText(item.title + "(" + item.countdownMillis / 1000 +"秒)");
            // Each tick's refresh rebinds this row and reaches this call again, and the null check
            // in startCountDown stops that from creating more timers.
            startCountDown(item.countdownMillis);
        }else {
            item.countdownFinished = true;
            viewHolder.titleText.setText(item.title);
        }

        String subTxt = item.subTitle;
        // The subtitle is shown only when it is non-null and the item's flag is set, and
        // setAllItemsFlag sets that flag on every item at once.
        if (subTxt != null && item.showSubTitle)
        {
            viewHolder.subText.setText(subTxt);
            viewHolder.subText.setVisibility(View.VISIBLE);
        } else
            viewHolder.subText.setVisibility(View.GONE);

        // A positive resource id shows the icon; zero or less hides it.
        if (item.iconRes > 0)
        {
            viewHolder.iconView.setImageResource(item.iconRes);
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else
            viewHolder.iconView.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Replaces the whole list and redraws the rows, which can start a countdown for any item that
     * has one.
     */
    public void setDialogItems(ArrayList<DialogMenuItem> items)
    {
        this.dialogItems = items;
        this.notifyDataSetChanged();
    }

    public DialogMenuItem getDialogItem(int position)
    {
        Object obj = getItem(position);
        if (obj != null)
        {
            return (DialogMenuItem) obj;
        } else
            return null;
    }

    /**
     * A null or empty list is left alone with no refresh.
     */
    public void setAllItemsFlag(boolean visible)
    {
        if (dialogItems != null && dialogItems.size() > 0)
        {
            for (DialogMenuItem item : dialogItems)
            {
                item.showSubTitle = visible;
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * A single timer shared by all items; the tick and finish callbacks update every item in the
     * list.
     */
    private MenuCountDownTimer countDownTimer;

    /**
     * Cancelling first stops tick callbacks from touching the list; with the list dropped, later
     * callbacks find it null and do nothing.
     */
    public void release()
    {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        dialogItems = null;
    }

    /**
     * Starts the countdown once; later calls do nothing while a timer exists.
     */
    private void startCountDown(long countdown)
    {
        if (countDownTimer == null) {
            // Ticks once per second for the given total time.
            countDownTimer = new MenuCountDownTimer(countdown, 1000L);
            countDownTimer.start();
        }
    }

    /**
     * Inner, not static, so its callbacks can reach dialogItems and notifyDataSetChanged of the
     * enclosing adapter.
     */
    class MenuCountDownTimer extends CountDownTimer {

        public MenuCountDownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            if (dialogItems != null && dialogItems.size() > 0)
            {
                for (DialogMenuItem item : dialogItems)
                {
                    // Zeroing makes the next bind take the plain-title branch.
                    item.countdownMillis = 0;
                    item.countdownFinished = true;
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            if (dialogItems != null && dialogItems.size() > 0)
            {
                for (DialogMenuItem item : dialogItems)
                {
                    // Finished items are skipped, so items that never had a countdown stay at 0
                    // and keep plain titles. For example, a tick at 2999 ms shows 2.
                    if (!item.countdownFinished){
                        item.countdownMillis = millisUntilFinished;
                    }
                }
                notifyDataSetChanged();
            }
        }

    }

    private class DialogMenuViewHolder
    {
        public TextView titleText;
        public TextView subText;
        public ImageView iconView;
        public ImageView newTipView;
    }

}
