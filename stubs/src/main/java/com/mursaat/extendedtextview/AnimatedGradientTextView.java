/* Stand-in for the unserved gradient text view: a plain TextView. */
package com.mursaat.extendedtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnimatedGradientTextView extends TextView {
    public AnimatedGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
