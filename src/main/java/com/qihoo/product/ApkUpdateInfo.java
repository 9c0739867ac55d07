package com.qihoo.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.download.model.DownloadTask;

import org.json.JSONObject;

public class ApkUpdateInfo extends BaseUpdateInfo implements Parcelable {
	public boolean newVersion;//全量包是否比本地新
	public String updateText;
	public String diffUrl;//差量升级地址
	public String diffMd5;//差量包md5
	public long saveSize;//差量包大小
	@Override
	public boolean parseJson(JSONObject json) {
		super.parseJson(json);
		newVersion = json.optBoolean("new_version");
		updateText = json.optString("update_txt");
		diffUrl = json.optString("diff_cdn_url");
		diffMd5 = json.optString("diff_md5");
		saveSize = json.optLong("save_size");
        // Diff data is dropped unless the URL ends in .patch or .patch2 and the patch is smaller
        // than the full package. For example, size 10,000,000 with save_size 12,000,000 clears all
        // three fields.
        if(!this.isPatch() || saveSize >= this.size){
            diffUrl = null;
            diffMd5 = null;
            saveSize = 0;
        }
		return true;
	}
	
	public boolean isPatch(){
		return !TextUtils.isEmpty(diffUrl)&&(diffUrl.endsWith(".patch")||diffUrl.endsWith(".patch2"));
	}
	
	public boolean hasDiffUrl(){
		return !TextUtils.isEmpty(diffUrl);
	}

	public DownloadTask toDownloadTask() {
		DownloadTask task = new DownloadTask();
		task.apkId = apkId;
		task.status = -2;
		task.totalSize = size;
		task.downloadedSize = 0;
		task.mimeType = "application/vnd.android.package-archive";
		task.extra = "";
		task.md5 = apkMd5;
		task.packageName = packageName;
		task.type = 1;
		// With a diff URL, the patch is downloaded first and totalSize is the patch size; the full
		// URL, MD5 and size are kept as fallback data.
		if(hasDiffUrl()){
			task.patchUrl = diffUrl;
			task.patchMd5 = diffMd5;
			task.patchSize = saveSize;
			task.fallbackUrl = downloadUrl;
			task.fullMd5 = apkMd5;
			task.fullSize = size;
			task.url=task.patchUrl;
			task.totalSize=task.patchSize;
		}else{
			task.url=downloadUrl;
            task.patchUrl = null;
            task.patchMd5 = null;
            task.patchSize = 0;
            task.fallbackUrl = null;
            task.fullMd5 = null;
            task.fullSize = 0;
			task.totalSize=size;
		}
        task.description = getDescription();
		return task;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match ApkUpdateInfoCreator.readFromParcel exactly. newVersion
		// and updateText are not written, so a copy read back has them at their defaults.
		dest.writeString(apkId);
		dest.writeString(appName);
		dest.writeLong(size);
		dest.writeString(apkMd5);
		dest.writeString(packageName);
		dest.writeString(downloadUrl);
		dest.writeString(logoUrl);
		dest.writeString(versionName);
		dest.writeInt(versionCode);
		dest.writeLong(id);
		dest.writeString(diffUrl);
		dest.writeString(diffMd5);
		dest.writeLong(saveSize);
	}
	
	public static final Parcelable.Creator<ApkUpdateInfo> CREATOR = new ApkUpdateInfoCreator();
}
