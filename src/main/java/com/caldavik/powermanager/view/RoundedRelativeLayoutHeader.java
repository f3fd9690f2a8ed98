/*
 * Draws the top of a rounded frame for a header row, leaving a gap in the top edge under the row's
 * name text. The whole shape is drawn offscreen, and only the left strip and the part right of the
 * name are copied. This works as in the row layout, but without a bottom strip.
 */
package com.caldavik.powermanager.view;

import static com.caldavik.powermanager.view.FrameParams.INDENT_SIDE;
import static com.caldavik.powermanager.view.FrameParams.INDENT_TOP;
import static com.caldavik.powermanager.view.FrameParams.PAINT_WIDTH;
import static com.caldavik.powermanager.view.FrameParams.ROUND_RADIUS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldavik.powermanager.R;

public class RoundedRelativeLayoutHeader extends RelativeLayout {

    public RoundedRelativeLayoutHeader(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundedRelativeLayoutHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedRelativeLayoutHeader(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextView text = (TextView) findViewById(R.id.entry_name);

        Rect rectLeft = new Rect(0, 0, INDENT_SIDE + PAINT_WIDTH + 3,
                getHeight());
        // The layout must contain an entry_name view; this strip starts 2 px right of it.
        Rect rectRight = new Rect(text.getLeft() + text.getWidth()
                + PAINT_WIDTH, 0, getWidth(), getHeight());

        Paint paint = new Paint();

        paint.setColor(0xff999999);
        paint.setStrokeWidth(PAINT_WIDTH);
        paint.setStyle(Style.STROKE);
        paint.setAntiAlias(false);

        Bitmap tempBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Config.ARGB_4444);
        Canvas tempCanvas = new Canvas(tempBitmap);
        // The bottom is placed at height + ROUND_RADIUS, outside the bitmap, so the lower corners
        // and bottom edge are cut off and the sides run straight to the bottom.
        tempCanvas.drawRoundRect(new RectF(INDENT_SIDE, INDENT_TOP, getWidth()
                - INDENT_SIDE, getHeight() + ROUND_RADIUS), ROUND_RADIUS,
                ROUND_RADIUS, paint);

        canvas.drawBitmap(tempBitmap, rectLeft, new RectF(rectLeft), null);
        canvas.drawBitmap(tempBitmap, rectRight, new RectF(rectRight), null);

        super.onDraw(canvas);
    }
}
