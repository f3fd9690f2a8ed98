/*
 * Draws the closing bottom part of a rounded frame behind the layout's children.
 */
package com.caldavik.powermanager.view;

import static com.caldavik.powermanager.view.FrameParams.INDENT_BOTTOM;
import static com.caldavik.powermanager.view.FrameParams.INDENT_SIDE;
import static com.caldavik.powermanager.view.FrameParams.PAINT_WIDTH;
import static com.caldavik.powermanager.view.FrameParams.ROUND_RADIUS;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundedLinearLayoutFooter extends LinearLayout {

    public RoundedLinearLayoutFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedLinearLayoutFooter(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0xff999999);
        paint.setStrokeWidth(PAINT_WIDTH);
        paint.setStyle(Style.STROKE);
        paint.setAntiAlias(false);

        // The rectangle's top sits at -ROUND_RADIUS, above the view, so its top edge and upper
        // corners are clipped away. That leaves the two sides, 4 px in from each edge, and a
        // rounded bottom 4 px above the view's bottom.
        canvas.drawRoundRect(new RectF(INDENT_SIDE, -ROUND_RADIUS, getWidth()
                - INDENT_SIDE, getHeight() - INDENT_BOTTOM), ROUND_RADIUS,
                ROUND_RADIUS, paint);

        // Children are drawn after onDraw, so content lies over the frame lines.
        super.onDraw(canvas);
    }
}
