/*
 * Blurs a bitmap by splitting the box blur into two one-dimensional passes: boxBlur averages along
 * every row into a scratch array, then along every column back into the pixel array, which is
 * handed to a new ARGB_8888 bitmap.
 */
package com.quanevex.eye.training.program;

import android.graphics.Bitmap;

/**
 * Blur for the main screen's images.
 */
public class BitmapUtils {

	/**
	 * Returns a new bitmap of the same size in which each pixel is the average of the pixels within
	 * radius of it, across and down (a box blur), colours and alpha alike. The source is not changed.
	 */
	public static Bitmap blur(Bitmap source, int radius) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] across = new int[pixels.length];
		// First pass walks rows: step 1 moves along a row and lineStep width jumps to the next
		// one. The second pass swaps length and lines and uses step width, so it walks columns; it
		// may overwrite pixels because their values were already copied into across.
		boxBlur(pixels, across, width, height, 1, width, radius);
		boxBlur(across, pixels, height, width, width, 1, radius);
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each run of length pixels, step apart, over radius either side; the runs start
	 * lineStep apart. Pixels past the ends are left out of the average.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep,
			int radius) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0;
				// The window is clipped at the edges instead of padded: with radius 3, i = 0
				// averages only pixels 0 to 3, so n is 4.
				int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
				for (int j = from; j <= to; j++) {
					int pixel = in[start + j * step];
					// Unsigned shift, so an alpha of 128 or more is not sign-extended into a
					// negative sum.
					a += pixel >>> 24;
					r += (pixel >> 16) & 0xff;
					g += (pixel >> 8) & 0xff;
					b += pixel & 0xff;
				}
				int n = to - from + 1;
				// Integer division truncates in each pass: a lone 255 gives 255 / 7 = 36 after the
				// first pass and 36 / 7 = 5 after the second. Each average stays within 0 to 255,
				// so the shifted channels never overlap.
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
