/*
 * Runs a two-step image flow: capture or pick, then crop, all through startActivityForResult on
 * the given activity. The getPhoto2* calls store the target path and size that crop later reads,
 * so one proxy handles one request at a time. The host must forward onActivityResult to onResult,
 * which answers a camera or album result with a crop request and reports the cropped path on the
 * crop result. Cancellation, a missing pick or no app to handle an intent goes to onFail.
 */
package com.calrenor.driver.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照或从相册选图，再裁剪到指定大小，结果交给 CameraResult
 */
public class CameraProxy {
    /**
     * Private request codes let onResult ignore results meant for the host activity's other
     * requests.
     */
    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_ALBUM = 0x3102;
    private static final int REQUEST_CROP = 0x3103;

    private Activity activity;
    private CameraResult cameraResult;
    /** 裁剪后图片的保存路径 */
    private String path;
    private int width, height;
    /** 相机拍出的原图 */
    private File cameraFile;

    public CameraProxy(Activity activity, CameraResult cameraResult) {
        this.activity = activity;
        this.cameraResult = cameraResult;
    }

    /**
     * 拍照后裁剪成 width x height，存到 path
     */
    public void getPhoto2CameraCrop(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        // The camera writes the full photo to this timestamped file in the external cache dir, and
        // onResult then hands that file to crop.
        cameraFile = new File(activity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        start(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选图后裁剪成 width x height，存到 path
     */
    public void getPhoto2AlbumCrop(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        start(intent, REQUEST_ALBUM);
    }

    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Aspect and output size both come from width and height, so e.g. 300 x 200 asks for a 3:2
        // crop saved at 300 x 200 pixels.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // The image is written to path rather than returned inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        start(intent, REQUEST_CROP);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            cameraResult.onFail("没有可用的应用");
        }
    }

    /**
     * 在 Activity.onActivityResult 中调用，只处理自己的请求码
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
            return;
        }
        // A non-OK result from any of the three steps ends the flow as cancelled.
        if (resultCode != Activity.RESULT_OK) {
            cameraResult.onFail("已取消");
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                crop(Uri.fromFile(cameraFile));
                break;
            case REQUEST_ALBUM:
                if (data == null || data.getData() == null) {
                    cameraResult.onFail("获取图片失败");
                } else {
                    crop(data.getData());
                }
                break;
            // Only REQUEST_CROP reaches here, and the cropped image is now at path.
            default:
                cameraResult.onSuccess(path);
                break;
        }
    }
}
