/*
 * One query's key, id and callback, plus the update infos its callback collects.
 */
package com.qihoo.update;

import com.qihoo.product.ApkUpdateInfo;

import java.util.ArrayList;
import java.util.List;

public class QueryTask {
	public String key;
	public int id;
	public QueryCallback callback;
	// 查询到的更新信息 (ApkUpdateInfo)
	public List<ApkUpdateInfo> infos = new ArrayList<ApkUpdateInfo>();
}
