/*
 * Robolectric tests of the photo index and its support code. They cover the grid's spans, spacing
 * and loaded thumbnails, and the intents for a tap and for a long-press share. They also check
 * that FileAssetProvider serves asset bytes, types and columns, and how it reports a missing
 * asset. ThumbnailLoader is tested for its cache and for ImageLoadTask's tag check, and the index
 * recycler for its teardown. Glide decodes off the main thread, so tests that need loaded images
 * poll with Waiting.until.
 */
package com.mivorio.dev706873.app765876;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest
{
  @Test
  public void indexShowsEveryThumbnailInAGrid() throws Exception
  {
    Gallery134783 activity = Waiting.started(Gallery134783.class);
    final RecyclerView recycler = activity.recyclerView;
    // The index lists four photos.
    assertEquals(4, recycler.getAdapter().getItemCount());
    // 320 x 470 px: a third of 320 is 106, rounded up to 4 spans of 80.
    assertEquals(4, ((GridLayoutManager)recycler.getLayoutManager()).getSpanCount());
    // The grid's spacing comes from its first decoration.
    assertTrue(recycler.getItemDecorationAt(0) instanceof GridSpacingDecoration);
    // Loads finish asynchronously, so the test polls until each of the four thumbnails holds a
    // drawable.
    Waiting.until(new Callable<Boolean>()
    {
      @Override
      public Boolean call()
      {
        for (int i = 0; i < 4; i++)
          if (((ImageView)recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null)
            return false;
        return true;
      }
    });
    ImageView first = (ImageView)recycler.getChildAt(0).findViewById(R.id.thumbnail);
    // The cell is one 80 px span wide, while the decoded bitmap keeps a width of 96 px and
    // ARGB_8888.
    assertEquals(80, first.getLayoutParams().width);
    Bitmap bitmap = ((BitmapDrawable)first.getDrawable()).getBitmap();
    assertEquals(96, bitmap.getWidth());
    assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
  }

  @Test
  public void tapOpensTheViewerAtThatPhoto()
  {
    Gallery134783 activity = Waiting.started(Gallery134783.class);
    activity.recyclerView.getChildAt(2).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery134783_Content.class.getName(), started.getComponent().getClassName());
    // The tapped position travels under index_position.
    assertEquals(2, started.getIntExtra("index_position", -1));
  }

  @Test
  public void longPressSharesThePhotoThroughTheProvider() throws Exception
  {
    Gallery134783 activity = Waiting.started(Gallery134783.class);
    // A long press opens a one-item menu; choosing it starts a chooser whose stream is the
    // provider URI for that asset.
    activity.recyclerView.getChildAt(1).performLongClick();
    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(1, menu.getListView().getAdapter().getCount());
    shadowOf(menu).clickOnItem(0);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("content://com.mivorio.dev706873.app765876.provider.FileAssetProvider/Gallery134783/gallery_765876_706873_134783/photo_2.jpg",
      send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
  }

  /**
   * Asset path relative to the assets folder; a provider URI is PROVIDER followed by this path.
   */
  private static final String PHOTO = "Gallery134783/gallery_765876_706873_134783/photo_2.jpg";
  private static final String PROVIDER = "content://com.mivorio.dev706873.app765876.provider.FileAssetProvider/";

  /**
   * try-with-resources closes the stream after reading all of it.
   */
  private static byte[] read(InputStream in) throws IOException
  {
    try (InputStream stream = in)
    {
      return stream.readAllBytes();
    }
  }

  @Test
  public void providerServesThePhotoAndItsColumns() throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();
    ContentResolver resolver = context.getContentResolver();
    Uri uri = Uri.parse(PROVIDER + PHOTO);
    // The asset manager's bytes are the reference; the plain stream and the typed descriptor must
    // both match them byte for byte.
    byte[] photo = read(context.getAssets().open(PHOTO));
    assertArrayEquals(photo, read(resolver.openInputStream(uri)));
    assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    assertEquals("image/jpeg", resolver.getType(uri));

    // The single row gives the last path segment as the name, the asset length as the size,
    // image/jpeg as the type, and the file name under DATA.
    Cursor cursor = resolver.query(uri, null, null, null, null);
    assertTrue(cursor.moveToFirst());
    assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
    assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
    assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
  }

  @Test
  public void providerNamesAMissingAsset() throws Exception
  {
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    // A path under the gallery folder with no asset behind it.
    Uri missing = Uri.parse(PROVIDER + "Gallery134783/missing.jpg");
    try
    {
      resolver.openInputStream(missing);
      fail();
    }
    catch (FileNotFoundException e)
    {
      // Both open calls fail with the same message naming the URI.
      assertEquals("Unable to open file " + missing, e.getMessage());
    }
    try
    {
      resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
      fail();
    }
    catch (FileNotFoundException e)
    {
      assertEquals("Unable to open file " + missing, e.getMessage());
    }
    // The query still returns a row with the file name, but without a SIZE column, so its index is
    // -1.
    Cursor cursor = resolver.query(missing, null, null, null, null);
    assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
    assertTrue(cursor.moveToFirst());
    assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
  }

  @Test
  public void loaderCachesByPathWithinTheTextureSizeAndALateResultSkipsAReboundView() throws Exception
  {
    // Other tests have filled the app-wide cache: start from an empty one.
    Field instance = ThumbnailLoader.class.getDeclaredField("instance");
    instance.setAccessible(true);
    // Clears the static singleton so that getInstance builds a fresh loader.
    instance.set(null, null);
    Context context = RuntimeEnvironment.getApplication();
    final ThumbnailLoader loader = ThumbnailLoader.getInstance(context);
    final String path = "Gallery134783/gallery_765876_706873_134783/photo_3.jpg";
    final ImageView waiting = new ImageView(context);
    waiting.setTag(path);
    ImageView rebound = new ImageView(context);
    rebound.setTag("Gallery134783/gallery_765876_706873_134783/photo_4.jpg");
    // ImageLoadTask passes these caps to its target in its constructor, so both tasks made in the
    // try block keep the 100 px limit after finally restores 2048.
    TextureSize.maxWidth = TextureSize.maxHeight = 100;
    try
    {
      // A cache miss: load returns null and starts the task for the waiting view.
      assertNull(loader.load(path, new ImageLoadTask(waiting, path)));
      // A second task for the same path targets a view whose tag names another photo; it caches
      // its result but leaves that view empty.
      new ImageLoadTask(rebound, path).execute(loader);
    }
    finally
    {
      TextureSize.maxWidth = TextureSize.maxHeight = 2048;
    }
    Waiting.until(new Callable<Boolean>()
    {
      @Override
      public Boolean call()
      {
        return waiting.getDrawable() != null;
      }
    });
    // Runs any main-thread callbacks still queued, so the rebound view has had its chance to
    // change before it is checked.
    shadowOf(getMainLooper()).idle();
    // The matching view cleared its tag when it took the drawable.
    assertNull(waiting.getTag());
    assertNull(rebound.getDrawable());
    Bitmap bitmap = ((BitmapDrawable)waiting.getDrawable()).getBitmap();
    // 256 x 256 decoded at a quarter, the largest power-of-two step within 100.
    assertEquals(64, bitmap.getWidth());
    // The next load is a cache hit that returns the bitmap the waiting view shows, without
    // starting the task.
    assertSame(bitmap, loader.load(path, new ImageLoadTask(rebound, path)).getBitmap());
  }

  @Test
  public void indexRecyclerDropsItsAdapterOnDetachAndTheRootDrawsOnce()
  {
    // visible attaches and lays out the index so that its root can draw.
    ActivityController<Gallery134783> controller = Robolectric.buildActivity(Gallery134783.class).setup().visible();
    RecyclerView recycler = controller.get().recyclerView;
    MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout)recycler.getParent();
    // After one draw the root has marked itself willNotDraw.
    root.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    assertTrue(root.willNotDraw());
    // Destroying the activity detaches the recycler, and by then its adapter is gone.
    controller.pause().stop().destroy();
    assertNull(recycler.getAdapter());
  }
}
