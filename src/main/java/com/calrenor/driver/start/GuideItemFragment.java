/*
 * One guide page showing a single image whose resource id travels in the fragment arguments.
 */
package com.calrenor.driver.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrenor.driver.R;

/**
 * 引导页的一页，显示一张图片
 */
public class GuideItemFragment extends Fragment {

	/**
	 * 图片id放在参数里，页面重建后仍然有效
	 */
	public void setImageId(int imageId) {
		Bundle args = new Bundle();
		args.putInt("imageId", imageId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		ImageView iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
		// setImageId must be called before the view is created, otherwise getArguments() is null
		// here.
		iv_guide.setImageResource(getArguments().getInt("imageId"));
		return view;
	}
}
