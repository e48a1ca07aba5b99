/*
 * Robolectric tests of the launcher dashboard, its share item, the stored theme choice,
 * ColumnGridLayoutManager's span count, and InterstitialHelperBase's action timing. Activities
 * come up through Waiting.started or Robolectric controllers, and the started intents are read
 * back from the activity shadow. ShowingInterstitial fixes the ad's readiness and timing so that
 * each ActionTiming case can be driven by hand through onDone and onFailed.
 */
package com.mivorio.dev706873.app765876;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
  @Test
  public void launcherListsThePhotoIndexAndATapOpensIt()
  {
    MainActivity activity = Waiting.started(MainActivity.class);
    RecyclerView recycler = (RecyclerView)activity.findViewById(R.id.recycler);
    // Only one other screen resolves, so the grid holds a single entry, and the content ad
    // container holds no views.
    assertEquals(1, recycler.getAdapter().getItemCount());
    assertEquals(0, activity.matchedIndex);
    assertEquals(0, ((ViewGroup)activity.findViewById(R.id.contentAdLayout)).getChildCount());

    TextView entry = (TextView)recycler.getChildAt(0);
    assertEquals("Photos", entry.getText().toString());
    // The click goes through ScreenHolder.onClick, onItemClick and ActivityLauncher; the recorded
    // intent shows that the action handed to the interstitial has already run.
    entry.performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery134783.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void shareSendsTheAppNameAndLink()
  {
    MainActivity activity = Waiting.started(MainActivity.class);
    assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", send.getType());
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    // The text is the app name, a space, then the store link ending in this package's id.
    assertTrue(text, text.startsWith("Photo Gallery ") && text.endsWith("id=" + activity.getPackageName()));
  }

  @Test
  public void themeChoiceIsKeptAndUsedByEveryScreen()
  {
    // setup creates, starts and resumes the activity, and visible attaches its window so the decor
    // background can be read. The stored preference defaults to true, so the first theme carries
    // the background image.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
    assertTrue(controller.get().getWindow().getDecorView().getBackground() instanceof BitmapDrawable);

    MainActivity first = controller.get();
    assertTrue(shadowOf(first).clickMenuItem(R.id.theme_no_image));
    // recreate is posted, so the main looper must be idled before controller.get() returns the new
    // instance.
    shadowOf(getMainLooper()).idle();
    MainActivity recreated = controller.get();
    assertTrue(recreated != first);
    assertTrue(recreated.getWindow().getDecorView().getBackground() instanceof ColorDrawable);
    // The viewer maps the same preference to its Pinned style, showing that the choice reaches
    // screens other than the one it was made on.
    Gallery134783_Content viewer = Robolectric.buildActivity(Gallery134783_Content.class).setup().get();
    assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeStyle());

    // There is no idle before the next build: the click stores the preference at once, so the new
    // viewer already reads it.
    assertTrue(shadowOf(recreated).clickMenuItem(R.id.theme_with_image));
    viewer = Robolectric.buildActivity(Gallery134783_Content.class).setup().get();
    assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, viewer.getThemeStyle());
  }

  /**
   * Lays a bare recycler out at the given pixel width and asks the manager for its span count,
   * setting recyclerViewRef directly instead of attaching the manager.
   */
  private static int spanCountFor(int recyclerWidth, int minimum)
  {
    RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
    recycler.layout(0, 0, recyclerWidth, 100);
    ColumnGridLayoutManager manager = new ColumnGridLayoutManager(recycler.getContext(), minimum);
    manager.recyclerViewRef = new WeakReference<RecyclerView>(recycler);
    return manager.calculateSpanCount(minimum);
  }

  @Test
  @Config(qualifiers = "sw600dp-w1200dp-h800dp-mdpi")
  public void tabletSpanCountComesClosestToTheScreenWidthPerRequestedColumn()
  {
    // Target 1200 / 3 = 400: 2400 / 6 hits it; 1000 / 3 = 333 beats 1000 / 4 = 250.
    assertEquals(6, spanCountFor(2400, 3));
    assertEquals(3, spanCountFor(1000, 3));
  }

  @Test
  public void phoneSpanCountIsTheRequestedOne()
  {
    // With the default phone qualifiers the requested count comes back unchanged, even at 2400 px
    // wide.
    assertEquals(3, spanCountFor(2400, 3));
  }

  /** An interstitial whose ad can be shown, counting the runs of the action. */
  private static final class ShowingInterstitial extends InterstitialHelperBase
  {
    /**
     * timing is what getState reports, and canShow drives every readiness hook.
     */
    final int timing;
    final boolean canShow;
    int runs;

    ShowingInterstitial(int timing, boolean canShow)
    {
      this.timing = timing;
      this.canShow = canShow;
    }

    boolean showThen()
    {
      return showThen(new Runnable()
      {
        @Override
        public void run()
        {
          runs++;
        }
      });
    }

    /**
     * The four readiness hooks all return canShow, so the base class sees either a fully ready ad
     * or none, and loadAd does nothing.
     */
    @Override protected boolean canShow() { return canShow; }
    @Override protected int getState() { return timing; }
    @Override protected void loadAd() {}
    @Override protected boolean isReady() { return canShow; }
    @Override protected boolean isLoaded() { return canShow; }
    @Override protected boolean showsOn(Activity activity) { return canShow; }
  }

  @Test
  public void interstitialRunsTheActionOnceAtItsTiming()
  {
    // BEFORE_AD and ON_SHOW run the action when the ad shows; the later onDone must not run it
    // again, so runs stays at 1.
    for (int timing : new int[]{ActionTiming.BEFORE_AD, ActionTiming.ON_SHOW})
    {
      ShowingInterstitial ad = new ShowingInterstitial(timing, true);
      assertTrue(ad.showThen());
      ad.onDone();
      assertEquals(1, ad.runs);
    }

    // AFTER_AD holds the action until onDone; a second show that then fails adds no run.
    ShowingInterstitial afterAd = new ShowingInterstitial(ActionTiming.AFTER_AD, true);
    afterAd.showThen();
    assertEquals(0, afterAd.runs);
    afterAd.onDone();
    assertEquals(1, afterAd.runs);
    afterAd.showThen();
    afterAd.onFailed();
    assertEquals("a failed ad drops the action", 1, afterAd.runs);

    // AFTER_AD_OR_FAILURE runs the held action on failure as well.
    ShowingInterstitial orFailure = new ShowingInterstitial(ActionTiming.AFTER_AD_OR_FAILURE, true);
    orFailure.showThen();
    orFailure.onFailed();
    assertEquals(1, orFailure.runs);

    // With no ad to show, showThen returns false but runs the action at once, even for AFTER_AD.
    ShowingInterstitial noAd = new ShowingInterstitial(ActionTiming.AFTER_AD, false);
    assertFalse(noAd.showThen());
    assertEquals(1, noAd.runs);
  }
}
