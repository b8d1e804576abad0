package com.obdario.live.car;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.live.entity.LiveCar;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.List;

/**
 * Cells of the car (mount) grids. Mode 0 (the shop): picture, name and price; a cell whose pic is
 * "img_null" is an empty filler. Mode 1 (a car's rental terms): duration and price, the chosen one
 * (isSelect "1") highlighted.
 */
public class CarGridAdapter extends BaseAdapter {
    private static final String FILLER = "img_null";

    private final Context context;
    private final int mode;
    private final List<LiveCar> cars;

    public CarGridAdapter(Context context, int mode, List<LiveCar> cars, boolean editable, Object listener) {
        this.context = context;
        this.mode = mode;
        this.cars = cars;
    }

    @Override
    public int getCount() {
        return cars == null ? 0 : cars.size();
    }

    @Override
    public LiveCar getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveCar car = cars.get(position);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        if (mode == 0) {
            if (FILLER.equals(car.getPic())) {
                return cell;
            }
            ImageView image = new ImageView(context);
            int size = (int) (72 * context.getResources().getDisplayMetrics().density);
            ImageLoader2.getInstance().loadImage(context, car.getProduct_pic() != null ? car.getProduct_pic() : car.getPic(), image);
            cell.addView(image, new LinearLayout.LayoutParams(size, size));
            cell.addView(text(car.getTitle()));
            cell.addView(text(car.getPric()));
        } else {
            cell.addView(text(car.getTimelong()));
            cell.addView(text(car.getPric()));
            cell.setBackgroundColor("1".equals(car.getIsSelect()) ? Color.parseColor("#33FF4F7D") : Color.TRANSPARENT);
        }
        return cell;
    }

    private TextView text(String value) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(value == null ? "" : value);
        return view;
    }
}
