/*
 * EditText that always shows a left icon and, when isvisible is set, a right delete icon while it
 * holds text. A TextWatcher reapplies the icons after every edit. On a finger-up inside the right
 * icon's area, the field runs the registered listener, or clears its text if there is none.
 */
package com.dortania.widget.featheredittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import weight.ttpc.com.weight.R;

public class WFeatherEditText extends EditText{
	
	private Drawable mDelete;
	private Drawable mFront;
	/**
	 * Read from the isvisible attribute. When false, the first non-empty text makes setDrawable
	 * discard mDelete.
	 */
	private boolean isVisible = false;
	public WFeatherEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		intiView(context, attrs);
	}

	private void intiView(Context context, AttributeSet attrs){
		if(attrs!=null){
			TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.WFeatherEditText);
			mDelete = mTypedArray.getDrawable(R.styleable.WFeatherEditText_deletedrawable);
			mFront = mTypedArray.getDrawable(R.styleable.WFeatherEditText_frontdrawable);
			isVisible = mTypedArray.getBoolean(R.styleable.WFeatherEditText_isvisible, false);
			mTypedArray.recycle();
		}
		if(mDelete!=null){
			mDelete.setVisible(isVisible, true);
		}
		addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				setDrawable();
			}
		});
		setDrawable();
	}
	
	private void setDrawable(){
		// With no text only the front icon is set, so the delete icon disappears when the field is
		// emptied.
		if(length()<1){
			setCompoundDrawablesWithIntrinsicBounds(mFront, null, null , null);
		}else{
			if(!isVisible){
				// The drawable reference itself is dropped. setRightDrawable can set it again, but
				// it is dropped at the next non-empty text.
				mDelete = null;
			}
			setCompoundDrawablesWithIntrinsicBounds(mFront, null, mDelete, null);
		}
	}

	public void setRightDrawable(int rid){
		// Ignores ids that are 0 or less.
		if(rid>0){
			mDelete = getResources().getDrawable(rid);
			setDrawable();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (mDelete != null) {
                // Only bitmap icons are hit-tested, because the hit width comes from the bitmap.
                if (mDelete instanceof BitmapDrawable) {
                    int eventX = (int) event.getX();
                    int eventY = (int) event.getY();
                    Rect rect = mDelete.copyBounds();
                    rect.top = 0;
                    rect.bottom = this.getMeasuredHeight();
                    // Example: width 400, right padding 10 and bitmap width 32 give left = 400 -
                    // 20 - 32 = 348, so x from 348 to 400 over the full height counts.
                    rect.left = this.getMeasuredWidth() - this.getPaddingRight() * 2 - ((BitmapDrawable) mDelete).getBitmap().getWidth();
                    rect.right = this.getMeasuredWidth();
                    if (rect.contains(eventX, eventY)){
						if(rightIconClickListener!=null){
							rightIconClickListener.onRightIconClick();
						}else{
							setText("");
						}
					}
                }
            }
			break;
		}
		// The event always reaches the EditText as well, so focus and cursor handling still run.
		return super.onTouchEvent(event);
	}
	
	private OnRightIconClickListener rightIconClickListener;
	
	public void setOnRightIconClickListener(OnRightIconClickListener rightIconClickListener){
		this.rightIconClickListener = rightIconClickListener;
	}
	
	public static interface OnRightIconClickListener{
		
		public void onRightIconClick();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
