package com.qihoo.update;

import java.util.ArrayList;
import java.util.List;

public class QueryTask {
	public String key;
	public int id;
	public QueryCallback callback;
	// 查询到的更新信息 (ApkUpdateInfo)
	public List infos = new ArrayList();
}
