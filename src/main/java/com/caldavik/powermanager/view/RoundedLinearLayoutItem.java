/*
 * Draws the two straight side edges of a rounded frame for middle rows, at the same side inset as
 * the header and footer frames.
 */
package com.caldavik.powermanager.view;

import static com.caldavik.powermanager.view.FrameParams.INDENT_SIDE;
import static com.caldavik.powermanager.view.FrameParams.PAINT_WIDTH;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundedLinearLayoutItem extends LinearLayout {

    public RoundedLinearLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedLinearLayoutItem(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0xff999999);
        paint.setStrokeWidth(PAINT_WIDTH);
        paint.setStyle(Style.STROKE);
        paint.setAntiAlias(false);

        // Each line spans the full canvas height at INDENT_SIDE from its edge, e.g. x = 4 and x =
        // width - 4.
        canvas.drawLine(INDENT_SIDE, 0, INDENT_SIDE, canvas.getHeight(), paint);
        canvas.drawLine(canvas.getWidth() - INDENT_SIDE, 0, canvas.getWidth()
                - INDENT_SIDE, canvas.getHeight(), paint);
        super.onDraw(canvas);
    }
}
