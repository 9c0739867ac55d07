/*
 * Vertical letter index drawn as equal-height cells. Touching or dragging picks the cell under the
 * finger, highlights it and reports its letter to the listener once per change, and lifting or
 * cancelling clears the highlight.
 */
package com.calrenor.driver.main.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条
 */
public class SlideBar extends View {
    /**
     * The first entry is the hot-cities mark, and the letters skip I, O, U and V.
     */
    private String[] letters = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means nothing is highlighted.
     */
    private int selectedIndex = -1;
    private OnTouchingLetterChangedListener listener;

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideTextSize(int size) {
        paint.setTextSize(size);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each entry gets height / count pixels, e.g. 460 px over 23 entries gives 20 px per cell.
        float singleHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == selectedIndex ? Color.parseColor("#15ae67") : Color.GRAY);
            float x = (getWidth() - paint.measureText(letters[i])) / 2;
            // Baseline at the bottom of cell i: in that example cell 0 draws at y 20 and cell 1 at
            // y 40.
            canvas.drawText(letters[i], x, singleHeight * i + singleHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the touch y back to a cell, e.g. y 45 of 460 gives (int)(0.0978 * 23) = 2, the B
        // cell.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            selectedIndex = -1;
        } else if (index != selectedIndex && index >= 0 && index < letters.length) {
            selectedIndex = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
        }
        invalidate();
        // Returning true keeps the move and up events coming after the down.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
