/*
 * Keeps a history of recent addresses in the SQLite table "addresstable", built by
 * MySqliteHistoryAddressHelper. insert drops any row with the same building, adds the new row and
 * then trims the oldest row once more than ten remain. getHistoryAddressList returns the rows
 * newest first by _id, and the trimming step relies on that order. Each method opens its own
 * database handle through the shared helper.
 */
package com.calrenor.driver.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrenor.driver.entity.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class DBHistoryAddressContext {
	
	private MySqliteHistoryAddressHelper helper;
	
	public DBHistoryAddressContext(Context context) {
		helper=new MySqliteHistoryAddressHelper(context);
	}
	
	/**
	 * 增加一条最近地址记录
	 * @param address
	 */
	public void insert(LocationEntity address){
		SQLiteDatabase db=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("building", address.getBuilding());
		values.put("address", address.getAddress());
		values.put("longitude", address.getLongitude());
		values.put("latitude", address.getLatitude());
		values.put("city", address.getCity());
		values.put("city_id", address.getCity_id());
		//如果相同地址在历史记录中存在，先删除旧记录
		db.delete("addresstable", "building = ?", new String[]{address.getBuilding()});
		db.insert("addresstable", null, values);
		db.close();
		// Runs after close() and reopens the database, so it sees the row just inserted.
		deleteFirstWhen10();
	}
	
	/**
	 * 历史记录中记录超过十条时，删除最早一条
	 */
	private void deleteFirstWhen10(){
		SQLiteDatabase db=helper.getWritableDatabase();
		List<LocationEntity> list=getHistoryAddressList();
		if(list.size()>10){
			// The list is ordered by _id descending, so the last entry is the oldest. With 11
			// rows, index 10 is deleted. Only one building is removed per call.
			db.delete("addresstable", "building = ?", new String[]{list.get(list.size()-1).getBuilding()});
		}
		db.close();
	}
	
	/**
	 * 清空所有历史记录
	 */
	public void deleteall() {
		SQLiteDatabase db=helper.getWritableDatabase();
		// Autoincrement ids start at 1, so "_id > 0" matches every row.
		db.delete("addresstable", "_id > ?", new String[]{"0"});
		db.close();
	}
	
	/**
	 * 返回所有历史记录地址
	 * @return
	 */
	public List<LocationEntity> getHistoryAddressList(){
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor=db.query("addresstable", null, null, null, null, null, "_id desc");
		List<LocationEntity> data=new ArrayList<LocationEntity>();
		while(cursor.moveToNext()){
			LocationEntity locationEntity=new LocationEntity();
			// Column indexes 1 to 6 follow the create-table order. Index 0 is _id and is not read.
			locationEntity.setBuilding(cursor.getString(1));
			locationEntity.setAddress(cursor.getString(2));
			// Coordinates are stored as text and parsed back. Text that is not a number makes
			// parseDouble throw NumberFormatException.
			locationEntity.setLongitude(Double.parseDouble(cursor.getString(3)));
			locationEntity.setLatitude(Double.parseDouble(cursor.getString(4)));
			locationEntity.setCity(cursor.getString(5));
			locationEntity.setCity_id(cursor.getString(6));
			data.add(locationEntity);
		}
		cursor.close();
		return data;
	}

}
