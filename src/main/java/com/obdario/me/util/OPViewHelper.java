package com.obdario.me.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * The province/city picker of the profile and verification screens. The screens hand it the
 * provinces and, per province, the cities they loaded; showCityPicker asks for a province, then one
 * of its cities, and tells the listener the two positions.
 */
public class OPViewHelper {

    /** Told the chosen province (options1) and city (options2); item is the city's name. */
    public interface OnCitySelectListener {
        void onSelect(Object item, int options1, int options2, int options3, android.view.View v);
    }

    private static final OPViewHelper INSTANCE = new OPViewHelper();

    private final List<String> provinces = new ArrayList<>();
    private final List<List<String>> cities = new ArrayList<>();
    private boolean loaded;

    public static OPViewHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setProvinceList(List<String> list) {
        provinces.clear();
        if (list != null) {
            provinces.addAll(list);
        }
    }

    public synchronized void setCityList(List<? extends List<String>> list) {
        cities.clear();
        if (list != null) {
            for (List<String> provinceCities : list) {
                cities.add(provinceCities == null ? new ArrayList<String>() : new ArrayList<>(provinceCities));
            }
        }
    }

    public synchronized List<String> getProvinceList() {
        return provinces;
    }

    public synchronized List<List<String>> getCityList() {
        return cities;
    }

    /** The lists are complete; the picker may be shown. */
    public synchronized void initPickerData() {
        loaded = !provinces.isEmpty();
    }

    public void notifyDataLoaded() {
        initPickerData();
    }

    /**
     * Asks for a province (the current one marked), then for one of its cities; the window is the
     * screen the picker belongs to (its decor view is the view told to the listener).
     */
    public void showCityPicker(final Activity activity, Window window, String province, final String city, final String title,
                               final OnCitySelectListener listener) {
        if (!loaded || activity == null || activity.isFinishing()) {
            return;
        }
        final android.view.View anchor = (window != null ? window : activity.getWindow()).getDecorView();
        final String[] provinceNames = provinces.toArray(new String[0]);
        int current = provinces.indexOf(province);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(provinceNames, current, (dialog, which) -> {
                    dialog.dismiss();
                    final List<String> provinceCities = which < cities.size() ? cities.get(which) : new ArrayList<String>();
                    if (provinceCities.isEmpty()) {
                        listener.onSelect(provinceNames[which], which, 0, 0, anchor);
                        return;
                    }
                    final String[] cityNames = provinceCities.toArray(new String[0]);
                    new AlertDialog.Builder(activity)
                            .setTitle(provinceNames[which])
                            .setSingleChoiceItems(cityNames, provinceCities.indexOf(city), (cityDialog, cityIndex) -> {
                                cityDialog.dismiss();
                                listener.onSelect(cityNames[cityIndex], which, cityIndex, 0, anchor);
                            })
                            .show();
                })
                .show();
    }
}
