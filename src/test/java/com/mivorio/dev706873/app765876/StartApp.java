/*
 * Starts MainActivity on a fixed 360 by 640 dp xhdpi screen, draws its decor view into a bitmap
 * and writes it as a PNG, so the first screen can be looked at outside a device.
 */
package com.mivorio.dev706873.app765876;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the app: launches the manifest's launcher activity and saves its screen to
 * target/screen.png. Run with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp
{
  @Test
  public void start() throws Exception
  {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    shadowOf(getMainLooper()).idle();
    View root = activity.getWindow().getDecorView();
    // At xhdpi a dp is two pixels, so a full-screen decor view gives a 720 by 1280 bitmap.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // A relative path, resolved against the working directory; the target folder has to exist
    // already.
    try (FileOutputStream out = new FileOutputStream("target/screen.png"))
    {
      // PNG is lossless, so the quality argument of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
