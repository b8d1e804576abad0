/*
 * Shows a bottom-anchored picker with year, month and day wheels, limited to dates between 80 and
 * 18 years before today. The constructor styles the window and inflates the layout. onCreate
 * attaches the layout at screen width, wires close and confirm, builds the WheelTime and then
 * widens row spacing on the three wheels by reflection. The first date shown comes from the saved
 * birthday, or from a gender-based default when it is missing or malformed. Confirm passes the
 * date part of the picker's time to the listener and dismisses.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.WheelTime;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.XMBaseInfoEditTitleView;

import java.lang.reflect.Field;
import java.util.Calendar;

public class BirthdayPickerDialog extends BaseDialog {

    /**
     * Ages in years, subtracted from the current year: START_YEAR sets the latest selectable date
     * and END_YEAR the earliest.
     */
    private static final int START_YEAR = 18;
    private static final int END_YEAR = 80;
    /**
     * Written into each WheelView by setLineSpacing, after the picker has applied its own 2.0
     * multiplier.
     */
    private static final float LINE_SPACING_MULTIPLIER = 2.8f;
    private static final int COLOR_ITEM_BACKGROUND = R.color.common_c_f2f2f2;
    private static final int COLOR_ITEM_TEXT = R.color.common_c_333333;

    private final ConstraintLayout contentView;
    private final String birthday;
    private final String gender;

    private WheelTime timePicker;
    private OnBirthdaySelectListener listener;
    private XMBaseInfoEditTitleView titleView;

    public BirthdayPickerDialog(@NonNull Context context, String birthday, String gender) {
        super(context, R.style.commonMyDialog2);
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }

        // Inflated here but attached only in onCreate, with a width of
        // ApplicationBase.screenWidth.
        contentView = (ConstraintLayout) View.inflate(context, R.layout.kxq_dialog_user_info_birthday, null);

        this.birthday = birthday;
        this.gender = gender;
    }

    /**
     * 根据性别和已有生日计算选中的日期
     *
     * @return {year, month, day}（month 为 0-11）
     */
    private int[] resolveBirthdayValues() {
        Calendar calendar = Calendar.getInstance();

        // Calendar months are zero-based, like the picker's, so the gender defaults pair a fixed
        // year with today's month and day.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int[] result;
        if (UserInfo.MAN.equals(gender)) {
            // 男：默认 1990-月-日
            result = new int[]{1990, month, day};
        } else if (UserInfo.WOMAN.equals(gender)) {
            // 女：默认 1995-月-日
            result = new int[]{1995, month, day};
        } else {
            // 未知：默认 1995-01-01
            result = new int[]{1995, 0, 1};
        }

        // 已有生日覆盖默认值
        if (!TextUtils.isEmpty(birthday)) {
            // Expects year-month-day, so "1992-3-7" becomes {1992, 2, 7}. Any other number of
            // parts keeps the defaults. Parts parsed before a failure stay set, so "1992-x-7"
            // gives 1992 with the default month and day.
            String[] arr = birthday.split("-");
            if (arr.length == 3) {
                try {
                    result[0] = Integer.parseInt(arr[0]);
                    result[1] = Integer.parseInt(arr[1]) - 1;
                    result[2] = Integer.parseInt(arr[2]);
                } catch (NumberFormatException e) {
                    Logger.log("User birthday format is incorrect");
                }
            }
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(ApplicationBase.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout pickerContainer = (LinearLayout) this.findViewById(R.id.userInfoTimePickerView);

        titleView = (XMBaseInfoEditTitleView) findViewById(com.rensavio.im.R.id.xmBaseInfoEditTitleView);
        titleView.getIv_close().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BirthdayPickerDialog.this.dismiss();
            }
        });
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (listener != null) {
                    // Splits on a space and needs exactly two pieces; otherwise it returns early
                    // and the dialog stays open. The first piece is the date passed on.
                    String[] datetimeSplit = timePicker.getTime().split(" ");
                    if(datetimeSplit.length != 2){
                        return;
                    }
                    listener.onBirthdaySelected(datetimeSplit[0]);
                }
                // With no listener, confirm only dismisses.
                BirthdayPickerDialog.this.dismiss();
            }
        });

        setupPicker(pickerContainer);

        // Runs after setupPicker, so the 2.8 written by reflection replaces the multiplier that
        // setupPicker stored.
        setLineSpacing((WheelView) findViewById(R.id.year));
        setLineSpacing((WheelView) findViewById(R.id.month));
        setLineSpacing((WheelView) findViewById(R.id.day));
    }

    /**
     * 配置生日选择器：范围显示、默认值、选中状态
     */
    private void setupPicker(LinearLayout pickerContainer) {
        // The flags show year, month and day and hide hour, minute and second; 16 is the text
        // size.
        timePicker = new WheelTime(pickerContainer,
                new boolean[]{true, true, true, false, false, false}, Gravity.CENTER, 16);

        Calendar currentCal = Calendar.getInstance();
        int year = currentCal.get(Calendar.YEAR);
        int month = currentCal.get(Calendar.MONTH);
        int day = currentCal.get(Calendar.DAY_OF_MONTH);

        // 可选日期范围
        Calendar startCal = Calendar.getInstance();
        // With current year Y, selectable dates run from the same month and day in Y-80 to that in
        // Y-18.
        startCal.set(year - END_YEAR, month, day);
        Calendar endCal = Calendar.getInstance();
        endCal.set(year - START_YEAR, month, day);
        timePicker.setRangDate(startCal, endCal);

        // 当前选中值
        int[] values = resolveBirthdayValues();
        timePicker.setPicker(values[0], values[1], values[2]);

        timePicker.setLabels("", "", "", "", "", "");
        timePicker.isCenterLabel(false);
        timePicker.setDividerType(WheelView.DividerType.WRAP);
        timePicker.setDividerColor(ContextCompat.getColor(getContext(), COLOR_ITEM_BACKGROUND));
        timePicker.setLineSpacingMultiplier(2.0F);
        timePicker.setTextColorCenter(ContextCompat.getColor(getContext(), COLOR_ITEM_TEXT));
    }

    private void setLineSpacing(WheelView view) {
        try {
            // getDeclaredField searches only the exact runtime class, so a missing field or a
            // WheelView subclass lands in the catch and the spacing stays as set.
            Field field = view.getClass().getDeclaredField("lineSpacingMultiplier");
            field.setAccessible(true);
            field.set(view, LINE_SPACING_MULTIPLIER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnBirthdaySelectListener listener) {
        this.listener = listener;
    }

    public interface OnBirthdaySelectListener {
        void onBirthdaySelected(String date);
    }
}
