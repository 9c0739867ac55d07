/*
 * Shows one transport order to a driver and moves it through its status steps. onCreate reads
 * order_id, order_status and order_type from the launching Intent, sets the button label and
 * section visibility from the two codes, then fetches the order from "Driver/ordersDetails" and
 * fills the views through bindData and setImage. The next button posts the current location, plus
 * the compressed box-door photo in box_img for type "2", to an endpoint chosen by status. On
 * success either the status string is bumped locally and initData re-run, or an OrderEvent is
 * posted and the screen closes. The box photo comes from CameraProxy, whose result arrives through
 * onActivityResult and then onSuccess.
 */
package com.calrenor.driver.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.BaseApplication;
import com.calrenor.driver.R;
import com.calrenor.driver.asynctask.CompressBitmapToString;
import com.calrenor.driver.camera.CameraProxy;
import com.calrenor.driver.camera.CameraResult;
import com.calrenor.driver.eventbus.EventBusUtil;
import com.calrenor.driver.eventbus.OrderEvent;
import com.calrenor.driver.listener.JoyskimJsonHttpResponseHandler;
import com.calrenor.driver.util.BitmapUtil;
import com.calrenor.driver.util.ConstUtil;
import com.calrenor.driver.util.DialogUtil;
import com.calrenor.driver.util.HttpUtil;
import com.calrenor.driver.util.NetUtil;
import com.calrenor.driver.util.PermissoinUtil;
import com.calrenor.driver.util.PrintUtil;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.StringUtil;
import com.calrenor.driver.util.TitleUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	订单详情
 */
public class OrderDetailActivity extends BaseActivity implements CameraResult
{
	private ImageView iv1;
	private ImageView iv2;

	private TextView tv_name;
	private TextView tv_photo_info;
	private TextView tv_arrivetmen_time;
	private TextView tv_num;
	private TextView tv_weight;
	private TextView tv_box_type;
	private TextView tv_help;
	private TextView tv_good_name;
	private TextView tv_goods_type;
	private TextView tv_pack_type;
	private TextView tv_down_time;
	private TextView tv_bill_type;
	private TextView tv_remarks;

	private Button bt_next;
	private ImageView iv_dial;

	/**
	 * Numeric status kept as a string: "2" to "5" are actionable steps and anything else hides the
	 * next button; nextStep overwrites it after each successful step.
	 */
	private String order_id;
	private String order_status;
	/**
	 * Filled only by bindData, so until the detail request succeeds the dial icon does nothing.
	 */
	private String tel;
	/**
	 * initData handles only "1" (inbound) and "2" (outbound); goNext and nextStep also test for
	 * "2" to decide whether a box photo is involved.
	 */
	private String order_type;
	private LinearLayout container;
	private LinearLayout ll_yaxiang;
	private LinearLayout ll_box;
	private ImageView iv_box;
	/**
	 * Shared by the picture chooser and the dial dialog; each open replaces the reference, and the
	 * handlers cancel whichever dialog it currently holds.
	 */
	private Dialog dialog;
	public CameraProxy cameraProxy;
	/**
	 * Compressed image string produced in onSuccess; sent as "box_img" for type "2" and required
	 * before a type "2" order can leave status "2".
	 */
	private String box_img;
	private FrameLayout fl_yaxiang;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// getExtraData must come before initData and getDetail, which read the extras; initView
		// must come before initData and initListener, which touch the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		getExtraData();
		initView();
		initData();
		getDetail();
		initListener();
		initCamera();
	}

	//初始化相机
	private void initCamera() {
		cameraProxy = new CameraProxy(this, this);
	}	

	
	
	private void getExtraData() {
		order_id = getIntent().getStringExtra("order_id");
		order_status = getIntent().getStringExtra("order_status");
		order_type = getIntent().getStringExtra("order_type");
	}
	
	
	private void initListener() {
		// The activity itself is the listener, so these clicks and the chooser dialog's buttons
		// all go through onClick.
		this.iv_dial.setOnClickListener(this);
		this.bt_next.setOnClickListener(this);
		this.ll_box.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.iv_dial:
			// tel stays null until bindData runs, so taps before the detail loads are ignored.
			if(!StringUtil.isBlank(tel)){
				//打电话
				popDialog(tel);
			}
			
			break;

		case R.id.ll_box:
			// The chooser gets this activity as listener, so its tv_top (camera) and tv_middle
			// (album) buttons come back into this same switch.
			dialog = DialogUtil.selectPicture(activityContext, this);
			break;
		case R.id.bt_next:
			//下一步 1.提车2.装货3.拆货4.提箱
			goNext();
			break;
			
		case R.id.tv_top:
			//打开相机
			try
			{
				// A false result returns before the chooser is cancelled, leaving it open while
				// permission is requested; an exception from the check is only printed and the
				// camera still opens.
				if(!PermissoinUtil.checkAndRequestPermission(activityContext, Manifest.permission.CAMERA, "\u8bf7\u7ed9\u5e94\u7528\u6dfb\u52a0\u62cd\u7167\u7684\u6743\u9650\uff01")){
					return;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			dialog.cancel();
			// Crops to 240 by 180 into a timestamp-named jpg in the external cache directory; the
			// file path comes back through onActivityResult, CameraProxy and then onSuccess.
			cameraProxy.getPhoto2CameraCrop(
					new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath(), 240, 180);
			break;
		case R.id.tv_middle:
			dialog.cancel();
			cameraProxy.getPhoto2AlbumCrop(
					new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath(), 240, 180);
			break;

		default:
			break;
		}
	}

	/**
	 *	下一步按钮
	 */
	private void goNext() {
		// Status "2" goes to receivedCard, "3" to "5" to nextStep, "6" to "8" grey out the dial
		// icon, and "1" or any other value does nothing.
		switch (order_status)
		{
		case "1":
			break;
		case "2":
			//提车
			if("2".equals(order_type) && StringUtil.isBlank(this.box_img)){
				PrintUtil.toast(activityContext, getString(R.string.pleaseUploadBoxDoorPic));
				return;
			}
			receivedCard();
			
			break;
			
		case "3":
		// nextStep chooses the endpoint from the status, so all three cases share it.
		case "4":
		case "5":
		    nextStep();
			break;
			
		case "6":
		case "7":
		case "8":	
			//订单完成或待核算置灰,无法再点击操作
			iv_dial.setImageResource(R.mipmap.dial_grey);
			iv_dial.setEnabled(false);
			break;

		default:
			break;
		}
	}

	private void initView()
	{
		this.iv1 = (ImageView) findViewById(R.id.iv1);
		this.iv2 = (ImageView) findViewById(R.id.iv2);
		this.iv_dial = (ImageView) findViewById(R.id.iv_dial);
		this.tv_name = (TextView) findViewById(R.id.tv_name);
		this.tv_photo_info = (TextView) findViewById(R.id.tv_photo_info);
		this.tv_arrivetmen_time = (TextView) findViewById(R.id.tv_arrivetmen_time);
		this.tv_num = (TextView) findViewById(R.id.tv_num);
		this.tv_weight = (TextView) findViewById(R.id.tv_weight);
		this.tv_box_type = (TextView) findViewById(R.id.tv_box_type);
		this.tv_help = (TextView) findViewById(R.id.tv_help);
		this.tv_good_name = (TextView) findViewById(R.id.tv_good_name);
		this.tv_goods_type = (TextView) findViewById(R.id.tv_goods_type);
		this.tv_pack_type = (TextView) findViewById(R.id.tv_pack_type);
		this.tv_down_time = (TextView) findViewById(R.id.tv_down_time);
		this.tv_bill_type = (TextView) findViewById(R.id.tv_bill_type);
		this.tv_remarks = (TextView) findViewById(R.id.tv_remarks);
		this.bt_next = (Button) findViewById(R.id.bt_next);
		this.ll_box = (LinearLayout) findViewById(R.id.ll_box);
		this.iv_box = (ImageView) findViewById(R.id.iv_box);
		this.container = (LinearLayout) findViewById(R.id.container);
		this.ll_yaxiang = (LinearLayout) findViewById(R.id.ll_yaxiang);
		this.fl_yaxiang = (FrameLayout) findViewById(R.id.fl_yaxiang);
	}

	private void initData()
	{
		TitleUtils.setCommonTitle(this.activityContext,getString(R.string.orderDetail), "", null);
		// Inbound orders never show the box picker and always show the pressing sections; only the
		// button label depends on the status.
		if("1".equals(order_type)){
			//进场单
			this.ll_box.setVisibility(View.GONE);
			this.tv_photo_info.setText(getString(R.string.getGoodsPic));
			if("2".equals(order_status)){
				//提车
				bt_next.setText(getString(R.string.goGetCard));
			}
			else if("3".equals(order_status)){
				//装货
				bt_next.setText(getString(R.string.hasGetGoods));
			}
			else if("4".equals(order_status)){
				//拆货
				bt_next.setText(getString(R.string.hasUnloadGoods));
			}
			else if("5".equals(order_status)){
				//提箱
				bt_next.setText(getString(R.string.hasReturnBox));
			}
			else{
				// Any status other than "2" to "5", including "1", hides the button and disables
				// dialing.
				this.ll_box.setVisibility(View.GONE);
				this.bt_next.setVisibility(View.GONE);
				//订单完成或待核算置灰,无法再点击操作
				iv_dial.setImageResource(R.mipmap.dial_grey);
				iv_dial.setEnabled(false);
				
			}
			this.ll_yaxiang.setVisibility(View.VISIBLE);
			this.fl_yaxiang.setVisibility(View.VISIBLE);
		}
		else if("2".equals(order_type)){
			//出场单
			this.ll_box.setVisibility(View.GONE);
			this.tv_photo_info.setText(getString(R.string.incominNoticePic));
			if("2".equals(order_status)){
				//提车
				this.ll_box.setVisibility(View.VISIBLE);
				bt_next.setText(getString(R.string.goGetBox));
			}
			else if("3".equals(order_status)){
				//装货
				bt_next.setText(getString(R.string.hasGetGoods));
			}
			else if("4".equals(order_status)){
				//拆货
				bt_next.setText(getString(R.string.hasUnloadGoods));
			}
			else if("5".equals(order_status)){
				//提箱
				bt_next.setText(getString(R.string.hasReturnPort));
			}
			else{
				this.ll_box.setVisibility(View.GONE);
				this.bt_next.setVisibility(View.GONE);
				//订单完成或待核算置灰,无法再点击操作
				iv_dial.setImageResource(R.mipmap.dial_grey);
				iv_dial.setEnabled(false);
			}
			this.ll_yaxiang.setVisibility(View.GONE);
			this.fl_yaxiang.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 下一步
	 */
	private void nextStep()
	{
		// The network and location checks each end with a toast and no request.
		if (!NetUtil.checkNetworkIfAvailable(this.activityContext))
		{
			PrintUtil.toast(this.activityContext, getString(R.string.pleaseCheckNet));
		}
		else
		{
			//判断位置信息
			if (BaseApplication.getInstance().getLocationEntity() == null|| BaseApplication.getInstance().getLocationEntity().getLongitude() == 0)
			{
				PrintUtil.toast(this.activityContext,getString(R.string.locationNotCorrectWaitAMoment));
			}
			else
			{
				// Chosen by status: "3" is loading, "4" unloading and "5" container return; info
				// is the label handed to the response handler.
				String url = "";
				String info= "";
				if("3".equals(order_status)){
					url="Driver/loading";
					info = getString(R.string.loadingGoods);
				}
				else if("4".equals(order_status)){
					url="Driver/unLoading";
					info = getString(R.string.unLoadingGoods);
				}
				else if("5".equals(order_status)){
					url="Driver/containerRetunrn";
					info = getString(R.string.comeback);
				}
				
				RequestParams params = new RequestParams();
				params.put("driver_id", SharedPrefUtil.getDriverId());
				params.put("order_id", order_id);
				// Building and address are joined with a comma, so "B2" and "Harbor Rd" become
				// "B2,Harbor Rd".
				params.put("address", BaseApplication.getInstance().getLocationEntity().getBuilding()+","+BaseApplication.getInstance().getLocationEntity().getAddress());
				params.put("loc_x", BaseApplication.getInstance().getLocationEntity().getLongitude());
				params.put("loc_y", BaseApplication.getInstance().getLocationEntity().getLatitude());
				if("2".equals(this.order_type)){
					params.put("box_img", this.box_img);
				}
				// token is sent as the constant 1 in every request made here.
				params.put("token", 1);
				HttpUtil.post(url, params,
						new JoyskimJsonHttpResponseHandler(this.activityContext, info) {
							@Override
							public void onDataSuccess(int statusCode, Header[] headers, JSONObject response)
							{
								try
								{
								   PrintUtil.toast(activityContext, response.getString("msg"));
								   
								   //更新当前任务状态
								   order_status = String.valueOf(Integer.parseInt(order_status) + 1);
								   //更新界面状态
								   initData();
								   
								  // At "6" an inbound order opens DamageActivity with the order id
								  // and this screen stays open; an outbound order posts
								  // OrderEvent(6) and closes.
								  if("6".equals(order_status)){
									  if("1".equals(order_type)){
										  //进场单
									      Intent intent = new Intent(activityContext,DamageActivity.class);
									      intent.putExtra("order_id", order_id);
									      startActivity(intent);
									  }else{
										  EventBusUtil.postEvent(new OrderEvent(6));
										  finish();
									  }
								  }
								  
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								
							}
						});

			}
		}
	}
	
	
	/**
	 * 提车提箱
	 */
	private void receivedCard()
	{
		if (!NetUtil.checkNetworkIfAvailable(this.activityContext))
		{
			PrintUtil.toast(this.activityContext, getString(R.string.pleaseCheckNet));
		}
		else
		{
			// Unlike nextStep, this returns early instead of nesting the request in an else.
			if(BaseApplication.getInstance().getLocationEntity()==null || BaseApplication.getInstance().getLocationEntity().getLongitude() == 0){
				PrintUtil.toast(this.activityContext, getString(R.string.locationNotCorrectWaitAMoment));
				return;
			}

			String url = "Driver/receivedCard";
			RequestParams params = new RequestParams();
			params.put("driver_id", SharedPrefUtil.getDriverId());
			params.put("order_id", this.order_id);
			// Only this request carries order_type, so the server can tell vehicle pickup from box
			// pickup.
			params.put("order_type", this.order_type);
			params.put("address", BaseApplication.getInstance().getLocationEntity().getBuilding()+","+BaseApplication.getInstance().getLocationEntity().getAddress());
			params.put("loc_x", BaseApplication.getInstance().getLocationEntity().getLongitude());
			params.put("loc_y", BaseApplication.getInstance().getLocationEntity().getLatitude());
			if("2".equals(this.order_type)){
				params.put("box_img", this.box_img);
			}
			params.put("token", 1);

			HttpUtil.post(url, params,
					new JoyskimJsonHttpResponseHandler(this.activityContext, getString(R.string.getCardOrBox))
					{
						@Override
						public void onDataSuccess(int statusCode, Header[] headers, JSONObject response)
						{
							try
							{
								 //发送任务完成事件
								  EventBusUtil.postEvent(new OrderEvent(3));
								  finish();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
		}
	}
	
	/**
	 * 	获取明细
	 */
	private void getDetail()
	{
		if (!NetUtil.checkNetworkIfAvailable(this.activityContext))
		{
			PrintUtil.toast(this.activityContext, getString(R.string.pleaseCheckNet));
		}
		else
		{
			String url = "Driver/ordersDetails";
			RequestParams params = new RequestParams();
			params.put("driver_id", SharedPrefUtil.getDriverId());
			params.put("token", 1);
			params.put("order_id", this.order_id);
			HttpUtil.post(url, params,
					new JoyskimJsonHttpResponseHandler(this.activityContext, getString(R.string.getorderDetail))
					{
						@Override
						public void onDataSuccess(int statusCode, Header[] headers, JSONObject response)
						{
							try
							{
								// The order is expected under "data"; a missing key is only
								// printed, leaving the views at their layout defaults.
								bindData(response.getJSONObject("data"));
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 绑定数据
	 * 
	 * @param order
	 */
	private void bindData(JSONObject order) {
		try
		{
			this.tv_name.setText(order.getString("consignee_name"));
			this.tel = order.getString("consignee_phone");
			// Keeps the first 16 characters; a shorter value throws, and the catch below skips
			// every field after this one.
			this.tv_arrivetmen_time.setText(order.getString("arrivetment_time").substring(0, 16));
			this.tv_num.setText(order.getString("box_num"));
			this.tv_weight.setText(order.getString("goods_weight"));
			String boxType = "";
			// Codes "1" to "9" map to container type labels; any other code leaves the field
			// blank.
			switch (order.getString("box_type"))
			{
			case "1":
				boxType = "20GP";
				break;
			case "2":
				boxType = "40GP";
				break;
			case "3":
				boxType = "40HQ";
				break;
			case "4":
				boxType = "20RF";
				break;
			case "5":
				boxType = "40RF";
				break;
			case "6":
				boxType = "200T";
				break;
			case "7":
				boxType = "400T";
				break;
			case "8":
				boxType = "20FR";
				break;
			case "9":
				boxType = "40FR";
				break;

			}
			
			this.tv_box_type.setText(boxType);
			
			// need_press "1" shows yes and any other value shows no; need_man below works the same
			// way.
			this.tv_help.setText("1".equals(order.getString("need_press"))?getString(R.string.yes):getString(R.string.no));
			this.tv_good_name.setText(order.getString("good_name"));
			// "1", "2" and "3" are common, special and dangerous goods; any other value falls
			// through to bulk.
			if("1".equals(order.getString("good_type"))){
				this.tv_goods_type.setText(getString(R.string.commonGoods));
			}
			else if("2".equals(order.getString("good_type"))){
				this.tv_goods_type.setText(getString(R.string.specialGoods));
			}
			else if("3".equals(order.getString("good_type"))){
				this.tv_goods_type.setText(getString(R.string.dangeGoods));
			}
			else{
				this.tv_goods_type.setText(getString(R.string.bulkGoods));
				
			}
			this.tv_pack_type.setText("1".equals(order.getString("need_man"))?getString(R.string.manManipulate):getString(R.string.machineManipulate));
			// unload_time is shown with the hour unit string appended.
			this.tv_down_time.setText(order.getString("unload_time")+getString(R.string.hourLittle));
			// need_fapiao "1" means no invoice, "2" a common invoice, and any other value a
			// special invoice.
			if("1".equals(order.getString("need_fapiao"))){
				this.tv_bill_type.setText(getString(R.string.no));
			}
			else if("2".equals(order.getString("need_fapiao"))){
				this.tv_bill_type.setText(getString(R.string.landCommonBill));
			}
			else{
				this.tv_bill_type.setText(getString(R.string.landSpecialBill));
			}
			
			// A blank remark leaves the layout's default text in place.
			if(!StringUtil.isBlank(order.getString("order_remark"))){
			   this.tv_remarks.setText(order.getString("order_remark"));
			}
			
			
			//加载提车照片
			ImageLoader.getInstance().displayImage(
					ConstUtil.BASE_WEB_URL + order.getString("lading_img"),
					this.iv1);
			
			//加载提车号照片
			if(!StringUtil.isBlank(order.getString("lading_img_back"))){
				ImageLoader.getInstance().displayImage(
						ConstUtil.BASE_WEB_URL + order.getString("lading_img_back"),
						this.iv2);
				
				this.iv2.setVisibility(View.VISIBLE);
			}
			
			
			//上传照片列表
			JSONArray photos = order.getJSONArray("data");
			if(photos.length()>0){
				this.setImage(photos);
			}
			

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Appends one inflated item_container row per photo, each with a caption chosen from the
	 * photo's status; container is not cleared first.
	 */
	private void setImage(JSONArray photos)
	{
		try {
			this.container.setVisibility(View.VISIBLE);
			for(int i=0;i<photos.length();i++){
				JSONObject photo = photos.getJSONObject(i);
				String status = photo.getString("status");
				// Box-door is the default caption, so it also covers any status not listed below.
				String typeString = getString(R.string.boxDoorPic);
				// Status "3" depends on order type: outbound shows box-door and every other type
				// shows box-number.
				if("3".equals(status)){
					if("2".equals(order_type)){
						//出场单
						typeString = getString(R.string.boxDoorPic);
					}
					else{
						typeString = getString(R.string.boxNumPic);
					}
				}
				else if("4".equals(status)){
					typeString = getString(R.string.sealingPic);
				}
				else if("5".equals(status)){
					typeString = getString(R.string.openBoxPic);
				}
				else if("6".equals(status)){
					typeString = getString(R.string.damagePic);
				}
				
				
				View view = LayoutInflater.from(activityContext).inflate(R.layout.item_container, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_right);
				tv.setText(typeString);
				ImageView iv = (ImageView) view.findViewById(R.id.iv_left);
				ImageLoader.getInstance().displayImage(ConstUtil.BASE_WEB_URL + photo.getString("img"),
						iv);
				// Rows are added in array order, so they appear in the order the server returns
				// them.
				container.addView(view);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 	弹出拨打电话对话框
	 * 
	 * @param phone
	 */
	private void popDialog(final String phone)
	{
		// Replaces any dialog held in the field; tv_top places the call and tv_bottom closes the
		// dialog.
		this.dialog = DialogUtil.dial(this.activityContext, phone, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					switch (v.getId())
					{
					case R.id.tv_top:
						//拨打电话
						try
						{
							// ACTION_CALL dials without a confirmation screen, which is why
							// CALL_PHONE is checked before startActivity.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
							try
							{
								if(!PermissoinUtil.checkAndRequestPermission(activityContext, Manifest.permission.CALL_PHONE, "\u8bf7\u7ed9\u5e94\u7528\u6dfb\u52a0\u62e8\u6253\u7535\u8bdd\u7684\u6743\u9650\uff01")){
									// This break leaves the switch, so startActivity is skipped
									// and the dialog stays open while permission is requested.
									break;
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							
							// Also reached if the permission check threw; any failure here is
							// caught and printed by the outer catch.
							startActivity(intent);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						break;
					case R.id.tv_bottom:
						dialog.cancel();
						break;

					default:
						break;
					}
				}

			});
	}

	@Override
	public void onSuccess(final String path)
	{
		try
		{
			CompressBitmapToString task = new CompressBitmapToString() {
				@Override
				protected void onPostExecute(String s) {
					// Back on the main thread once the compression is done, so box_img is set
					// before the preview is shown.
					box_img = s;
					BitmapUtil.showLocalImg(path, iv_box);
				}
			};
			// Compresses the picked file; until onPostExecute runs, box_img keeps its previous
			// value and goNext may still reject the tap.
			task.execute(new File(path));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Empty, so a failed or cancelled capture leaves box_img and the preview unchanged.
	 */
	@Override
	public void onFail(String msg)
	{
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CameraProxy sees every result before the base class, and it is the route by which
		// onSuccess and onFail get called.
		cameraProxy.onResult(requestCode, resultCode, data);//先提接结果返回
		super.onActivityResult(requestCode, resultCode, data);
	}	
}
