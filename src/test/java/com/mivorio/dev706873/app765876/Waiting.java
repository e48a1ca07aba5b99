package com.mivorio.dev706873.app765876;

import android.app.Activity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts screens and runs the main looper until Glide's background work has delivered what a test waits for. */
final class Waiting
{
  /** Starts a screen as the launcher would, shown and idle. */
  static <T extends Activity> T started(Class<T> screen)
  {
    T activity = Robolectric.buildActivity(screen).setup().visible().get();
    shadowOf(getMainLooper()).idle();
    return activity;
  }

  static void until(Callable<Boolean> done) throws Exception
  {
    for (int i = 0; i < 500 && !done.call(); i++)
    {
      Thread.sleep(10);
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }
    assertTrue(done.call());
  }
}
