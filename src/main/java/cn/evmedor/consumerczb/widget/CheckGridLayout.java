/*
 * Focusable grid whose children act as single-choice buttons through their selected state. As an
 * Observer it clears every selection when notified, and reset selects the children whose text
 * equals a given string.
 */
package cn.evmedor.consumerczb.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;

import java.util.Observable;
import java.util.Observer;

public class CheckGridLayout extends GridLayout implements Observer {

    public CheckGridLayout(Context context) {
        this(context, null);
    }

    public CheckGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFocusable(true);
    }


    @Override
    public void update(Observable observable, Object arg) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    public void reset(String text) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to FrameTextView, so the grid must hold only those; a null text
            // matches nothing and clears all selections, and duplicate labels are all selected.
            FrameTextView frameTextView = (FrameTextView) getChildAt(i);
            String fText = frameTextView.getText().toString();
            if (fText.equals(text)) {
                getChildAt(i).setSelected(true);
            } else {
                getChildAt(i).setSelected(false);
            }
        }
    }
}
