/*
 * Reads the bundled city.json asset into one string, then builds city lists from its "region"
 * object. getCityList maps each entry of the "all" array onto a CityEntity row of type 0, then
 * appends one type-1 header entity for each letter in letters. getHeatCityList hands the "heat"
 * array straight to Gson. Each public method repeats the read loop on its own and returns null if
 * anything in its try block throws. The two methods share no state except the letters table.
 */
package com.calrenor.driver.main.city;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据解析
 */
public class CityParser {
    /**
     * Section letters for the header entities: 22 of them, with I, O, U and V left out. The array
     * index becomes each header's sectionPosition.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    /**
     * Returns every city row followed by the 22 header rows. This method does not sort the list,
     * so headers are not placed next to their cities here.
     */
    public List<CityEntity> getCityList(Context context) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open("city.json");
            outputStream = new ByteArrayOutputStream();// 字节数组输出流
            int len;
            byte[] bytes = new byte[8192];
            // Copies the asset in 8192-byte chunks until read reports end of stream (-1).
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            outputStream.flush();
            // new String(byte[]) decodes with the platform default charset.
            String json = new String(outputStream.toByteArray());

            JSONObject root = new JSONObject(json);
            JSONObject region = root.getJSONObject("region");
            JSONArray cities = region.getJSONArray("all");
            // Returning from inside the try still runs the finally block, so both streams are
            // closed on success.
            return parseJsonToCityList(cities);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If open threw, inputStream is still null. The exception this raises is caught
                // just below, and the method then returns null.
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 解析城市列表
     */
    @SuppressLint("DefaultLocale")
    private List<CityEntity> parseJsonToCityList(JSONArray cities) throws Exception {
        List<CityEntity> list = new ArrayList<>();
        for (int i = 0; i < cities.length(); ++i) {
            JSONObject obj = cities.getJSONObject(i);

            CityEntity entity = new CityEntity();
            // The first letter is upper-cased here. A missing "first", "city", "name", "pinyin" or
            // "code" key throws and aborts the whole list, so getCityList returns null.
            entity.setFirst(obj.getString("first").toUpperCase());

            JSONObject city = obj.getJSONObject("city");
            entity.setName(city.getString("name"));
            entity.setPinyin(city.getString("pinyin"));
            entity.setCode(city.getString("code"));
            // Type 0 marks a city row; addSections uses 1 for letter headers.
            entity.setType(0);
            list.add(entity);
        }
        return addSections(list);
    }


    /**
     * 添加section
     */
    @SuppressLint("DefaultLocale")
    private List<CityEntity> addSections(List<CityEntity> list) {
        // Example: at i = 2 the header gets name "C", pinyin "c" and sectionPosition 2.
        for (int i = 0; i < letters.length; ++i) {
            CityEntity section = new CityEntity();
            section.setName(letters[i]);
            section.setType(1);
            section.setSectionPosition(i);
            section.setPinyin(letters[i].toLowerCase());
            list.add(section);
        }
        return list;
    }

    public List<CityEntity> getHeatCityList(Context context) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open("city.json");
            outputStream = new ByteArrayOutputStream();// 字节数组输出流
            int len;
            byte[] bytes = new byte[8192];
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            outputStream.flush();
            String json = new String(outputStream.toByteArray());

            JSONObject root = new JSONObject(json);
            JSONObject region = root.getJSONObject("region");
            JSONArray heatCities = region.getJSONArray("heat");

            // Gson fills CityEntity by matching field names, so no type is set and "first" is not
            // upper-cased on this path.
            return new Gson().fromJson(heatCities.toString(), new TypeToken<List<CityEntity>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
