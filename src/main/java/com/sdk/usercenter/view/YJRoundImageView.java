/*
 * Draws the image as a circle. It scales the bitmap through a matrix so that it covers the view,
 * then fills a circle with a shader built from it. Drawables that are not bitmaps, and views not
 * yet measured, are drawn the normal ImageView way.
 */
package com.sdk.usercenter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its bitmap (the user's avatar) cropped to a circle.
 */
public class YJRoundImageView extends ImageView {
    /**
     * The paint and the matrix are reused on every draw; the anti-alias flag smooths the circle's
     * edge.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public YJRoundImageView(Context context) {
        super(context);
    }

    public YJRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // A drawable that is not a BitmapDrawable, or a null one, gives a null bitmap and takes
        // the fallback path.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        int width = getWidth();
        int height = getHeight();
        // Width or height is 0 before layout, and scaling to size 0 would draw nothing.
        if (bitmap == null || width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        // Scale the bitmap to cover the view, centred, then paint it inside the largest circle.
        float size = Math.min(width, height);
        // Example: a 100x80 view and a 200x400 bitmap give size 80 and scale 0.4, so the bitmap
        // becomes 80x160. It is shifted by (10, -40) and the circle has centre (50, 40) and radius
        // 40.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        // CLAMP only repeats the edge pixels; the scale and shift above already cover the circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(width / 2f, height / 2f, size / 2f, paint);
    }
}
