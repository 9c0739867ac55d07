/*
 * Extends ListView with a pull-down header that triggers a refresh and a pull-up footer that
 * triggers loading more, and reports both through IXListViewListener. onTouchEvent follows
 * vertical drags. At the top it grows the header by the drag divided by OFFSET_RATIO, and at the
 * bottom it grows the footer's bottom margin. On release it either fires onRefresh or onLoadMore,
 * or animates the header and footer back through mScroller and computeScroll. mPullRefreshing,
 * mPullLoading and loadingMore mark a request in flight, and the caller ends it with stopRefresh,
 * stopLoadMore, stopNoDataMore or onSettingMore. Scroll events are forwarded to an outside
 * OnScrollListener.
 */
package com.calrenor.driver.view.xlistview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.calrenor.driver.R;
import com.calrenor.driver.util.JSDateUtil;

import java.util.List;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Drag distance is divided by this value, so a 90px finger move opens the header by 50px.
	 */
	private static final float OFFSET_RATIO = 1.8f;
	private static final int SCROLL_DURATION = 400;
	/**
	 * The footer enters the ready state once its bottom margin exceeds 1px, which is practically
	 * any upward pull.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 1;
	/**
	 * -1 means there is no previous touch point; onTouchEvent resets it on release so the next
	 * event sets it again.
	 */
	private float mLastY = -1;
	private float mLastX = -1;
	private Scroller mScroller;
	private OnScrollListener mOnScrollListener;
	private View quickReturnView;
	private IXListViewListener mListViewListener;
	private int mTotalItemCount;
	private boolean mEnablePullLoad;
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private int mCurrentHeaderViewType = 0;
	private int mHeightMode;
	private int mWidthMode;
	private View mCurrentHeader;
	private boolean mShouldPin = true;
	private int mCurrentSection = 0;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	/**
	 * Blocks a new load-more trigger until stopLoadMore or onSettingMore clears it; stopNoDataMore
	 * sets it so pull-ups stay blocked.
	 */
	private boolean loadingMore = false;
	public XListViewHeader mHeaderView; // header
	public XListViewFooter mFooterView; // footer
	/**
	 * Release threshold for refresh, measured from the header content after the first layout;
	 * updateHeaderHeight falls back to 90 while it is still 0.
	 */
	private int mHeaderViewHeight; // header view's height
	/**
	 * Tells computeScroll whether the running mScroller animation drives the header height or the
	 * footer margin.
	 */
	private int mScrollBack;
	private boolean mIsFooterReady = false;
	private boolean isHasHeadView = false;
	private Context mcontext;
	public XListView(Context context) {
		super(context);
		this.mcontext=context;
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	public void setPinHeaders(boolean shouldPin) {
		mShouldPin = shouldPin;
	}

	public void setQuickReturnView(View v) {
		quickReturnView = v;
	}

	private void initWithContext(Context context) {
		handler = new Handler();
		// The Scroller only computes values; computeScroll copies its current Y into the header
		// height or the footer margin.
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener(as a proxy).
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new XListViewHeader(context);

		// The threshold height is read from this inner view, because the header's container starts
		// at height 0.
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);

		// init footer view
		mFooterView = new XListViewFooter(context);

		// init header height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removes itself after the first call, so the threshold keeps the first measured
				// value.
				mHeaderViewHeight = mHeaderViewContent.getHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mCurrentHeader = null;
		super.setAdapter(adapter);
	}

	private long lastTime = 0;

	public Long getLastTime() {
		return lastTime;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * Headers go in only while pull refresh is enabled, and each header and the footer only once
	 * across calls. All are added before super.setAdapter so the wrapped adapter includes them.
	 */
	public void setAdapter(ListAdapter adapter, View headView, long lastTime, Boolean isFirstHead) {
		mCurrentHeader = null;
		// A timestamp passed to JSDateUtil.onGetTimeAgo; 0 means there was no earlier refresh, and
		// then the description line is hidden.
		this.lastTime = lastTime;
		if (mEnablePullRefresh) {
			addPullHeader();
			if (headView != null) {
				// Removing the view first keeps a repeated call from adding the same header view
				// twice.
				removeHeaderView(headView);
				addHeaderView(headView);
			}
		}
		if (mEnablePullRefresh) {
			mHeaderView.setDefTitle(lastTime == 0 ? getContext().getString(R.string.title_pull_last) : getContext().getString(R.string.title_list_down));
			// Opens the header fully and steps it from NORMAL to READY so the arrow flips and the
			// title shows title_list_up. mPullRefreshing then stops later drags from changing the
			// arrow until stopRefresh; onRefresh is not called here.
			if (isFirstHead) {
				mHeaderView.show();
				mHeaderView.setState(XListViewHeader.STATE_NORMAL, lastTime == 0 ? "" : String.format(getContext().getString(R.string.title_refresh), JSDateUtil.onGetTimeAgo(lastTime)));
				mPullRefreshing = true;
				mHeaderView.setState(XListViewHeader.STATE_READY, lastTime == 0 ? "" : String.format(getContext().getString(R.string.title_refresh), JSDateUtil.onGetTimeAgo(lastTime)));
			}
		}
		// add the footer only once
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		// The adapter is set last so that ListView wraps it with the headers and footer already
		// added.
		super.setAdapter(adapter);
	}

	/**
	 * Same as the single-view overload, except that each view in headViews is added in list order
	 * after mHeaderView.
	 */
	public void setAdapter(ListAdapter adapter, List<View> headViews, long lastTime, Boolean isFirstHead) {
		mCurrentHeader = null;
		this.lastTime = lastTime;
		if (mEnablePullRefresh) {
			addPullHeader();
			if (headViews != null && headViews.size() > 0) {
				for (View v : headViews) {
					removeHeaderView(v);
					addHeaderView(v);
				}
			}
		}
		if (mEnablePullRefresh) {
			mHeaderView.setDefTitle(lastTime == 0 ? getContext().getString(R.string.title_pull_last) : getContext().getString(R.string.title_list_down));
			if (isFirstHead) {
				mHeaderView.show();
				mHeaderView.setState(XListViewHeader.STATE_NORMAL, lastTime == 0 ? "" : String.format(getContext().getString(R.string.title_refresh), JSDateUtil.onGetTimeAgo(lastTime)));
				mPullRefreshing = true;
				mHeaderView.setState(XListViewHeader.STATE_READY, lastTime == 0 ? "" : String.format(getContext().getString(R.string.title_refresh), JSDateUtil.onGetTimeAgo(lastTime)));
			}
		}
		// add the footer only once
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Opens the header, shows the progress bar and fires onRefresh at once, without any drag.
	 */
	public void setRefreshing() {
		mHeaderView.show();
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING, lastTime == 0 ? "" : String.format(getContext().getString(R.string.title_refresh), JSDateUtil.onGetTimeAgo(lastTime)));
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	/**
	 * Only changes the header to its refreshing look; mPullRefreshing and the listener are left
	 * untouched.
	 */
	public void setHeadRefershingView() {
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING, lastTime == 0 ? "" : String.format(getContext().getString(R.string.title_refresh), JSDateUtil.onGetTimeAgo(lastTime)));

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Kept for onTouchEvent, which treats the last visible position equal to totalItemCount -
		// 1 as the bottom; the count includes the header and footer rows.
		mTotalItemCount = totalItemCount;
		if (mListViewListener != null) {
			mListViewListener.onScroll();
		}
	}

	/**
	 * Resets the footer only if a load was in flight, but always clears loadingMore so the next
	 * release at the bottom can trigger again.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(0);
		}
		loadingMore = false;
	}

	/**
	 * Leaves loadingMore true, so releases at the bottom stop calling onLoadMore until
	 * stopLoadMore or onSettingMore runs.
	 */
	public void stopNoDataMore() {
		mFooterView.setState(XListViewFooter.STATE_NO_MORE);
		loadingMore = true;
		mPullLoading = false;
	}

	/**
	 * Like stopLoadMore, but shows msg in the footer instead of resetting its state.
	 */
	public void onSettingMore(String msg) {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setTextMore(msg);
		}
		loadingMore = false;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
			mLastX = ev.getRawX();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mLastX = ev.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY means the finger moved down since the last event.
			final float deltaY = ev.getRawY() - mLastY;
			final float deltaX = ev.getRawX() - mLastX;
			mLastY = ev.getRawY();
			// The header branch wins at the top. It runs while the header is open or the finger
			// pulls down, so pushing up on an open header shrinks it. Example: deltaY 36 changes
			// the height by 20.
			if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1 && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			// Pushing up on an open header shows the quick-return view again if it was gone.
			if (getFirstVisiblePosition() == 0 && mHeaderView.getVisiableHeight() > 0 && deltaY < 0) {
				if (quickReturnView != null && quickReturnView.getVisibility() == View.GONE) {
					quickReturnView.setVisibility(View.VISIBLE);
				}
			}
			break;
		// Every action other than DOWN and MOVE, including UP and CANCEL, counts as a release.
		default:
			mLastY = -1; // reset
			// Refresh fires only past the threshold. Example: with a threshold of 90 and a visible
			// height of 120, onRefresh runs and resetHeaderHeight then settles at 90.
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING, lastTime == 0 ? "" : String.format(getContext().getString(R.string.title_refresh), JSDateUtil.onGetTimeAgo(lastTime)));
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
					if (quickReturnView != null) {
						quickReturnView.setVisibility(View.VISIBLE);// 顶部刷新进行，显示出quickReturnView
					}
				}
				// Runs even without a refresh, so a partly pulled header collapses to 0.
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// invoke load more.
				if (mEnablePullLoad && !loadingMore) {
					loadingMore = true;
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// super still receives every event, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	private void updateHeaderHeight(float delta) {
		if (mHeaderViewHeight == 0) {
			mHeaderViewHeight = 90;
		}
		if (mHeaderView != null) {
			// setVisiableHeight clamps a negative sum to 0, so pushing up past closed stops at 0.
			mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
			if (mEnablePullRefresh && !mPullRefreshing) {
				// 未处于刷新状态，更新箭头
				if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mHeaderView.setState(XListViewHeader.STATE_READY, lastTime == 0 ? "" : String.format(getContext().getString(R.string.title_refresh), JSDateUtil.onGetTimeAgo(lastTime)));
				} else {
					mHeaderView.setState(XListViewHeader.STATE_NORMAL, lastTime == 0 ? "" : String.format(getContext().getString(R.string.title_refresh), JSDateUtil.onGetTimeAgo(lastTime)));
				}
				// Keeps the list pinned to the top while the header changes size.
				setSelection(0);
			}
		}
	}

	private void updateFooterHeight(float delta) {
		// The caller passes the drag already negated, so an upward drag increases the margin.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(0);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			// not visible.
			return;
		}
		// refreshing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			// A refresh is running but the header is not beyond the threshold, so it is left where
			// it is.
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			// Example: refreshing at height 150 with a threshold of 90 scrolls by -60 to 90; when
			// not refreshing, the header scrolls to 0.
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// startScroll only sets up the animation; invalidate() leads to computeScroll applying
		// each frame.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Returns true while the animation runs; postInvalidate schedules the next frame until it
		// ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * Disabling hides the footer, passing showText through, and drops its click listener. Enabling
	 * resets it to the normal state and clears mPullLoading but not loadingMore.
	 */
	public void setPullLoadEnable(boolean enable, boolean showText) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide(showText);
			mFooterView.setOnClickListener(null);
		} else {

			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(0);
		}
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is running; the flag is cleared before resetHeaderHeight
		// so the header animates to 0 instead of 90.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
			if (quickReturnView != null) {
				quickReturnView.setVisibility(View.VISIBLE);// 刷新完成，显示出quickReturnView
			}
		}
	}

	private void startLoadMore() {
		// Set before the callback, so a listener that calls stopLoadMore synchronously still
		// resets the footer.
		mPullLoading = true;
		mFooterView.show();
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/**
	 * Both branches add mHeaderView, once across calls. Disabling only hides its content, and the
	 * header row stays in the list.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) {
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
		if (mEnablePullRefresh) {
			addPullHeader();
		} else if (mHeaderView != null) {
			addPullHeader();
		}

	}

	/**
	 * Adds mHeaderView to the list the first time only.
	 */
	private void addPullHeader() {
		if (!isHasHeadView) {
			isHasHeadView = true;
			addHeaderView(mHeaderView);
		}
	}

	Handler handler;
	private RelativeLayout mHeaderViewContent;
	View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector;
	private float mHeaderOffset;
}
