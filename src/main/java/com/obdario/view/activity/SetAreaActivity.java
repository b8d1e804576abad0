/*
 * Runs one level of a country, province and city picker. Each instance reads its level and the
 * chosen country and province from its intent, parses citys.xml from assets into Country and
 * Province lists, and adds one LocationItem row per entry to regionList. Tapping a row either
 * starts another instance one level deeper, or finishes with result code 2 carrying "province" and
 * "city" extras. onActivityResult passes code 2 on to its own caller and finishes on any result
 * that is not cancelled, so a pick made at a deeper level also closes this screen. The confirm
 * button returns code 1 with no region data.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.model.entity.Country;
import com.obdario.model.entity.Province;
import com.obdario.model.net.XmlReader;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.LocationItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class SetAreaActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = SetAreaActivity.class.getSimpleName();
    Button backButton, confirmButton;
    TextView titleView;

    /**
     * Overwritten in initData by the "level" extra, which defaults to LEVEL_PROVINCE rather than
     * to this 0.
     */
    private int level = 0;
    private LinearLayout regionList;
    /**
     * Taken from the intent; c falls back to the first parsed country when the extra is absent.
     */
    private Country c;
    private Province p;

    /**
     * Both lists start empty, so if initData never replaces them the list loops add no rows.
     */
    private ArrayList<String> cityNames = new ArrayList<String>();
    private ArrayList<Province> provinces = new ArrayList<Province>();
    private ArrayList<Country> countries;


    /**
     * These values match the "level" extra passed between instances.
     */
    private final int LEVEL_COUNTRY = 0;
    private final int LEVEL_PROVINCE = 1;
    private final int LEVEL_CITY = 2;

    /**
     * Reads nested countrys > country[name] > province[name] > city elements with three nested
     * loops. The outer loop finds country start tags, the middle loop collects provinces until the
     * country end tag, and the inner loop collects city texts until a province-named event. If the
     * asset cannot be opened, it returns an empty list.
     */
    private ArrayList<Country> parseCountries() throws IOException {
        ArrayList<Country> countries = new ArrayList<Country>();
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("citys.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (inputStream != null) {
            try {
                XmlReader xml = new XmlReader(inputStream);

                while (true) {
                    xml.next();
                    if (xml.getType() == XmlPullParser.START_TAG && xml.getName().equals("country")) {
                        Country c = new Country();
                        c.setCountry(xml.getAttributeValue("name"));
                        ArrayList<Province> provinces = new ArrayList<Province>();
                        while (true) {
                            xml.next();
                            String name = xml.getName();
                            // Text and other unnamed events have a null name and are skipped.
                            if (name != null) {

                                if (xml.getType() == XmlPullParser.START_TAG && name.equals("province")) {
                                    Province p = new Province();
                                    String pName = xml.getAttributeValue("name");
                                    p.setProvince(pName);
                                    ArrayList<String> cities = new ArrayList<String>();
                                    while (true) {
                                        xml.next();
                                        String pName2 = xml.getName();
                                        if (pName2 != null) {

                                            if (xml.getType() == XmlPullParser.START_TAG && pName2.equals("city")) {
                                                String cName = readElementText(xml);
                                                if (cName != null) {
                                                    // Any city with text marks the province as
                                                    // three-level; provinces with no city element never
                                                    // have the flag set here.
                                                    p.setThreeLevelEnable(true);
                                                    cities.add(cName);
                                                }
                                            } else if (pName2.equals("province")) {
                                                p.setCityArray(cities);
                                                provinces.add(p);
                                                break;
                                            }
                                        }
                                    }

                                } else if (xml.getType() == XmlPullParser.END_TAG && name.equals("country")) {
                                    c.setProvinceArray(provinces);
                                    countries.add(c);
                                    break;
                                }
                            }
                        }
                    } else if (xml.getType() == XmlPullParser.END_TAG && xml.getName().equals("countrys")) {
                        break;
                    }
                }
            } finally {
                // The stream is closed even if parsing throws.
                inputStream.close();
            }
        }
        return countries;
    }


    /**
     * Records the current element's name and appends TEXT events until the next event with that
     * same name, its end tag; e.g. <city>A</city> yields "A". An element with no text yields an
     * empty string, not null.
     */
    private String readElementText(XmlReader parser) throws IOException {
        String name = parser.getName();
        StringBuffer result = new StringBuffer("");
        int event = parser.next();
        while (true) {
            if (name.equals(parser.getName())) {
                break;
            }
            if (event == XmlPullParser.TEXT) {
                result.append(parser.getText());
            }
            event = parser.next();
        }

        return result.toString();
    }


    private void addCityItems() {
        for (int i = 0; i < cityNames.size(); i++) {
            // One row is added per city name, with position i pointing into cityNames.
            addRegionItem(level, i, cityNames.get(i), null);
        }
    }

    private void addCountryItems() {
        for (int i = 0; i < countries.size(); i++) {
            // No name is passed; addRegionItem reads the label from countries by position.
            addRegionItem(level, i, null, null);
        }
    }

    private void addProvinceItems() {
        for (int i = 0; i < provinces.size(); i++) {
            addRegionItem(level, i, provinces.get(i).getProvince(), provinces.get(i));
        }
    }

    /**
     * The current level picks which list fills regionList.
     */
    private void loadRegionList() {
        switch (level) {
            case LEVEL_COUNTRY:
                addCountryItems();
                break;
            case LEVEL_PROVINCE:
                addProvinceItems();
                break;
            case LEVEL_CITY:
                addCityItems();
                break;
        }
    }


    private void initData() {
        // Country and province come as Serializable extras set by the parent instance's row click.
        level = getIntent().getIntExtra("level", 1);
        c = (Country) getIntent().getSerializableExtra("region");
        p = (Province) getIntent().getSerializableExtra("province");
        try {
            countries = parseCountries();
            if (c == null) {
                c = countries.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        switch (level) {
            case LEVEL_COUNTRY:
                try {
                    countries = parseCountries();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case LEVEL_PROVINCE:
                if (c != null) {
                    // At province level the rows come from the selected country's provinces.
                    provinces = c.getProvinceArray();
                }
                break;
            case LEVEL_CITY:
                if (c != null && p != null) {
                    // At city level the rows come from the province passed in the intent.
                    cityNames = p.getCityArray();

                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void init() {
        // Must run after setContentView; both buttons route to this class's onClick.
        backButton = (Button) findViewById(R.id.button_left);
        confirmButton = (Button) findViewById(R.id.button_right);
        titleView = (TextView) findViewById(R.id.tv_title_center);
        regionList = (LinearLayout) findViewById(R.id.region_list);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 2 is passed on with the same data, so the chosen region reaches this screen's own
        // caller.
        if (resultCode == 2) {
            setResult(2, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not cancelled, including code 1 from confirm, also closes this
        // screen.
        if (resultCode != RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
            case R.id.button_right:
                // Carries no region extras; the caller only sees result code 1.
                Intent data = new Intent(SetAreaActivity.this, UserBaseInfoActivity.class);
                setResult(1, data);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_area_layout);
        // init must come before loadRegionList because rows are added to regionList, and initData
        // must come before it to fill the lists.
        init();
        initData();
        loadRegionList();
    }


    private void addRegionItem(int level, final int position, final String name, final Province p) {

        // The label comes from countries at country level and from name otherwise; the arrow is
        // hidden where no deeper level exists.
        LocationItem item = new LocationItem(this);
        item.setGravity(Gravity.CENTER);

        switch (level) {
            case LEVEL_COUNTRY:
                Country country = countries.get(position);
                item.label.setText(country.getCountry());
                break;
            case LEVEL_PROVINCE:
                if (!p.isThreeLevelEnable()) {
                    item.arrowView.setVisibility(View.INVISIBLE);
                }
                item.label.setText(name);
                break;
            case LEVEL_CITY:
                item.arrowView.setVisibility(View.INVISIBLE);
                item.label.setText(name);
                break;
        }
        regionList.addView(item);
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetAreaActivity.this, SetAreaActivity.class);
                // Reads the activity's level field; the parameter of the same name is shadowed in
                // this listener.
                switch (SetAreaActivity.this.level) {
                    case LEVEL_COUNTRY:
                        intent.putExtra("level", LEVEL_PROVINCE);
                        // Updates c to the tapped country and passes it as "region" to the next
                        // instance.
                        c = countries.get(position);
                        intent.putExtra("region", c);
                        startMyActivity(intent);
                        break;
                    case LEVEL_PROVINCE:
                        // p here is the row's own province parameter, not the field.
                        if (p != null) {
                            if (p.isThreeLevelEnable()) {
                                intent.putExtra("level", LEVEL_CITY);
                                intent.putExtra("region", c);
                                // Picks the province by position from c's list, the same list the
                                // rows were built from.
                                intent.putExtra("province", (Serializable) c.getProvinceArray().get(position));
                                startMyActivityForResult(intent, 2);
                            } else {
                                intent = new Intent(SetAreaActivity.this, UserBaseInfoActivity.class);
                                // For a province with no cities, "province" carries the country
                                // name and "city" the province name; e.g. country X and province Y
                                // return province=X, city=Y.
                                intent.putExtra("province", c.getCountry());
                                intent.putExtra("city", p.getProvince());
                                setResult(2, intent);
                                finish();
                            }
                        }
                        break;
                    case LEVEL_CITY:
                        intent = new Intent(SetAreaActivity.this, UserBaseInfoActivity.class);
                        // Uses the field p, the province this instance received, with the tapped
                        // city name.
                        intent.putExtra("province", SetAreaActivity.this.p.getProvince());
                        intent.putExtra("city", name);
                        setResult(2, intent);
                        finish();
                        break;
                }
            }
        });
    }
}
