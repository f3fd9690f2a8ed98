/*
 * A ListView subclass that offers the three usual view constructors and whose onDraw only defers
 * to ListView, so it draws and behaves like a plain list.
 */
package com.caldavik.powermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomizedListView extends ListView {

    public CustomizedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomizedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomizedListView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
