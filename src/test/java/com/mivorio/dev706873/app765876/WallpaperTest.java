/*
 * Robolectric tests of setting a photo as wallpaper, from the viewer's menus and from the index's
 * long press. Before each test, storage writes are granted and MediaStore's authority is served by
 * LegacyMediaStore, whose path list doubles as its id table: a row's id is its path's index.
 * licensedViewer forces the viewer's wallpaper flag on. savedWallpapers reads the copies back from
 * the public Pictures folder, and attachData checks the chooser that offers a copy to wallpaper
 * apps.
 */
package com.mivorio.dev706873.app765876;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallpaper actions, tried behind the licence check that this build never passes. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
  private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private static Gallery134783_Content licensedViewer(int index) throws Exception
  {
    // Only create runs here, so the flag set below overrides whatever create assigned before the
    // screen starts and becomes visible.
    ActivityController<Gallery134783_Content> controller = PhotoViewerTest.viewer(index).create();
    Field enabled = Gallery134783_Content.class.getDeclaredField("wallpaperEnabled");
    enabled.setAccessible(true);
    enabled.set(controller.get(), true);
    // No saved state is passed to postCreate.
    controller.start().postCreate(null).resume().visible();
    shadowOf(getMainLooper()).idle();
    return controller.get();
  }

  /** The files written to the app's folder under the public Pictures directory, by name. */
  private static File[] savedWallpapers()
  {
    File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
    // Nothing is saved yet, so tests can check for zero copies.
    if (folders == null || folders.length == 0)
      return new File[0];
    // Reads only the first folder under Pictures, expected to be the app's own.
    File[] files = folders[0].listFiles();
    // Sorting by path puts wallpaper.jpg before wallpaper1.jpg, because '.' sorts before '1'.
    Arrays.sort(files);
    return files;
  }

  private static Intent attachData(Activity activity)
  {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    return attach;
  }

  /**
   * The media store as an app that targets SDK 28 sees it: a lookup by file path, and an insert
   * that takes the path. Robolectric's own refuses the path, as it is for newer targets.
   */
  private static final class LegacyMediaStore extends ContentProvider
  {
    final List<String> paths = new ArrayList<String>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
      MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
      // Only the first selection argument is read, as the path; an unknown path gives an empty
      // cursor.
      if (paths.contains(selectionArgs[0]))
        cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0])});
      return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
      // The new row's id is its index. With "an older photo" at 0, the first copy inserted gets id
      // 1.
      paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
      return ContentUris.withAppendedId(uri, paths.size() - 1);
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
  }

  private LegacyMediaStore mediaStore;

  @Before
  public void grantStorageAndUseTheLegacyMediaStore()
  {
    // Every test starts with storage granted; the denial test revokes it.
    shadowOf((Application)RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    mediaStore = new LegacyMediaStore();
    // Makes the content resolver send MediaStore queries and inserts to this provider.
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
  }

  private static byte[] photo(String file) throws Exception
  {
    // The asset's bytes, compared byte for byte with the saved copy.
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery134783/gallery_765876_706873_134783/" + file))
    {
      return in.readAllBytes();
    }
  }

  private static void sendWallpaperChanged(Gallery134783_Content activity)
  {
    activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    // Idling lets the activity's receiver handle the broadcast before the test checks for toasts.
    shadowOf(getMainLooper()).idle();
  }

  @Test
  public void viewerCopiesThePhotoUnderAFreeNameAndOffersItToWallpaperApps() throws Exception
  {
    // Index 2 is photo_3.jpg; the older path takes id 0, so the copy should come back as id 1.
    Gallery134783_Content activity = licensedViewer(2);
    mediaStore.paths.add("an older photo");
    assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
    Intent attach = attachData(activity);
    assertEquals("image/*", attach.getType());
    assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
    File[] saved = savedWallpapers();
    assertEquals("wallpaper.jpg", saved[0].getName());
    assertArrayEquals(photo("photo_3.jpg"), Files.readAllBytes(saved[0].toPath()));
    // The insert recorded the copy's real absolute path.
    assertEquals(saved[0].getAbsolutePath(), mediaStore.paths.get(1));

    // The media scanner has indexed the next copy already: it is looked up, not inserted.
    mediaStore.paths.add(new File(saved[0].getParentFile(), "wallpaper1.jpg").getAbsolutePath());
    page(activity).performLongClick();
    android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    // Two entries: the wallpaper action first, then share.
    assertEquals(2, menu.getListView().getAdapter().getCount());
    shadowOf(menu).clickOnItem(0);
    assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), attachData(activity).getData());
    // The lookup found wallpaper1.jpg at index 2, so nothing was inserted and the list still holds
    // three paths.
    assertEquals(3, mediaStore.paths.size());
    assertEquals("wallpaper1.jpg", savedWallpapers()[1].getName());

    // The chooser's app sets the wallpaper: no toast from this screen.
    sendWallpaperChanged(activity);
    assertNull(ShadowToast.getLatestToast());
  }

  private static View page(Gallery134783_Content activity)
  {
    return PhotoViewerTest.page(activity, activity.pager.getCurrentItem()).findViewById(R.id.photo);
  }

  @Test
  public void withoutAWallpaperAppTheViewerSetsItDirectlyAndToastsOnce() throws Exception
  {
    // With activity checks on, starting an intent that no activity handles fails, so the viewer
    // has no wallpaper app to offer the copy to.
    shadowOf((Application)RuntimeEnvironment.getApplication()).checkActivities(true);
    Gallery134783_Content activity = licensedViewer(0);
    assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
    // Nothing was started: the viewer set the wallpaper itself.
    assertNull(shadowOf(activity).getNextStartedActivity());
    sendWallpaperChanged(activity);
    assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    sendWallpaperChanged(activity);
    // The second broadcast adds no toast.
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void deniedStorageSetsNothingAndTheRationaleAsksAgain() throws Exception
  {
    shadowOf((Application)RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
    Gallery134783_Content activity = licensedViewer(1);
    assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
    // The permission request uses code 2, which the result calls below repeat.
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    // Drops the activity the permission request itself started, so the next check sees only what
    // the result triggers.
    shadowOf(activity).getNextStartedActivity();
    activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
    assertNull(shadowOf(activity).getNextStartedActivity());
    // After a denial no copy is written.
    assertEquals(0, savedWallpapers().length);

    Gallery134783_Content second = licensedViewer(1);
    shadowOf(second.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    assertTrue(shadowOf(second).clickMenuItem(R.id.set_as_wallpaper));
    // With a rationale due, the click shows a dialog instead of asking for the permission.
    assertNull(shadowOf(second).getLastRequestedPermission());
    AlertDialog rationale = (AlertDialog)ShadowDialog.getLatestDialog();
    rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    // Confirming the rationale asks again with the same code.
    assertEquals(2, shadowOf(second).getLastRequestedPermission().requestCode);
    shadowOf(second).getNextStartedActivity();
    second.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
    attachData(second);
    // Index 1 is photo_2.jpg, copied once the permission is granted.
    assertArrayEquals(photo("photo_2.jpg"), Files.readAllBytes(savedWallpapers()[0].toPath()));
  }

  @Test
  public void indexLongPressSetsThePhotoTheSameWay() throws Exception
  {
    Field allowed = Gallery134783.class.getDeclaredField("wallpaperAllowed");
    allowed.setAccessible(true);
    // A static field, so it is set on null and reset in finally, keeping other tests at the
    // default.
    allowed.set(null, true);
    try
    {
      Gallery134783 activity = Waiting.started(Gallery134783.class);
      // The fourth index item is photo_4.jpg.
      activity.recyclerView.getChildAt(3).performLongClick();
      android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(2, menu.getListView().getAdapter().getCount());
      shadowOf(menu).clickOnItem(0);
      attachData(activity);
      assertArrayEquals(photo("photo_4.jpg"), Files.readAllBytes(savedWallpapers()[0].toPath()));
    }
    finally
    {
      allowed.set(null, false);
    }
  }
}
