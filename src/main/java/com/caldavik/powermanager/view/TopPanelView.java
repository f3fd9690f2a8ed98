/*
 * Draws the top panel: the battery picture with an overlay, the charge percentage, the health
 * label and six status buttons in a 3 by 2 grid. Level and health come from the shared Battery
 * instance. Each button's colour is re-read from the app's own PowerManager on every draw. A touch
 * down inside a button's enlarged hit box asks that PowerManager to change the status of the
 * button's key.
 */
package com.caldavik.powermanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.manager.PowerManager;
import com.caldavik.powermanager.util.UIUtil;

import java.util.ArrayList;

/**
 * Custom component which shows the battery indicator together with the states
 * of the control buttons.
 * 
 */
public class TopPanelView extends ImageView {
    private final int BUTTON_BITMAP_SIZE = 23;
    /**
     * Text positions in pixels as {x, y} pairs, like the grid coordinates below.
     */
    private final int BATTERY_HEALTH_TEXT_XY[] = new int[] { 42, 113 };
    private final int BATTERY_LEVEL_TEXT_XY[] = new int[] { 62, 52 };
    /**
     * Button top-left corners: three columns by two rows.
     */
    private final int X_POINTS[] = new int[] { 120, 190, 257 };
    private final int Y_POINTS[] = new int[] { 18, 76 };
    private Paint paint;
    private Battery battery;
    /**
     * The app's own manager class, not android.os.PowerManager; it supplies the keys, status codes
     * and status changes.
     */
    private PowerManager powerManager;
    private ArrayList<Button> buttons;
    private Context context;

    public TopPanelView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TopPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public TopPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Initial method. Initialize class variables.
     */
    private void init() {
        // Shares the Battery instance with other code, so whatever last set its level and health
        // is what gets drawn.
        battery = Battery.getInstance(context);
        powerManager = new PowerManager(context);
        paint = new Paint();
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // the last argument is the PowerManager key controlled by the button
        buttons = new ArrayList<Button>();
        buttons.add(new Button(X_POINTS[0], Y_POINTS[0], PowerManager.G));
        buttons.add(new Button(X_POINTS[1], Y_POINTS[0], PowerManager.WIFI));
        buttons.add(new Button(X_POINTS[2], Y_POINTS[0], PowerManager.WIRELESS));
        buttons.add(new Button(X_POINTS[0], Y_POINTS[1], PowerManager.MONITOR));
        buttons.add(new Button(X_POINTS[1], Y_POINTS[1], PowerManager.BLUETOOTH));
        buttons.add(new Button(X_POINTS[2], Y_POINTS[1], PowerManager.GPS));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float clickX = event.getX();
        float clickY = event.getY();
        Button button = recognizeButton(clickX, clickY);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (button != null) {
                powerManager.changeStatus(button.getButtonKey());
            }
            break;
        }
        // Returns true for every event, so the view consumes all touches, including moves and ups
        // that do nothing.
        return true;
    }

    /**
     * Recognize which button has been pressed.
     * 
     * @param x
     * @param y
     * @return pressed button or null.
     */
    private Button recognizeButton(float x, float y) {
        // The hit box extends 11 px beyond the 23 px bitmap on each side, so a button at (120, 18)
        // answers x from 109 to 154 and y from 7 to 52. With the given grid spacing the boxes do
        // not overlap, so the first match is the only one.
        int touchError = 11;
        Button pressedButton = null;
        int buttonSize = BUTTON_BITMAP_SIZE + touchError;
        for (Button button : buttons) {
            if (x >= button.getX() - touchError
                    && x <= button.getX() + buttonSize
                    && y >= button.getY() - touchError
                    && y <= button.getY() + buttonSize) {
                pressedButton = button;
                break;
            }
        }
        return pressedButton;
    }

    /**
     * Get bitmap by button status.
     * 
     * @param statusKey
     * @return bitmap by current button status
     */
    private Bitmap getButtonBitmapByStatusKey(int statusKey) {
        Bitmap resultBitmap = null;
        // A status other than the three listed yields null.
        switch (statusKey) {
        case PowerManager.STATUS_ENABLED:
            resultBitmap = UIUtil.getBitmapByKey(getContext(),
                    R.drawable.button_green);
            break;
        case PowerManager.STATUS_CHANGING:
            resultBitmap = UIUtil.getBitmapByKey(getContext(),
                    R.drawable.button_yellow);
            break;
        case PowerManager.STATUS_DISABLED:
            resultBitmap = UIUtil.getBitmapByKey(getContext(),
                    R.drawable.button_red);
            break;
        }
        return resultBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Needs a level bitmap, so Battery.setLevel must have run before the first draw; the
        // overlay is painted on top of it.
        canvas.drawBitmap(battery.getBatteryLevelBitmap(), 0, 0, paint);
        canvas.drawBitmap(
                UIUtil.getBitmapByKey(getContext(), R.drawable.battery_top), 0,
                0, paint);

        paint.setColor(Color.WHITE);
        canvas.drawText(battery.getLevel() + "%", BATTERY_LEVEL_TEXT_XY[0],
                BATTERY_LEVEL_TEXT_XY[1], paint);

        // Bitmaps are refreshed here from the current statuses, so a redraw is what shows a change
        // made through changeStatus.
        for (Button button : buttons) {
            button.updateBitmap();
            canvas.drawBitmap(button.getBitmap(), button.getX(), button.getY(),
                    paint);
        }

        paint.setColor(Color.BLACK);
        canvas.drawText(battery.getHealthText(), BATTERY_HEALTH_TEXT_XY[0],
                BATTERY_HEALTH_TEXT_XY[1], paint);
    }

    /**
     * Small class that represents a state of button.
     * 
     */
    private class Button {
        private Bitmap bitmap;
        private int buttonKey;
        private int x;
        private int y;

        /**
         * x and y are the bitmap's top-left corner in view pixels; key is a PowerManager key
         * passed to getStatus and changeStatus.
         */
        public Button(int x, int y, int key) {
            this.buttonKey = key;
            this.x = x;
            this.y = y;
        }

        /**
         * As an inner class it reaches the view's powerManager and bitmap lookup directly.
         */
        public void updateBitmap() {
            this.bitmap = getButtonBitmapByStatusKey(powerManager
                    .getStatus(buttonKey));
        }

        public int getButtonKey() {
            return buttonKey;
        }

        public void setButtonKey(int buttonKey) {
            this.buttonKey = buttonKey;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

    }
}
