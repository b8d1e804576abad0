package com.obdario.nearby.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.asynctask.MyGiftDetailTask;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.presenter.GiftWallContract;
import com.obdario.nearby.presenter.GiftWallPresenter;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's gift wall (extra "KEY_USERID"): every gift the user received, its picture, name and
 * count.
 */
public class GiftWallActivity extends Activity implements GiftWallContract.View2 {

    private GiftWallContract.Presenter presenter;
    private final List<MyGift> gifts = new ArrayList<>();
    private GiftAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setGravity(Gravity.CENTER);
        adapter = new GiftAdapter();
        grid.setAdapter(adapter);
        setContentView(grid);

        new GiftWallPresenter(this);
        presenter.loadGiftWall(getIntent().getStringExtra("KEY_USERID"), MyGiftDetailTask.TargetType.typeDetail, "0", "0");
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(GiftWallContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGiftWall(MyGiftBean giftBean) {
        gifts.clear();
        if (giftBean != null && giftBean.getData() != null) {
            gifts.addAll(giftBean.getData());
        }
        adapter.notifyDataSetChanged();
    }

    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public MyGift getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell = (LinearLayout) convertView;
            if (cell == null) {
                cell = new LinearLayout(GiftWallActivity.this);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                int size = (int) (56 * getResources().getDisplayMetrics().density);
                cell.addView(new ImageView(GiftWallActivity.this), new LinearLayout.LayoutParams(size, size));
                TextView label = new TextView(GiftWallActivity.this);
                label.setGravity(Gravity.CENTER);
                label.setTextSize(12);
                cell.addView(label);
            }
            MyGift gift = getItem(position);
            ImageLoader2.getInstance().loadImage(GiftWallActivity.this, gift.getImage(), (ImageView) cell.getChildAt(0));
            ((TextView) cell.getChildAt(1)).setText((gift.getName() == null ? "" : gift.getName()) + " x" + (gift.getNum() == null ? "0" : gift.getNum()));
            return cell;
        }
    }
}
