/*
 * A View that decodes each named asset picture once in its constructor and stretches it to the
 * screen size SuperTools reports. onDraw draws the pictures in array order at the top-left, so a
 * later picture covers an earlier one.
 */
package proj.unions.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the named asset pictures full-screen, one over the other.
 */
public class GameView extends View {
	private Bitmap[] mBitmaps;

	public GameView(Context context, OnMyCallBack onMyCallBack, String[] assetImageNames) {
		super(context);
		mBitmaps = new Bitmap[assetImageNames.length];
		for (int i = 0; i < assetImageNames.length; i++) {
			try {
				InputStream is = context.getAssets().open(assetImageNames[i]);
				mBitmaps[i] = getNewBitmap(BitmapFactory.decodeStream(is));
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Bitmap bitmap : mBitmaps) {
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, 0, 0, null);
			}
		}
	}

	/** Scales a picture to the whole screen. */
	public static Bitmap getNewBitmap(Bitmap bitmap) {
		// Separate x and y factors stretch the picture to fill the screen without keeping its
		// aspect; for example, 1280 x 720 on a 1920 x 1080 screen gives 1.5 for both.
		return getNewBitmap(bitmap, SuperTools.getInstance().getWidth() / (float) bitmap.getWidth(),
				SuperTools.getInstance().getHeight() / (float) bitmap.getHeight());
	}

	public static Bitmap getNewBitmap(Bitmap bitmap, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		// The true argument asks createBitmap to filter the scaled pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
