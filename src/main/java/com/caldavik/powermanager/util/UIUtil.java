package com.caldavik.powermanager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class UIUtil {
    
    /**
     * Get bitmap by id.
     * 
     * @param context
     * @param resourceId
     * @return bitmap by specified resourceId.
     */
    public static Bitmap getBitmapByKey(final Context context,
            final int resourceId) {
        InputStream is = context.getResources().openRawResource(resourceId);
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // The bitmap is decoded already.
            }
        }
    }
}
