/*
 * Robolectric tests for the photo viewer. They cover opening at the index passed in the intent,
 * fitting and captioning the photo, hiding captions on every live page and keeping that through
 * recreation, and sharing from both the options menu and the long-press menu. viewer builds the
 * controller and open drives it to a shown, idle screen. page reaches a page's view through the
 * pager adapter's fragment references, and sharedPhoto checks the chooser that a share starts.
 * WallpaperTest reuses viewer and page.
 */
package com.mivorio.dev706873.app765876;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest
{
  /**
   * Base content URI that shared photos are expected under; sharedPhoto appends the asset's file
   * name.
   */
  static final String PHOTOS = "content://com.mivorio.dev706873.app765876.provider.FileAssetProvider/Gallery134783/gallery_765876_706873_134783/";

  static ActivityController<Gallery134783_Content> viewer(int index)
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery134783_Content.class);
    // A negative index leaves the extra out, so the activity picks its own start page; the first
    // test expects page 0 in that case.
    if (index >= 0)
      intent.putExtra("index_position", index);
    return Robolectric.buildActivity(Gallery134783_Content.class, intent);
  }

  static Gallery134783_Content open(int index)
  {
    // setup runs the lifecycle through resume and visible attaches the window, so views get
    // measured and laid out.
    Gallery134783_Content activity = viewer(index).setup().visible().get();
    // Runs the tasks posted to the main looper, such as the pager creating its fragments, before
    // the test looks at pages.
    shadowOf(getMainLooper()).idle();
    return activity;
  }

  static View page(Gallery134783_Content activity, int index)
  {
    // Only pages whose fragments the pager has already created can be reached this way, so the
    // tests ask for the current page or a neighbour.
    return activity.pagerAdapter.fragmentRefs.get(index).get().getView();
  }

  static Intent sharedPhoto(Gallery134783_Content activity, String file)
  {
    // getNextStartedActivity removes the intent it returns, so each call checks the next share in
    // order.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(PHOTOS + file, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    return send;
  }

  @Test
  public void opensAtTheIndexPositionWithThePhotoFittedAndCaptioned() throws Exception
  {
    Gallery134783_Content activity = open(1);
    assertEquals(1, activity.pager.getCurrentItem());
    final View page = page(activity, 1);
    assertEquals("Green", ((TextView)page.findViewById(R.id.title)).getText().toString());
    assertEquals("A green portrait photo.", ((TextView)page.findViewById(R.id.caption)).getText().toString());
    final AspectRatioImageView photo = (AspectRatioImageView)page.findViewById(R.id.photo);
    // The photo loads in the background, so the looper is run until the drawable is set and the
    // view has been measured to the page's full height.
    Waiting.until(new Callable<Boolean>()
    {
      @Override
      public Boolean call()
      {
        return photo.getDrawable() != null && photo.getMeasuredHeight() == page.getHeight();
      }
    });
    // The 240 x 320 photo fills the page's height and keeps its shape.
    assertEquals(Math.round(240f * page.getHeight() / 320), photo.getMeasuredWidth());

    // Opens a second viewer without the extra.
    assertEquals(0, open(-1).pager.getCurrentItem());
  }

  @Test
  public void aRatioTargetThatNoAncestorHasLeavesTheSpaceUncapped()
  {
    Gallery134783_Content activity = open(0);
    AspectRatioImageView photo = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
      .addAttribute(R.attr.ratioTargetView, "@id/share").addAttribute(R.attr.widthRatio, "0.5").build());
    ((FrameLayout)page(activity, 0)).addView(photo);
    // An exact 100 by 100 spec: since no ancestor has the share view, widthRatio 0.5 caps nothing
    // and the width stays 100 rather than 50.
    int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
    photo.measure(spec, spec);
    assertEquals(100, photo.getMeasuredWidth());
  }

  @Test
  public void captionsToggleOnEveryLivePageAndSurviveRotation()
  {
    // Keeps the controller because recreate is called on it later.
    ActivityController<Gallery134783_Content> controller = viewer(0).setup().visible();
    shadowOf(getMainLooper()).idle();
    Gallery134783_Content activity = controller.get();
    View visible = page(activity, 0).findViewById(R.id.captions);
    View next = page(activity, 1).findViewById(R.id.captions);
    assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
    assertEquals(View.GONE, visible.getVisibility());
    // Only the page on screen animates its captions away; the neighbour is hidden at once, with no
    // animation.
    assertNotNull(visible.getAnimation());
    assertEquals(View.GONE, next.getVisibility());
    assertNull(next.getAnimation());

    // Recreation builds new views, so pages are fetched again from the new activity, and the
    // hidden state must come back with them.
    controller.recreate();
    shadowOf(getMainLooper()).idle();
    activity = controller.get();
    assertEquals(View.GONE, page(activity, 0).findViewById(R.id.captions).getVisibility());
    assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
    assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.captions).getVisibility());
    assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.captions).getVisibility());
  }

  @Test
  public void swipingToTheLastPageKeepsCaptionsInStep()
  {
    Gallery134783_Content activity = open(2);
    shadowOf(activity).clickMenuItem(R.id.captions);
    activity.pager.setCurrentItem(3);
    // One second of looper time lets the page change and any caption animation finish.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(View.GONE, page(activity, 3).findViewById(R.id.captions).getVisibility());
    // On the last page pos + 1 names no page and is ignored.
    activity.onPageScrolled(3, 0.5f, 10);
  }

  @Test
  public void sharesThePhotoFromTheMenuAndTheContextMenuWithoutWallpaper()
  {
    Gallery134783_Content activity = open(1);
    Toolbar toolbar = (Toolbar)activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
    assertNotNull(toolbar.getMenu().findItem(R.id.captions));
    // The wallpaper action is absent unless the activity's wallpaper flag is on, which
    // WallpaperTest sets by reflection.
    assertNull(toolbar.getMenu().findItem(R.id.set_as_wallpaper));
    assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
    sharedPhoto(activity, "photo_2.jpg");

    page(activity, 1).findViewById(R.id.photo).performLongClick();
    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    // With wallpaper off the long-press menu holds only the share entry, so item 0 shares.
    assertEquals(1, menu.getListView().getAdapter().getCount());
    shadowOf(menu).clickOnItem(0);
    sharedPhoto(activity, "photo_2.jpg");
  }
}
