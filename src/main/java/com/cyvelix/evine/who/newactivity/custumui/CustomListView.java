/*
 * Caps the height of a ListView at a maximum size that can be set from a layout attribute and
 * defaults to 150 pixels. The constructors read that attribute, and onMeasure narrows the height
 * spec to the cap whenever the parent offers at least that much room.
 */
package com.cyvelix.evine.who.newactivity.custumui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.cyvelix.evine.who.R;

public class CustomListView extends ListView {
    /**
     * A value of -1 turns the cap off, because onMeasure only applies the cap when the value is
     * greater than -1.
     */
    private float mMaxHeight = 150;
    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomListView,
                defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                // Index 0 is the first attribute in R.styleable.CustomListView, and getDimension
                // converts it to pixels.
                case 0:
                    mMaxHeight =  a.getDimension(attr,-1);
                    break;
            }
        }
        a.recycle();
    }
    public CustomListView(Context context) {
        this(context,null);
    }
    public CustomListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpecH = View.MeasureSpec.getSize(heightMeasureSpec);
        // Example: with a parent size of 800 and a cap of 150, the spec becomes AT_MOST 150. With
        // a parent size of 100, or a size of 0, the original spec is passed through unchanged.
        int expandSpec = (mMaxHeight <= expandSpecH)&& (mMaxHeight > -1) ?
                View.MeasureSpec.makeMeasureSpec( Float.valueOf(mMaxHeight).intValue(),
                        View.MeasureSpec.AT_MOST):heightMeasureSpec ;
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
