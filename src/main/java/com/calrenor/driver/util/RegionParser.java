/*
 * Looks up region codes in two JSON arrays bundled as assets: city.txt for cities and district.txt
 * for districts, whose parent_id is matched against a city code. Every call reads and parses the
 * whole file again. A caller can get a city code with getCityCode, then list its districts with
 * getRegionList or find one district's code with getRegionCode.
 */
package com.calrenor.driver.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionParser {
	
	public static String getCityCode(Context context,String city){
		InputStream in=null;
		ByteArrayOutputStream out=null;
		String resultCode=null;
		try {
			in = context.getResources().getAssets().open("city.txt");
			out = new ByteArrayOutputStream();
			byte[] buff=new byte[8192];
			int num = 0;
			// The asset is copied in 8 KB chunks and then decoded with the platform default
			// charset.
			while ((num = in.read(buff)) != -1) {
				out.write(buff, 0, num);
			}
			out.flush();
			JSONArray ary= new JSONArray(new String(out.toByteArray()));
			for (int i = 0; i < ary.length(); i++) {
				JSONObject jsonObject = ary.getJSONObject(i);
				// Names match when either one contains the other, and the first entry in file
				// order wins: "Abc City" matches an entry named "Abc", and "Abc" matches "Abc
				// City". A null city or a missing key throws and ends in null.
				if (city.contains(jsonObject.getString("region_name"))||jsonObject.getString("region_name").contains(city)) {
					resultCode = jsonObject.getString("region_id");
					break;
				}
			}
			return resultCode;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Errors while closing are caught here, including the case where the asset never
			// opened and in is still null, so they do not replace the result.
			try {
				in.close();
				out.close();
				out=null;
				in=null;
			} catch (Exception e) {
				out=null;
				in=null;
			}
		}
		return null;
	}
	
	public static String getRegionList(Context context,String cityCode){
		InputStream in=null;
		ByteArrayOutputStream out=null;
		try {
			in = context.getResources().getAssets().open("district.txt");
			out = new ByteArrayOutputStream();
			byte[] buff=new byte[8192];
			int num = 0;
			while ((num = in.read(buff)) != -1) {
				out.write(buff, 0, num);
			}
			out.flush();
			JSONArray ary= new JSONArray(new String(out.toByteArray()));
			JSONArray matches= new JSONArray();
			for (int i = 0; i < ary.length(); i++) {
				JSONObject jsonObject = ary.getJSONObject(i);
				if (jsonObject.getString("parent_id").equals(cityCode)) {
					matches.put(jsonObject);
				}
			}
			// Returns the matching entries as a JSON array string, "[]" when no district has that
			// parent_id, and null on any error.
			return matches.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				out.close();
				out=null;
				in=null;
			} catch (Exception e) {
				out=null;
				in=null;
			}
		}
		return null;
	}
	
	
	
	public static String getRegionCode(Context context,String region,String parentCode){
		InputStream in=null;
		ByteArrayOutputStream out=null;
		String resultCode=null;
		try {
			in = context.getResources().getAssets().open("district.txt");
			out = new ByteArrayOutputStream();
			byte[] buff=new byte[8192];
			int num = 0;
			while ((num = in.read(buff)) != -1) {
				out.write(buff, 0, num);
			}
			out.flush();
			JSONArray ary= new JSONArray(new String(out.toByteArray()));
			for (int i = 0; i < ary.length(); i++) {
				JSONObject jsonObject = ary.getJSONObject(i);
				// Uses the same two-way name match as getCityCode, limited to districts whose
				// parent_id equals parentCode.
				if ((region.contains(jsonObject.getString("region_name"))||jsonObject.getString("region_name").contains(region))&&jsonObject.getString("parent_id").equals(parentCode)) {
					resultCode = jsonObject.getString("region_id");
					break;
				}
			}
			return resultCode;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				out.close();
				out=null;
				in=null;
			} catch (Exception e) {
				out=null;
				in=null;
			}
		}
		return resultCode;
	}
}
