/*
 * Plain data for one download, filled by the caller and updated by DownloadManager with status,
 * sizes and the path of the saved file.
 */
package com.qihoo.download.model;

/**
 * 下载任务。status: -2 未开始，200 完成，500 失败
 */
public class DownloadTask {
	public String apkId;
	public String url;
	public String mimeType;
	public int status;
	public long totalSize;
	public long downloadedSize;
	public String extra;
	public String md5;
	public String packageName;
	public int type;//1: apk
	public String patchUrl;
	public String patchMd5;
	public long patchSize;
	public String fallbackUrl;
	public String fullMd5;
	public long fullSize;
	public String description;
	public boolean autoInstall;
	public String savePath;//下载文件的路径
}
