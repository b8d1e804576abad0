package com.obdario.live.car;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.image.ImageLoader2;

/** Confirms a bought car (extras "car_name", "car_pic"); a tap closes it. */
public class CarBuySuccessActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView picture = new ImageView(this);
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        root.addView(picture, new LinearLayout.LayoutParams(size, size));
        ImageLoader2.getInstance().loadImage(this, getIntent().getStringExtra("car_pic"), picture);
        TextView text = new TextView(this);
        String name = getIntent().getStringExtra("car_name");
        text.setText("购买成功：" + (name == null ? "" : name));
        root.addView(text);
        root.setOnClickListener(v -> finish());
        setContentView(root);
    }
}
