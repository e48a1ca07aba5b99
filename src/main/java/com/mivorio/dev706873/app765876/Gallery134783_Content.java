/*
 * Shows a swipeable photo viewer whose pages come from three parallel string-array resources (file
 * names, titles, captions), with one fragment per index. The pager adapter keeps a position-keyed
 * map of weak references to the page fragments it has built. The caption toggle, the page-change
 * callbacks and the menu handlers use that map to reach live pages, and they all share the
 * captionsShown flag, which survives recreation through the saved-state bundle. Sharing builds a
 * content URI that points at the asset. Setting a wallpaper first goes through the write-storage
 * permission check, then copies the asset into the public Pictures folder, finds or inserts its
 * MediaStore row and offers an attach-data chooser, falling back to writing the asset straight to
 * WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast when a wallpaper change arrives while wallpaperPending is set.
 */
package com.mivorio.dev706873.app765876;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Gallery134783_Content extends MivorioActivity
	implements ViewPager.OnPageChangeListener
{
	/**
	 * Request code sent with the storage permission request and matched in
	 * onRequestPermissionsResult; any other code is passed to the superclass.
	 */
	private static final int EXPORT_PERMISSION_REQUEST = 2;

	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int pendingIndex = -1;
	/**
	 * Read later by the rationale dialog's positive-button listener, so requestWallpaperPermission
	 * sets it before the dialog is shown.
	 */
	private int permissionRequestCode;

	/**
	 * Builds one PhotoViewerFragment per photo index and records a weak reference to each fragment
	 * it hands out, so the activity can change captions on built pages without keeping them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
    /**
     * Maps a position to the fragment last instantiated there; entries are cleared but never
     * removed, so a lookup can return a reference whose get() is null.
     */
    Map<Integer,WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		/**
		 * The page count is the length of the file-name array; titles and captions are read at the
		 * same position, so each must be at least that long.
		 */
		@Override
		public final int getCount()
		{
			//noinspection ConstantConditions
			return getResources().getStringArray(R.array.Gallery134783_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			final Resources resources = getResources();
			if (resources != null)
			{
				final String[] fileUrls = resources.getStringArray(R.array.Gallery134783_photo_files);
				final String[] titles = resources.getStringArray(R.array.Gallery134783_photo_titles);
				final String[] captions = resources.getStringArray(R.array.Gallery134783_photo_captions);

				// The asset path is the fixed gallery folder plus the file name, and the fragment
				// is created with the current captionsShown value and the shared thumbnail loader.
				if (fileUrls != null && titles != null && captions != null)
					return PhotoViewerFragment.newInstance("Gallery134783/gallery_765876_706873_134783/" + fileUrls[position], titles[position], captions[position],
						captionsShown, thumbnailLoader);
			}
			// Reached when resources are unavailable or any of the three arrays is null.
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The base adapter returns the fragment it already holds for this position if there is
			// one, so this runs on every applyCaptionState call as well and refreshes the map
			// entry each time.
			final Object ret = super.instantiateItem(container, position);
			if (ret != null)
			{
				final PhotoViewerFragment fragment = (PhotoViewerFragment)ret;
				// The old reference is cleared before it is replaced, so anything still holding it
				// sees null rather than a stale fragment.
				final WeakReference<Fragment> prevRef = fragmentRefs.get(position);
				if (prevRef != null)
					prevRef.clear();
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return ret;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// The entry is cleared rather than removed; the caption loop then sees null for
			// destroyed pages and skips them.
			final WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null)
				ref.clear();
		}
	}

	/**
	 * When true, onCreate opens the page named by the launching intent's index_position extra.
	 */
	private boolean useIntentIndex = true;
  /**
   * The wallpaper menu item and context item are offered only when LicenseChecker.isRestricted()
   * was false when the activity was constructed.
   */
  private boolean wallpaperEnabled = !LicenseChecker.isRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Caption visibility applied to every page; it starts from captionsEnabled and is replaced
	 * from saved state in onCreate and onRestoreInstanceState.
	 */
	private boolean captionsShown = captionsEnabled;

	private static AdController adChecker = new AdController();
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
	 * so the success toast shows only while such a write is outstanding.
	 */
	private boolean wallpaperPending = false;

	private ThumbnailLoader thumbnailLoader = null;

	@Override
	protected final boolean checkAds()
	{
		return adChecker.check(this, "none");
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final int getThemeStyle()
	{
		int style = super.getThemeStyle();
    // Unpinned detail styles map to their pinned counterparts; any other style is returned
    // unchanged.
    if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
      return R.style.DetailOverrides_PinnedWithBackgroundImage;
    else if (style == R.style.DetailOverrides_UnpinnedNoImage)
      return R.style.DetailOverrides_PinnedNoImage;

    return style;
	}

	@Override
	protected final boolean isDetailActivity() { return true; }

	@Override
	protected final String getActivityType() { return "Photo"; }

	@Override
	protected final String getActivityTitle() { return getString(R.string.Gallery134783_activity_title); }

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

  @Override
  public final void reloadAds()
  {
    super.reloadAds();
    LinearLayout contentAd = findViewById(R.id.contentAdLayout);
    AdLayoutHelper.showContentAd(this, contentAd, AdConfig.AdPlacement.CONTENT);
  }

	@Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setupActivity();
    // When the bundle lacks the key the default is true. This flag and thumbnailLoader must be set
    // before the adapter exists, because getItem passes both to each new fragment.
    captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		thumbnailLoader = ThumbnailLoader.getInstance(this);
    // Paired with the unregister in onDestroy, so the receiver stays registered while a wallpaper
    // chooser or picker covers this activity.
    registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    pager = findViewById(R.id.pager);
    // A 16 dp gap converted to pixels for the screen density, e.g. 32 px at density 2.0.
    pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
    pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
    if (useIntentIndex)
    {
      final Bundle extra = getIntent().getExtras();
      // -1 stands for no extra, which leaves the pager on its default or restored page.
      final int index = extra != null ? extra.getInt("index_position", -1) : -1;
      if (index != -1)
      {
        // false skips the scroll animation so the screen opens already on the requested photo.
        pager.setCurrentItem(index, false);
      }
    }
    LinearLayout contentAd = findViewById(R.id.contentAdLayout);
    AdLayoutHelper.showContentAd(this, contentAd, AdConfig.AdPlacement.CONTENT);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    if (savedInstanceState != null)
    {
      // Reads the same key with the same default as onCreate does.
      captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

	@Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
		if (outState != null)
		{
			outState.putBoolean("CaptionState", captionsShown);
		}
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

	@Override
	protected void onResume()
	{
		super.onResume();
	}

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Matches the registerReceiver call in onCreate.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
    // Optional items come from the menu resource and are removed here when their feature is off.
    if (menu != null)
    {

      if (!captionsEnabled)
        menu.removeItem(R.id.captions);

      if (!wallpaperEnabled)
        menu.removeItem(R.id.set_as_wallpaper);
    }

		// Share is added in code rather than from the resource, with its icon and a forced place
		// in the action bar.
		if (shareEnabled)
		{
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null)
			{
				// The share item always shows in the action bar.
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (item != null)
				{
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		switch (itemId)
		{
			case R.id.captions : {
        // Toggles the shared flag, animates only the visible page, then updates every other page
        // still reachable through fragmentRefs without animation.
        captionsShown = !captionsShown;
        int visibleIndex = pager.getCurrentItem();
        applyCaptionState(visibleIndex, captionsShown, true);

        for (int i = 0; i < pagerAdapter.getCount(); ++i)
        {
          final PhotoViewerFragment fragment;
          WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
          if (fragmentRef != null)
    				fragment = (PhotoViewerFragment)fragmentRef.get();
          else
            fragment = null;

          // Pages with no live reference are skipped; getItem gives them the current flag when it
          // builds them again.
          if (i != visibleIndex && fragment != null)
            fragment.setCaptionsShown(captionsShown, false);
        }
        return true;
			}
      case R.id.set_as_wallpaper: {
        // Setting a wallpaper always passes through the permission check; setAsWallpaper runs
        // either at once or from onRequestPermissionsResult.
        requestWallpaperPermission();
        return true;
      }
			case R.id.share: {
				Intent intent = createShareIntent(pager.getCurrentItem());
				startActivity(intent);
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
	{
		super.onCreateContextMenu(menu, view, info);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
    // Context items are told apart by group id (1 for wallpaper, 3 for share), since each uses
    // item id 0.
    if (wallpaperEnabled)
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Context actions apply to the page the pager currently shows.
		int selectedIndex = pager.getCurrentItem();
		if (selectedIndex != -1)
		{
			int groupId = item.getGroupId();
			switch (groupId)
			{
        case 2: {
          return true;
        }
        case 1: {
          if (wallpaperEnabled)
          {
            requestWallpaperPermission();
          }
          return true;
        }
				case 3: {
					if (shareEnabled)
					{
						Intent intent = createShareIntent(selectedIndex);
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					return true;
				}
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels)
	{
		// During a swipe both the page leaving and the page entering are updated; when pos is the
		// last page, applyCaptionState ignores pos + 1.
		applyCaptionState(pos, captionsShown, false);
		applyCaptionState(pos + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position)
	{
		applyCaptionState(position, captionsShown, false);
	}

	/**
	 * Ignores out-of-range indexes. For a valid index, instantiateItem returns the fragment the
	 * manager holds or creates one through getItem, so this call can build a page that does not
	 * exist yet.
	 */
	private void applyCaptionState(int idx, boolean state, boolean animate)
	{
		if (idx >= 0 && idx < pagerAdapter.getCount())
		{
			final PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, idx);
			if (fragment != null)
				fragment.setCaptionsShown(state, animate);
		}
	}

	/**
	 * Wraps an ACTION_SEND for a JPEG in a chooser. Its stream is a content URI made of the app's
	 * asset provider authority followed by the asset path. Returns null when sharing is off or the
	 * index has no photo path.
	 */
	private Intent createShareIntent(int index)
	{
		Intent intent = null;
		if (shareEnabled)
		{
			intent = new Intent(Intent.ACTION_SEND);
			if (shareEnabled)
			{
				intent.setType("image/jpeg");
				final String url = getPhotoPath(index);
				if (url != "")
				{
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev706873.app765876.provider.FileAssetProvider/" + url));
				}
				else
				{
					intent = null;
				}
			}
			else
			{
				intent = null;
			}
		}
		if (intent != null)
		{
			return Intent.createChooser(intent, getString(R.string.share_using));
		}
		return null;
	}

	/**
	 * Returns the asset-relative path for an index, or an empty string when the index is out of
	 * range or its entry is empty; callers treat that result as no photo.
	 */
	private String getPhotoPath(int index)
	{
		final String[] files = getResources().getStringArray(R.array.Gallery134783_photo_files);
		if (index >= 0 && index < files.length)
		{
			String file = files[index];
			if (!"".equals(file))
			{
				return "Gallery134783/gallery_765876_706873_134783/" + file;
			}
		}
		return "";
	}

  /**
   * Copies the photo asset into the public Pictures folder under a name not yet used and asks the
   * media scanner to index it. Returns the file URI even when the copy fails, after deleting the
   * partial file and showing the failure; returns null only when there is no path.
   */
  private Uri exportImage(int index, boolean isWallpaper)
  {
    String path = getPhotoPath(index);
    if (path != "")
    {
      Uri assetUri = Uri.parse(path);
      if (assetUri != null)
      {
        String fileName = assetUri.getLastPathSegment();
        String base = fileName;
        // The extension keeps its leading dot, e.g. "a.jpg" gives ".jpg"; wallpaper exports change
        // only the base name to "wallpaper".
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (isWallpaper)
        {
          base = "wallpaper";
          if (fileName != null && !"".equals(fileName))
          {
            base = "wallpaper";
            extension = fileName.substring(fileName.lastIndexOf("."));
          }
          else
          {
            base = "wallpaper";
            extension = ".jpg";
          }
        }
        else
        {
          if (fileName == null || "".equals(fileName))
          {
            base = "image";
            extension = ".jpg";
          }
        }
        final File newDir;
        // The destination is a named subfolder of the shared Pictures directory; below API 8 the
        // same path is built from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          newDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hello Kitty Wallpaper");
        else
          newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Hello Kitty Wallpaper");
        // The result of mkdirs is not checked; if the folder cannot be made, the copy fails with
        // an IOException and the catch below handles it.
        if (!newDir.exists())
          newDir.mkdirs();

        final String folderStr = newDir.getAbsolutePath();
        String exportUrl = folderStr != null ? uniqueFileUrl(folderStr, base, extension) : null;
        Uri resultUri = null;
        if (exportUrl != null)
        {
          resultUri = Uri.parse(exportUrl);
          File exportPath = resultUri != null ? new File(resultUri.getPath()) : null;
          if (exportPath != null)
          {
            try
            {
              AssetFileDescriptor assetFd = getResources().getAssets().openFd(path);
              copyAssetToFile(assetFd, exportPath);
              // The scan request lets MediaStore index the copy, which setAsWallpaper then looks
              // up by path.
              sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
            }
            catch (IOException e)
            {
              e.printStackTrace();
              exportPath.delete();
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
        }
        return resultUri;
      }
    }
    return null;
  }

  /**
   * Tries name + ext, then appends 1, 2, … to the base until no such file exists, e.g. if
   * wallpaper.jpg and wallpaper1.jpg both exist it returns the URL for wallpaper2.jpg.
   */
  private static String uniqueFileUrl(String folder, String fileName, String ext)
  {
    int count = 0;
    String name = fileName + ext;
    File dest = new File(folder, name);
    while (dest.exists())
    {
      ++count;
      name = fileName + count + ext;
      dest = new File(folder, name);
    }
    return "file://" + folder + File.separator + name;
  }

  /**
   * Exports the photo, resolves a MediaStore content URI for the copy and offers an
   * ACTION_ATTACH_DATA chooser with read and write grants. If no activity handles that chooser, it
   * opens the system picker when WallpaperHelper reports one, and otherwise streams the asset into
   * WallpaperManager.
   */
  private void setAsWallpaper(int index)
  {
    if (wallpaperEnabled)
    {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported())
      {
        if (wallpaperEnabled)
        {
          String path = getPhotoPath(index);
          if (path != "")
          {
            // wallpaperEnabled is true here, so the copy is named wallpaper, wallpaper1 and so on.
            Uri newWallpaperUri = exportImage(index, wallpaperEnabled);
            File newWallpaperFile = new File(newWallpaperUri.getPath());
            String imagePath = newWallpaperFile.getAbsolutePath();

            // Finds the image row by file path in the _data column. If no row matches but the file
            // exists, for instance because the scan has not finished, a row is inserted for it
            // instead.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[]{ MediaStore.Images.Media._ID }, "_data=? ", new String[]{ imagePath }, null);
            Uri fileUri = null;
            if (cursor != null && cursor.moveToFirst())
            {
              int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
              fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (newWallpaperFile.exists())
            {
              ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA, imagePath);
              fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null)
              cursor.close();
            if (fileUri != null)
            {
              Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
              setWallpaperIntent.setDataAndType(fileUri, "image/*");
              setWallpaperIntent.putExtra("mimeType", "image/*");
              setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              Intent chooserIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
              chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              try
              {
                startActivity(chooserIntent);
              }
              catch (ActivityNotFoundException anfe)
              {
                if (WallpaperHelper.hasSystemPicker())
                {
                  WallpaperHelper.showSystemPicker(this);
                }
                else
                {
                  try
                  {
                    if (path != "")
                    {
                      try
                      {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast that
                        // follows produces the success toast; reset if opening or writing the
                        // asset throws.
                        wallpaperPending = true;
                        try (InputStream inputStream = getResources().getAssets().open(path))
                        {
                          WallpaperManager manager = WallpaperManager.getInstance(this);
                          manager.setStream(inputStream);
                        }
                      }
                      catch (IOException ex)
                      {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                      }
                    }
                  }
                  catch (NullPointerException npe)
                  {
                    // Do nothing
                  }
                }
              }
            }
          }
        }
      }
      else
      {
        // Older devices without a chooser: set the wallpaper directly from the asset
        String path = getPhotoPath(index);
        if (path != "")
        {
          try
          {
            // Same pending-flag handling as the fallback in the chooser path.
            wallpaperPending = true;
            try (InputStream inputStream = getResources().getAssets().open(path))
            {
              WallpaperManager manager = WallpaperManager.getInstance(this);
              manager.setStream(inputStream);
            }
          }
          catch (IOException ex)
          {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only the wallpaper request is handled here. An empty grantResults, as for a cancelled
    // request, or a denial does nothing.
    switch (requestCode)
    {
      case EXPORT_PERMISSION_REQUEST:
      {
        if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          setAsWallpaper(pager.getCurrentItem());
        }
        return;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * With WRITE_EXTERNAL_STORAGE already granted it sets the wallpaper at once. Otherwise it asks
   * for the permission, first showing a rationale dialog when the platform suggests one, in which
   * case OK makes the request; the result then arrives in onRequestPermissionsResult.
   */
  private void requestWallpaperPermission()
  {
    permissionRequestCode = EXPORT_PERMISSION_REQUEST;
    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE))
      {
        String message = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            switch (which)
            {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Gallery134783_Content.this, new String[]{WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                break;
              default:
                break;
            }
          }
        };
        new android.support.v7.app.AlertDialog.Builder(this)
          .setMessage(message)
          .setPositiveButton(android.R.string.ok, listener)
          .setNegativeButton(android.R.string.cancel, listener)
          .create()
          .show();
        return;
      }
      ActivityCompat.requestPermissions(this, new String[] {WRITE_EXTERNAL_STORAGE}, EXPORT_PERMISSION_REQUEST);
    }
    else
    {
      setAsWallpaper(pager.getCurrentItem());
    }
  }

	private class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Any wallpaper change while a direct write is pending counts as success; clearing the
			// flag keeps later changes from repeating the toast.
			if (wallpaperPending == true)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

  /**
   * Copies the asset in 8 KB chunks until read returns -1. IOExceptions are logged and rethrown so
   * that exportImage can delete the partial file and report the failure.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File dest) throws IOException
  {
    InputStream in = null;
    OutputStream out = null;
    try
    {
      in = new BufferedInputStream(assetFileDescriptor.createInputStream());
      byte[] buf = new byte[8192];
      out = new BufferedOutputStream(new FileOutputStream(dest));
      while (true)
      {
        int read = in.read(buf);
        if (read == -1)
          break;
        out.write(buf, 0, read);
      }
    }
    catch(IOException ioe)
    {
      ioe.printStackTrace();
      throw ioe;
    }
    finally
    {
      try
      {
        if (in != null)
          in.close();
        if (out != null)
          out.close();
      }
      catch(IOException ioe)
      {
        ioe.printStackTrace();
        throw ioe;
      }
    }
  }
}
