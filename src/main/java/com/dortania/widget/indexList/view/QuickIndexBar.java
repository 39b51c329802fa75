/*
 * Vertical side bar that draws one character per bucket, stacked evenly in the padded height, and
 * reports which bucket the finger is over. setDataEntities copies the buckets and redraws. onDraw
 * recomputes the cell height, which onTouchEvent then uses to turn a touch y into a row index. The
 * touched row is kept in a field so onDraw paints it in the pressed colour until release. The
 * listener hears each change of row and each release.
 */
package com.dortania.widget.indexList.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortania.widget.indexList.entity.DataEntity;

import java.util.ArrayList;

public class QuickIndexBar extends View {

	private Paint paint;
	private float cellHeight;
	private ArrayList<DataEntity> mDataEntities = new ArrayList<>();
	private float x;
	private int ColorDefault = 0xffffffff;
    private int ColorPressed = 0xff000000;
	
	public QuickIndexBar(Context context) {
		this(context, null);
	}

	public QuickIndexBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickIndexBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(ColorDefault); // 笔的颜色
		paint.setTextAlign(Paint.Align.CENTER);
	}

    public void setDataEntities(ArrayList<DataEntity> dataEntities){
        mDataEntities.clear();
        mDataEntities.addAll(dataEntities);
        invalidate(); // 通知onDraw 更新
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// getMeasuredWidth() / 2 is integer division; with Align.CENTER each letter is centred on
		// this x.
		x = getMeasuredWidth() / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
        if(mDataEntities.size()>0){
            // Cells share the height left after padding. Example: height 520 with padding 10 top
            // and bottom and 25 buckets gives cellHeight = 500 / 25 = 20.
            cellHeight = (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) * 1.0f / mDataEntities.size();

            for (int i = 0; i < mDataEntities.size(); i++) {
                String text = String.valueOf(mDataEntities.get(i).getChar_First());
                // Baseline is the cell centre plus half the glyph's measured height, which roughly
                // centres the letter. Example: paddingTop 10, cellHeight 20, text height 14, row 2
                // gives 10 + 10 + 7 + 40 = 67.
                float y = getPaddingTop() + cellHeight / 2 + getTextHeight(text) / 2 + i * cellHeight;
                paint.setColor(i==index?ColorPressed:ColorDefault);
                canvas.drawText(text, x, y, paint);
            }
        }

    }

	/**
	 * Row under the finger, or -1 after release; onDraw reads it to choose the pressed colour.
	 */
	int index = -1;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Uses the cellHeight from the last onDraw. Example: y 75 with paddingTop 10 and
			// cellHeight 20 gives (int)(65 / 20) = 3; the cast truncates toward zero.
			int tempIndex = (int) (((event.getY()-getPaddingTop()) / cellHeight)); // 触摸的位置了索引值
			// The listener is notified only when the row changes, so moving within one cell
			// repeats nothing. An out-of-range row is still stored but not reported.
			if (tempIndex != index) {
				index = tempIndex;
				if (index >= 0 && index < mDataEntities.size()) {
					String letter = String.valueOf(mDataEntities.get(index).getChar_First());

					if (listener != null) {
						listener.onLetterChange(index,letter);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:// 松开
			index = -1;

			if (listener != null) {
				listener.onRelease();
			}
			break;
		default:
			break;
		}
		// Redraws after every event so the highlighted row follows the finger; returning true
		// keeps the rest of the gesture coming to this view.
		invalidate(); // 重新调用onDraw
		return true;
	}

	/**
	 * 获取字体的高度
	 */
	private int getTextHeight(String text) {
		// Measures the tight bounds of the given glyphs, so the height differs from letter to
		// letter.
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}

	public interface OnLetterChangeListener {
		void onLetterChange(int position,String letter);

		void onRelease();
	}

	private OnLetterChangeListener listener;

	public void setOnLetterChangeListener(OnLetterChangeListener listener) {
		this.listener = listener;
	}

	public void setColorDefault(int colorDefault) {
        ColorDefault = colorDefault;
    }

    public void setColorPressed(int colorPressed) {
        ColorPressed = colorPressed;
    }

	public void setLetterSize(float letterSize) {
		// This size governs both drawText and the height measured in getTextHeight.
		if (paint!=null)
			paint.setTextSize(letterSize);
	}
}
