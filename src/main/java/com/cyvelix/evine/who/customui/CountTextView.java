package com.cyvelix.evine.who.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A text view showing one figure of the monthly report (WhoNewMyReport): whole numbers without
 * decimals, others with one, and thousands separated by commas when setUseComma is on.
 */
public class CountTextView extends TextView {
    private boolean useComma;

    public CountTextView(Context context) {
        super(context);
    }

    public CountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUseComma(boolean useComma) {
        this.useComma = useComma;
    }

    public void setCount(float count) {
        String pattern = count == Math.rint(count) ? "0" : "0.0";
        if (useComma) {
            pattern = "#,##" + pattern;
        }
        setText(new DecimalFormat(pattern).format(count));
    }
}
