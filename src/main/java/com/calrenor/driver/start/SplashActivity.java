/*
 * Guide pager. GuideAdapter builds one GuideItemFragment per image in imgs, and a row of dots, one
 * per image, follows the current page through each dot's enabled state. The button that opens
 * LoginActivity and finishes this screen is shown only on the last page.
 */
package com.calrenor.driver.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.util.ActivityUtil;

/**
 * 欢迎页面
 */

public class SplashActivity extends BaseActivity {
	private ViewPager viewPager;
	/**
	 * The length of this array sets the page count, the dot count and which page counts as last.
	 */
	private int[] imgs = {R.mipmap.guide01,R.mipmap.guide02,R.mipmap.guide03 };
	/**
	 * Starts at 0 to match the first dot, which is the only one enabled at creation.
	 */
	protected int lastPosition;//圆点位置
	private LinearLayout mPointGroup;//得到圆点的集合
	private Button button1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		try{
			setViewPager();
			setDot();//设置小圆点
			setButton();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 添加小圆点
	 */
	private void setDot() {
		mPointGroup = (LinearLayout) findViewById(R.id.point_group);
		//设置小圆点
		for(int i=0;i<imgs.length;i++){
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Layout margins are in pixels, so dot spacing is 20 px whatever the screen density.
			params.rightMargin=20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.point_bg);
			if(i==0){
				point.setEnabled(true);
			}else{
				point.setEnabled(false);
			}
			mPointGroup.addView(point);
		}
	}

	/**
	 * 跳转到登陆页
	 */
	private void setButton() {
		button1 = (Button) findViewById(R.id.button1);
		this.button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.startActivity(SplashActivity.this, LoginActivity.class);
				finish();
			}
		});
	}


	/**
	 * FragmentPagerAdapter  缓存
	 * FragmentStatePagerAdapter  销毁
	 */
	private void setViewPager() {
		//添加适配器,添加数据
		viewPager = (ViewPager) findViewById(R.id.guidePagerId);
		viewPager.setAdapter(new GuideAdapter(getSupportFragmentManager()));
		//设置ViewPager滑动监听
		viewPager.setOnPageChangeListener(pageChangeListener);
	}


	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Button btn = (Button) findViewById(R.id.button1);
			// With three images, only position 2 shows the button. Going back to an earlier page
			// hides it again.
			if(position==imgs.length-1){
				btn.setVisibility(View.VISIBLE);
			}else{
				btn.setVisibility(View.GONE);
			}
			// Positions already run from 0 to imgs.length - 1 because getCount returns
			// imgs.length, so the modulo leaves them unchanged.
			int index = position % imgs.length;
			mPointGroup.getChildAt(index).setEnabled(true);
			// The previous dot is turned off and its index recorded, so only one dot stays
			// enabled.
			mPointGroup.getChildAt(lastPosition).setEnabled(false);
			lastPosition = index;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	class GuideAdapter extends FragmentPagerAdapter {
		public GuideAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public Fragment getItem(int pos) {
			GuideItemFragment frg = new GuideItemFragment();
			// Each page's fragment is given its image resource through setImageId before the pager
			// adds it.
			frg.setImageId(imgs[pos]);
			return frg;
		}
	}
}
