/*
 * Lets the driver attach up to four damage photos to an order, each taken by camera or picked from
 * the album, and uploads each one as soon as it is ready. Tapping a slot records its upload type
 * (3 to 6) and opens a picture dialog that reports back to onClick. tv_top starts the camera and
 * tv_middle the album, and both crop into a file named by time in the external cache. CameraProxy
 * gets results through onActivityResult; onSuccess compresses the file in the background and then
 * calls uploadImg. The next button posts OrderEvent(6), opens MainActivity and closes this screen.
 */
package com.calrenor.driver.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.MainActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.asynctask.CompressBitmapToString;
import com.calrenor.driver.camera.CameraProxy;
import com.calrenor.driver.camera.CameraResult;
import com.calrenor.driver.eventbus.EventBusUtil;
import com.calrenor.driver.eventbus.OrderEvent;
import com.calrenor.driver.listener.JoyskimJsonHttpResponseHandler;
import com.calrenor.driver.util.ActivityUtil;
import com.calrenor.driver.util.BitmapUtil;
import com.calrenor.driver.util.DialogUtil;
import com.calrenor.driver.util.HttpUtil;
import com.calrenor.driver.util.NetUtil;
import com.calrenor.driver.util.PermissoinUtil;
import com.calrenor.driver.util.PrintUtil;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.TitleUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class TakephotoActivity extends BaseActivity implements CameraResult {
    private LinearLayout ll_1, ll_2, ll_3, ll_4;
    private ImageView iv_1, iv_2, iv_3, iv_4;
    private Button bt_next;
    public CameraProxy cameraProxy;
    /**
     * Compressed image string from the most recent finished compression, sent as box_img.
     */
    private String imgStr;
    /**
     * The latest picture dialog; the tv_top and tv_middle branches cancel it, so a slot must be
     * tapped before either runs.
     */
    private Dialog dialog;
    /**
     * Upload type of the slot tapped last: 3 to 6 for slots 1 to 4. uploadImg reads it to choose
     * the preview and sends it as type.
     */
    private int type = 3;
    /**
     * Order id from the launching intent; it is null if the extra is absent and is sent as is.
     */
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takephoto);
        initView();
        initListener();
        initData();
        initCamera();
    }

    private void initCamera() {
         // The proxy gets this activity both as its host and as the CameraResult callback.
         cameraProxy = new CameraProxy(this, this);
    }

    private void initView() {
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        ll_4 = (LinearLayout) findViewById(R.id.ll_4);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);

        bt_next = (Button) findViewById(R.id.bt_next);

    }

    private void initListener() {
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        ll_4.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    private void initData() {
        TitleUtils.setCommonTitle(activityContext, getString(R.string.takeDamagePic), "", null);
        order_id = getIntent().getStringExtra("order_id");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_1:
                type = 3;
                // The dialog gets this activity as its listener, so its choices arrive below as
                // tv_top or tv_middle.
                dialog = DialogUtil.selectPicture(activityContext, this);
                break;
            case R.id.ll_2:
                type = 4;
                dialog = DialogUtil.selectPicture(activityContext, this);
                break;
            case R.id.ll_3:
                type = 5;
                dialog = DialogUtil.selectPicture(activityContext, this);
                break;
            case R.id.ll_4:
                type = 6;
                dialog = DialogUtil.selectPicture(activityContext, this);
                break;
            case R.id.bt_next:
                EventBusUtil.postEvent(new OrderEvent(6));
                ActivityUtil.startActivity(activityContext, MainActivity.class);
                finish();
                break;
            case R.id.tv_top:
                try {
                    // A false result ends the click with the dialog still open; if the check
                    // throws, the stack trace is printed and the camera opens anyway.
                    if (!PermissoinUtil.checkAndRequestPermission(activityContext,Manifest.permission.CAMERA,"请给应用添加拍照的权限！"))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
                try {
                    // Naming by the current time in milliseconds gives each capture its own file
                    // in the app's external cache directory.
                    File photo = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                    cameraProxy.getPhoto2CameraCrop(photo.getAbsolutePath(), 240, 180);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_middle:
                // The album branch skips the permission check and differs from the camera branch
                // only in the proxy call.
                dialog.cancel();
                try {
                    File photo = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                    cameraProxy.getPhoto2AlbumCrop(photo.getAbsolutePath(), 240, 180);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    private void uploadImg(String photoPath) {
        // The preview is set before the network check, so a photo still shows in its slot offline
        // even though nothing is uploaded.
        if (type == 3)
            BitmapUtil.showLocalImg(photoPath,iv_1);
        else if(type == 4)
            BitmapUtil.showLocalImg(photoPath,iv_2);
        else if(type == 5)
            BitmapUtil.showLocalImg(photoPath,iv_3);
        else if(type == 6)
            BitmapUtil.showLocalImg(photoPath,iv_4);
        if (!NetUtil.checkNetworkIfAvailable(activityContext)) {
            PrintUtil.toast(activityContext, getString(R.string.pleaseCheckNet));
            return;
        }
        // Relative path given to HttpUtil.post together with the driver, slot type, compressed
        // image and order id.
        String url = "Driver/brokenPhoto";
        RequestParams params = new RequestParams();
        params.put("driver_id", SharedPrefUtil.getDriverId());
        params.put("type", type);
        params.put("box_img", imgStr);
        params.put("order_id", order_id);
        params.put("token",1);

        HttpUtil.post(url, params, new JoyskimJsonHttpResponseHandler(activityContext,getString(R.string.uploadPi)) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) {
                try{
                    // Only the response's msg field is shown; if it is missing, getString throws
                    // and the catch leaves the user with no message.
                    String msg = response.getString("msg");
                    PrintUtil.toast(activityContext,msg);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onSuccess(final String photoPath) {
        try {
            // type is read when compression finishes, not when the photo was taken, so the upload
            // goes to whichever slot was tapped last by then.
            CompressBitmapToString compressBitmapToString = new CompressBitmapToString() {
                @Override
                protected void onPostExecute(String s) {
                    // Back on the main thread once the compression is done, so imgStr is set
                    // before uploadImg runs.
                    imgStr = s;
                    uploadImg(photoPath);
                }
            };
            compressBitmapToString.execute(new File(photoPath));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Failures reported by the proxy are dropped without any feedback.
     */
    @Override
    public void onFail(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the proxy before the base class, whatever the request code.
        cameraProxy.onResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
