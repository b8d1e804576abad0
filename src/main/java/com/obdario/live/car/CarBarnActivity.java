package com.obdario.live.car;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.live.entity.LiveCar;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's garage (extras "userid", "nickname"): the cars the user owns, as the server lists them.
 */
public class CarBarnActivity extends FragmentActivity {
    private final List<LiveCar> cars = new ArrayList<>();
    private CarGridAdapter adapter;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        String nickname = getIntent().getStringExtra("nickname");
        title.setText((nickname == null ? "" : nickname) + "的车库");
        root.addView(title);
        GridView grid = new GridView(this);
        grid.setNumColumns(2);
        adapter = new CarGridAdapter(this, 0, cars, false, null);
        grid.setAdapter(adapter);
        root.addView(grid);
        setContentView(root);
        load(getIntent().getStringExtra("userid"));
    }

    private void load(String userId) {
        new AsyncTask<String, Integer, List<LiveCar>>() {
            @Override
            protected List<LiveCar> doInBackground(String... params) {
                NetResult.NetResponse response = NetApi.getUserCars(params[0]);
                if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(response.content);
                    if (json.optInt("errno", -1) != 0 || json.optJSONArray("data") == null) {
                        return null;
                    }
                    return new Gson().fromJson(json.optJSONArray("data").toString(), new TypeToken<List<LiveCar>>() {
                    }.getType());
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<LiveCar> result) {
                if (isFinishing()) {
                    return;
                }
                cars.clear();
                if (result != null) {
                    cars.addAll(result);
                }
                adapter.notifyDataSetChanged();
                if (cars.isEmpty()) {
                    title.append("\n还没有座驾");
                }
            }
        }.execute(userId == null ? "" : userId);
    }
}
