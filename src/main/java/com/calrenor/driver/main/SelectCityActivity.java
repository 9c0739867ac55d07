/*
 * Shows a sorted list of cities with pinned sections, which the user can filter by typing, jump
 * through with a letter side bar, or pick from. A pick posts a CitySelectEvent of the form
 * name-code and closes the screen. The parsed list is sorted once into constantData, the
 * unfiltered master copy. data holds the rows being read, and each text change clears it and
 * refills it from constantData, either in full or with the matches only. Row clicks index data
 * directly by position, so data must match what the list shows.
 */
package com.calrenor.driver.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.eventbus.CitySelectEvent;
import com.calrenor.driver.eventbus.EventBusUtil;
import com.calrenor.driver.main.city.CharacterParser;
import com.calrenor.driver.main.city.CityEntity;
import com.calrenor.driver.main.city.CityParser;
import com.calrenor.driver.main.city.CityPinnedListAdapter;
import com.calrenor.driver.main.city.SlideBar;
import com.calrenor.driver.util.ActivityUtil;
import com.calrenor.driver.util.RegionParser;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.StringUtil;
import com.calrenor.driver.util.TitleUtils;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择
 */
public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SlideBar.OnTouchingLetterChangedListener, TextWatcher, AbsListView.OnScrollListener {
    /**
     * Current rows: refilled on every text change and indexed directly by row position in
     * onItemClick and in the letter jump.
     */
    private List<CityEntity> data = new ArrayList<>();
    /**
     * Sorted full list, filled once in handleData and never filtered; both filtering and clearing
     * the search rebuild data from it.
     */
    private List<CityEntity> constantData = new ArrayList<>();

    private PinnedSectionListView lvCities;
    private SlideBar slideBar;
    private EditText etCity;
    private TextView tvShowCity;
    private CityPinnedListAdapter adapter;
    private LinearLayout ll_container1,ll_container2,ll_hint;
    public String cityName;
    public String city_id;
    private List<CityEntity> heatData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // Views must be found before setViews fills the list and before listeners are attached,
        // because both dereference them.
        findViews();
        setViews();
        setListeners();
    }

    private void findViews() {
        TitleUtils.setCommonTitle(activityContext, getString(R.string.chooseCity), null, null);
        lvCities = (PinnedSectionListView) findViewById(R.id.pslv);
        slideBar = (SlideBar) findViewById(R.id.sideBar1);
        etCity = (EditText) findViewById(R.id.editText1);
        tvShowCity = (TextView) findViewById(R.id.tv_show_location_city);
        ll_container1 = (LinearLayout)findViewById(R.id.ll_container1);
        ll_container2 = (LinearLayout)findViewById(R.id.ll_container2);
        ll_hint = (LinearLayout)findViewById(R.id.ll_hint);
    }

    private void setViews() {
        // Scales the side bar text from a 1080-pixel-wide baseline with integer math: 1080 gives
        // 30, 720 gives 20, and 800 gives 22 (24000 / 1080, truncated).
        int textSize = ActivityUtil.getScreenWidthMetrics(activityContext) * 30 / 1080;
        slideBar.setSlideTextSize(textSize);
        slideBar.invalidate();
        tvShowCity.setText(getString(R.string.nowLocCity) + SharedPrefUtil.getCity());
        lvCities.setShadowVisible(false);
        // data must be loaded and sorted before the adapter is built around it.
        data.addAll(new CityParser().getCityList(this));
        handleData();
        adapter = new CityPinnedListAdapter(this, data);
        lvCities.setAdapter(adapter);
    }

    /**
     * 对数据集合进行排序
     */
    private void handleData() {
        Collections.sort(data);
        // Copied after sorting so the master list keeps the sorted order; addAll appends, so
        // calling this twice would duplicate every city in constantData.
        constantData.addAll(data);
    }

    private void setListeners() {
        lvCities.setOnItemClickListener(this);
        lvCities.setOnScrollListener(this);
        slideBar.setOnTouchingLetterChangedListener(this);
        etCity.addTextChangedListener(this);
        tvShowCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cityName = tvShowCity.getText().toString().trim();
                    // Keeps everything after the first five characters of the shown text; text
                    // shorter than five characters throws, and the catch below swallows it, so
                    // nothing is posted.
                    cityName = cityName.substring(5);
                    if (!StringUtil.isBlank(cityName)) {
                        city_id = RegionParser.getCityCode(activityContext, cityName);
                        // The event text joins name and code with a hyphen, so a name A with code
                        // 12 posts A-12.
                        EventBusUtil.postEvent(new CitySelectEvent(cityName + "-" + city_id));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ll_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE hides the hint but keeps its layout space; focus and the soft keyboard
                // then move to the search box.
                ll_hint.setVisibility(View.INVISIBLE);
                etCity.requestFocus();
                ActivityUtil.showSoftInput(activityContext, etCity);
            }
        });
    }

    /**
     * 点击事件的处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ActivityUtil.hindSoftInput(this);
            // position indexes data, which holds only the filtered rows while a search is active,
            // so the pick matches the row the user saw.
            CityEntity city = data.get(position);
            // Only type 0 entries are selectable; tapping any other type only hides the keyboard.
            if (city.getType() == 0) {
                cityName = city.getName();
                city_id = RegionParser.getCityCode(activityContext, cityName);
                EventBusUtil.postEvent(new CitySelectEvent(cityName + "-" + city_id));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // 该字母首次出现的位置
        for (int i = 0; i < data.size(); i++) {
            // Exact name comparison with the touched letter: the first hit wins and stops the
            // loop, and with no hit the list stays where it is.
            if (data.get(i).getName().equals(letter)) {
                lvCities.setSelection(i);
                break;
            }
        }
        // Checked after the scan, so the 热 letter always ends on the top row even if some entry's
        // name equals it.
        if ("热".equals(letter)) {
            lvCities.setSelection(0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cleared first so that both branches rebuild data from scratch out of constantData;
        // notifyDataSetChanged then redraws from the new contents.
        data.clear();
        // The trim only decides the branch: a query of only spaces shows everything, but a query
        // with surrounding spaces is matched untrimmed in filterData.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            filterData(s);
        } else {
            showAllData();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 过滤数据
     */
    private void filterData(CharSequence query) {
        List<CityEntity> matches = new ArrayList<>();
        // Walks the master list in its sorted order, so matches keep that order; every comparison
        // is a case-sensitive prefix check.
        for (int i = 0; i < constantData.size(); i++) {
            CityEntity city = constantData.get(i);
            if (city.getName().startsWith(query.toString())) {
                matches.add(city);
            } else {
                // Only reached when the name itself does not start with the query; a new parser is
                // built for each such city.
                CharacterParser parser = new CharacterParser();
                String selling = parser.getSelling(city.getName());
                // The city's own pinyin also counts: getSelling reads 厦门 as "shamen", 重庆 as "zhongqing".
                if (selling.startsWith(query.toString()) || city.getType() == 0 && city.getPinyin().startsWith(query.toString())) {
                    matches.add(city);
                }
            }
        }
        data.addAll(matches);
        // The side bar and location row stay hidden while results are filtered, and showAllData
        // shows them again.
        slideBar.setVisibility(View.GONE);
        tvShowCity.setVisibility(View.GONE);
    }

    /**
     * 显示所有数据
     */
    private void showAllData() {
        data.addAll(constantData);
        slideBar.setVisibility(View.VISIBLE);
        tvShowCity.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 隐藏键盘
        ActivityUtil.hindSoftInput(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
