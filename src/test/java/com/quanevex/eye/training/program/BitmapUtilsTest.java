/*
 * Checks BitmapUtils.blur on a single bright or opaque pixel in a 21 by 21 field, where every
 * expected value follows from the two truncating averaging passes with radius 3.
 */
package com.quanevex.eye.training.program;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {
	/** One pixel of the given colour at (10, 10) on a 21 x 21 field of the other. */
	private static Bitmap spot(int field, int spot) {
		Bitmap bitmap = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(field);
		bitmap.setPixel(10, 10, spot);
		return bitmap;
	}

	@Test
	public void spreadsLightAndAlphaOverTheRadiusOnly() {
		Bitmap source = spot(Color.BLACK, Color.WHITE);
		Bitmap blurred = BitmapUtils.blur(source, 3);
		assertEquals(21, blurred.getWidth());
		assertEquals(21, blurred.getHeight());
		// 255 over 7 across, then over 7 down
		assertEquals(Color.rgb(5, 5, 5), blurred.getPixel(10, 10));
		// Three across and three up is still inside both windows, so it gets the same 5.
		assertEquals(Color.rgb(5, 5, 5), blurred.getPixel(13, 7));
		// Four across is beyond the radius, so no light reaches it.
		assertEquals(Color.BLACK, blurred.getPixel(14, 10));
		// The source keeps its spot: blur writes only to a new bitmap.
		assertEquals(Color.WHITE, source.getPixel(10, 10));

		Bitmap faded = BitmapUtils.blur(spot(Color.TRANSPARENT, Color.BLACK), 3);
		// Alpha is averaged like the colours: 255 over 7 twice gives 5, three left and three down.
		assertEquals(5, Color.alpha(faded.getPixel(7, 13)));
		// Four up is outside the window, so alpha stays 0.
		assertEquals(0, Color.alpha(faded.getPixel(10, 6)));
	}
}
