/*
 * Draws a vertical wheel of adapter items around a center band and turns drags and flings into
 * item changes. Touches go to a GestureDetector: scrolls feed doScroll directly, while flings
 * start a Scroller whose positions computeScroll feeds into doScroll frame by frame. doScroll
 * keeps scrollingOffset, the pixel shift of the current row, within one row height by moving whole
 * rows into currentItem, and justify snaps what is left when a gesture or fling ends. Each change
 * of currentItem is passed to the registered listeners.
 */
package com.calrenor.driver.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示当前项和上下相邻项，拖动或快速滑动切换
 */
public class WheelView extends View {
	/** 可见项数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 文字大小 (px) */
	public int TEXT_SIZE = 36;

	private WheelAdapter adapter;
	private int currentItem;
	/** 当前项偏离中心的像素 */
	private int scrollingOffset;
	private int lastScrollY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling when a new touch starts, so the release that follows is
				// justified in onTouchEvent.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up; negating it makes an upward drag
				// a negative offset, which advances to later items.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling starts from 0, so lastScrollY is reset for computeScroll to take
				// deltas from that origin.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		// Clears any partial shift so the chosen row sits in the center band.
		scrollingOffset = 0;
		changeItem(index);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public String getTextItem(int index) {
		return adapter.getItem(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeItem(int index) {
		// A null adapter and out-of-range indexes are ignored, and selecting the current index
		// again notifies no listener.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemHeight() {
		// Each row is twice the text size: a TEXT_SIZE of 36 gives 72-pixel rows.
		return TEXT_SIZE * 2;
	}

	/** 移动 delta 像素，越过一项的高度就换当前项，两端不再移动 */
	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Division truncates toward zero: with 72-pixel rows, an offset of -150 at item 3 gives
		// pos 5 and leaves -6.
		int pos = currentItem - scrollingOffset / itemHeight;
		scrollingOffset %= itemHeight;
		// At the first item only negative offsets (toward later items) are kept, and at the last
		// only positive ones, so the wheel stops at both ends.
		if (pos <= 0 && scrollingOffset >= 0 || pos < 0) {
			pos = 0;
			scrollingOffset = 0;
		} else if (pos >= adapter.getItemsCount() - 1 && scrollingOffset <= 0 || pos >= adapter.getItemsCount()) {
			pos = adapter.getItemsCount() - 1;
			scrollingOffset = 0;
		}
		changeItem(pos);
		invalidate();
	}

	/** 停到最近的一项 */
	private void justify() {
		int itemHeight = getItemHeight();
		// Rounds to the nearest row: over half a row moves one more item back, under minus half
		// one more forward, otherwise the offset returns to zero.
		if (scrollingOffset > itemHeight / 2) {
			doScroll(itemHeight - scrollingOffset);
		} else if (scrollingOffset < -itemHeight / 2) {
			doScroll(-itemHeight - scrollingOffset);
		} else {
			doScroll(-scrollingOffset);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Snaps only when no fling runs; a fling is snapped in computeScroll once it finishes.
		if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Passes only the movement since the last frame, because doScroll adds to the offset.
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width fits the longest item plus two characters, each counted as TEXT_SIZE wide, or
		// four characters without an adapter.
		int length = adapter == null ? 4 : adapter.getMaximumLength() + 2;
		setMeasuredDimension(resolveSize(length * TEXT_SIZE, widthMeasureSpec),
				resolveSize(VISIBLE_ITEMS * getItemHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		// 中间选中区的上下两条线
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		// Covers one row beyond the visible five on each side (offsets -3 to 3), so rows sliding
		// in during a scroll are drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.GRAY);
			// Subtracting half of descent plus ascent centers the text vertically on the row's
			// line.
			float y = centerY + i * itemHeight + scrollingOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2, y, paint);
		}
	}
}
