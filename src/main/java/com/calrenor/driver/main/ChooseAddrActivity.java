/*
 * Lets the user choose an address either from saved search history or by typing a keyword, which
 * runs an AMap POI search in the city shown at the top. History is read from
 * DBHistoryAddressContext into one list that has a header row and a clear-history footer. Typing
 * hides that list and shows a second one filled from search results. Choosing a search result
 * saves it to history first; choosing either kind posts an AddrEvent with the LocationEntity and
 * finishes. The city label starts from the saved preference, and tapping it opens
 * SelectCityActivity; a CitySelectEvent received between onCreate and onDestroy relabels it.
 */
package com.calrenor.driver.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.adapter.AddressAdapter;
import com.calrenor.driver.entity.LocationEntity;
import com.calrenor.driver.eventbus.AddrEvent;
import com.calrenor.driver.eventbus.CitySelectEvent;
import com.calrenor.driver.eventbus.EventBusUtil;
import com.calrenor.driver.sqlite.DBHistoryAddressContext;
import com.calrenor.driver.util.ActivityUtil;
import com.calrenor.driver.util.RegionParser;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddrActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Backing list of the search adapter; the adapter holds this same list, so its clear and add
     * act on it.
     */
    private List<LocationEntity> list;//搜索列表记录
    /**
     * Loaded once in initData; clearing through addrHisAdapter also empties this list, because the
     * adapter holds it.
     */
    private List<LocationEntity> listHis;//搜索历史
    private DBHistoryAddressContext historyDb;
    private TextView tv_city, tv_cancel;
    private AddressAdapter addrAdapter, addrHisAdapter;
    private EditText et_addr;
    private int AddrType = 1;
    /**
     * The latest query; onPoiSearched ignores any result whose query differs, so a slow earlier
     * search cannot overwrite newer results.
     */
    private PoiSearch.Query query;// Poi查询条件类
    /**
     * Set from preferences in initData, then overwritten in setAdapter by the city of each search
     * result.
     */
    private String city;
    private String city_id;
    private ListView lv_addr_his, lv_addr;
    private PoiSearch poiSearch;
    private PoiResult poiResult;// poi返回的结果
    private LinearLayout ll_no_result;
    private View header;
    /**
     * Kept as a field so its text can switch to the no-history message after the history is
     * cleared.
     */
    private View footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_addr);
        // initView must run first because the other two use its views; initData must precede
        // initListener because the text watcher calls addrAdapter.clear, and initData creates that
        // adapter.
        initView();
        initData();
        initListener();
        EventBusUtil.registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterEventBus(this);
    }

    public void onEventMainThread(CitySelectEvent event) {
        // An event value of the form "name-code" displays "name"; a string without "-" is shown
        // whole, since split returns it as the only element. Only the label changes, but the next
        // search reads its city from the label.
        String[] nameAndCode = event.getCity().split("-");
        tv_city.setText(nameAndCode[0]);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_city:// 修改城市
                ActivityUtil.startActivity(activityContext, SelectCityActivity.class);
                break;
            case R.id.tv_cancel:// 取消
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void initView() {
        tv_city = (TextView) findViewById(R.id.tv_city);
        et_addr = (EditText) findViewById(R.id.et_addr);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        lv_addr_his = (ListView) findViewById(R.id.lv_addr_his);
        lv_addr = (ListView) findViewById(R.id.lv_addr);
        ll_no_result = (LinearLayout) findViewById(R.id.ll_no_result);
    }

    private void initListener() {
        tv_city.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        et_addr.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Old results are cleared on every text change, before the new search replies, so
                // rows for an earlier keyword never mix with the new ones.
                addrAdapter.clear();
                String newText = s.toString().trim();
                // Non-blank text starts a search and switches to the results list; blank text
                // switches back to the history list.
                if (!StringUtil.isBlank(s.toString())) {

                    // The keyword is the trimmed text, the category is empty, and the city comes
                    // from the label text, not from the city field.
                    query = new PoiSearch.Query(newText, "", tv_city.getText().toString());
                    // Only page 0 with up to 15 items is requested, and no later page is ever
                    // fetched, so at most 15 results are shown.
                    query.setPageSize(15);// 设置每页最多返回多少条poiitem
                    query.setPageNum(0);// 设置查第一页
                    // A new PoiSearch is started on each change; all of them report to this
                    // activity, and the query check in onPoiSearched decides which reply is used.
                    poiSearch = new PoiSearch(activityContext, query);
                    poiSearch.setOnPoiSearchListener(ChooseAddrActivity.this);
                    poiSearch.searchPOIAsyn();
                    lv_addr_his.setVisibility(View.GONE);
                    lv_addr.setVisibility(View.VISIBLE);
                } else {
                    lv_addr_his.setVisibility(View.VISIBLE);
                    lv_addr.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    private void initData() {
        historyDb = new DBHistoryAddressContext(activityContext);
        // Falls back to "上海" when the saved city is blank.
        city = StringUtil.isBlank(SharedPrefUtil.getCity()) ? "上海" : SharedPrefUtil.getCity();
        tv_city.setText(city);
        // 初始化历史地址数据
        listHis = historyDb.getHistoryAddressList();

        // The header sits at position 0 of lv_addr_his, shifting every history row down by one
        // position.
        header = View.inflate(activityContext, R.layout.item_textview_left, null);
        ((TextView) header.findViewById(R.id.tv_content)).setText(getString(R.string.searchHis));
        footer = View.inflate(activityContext, R.layout.item_text, null);
        String footerText;
        // The footer reads as the no-history text when the list is empty, and as a clear-history
        // action otherwise.
        if (listHis.size() == 0) {
            footerText = getString(R.string.noSearchHis);
        } else {
            footerText = getString(R.string.clearSearchHis);
        }
        ((TextView) footer.findViewById(R.id.tv_item)).setText(footerText);

        // ListView counts the header and footer in click positions: with n history rows, 0 is the
        // header, 1 to n are rows, and n + 1 is the footer.
        lv_addr_his.addHeaderView(header);
        lv_addr_his.addFooterView(footer);
        addrHisAdapter = new AddressAdapter(activityContext, listHis);
        lv_addr_his.setAdapter(addrHisAdapter);
        lv_addr_his.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the header does nothing.
                if (position == 0)
                    return;
                // With 3 history rows, the footer is at position 4 = 3 + 1; after clearing, the
                // count is 0, so the footer is at position 1 and this branch still matches.
                if (position == addrHisAdapter.getCount() + 1) {// 点击底部
                    // 清空搜索历史记录
                    historyDb.deleteall();
                    addrHisAdapter.clear();
                    ((TextView) footer.findViewById(R.id.tv_item)).setText(getString(R.string.noSearchHis));
                } else {

                    // position - 1 removes the header offset; for example, position 1 maps to item
                    // 0.
                    LocationEntity entity = (LocationEntity) addrHisAdapter.getItem(position - 1);
                    // A history pick is posted without being saved to the database again.
                    EventBusUtil.postEvent(new AddrEvent(entity));
                    finish();
                }
            }

        });
        // 初始化搜索列表adapter
        list = new ArrayList<>();
        addrAdapter = new AddressAdapter(activityContext, list);
        lv_addr.setAdapter(addrAdapter);
        lv_addr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lv_addr has no header, so the position indexes the adapter directly.
                LocationEntity entity = (LocationEntity) addrAdapter.getItem(position);
                // Only picks from search results are added to history.
                historyDb.insert(entity);
                EventBusUtil.postEvent(new AddrEvent(entity));
                finish();// 结束activity
            }
        });

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {

        // A reply with any other code changes nothing on screen.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Replies to any query other than the latest are dropped.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    // Stays empty when the search returns no items.
                    String city_name_search = "";
                    if (poiItems.size() > 0) {
                        city_name_search = poiItems.get(0).getCityName();
                    }
                    String city_name = tv_city.getText().toString().trim();
                    // Matches when either name contains the other: for example, label "上海" against
                    // result city "上海市". Every string contains "", so an empty result passes and
                    // shows the empty results list instead of the no-result panel.
                    if (city_name.contains(city_name_search) || city_name_search.contains(city_name)) {

                        // The adapter was already cleared on the text change, so only non-empty
                        // results need adding.
                        if (poiItems.size() != 0) {
                            setAdapter(poiItems);
                        }
                        ll_no_result.setVisibility(View.GONE);
                        lv_addr.setVisibility(View.VISIBLE);
                    } else {
                        // Results from a different city hide the list and show the no-result
                        // panel.
                        lv_addr.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // A null result, or one without a query, also shows the no-result panel.
                lv_addr.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setAdapter(List<PoiItem> data) {

        // Each PoiItem becomes a LocationEntity holding its title, city, city code, address,
        // coordinates and district name.
        List<LocationEntity> entities = new ArrayList<LocationEntity>();
        for (int i = 0; i < data.size(); i++) {
            PoiItem poi = data.get(i);
            LocationEntity item = new LocationEntity();
            item.setBuilding(poi.getTitle());
            // city and city_id are rewritten for each item, so after the loop they hold the last
            // item's values.
            city = poi.getCityName();
            // RegionParser maps the result's city name to the code stored on the entity.
            city_id = RegionParser.getCityCode(activityContext, city);
            item.setCity(city);
            item.setCity_id(city_id);
            // Uses the snippet as the address, or a province-city-district string when the snippet
            // is empty.
            item.setAddress(TextUtils.isEmpty(poi.getSnippet())
                    ? getPCDStr(poi) : poi.getSnippet());
            item.setLongitude(poi.getLatLonPoint().getLongitude());
            item.setLatitude(poi.getLatLonPoint().getLatitude());
            item.setRegion_name(poi.getAdName());
            entities.add(item);
        }
        // The whole batch is appended and the list is notified once.
        addrAdapter.add(entities);
    }

    /* 组成省市区 */
    public String getPCDStr(PoiItem poi) {
        // When the city and province names are equal, the name is not repeated: province "北京市",
        // city "北京市", district "朝阳区" gives "北京市朝阳区"; otherwise all three parts are joined.
        return poi.getCityName()
                .equals(poi.getProvinceName()) ? poi.getProvinceName()
                + poi.getAdName() : poi.getProvinceName()
                + poi.getCityName() + poi.getAdName();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }
}
