/*
 * Launches the app through AppHost, prints the top and task texts, and draws the whole window into
 * a bitmap saved as a PNG; NATIVE graphics mode lets the drawing produce actual pixels.
 */
package com.quanevex.eye.training.program;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: opens the main screen as the launcher does, prints what it shows and saves a
 * picture of it as target/main-screen.png. Run by name (see README); not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// launch also runs the service starts, so the texts read below are already filled in.
		MainActivity activity = new AppHost().launch();
		System.out.println(((TextView) activity.findViewById(R.id.top_text)).getText());
		System.out.println(((TextView) activity.findViewById(R.id.task_text)).getText());

		View screen = activity.getWindow().getDecorView();
		// Uses the decor view's size from setup's layout; a width or height of 0 would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream cannot be opened.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture of the screen: target/main-screen.png");
	}
}
