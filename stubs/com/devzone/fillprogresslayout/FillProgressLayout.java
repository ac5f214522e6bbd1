// Stand-in for the FillProgressLayout view library (no registry here serves it): a LinearLayout
// that fills the given percentage of its width behind its children.
package com.devzone.fillprogresslayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FillProgressLayout extends LinearLayout {
    private final Paint paint = new Paint();
    private int progress;

    public FillProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x553F51B5);
        setWillNotDraw(false);
    }

    /**
     * Stub ignores animate; the library animates the fill.
     */
    public void setProgress(int progress, boolean animate) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
