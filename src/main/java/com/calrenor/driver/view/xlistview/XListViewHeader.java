/*
 * Header row for XListView: a LinearLayout around an inflated container whose layout height starts
 * at 0, and XListView changes that height to reveal it. setState switches between normal (arrow),
 * ready (arrow rotated up) and refreshing (progress bar). It compares the new state with mState so
 * the arrow animates only on transitions. A non-empty msg_str appears as a description line, and
 * an empty one hides that line.
 */
package com.calrenor.driver.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrenor.driver.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout mContainer;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	public TextView txt_head_title;
	public TextView txt_head_des;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;
	public Context mcontext;
	/**
	 * Length of each arrow flip, in milliseconds.
	 */
	private final int ROTATE_ANIM_DURATION = 180;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	/**
	 * The previous state, which setState compares with the new one before overwriting it.
	 */
	private int mState = STATE_NORMAL;// 显示箭头

	public String refresh_msg = "";

	public String getRefresh_msg() {
		return refresh_msg;
	}

	public void setDefTitle(String title) {
		this.txt_head_title.setText(title);
	}

	public XListViewHeader(Context context) {
		super(context);
		this.mcontext = context;
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mcontext = context;
		initView(context);
	}

	private void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(android.view.Gravity.BOTTOM);
		txt_head_title = (TextView) findViewById(R.id.txt_head_title);
		txt_head_des = (TextView) findViewById(R.id.txt_head_des);
		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Turns the arrow from 0 to -180 degrees about its centre; setFillAfter keeps it flipped
		// after the animation ends, and mRotateDownAnim turns it back.
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
	}

	public void setState(int state, String msg_str) {
		// msg_str must not be null, because equals is called on it; an empty string hides the
		// description.
		if (msg_str.equals("")) {
			txt_head_des.setVisibility(View.GONE);
		} else {
			txt_head_des.setVisibility(View.VISIBLE);
			txt_head_des.setText(msg_str);
		}
		// A repeated NORMAL only updates the title, to title_pull_last with no message or
		// title_list_down otherwise; the arrow and mState stay as they are.
		if (state == mState && state == STATE_NORMAL) {
			txt_head_title.setText(msg_str.equals("") ? mcontext.getString(R.string.title_pull_last) : mcontext.getString(R.string.title_list_down));
		} else {

			// Refreshing swaps the arrow for the progress bar; every other state brings the arrow
			// back.
			if (state == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				txt_head_title.setText(mcontext.getString(R.string.title_list_loading));
			} else {
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
			}

			switch (state) {
			case STATE_NORMAL:
				// The arrow is turned back only when coming from READY, the one state that leaves
				// it flipped through fillAfter.
				if (mState == STATE_READY) {
					mArrowImageView.startAnimation(mRotateDownAnim);
					txt_head_title.setText(msg_str.equals("") ? mcontext.getString(R.string.title_pull_last) : mcontext.getString(R.string.title_list_down));
				}
				if (mState == STATE_REFRESHING) {
					mArrowImageView.clearAnimation();
				}

				break;
			case STATE_READY:
				// This guard makes the up rotation run once per entry into READY rather than on
				// every move event.
				if (mState != STATE_READY) {
					mArrowImageView.clearAnimation();
					txt_head_title.setText(mcontext.getString(R.string.title_list_up));
					mArrowImageView.startAnimation(mRotateUpAnim);
				}
				break;

			default:
				break;
			}

			// Updated last, so the switch above compares against the previous state.
			mState = state;
		}

	}

	public void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		this.mContainer.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		// WRAP_CONTENT opens the container to its full natural height, as XListView.setRefreshing
		// uses it.
		lp.height = LayoutParams.WRAP_CONTENT;
		mContainer.setLayoutParams(lp);
		txt_head_title.setVisibility(View.VISIBLE);
		mArrowImageView.setVisibility(View.VISIBLE);

	}

	public int getVisiableHeight() {
		// Returns the last laid-out height, so a change made by setVisiableHeight shows here only
		// after the next layout pass.
		return mContainer.getHeight();
	}

	public void setBackground() {
		mContainer.setBackgroundColor(0x00000001);
	}
}
