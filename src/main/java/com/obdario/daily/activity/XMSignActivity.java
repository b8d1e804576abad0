package com.obdario.daily.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdario.daily.data.GetDailySignListResult;
import com.obdario.daily.data.SetSignResult;
import com.obdario.daily.data.SignItemBean;
import com.obdario.daily.presenter.DailySignContract;
import com.obdario.daily.presenter.DailySignPresenter;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * The sign-in calendar of this month (the daily sign screen's second button, link obdario://sign_calendar): the days
 * signed, and a missed past day signed afterwards with a tap (make-up sign-in), after which the month is loaded again.
 */
public class XMSignActivity extends FragmentActivity implements DailySignContract.SignListView, DailySignContract.SetSignView {

    private final Set<Integer> signedDays = new HashSet<>();
    private DailySignPresenter listPresenter;
    private DailySignPresenter signPresenter;
    private TextView titleView;
    private BaseAdapter daysAdapter;
    private int today;
    private int daysInMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar now = Calendar.getInstance();
        today = now.get(Calendar.DAY_OF_MONTH);
        daysInMonth = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        GridView days = new GridView(this);
        days.setNumColumns(7);
        daysAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return daysInMonth;
            }

            @Override
            public Object getItem(int position) {
                return position + 1;
            }

            @Override
            public long getItemId(int position) {
                return position + 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                int day = position + 1;
                view.setGravity(Gravity.CENTER);
                view.setText(day + "\n" + (signedDays.contains(day) ? "已签" : day < today ? "补签" : day == today ? "今天" : ""));
                return view;
            }
        };
        days.setAdapter(daysAdapter);
        days.setOnItemClickListener((parent, view, position, id) -> {
            int day = position + 1;
            if (day < today && !signedDays.contains(day)) {
                signPresenter.submitSign(day);
            }
        });
        root.addView(days, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        listPresenter = new DailySignPresenter((DailySignContract.SignListView) this);
        signPresenter = new DailySignPresenter((DailySignContract.SetSignView) this);
        loadMonth();
    }

    private void loadMonth() {
        Calendar now = Calendar.getInstance();
        listPresenter.loadSignList(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, true);
    }

    @Override
    public void showSignList(GetDailySignListResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        titleView.setText(result.getPage_title());
        signedDays.clear();
        if (result.getData().getThis_month() != null) {
            for (SignItemBean item : result.getData().getThis_month()) {
                try {
                    signedDays.add(Integer.parseInt(item.getDay()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        daysAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSubmitResult(SetSignResult result) {
        if (result != null && result.getHint() != null) {
            ToastUtils.show(result.getHint());
        }
        loadMonth();
    }

    @Override
    public void onError(ErrorItem errorItem) {
        if (errorItem != null) {
            ToastUtils.show(errorItem.getMessage());
        }
    }
}
