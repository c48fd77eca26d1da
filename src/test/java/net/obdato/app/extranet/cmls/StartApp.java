/*
 * Starts the backend, runs AppStart, opens whichever activity it starts with that intent, and
 * draws the opened window into a PNG under target/screens, printing the class and file path.
 * Native graphics mode is set so the drawing produces real pixels.
 */
package net.obdato.app.extranet.cmls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start: the stand-in backend, the launcher AppStart, the screen it opens,
 * and a PNG of that screen in target/screens/start.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestServer.start();
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> shown = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		View screen = Robolectric.buildActivity(shown, next).setup().get().getWindow().getDecorView();
		// A condition that is already true idles the main looper once, running posted work before
		// the screen is drawn.
		TestServer.waitFor(() -> true);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screens/start.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("AppStart opened " + shown.getName() + "; screen saved to " + png.getAbsolutePath());
	}
}
