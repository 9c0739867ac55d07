/*
 * Stand-in for the AMap search SDK's POI keyword search: looks the keyword up in the POI data file
 * poi.json beside this class (on the class path), among the places of the query's city, and
 * answers one page later on the main thread with code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final String POI_FILE = "/com/amap/api/services/poisearch/poi.json";
	private final Query query;
	private OnPoiSearchListener listener;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	/* 查询条件：关键字、类别（这里的数据不分类别）、城市；页码从 0 开始 */
	public static class Query {
		private final String keyword;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * The AMap SDK runs the search off the main thread and can report failure codes; here the file
	 * is read and filtered on the main thread inside the posted task, and a missing or unreadable
	 * file throws instead of giving a code.
	 */
	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPoiSearched(new PoiResult(query, search()), AMapException.CODE_AMAP_SUCCESS);
			}
		});
	}

	/* 标题含关键字、城市名互为前缀（"北京" 与 "北京市"）的地点，取所查的那一页 */
	private ArrayList<PoiItem> search() {
		List<PoiItem> found = new ArrayList<>();
		try (InputStream in = PoiSearch.class.getResourceAsStream(POI_FILE)) {
			JSONArray pois = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < pois.length(); i++) {
				JSONObject p = pois.getJSONObject(i);
				String city = p.getString("city");
				if (p.getString("title").contains(query.keyword)
						&& (city.startsWith(query.city) || query.city.startsWith(city))) {
					found.add(new PoiItem(p.getString("title"), p.getString("snippet"), p.getString("province"), city,
							p.getString("district"), new LatLonPoint(p.getDouble("latitude"), p.getDouble("longitude"))));
				}
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read " + POI_FILE, e);
		}
		int from = Math.min(query.pageNum * query.pageSize, found.size());
		int to = Math.min(from + query.pageSize, found.size());
		return new ArrayList<>(found.subList(from, to));
	}
}
