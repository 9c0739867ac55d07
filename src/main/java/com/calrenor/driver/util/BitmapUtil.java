/*
 * Loads local images downsampled by powers of two, either for display with a long side near 400 px
 * or as quality-80 JPEG Base64 text with a long side near 800 px.
 */
package com.calrenor.driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片工具类
 */
public class BitmapUtil {

	/**
	 * 图片压缩成JPEG后转成Base64字符串（上传接口用）
	 */
	public static String compressPicToString(File file) {
		Bitmap bitmap = decodeSampled(file.getAbsolutePath(), 800);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		// NO_WRAP keeps the Base64 text on one line.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 显示本地图片（缩小后显示）
	 */
	public static void showLocalImg(String path, ImageView imageView) {
		imageView.setImageBitmap(decodeSampled(path, 400));
	}

	/**
	 * 按2的倍数缩小，使长边不超过 maxSide
	 */
	private static Bitmap decodeSampled(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only fills outWidth and outHeight, without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// E.g. 3000 x 2000 with maxSide 800: 3000/1, 3000/2 = 1500, 3000/4 = 750, so sampleSize is
		// 4 and the bitmap comes out about 750 x 500.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
