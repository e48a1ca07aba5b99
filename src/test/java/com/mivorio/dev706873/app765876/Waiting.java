package com.mivorio.dev706873.app765876;

import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until Glide's background work has delivered what a test waits for. */
final class Waiting
{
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
