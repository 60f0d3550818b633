/*
 * Launches the app against the local server and waits for Home's weather and its icon. It then
 * prints every visible, non-empty text in view-tree order and writes the whole window to a PNG.
 */
package com.almevan.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): the phone with a network and a GPS fix, the weather stand-in on this
 * machine, MainActivity launched; prints what Home shows and saves target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

	@Test
	public void start() throws Exception {
		launch();
		awaitWeather("31.5,34.46");
		// Picasso's icons, and the tint they give
		await(() -> ((android.widget.ImageView) activity.findViewById(R.id.temp_icon)).getDrawable() != null);
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// The NATIVE graphics mode is what lets draw fill the bitmap with real pixels. The target
		// directory must exist for the file to open.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}

	static void print(View view) {
		// isShown skips texts that sit inside hidden parents.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
