/*
 * Draws a profile row's rounded frame, with a gap in its top edge where the row's name text sits,
 * and fills the row when its id matches the selected profile. The frame is first drawn whole into
 * an offscreen bitmap. Then only a left strip, a bottom strip and a strip right of the name are
 * copied onto the real canvas. The selected id is static, so one setting affects every row on its
 * next draw.
 */
package com.caldavik.powermanager.view;

import static com.caldavik.powermanager.view.FrameParams.INDENT_BOTTOM;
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

public class RoundedRelativeLayout extends RelativeLayout {

    /** id of current selected profile */
    private static Long currentProfileId = new Long(-1);

    /** @return the currentProfileId */
    public static Long getCurrentProfileId() {
        return currentProfileId;
    }

    /** @param currentProfileId the currentProfileId */
    public static void setCurrentProfileId(Long currentProfileId) {
        RoundedRelativeLayout.currentProfileId = currentProfileId;
    }

    public RoundedRelativeLayout(Context context) {
        super(context);
    }

    public RoundedRelativeLayout(Context context, AttributeSet as) {
        super(context, as);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout must contain an entry_name view, since its position is used without a null
        // check; entry_id may be absent.
        TextView text = (TextView) findViewById(R.id.entry_name);
        TextView idText = (TextView) findViewById(R.id.entry_id);

        // The left strip is INDENT_SIDE + PAINT_WIDTH + 3 = 9 px wide, covering the left side, the
        // top-left corner and the start of the top edge.
        Rect rectLeft = new Rect(0, 0, INDENT_SIDE + PAINT_WIDTH + 3,
                getHeight());
        Rect rectBottom = new Rect(0, getHeight() - INDENT_BOTTOM
                - PAINT_WIDTH, getWidth(), getHeight());
        // Starts 2 px past the name's right edge, so the top line resumes just after the text; the
        // span from 9 px up to there stays blank.
        Rect rectRight = new Rect(text.getLeft() + text.getWidth()
                + PAINT_WIDTH, 0, getWidth(), getHeight());

        Paint paint = new Paint();

        // If it's current selected
        if (idText != null
                && idText.getText().toString().equals(currentProfileId.toString())) {
            paint.setColor(0xfff3e7a5);
            paint.setStyle(Style.FILL);
            paint.setStrokeWidth(PAINT_WIDTH);
            paint.setAntiAlias(false);
            canvas.drawRoundRect(new RectF(INDENT_SIDE, INDENT_TOP, getWidth()
                    - INDENT_SIDE, getHeight() - INDENT_BOTTOM), ROUND_RADIUS,
                    ROUND_RADIUS, paint);
        }

        // The frame is drawn after the fill so its lines stay on top of the highlight.
        paint.setColor(0xff999999);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(PAINT_WIDTH);

        Bitmap tempBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Config.ARGB_4444);
        Canvas tempCanvas = new Canvas(tempBitmap);
        tempCanvas.drawRoundRect(new RectF(INDENT_SIDE, INDENT_TOP, getWidth()
                - INDENT_SIDE, getHeight() - INDENT_BOTTOM), ROUND_RADIUS,
                ROUND_RADIUS, paint);

        canvas.drawBitmap(tempBitmap, rectLeft, new RectF(rectLeft), null);
        canvas.drawBitmap(tempBitmap, rectBottom, new RectF(rectBottom), null);
        canvas.drawBitmap(tempBitmap, rectRight, new RectF(rectRight), null);

        super.onDraw(canvas);
    }
}
