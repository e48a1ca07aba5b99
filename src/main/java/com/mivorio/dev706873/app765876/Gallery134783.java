/*
 * Shows a grid (or list) of photo thumbnails taken from an asset folder and lets the user open,
 * share or set one as wallpaper. PhotoAdapter lists thumbnails from one string array, and each
 * holder reports taps back through onItemClick, which opens a content activity at that index. A
 * long press builds a context menu whose item id is the adapter position. That menu leads either
 * to a share chooser or, after the storage write permission is confirmed, to setAsWallpaper, which
 * copies the asset to a public pictures folder and offers it through the media store. The
 * wallpaperSetPending flag is shared with a broadcast receiver registered in onCreate and
 * unregistered in onDestroy, so a success toast follows a direct wallpaper change started here.
 */
package com.mivorio.dev706873.app765876;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements OnItemClickListener so the adapter's view holders can hand thumbnail taps back to
 * this activity.
 */
public class Gallery134783 extends MivorioActivity implements OnItemClickListener {


    /**
     * Set to 2 before a permission request; the rationale dialog's listener reads it as the
     * request code, which onRequestPermissionsResult matches in its case 2.
     */
    int permissionRequestCode;
    /**
     * Keeps the long-pressed position across the asynchronous permission request, so
     * setAsWallpaper can resume for the same item once access is granted.
     */
    private int pendingItemPosition;
    private static boolean shareAllowed = true;
    /**
     * Evaluated once when the class loads; view holders read both static flags to decide which
     * context menu entries exist.
     */
    private static boolean wallpaperAllowed = !LicenseChecker.isRestricted();
    int themeResId = -1;
    private static AdController adController = new AdController();
    private int pendingIndex = -1;
    /**
     * True only between a direct WallpaperManager.setStream call and either its IOException or the
     * next wallpaper-changed broadcast.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Both values are computed in onCreate from the display size; thumbnailSize is the square edge
     * given to every view holder.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = 1; //1 = grid, 0 = stacked
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    /**
     * Copies the asset at the given position into a shared pictures folder and returns its file
     * URI. The name comes from the asset's last path segment. For wallpapers the base name becomes
     * "wallpaper" and the original extension is kept, so ".../flower.png" is saved as
     * "wallpaper.png", or "wallpaper1.png" if that already exists.
     */
    private Uri copyImageToPictures(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);
        Uri uri = null;
        File file = null;
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));

                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                }

                // get and create folder in SD card
                File picFolder = null;
                // From FROYO on, the public Pictures directory is used; older builds compose the
                // same Pictures path under the storage root. Both lead to the same subfolder name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Hello Kitty Wallpaper");
                } else {
                    picFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Hello Kitty Wallpaper");
                }

                // Creates the folder and any missing parents before uniqueFileUri checks which
                // names are already taken.
                if (!picFolder.exists() ) {
                    picFolder.mkdirs();
                }

                // Create output file
                String uriPath = picFolder.getAbsolutePath();
                if (uriPath != null) {
                    uriPath = uniqueFileUri(uriPath, filename, extension);
                }

                if (uriPath != null) {
                    uri = Uri.parse(uriPath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }

                if (file != null) {
                    // Copy asset to output
                    try {
                        // openFd needs the asset to be stored uncompressed; otherwise it throws,
                        // which lands in the catch below like any copy failure.
                        AssetFileDescriptor openFd = getResources().getAssets().openFd(photoPath);
                        copyAsset(openFd, file);
                        // Asks the media scanner to index the new file, so the media store lookup
                        // in setAsWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // Null when the photo path is empty. The URI is still returned when the copy throws; the
        // partial file is then deleted and the failure shown, so the URI names a missing file.
        return uri;
    }

    /**
     * Tries the plain name first, then appends 1, 2 and so on until a name is free. With
     * wallpaper.jpg and wallpaper1.jpg present it returns ".../wallpaper2.jpg". It only picks a
     * name; the file itself is created later by copyAsset.
     */
    private static String uniqueFileUri(String directory, String filename, String extension) {
        int i = 0;

        File outputFile = new File(directory, filename + extension);
        while (outputFile.exists()) {
            i++;
            outputFile = new File(directory, filename + i + extension);
        }

        return "file://" + directory + File.separator + outputFile.getName();
    }

    /**
     * Streams the asset into dest in 8 KB chunks until read returns -1. Both streams are closed in
     * the finally block, and IOExceptions are logged and rethrown so the caller can delete the
     * partial file and report the failure.
     */
    private static void copyAsset(AssetFileDescriptor source, File dest) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer  = new byte[8192];
            input = new BufferedInputStream(source.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(dest));

            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    public Gallery134783() {

    }

    /**
     * Reads the full-size file list on each call. An empty entry yields "", which the callers
     * treat as no photo; a position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
    	// This array must line up by index with the adapter's photo_index_files array, because the
    	// position a user presses in the grid is used here to pick the full-size file.
    	String[] strings = getResources().getStringArray(R.array.Gallery134783_photo_files);
    	if ( !"".equals(strings[position]) ) {
    		return "Gallery134783/gallery_765876_706873_134783/" + strings[position];
    	}
    	return "";
    }

    /**
     * Sets the photo at the given position as wallpaper by one of three routes: an ATTACH_DATA
     * chooser, a WallpaperHelper fallback, or a direct WallpaperManager stream. Nothing happens
     * when wallpaperAllowed is false.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperAllowed) {
			// The chooser route is used from GINGERBREAD on, or when the helper allows it;
			// otherwise the else branch streams the asset straight to the wallpaper.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseChooser()) {
				if (wallpaperAllowed) {
					String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						// wallpaperAllowed is true on this path, so the copy is saved under the
						// "wallpaper" base name.
						Uri uri = copyImageToPictures(position, wallpaperAllowed);
						// try to get id from media database
						File file = new File(uri.getPath());
						String filePath = file.getAbsolutePath();
						ContentResolver resolver = getContentResolver();
						// Looks for an existing media store row whose DATA column equals the
						// copied file's absolute path. The scan requested during the copy may not
						// have finished yet, so a missing row is expected.
						Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);
						Uri imageUri = null;
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							// The content URI for the row is formed by appending its numeric id to
							// the external images URI.
							imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (file.exists()) {
							// if id cannot be found then add to media database
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							// When no row exists but the file is on disk, a row holding only the
							// path is inserted, and the returned content URI is used instead.
							imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
						if (imageUri != null) {
							// ATTACH_DATA lets the user pick an app that applies the image. The
							// grant flags let that app open the content URI, and NEW_TASK is added
							// to the chooser intent before it starts.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// try to start the app for setting the wallpaper
							try {
								// When no activity can handle the chooser, the helper's fallback
								// runs if it has one; otherwise the asset stream goes to
								// WallpaperManager directly.
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.runFallback(this);
								} else {
									try {
										if ( photoPath != "" ) {
											try {
												// The flag is raised before setStream so the
												// wallpaper-changed broadcast it triggers produces
												// the success toast; an IOException lowers it again.
												wallpaperSetPending = true;
												try (InputStream is = getResources().getAssets().open(photoPath)) {
													WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
													wallpaperManager.setStream(is);
												}
											} catch (IOException ioe) {
												wallpaperSetPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException ive) {
										// can't do anything
									}
								}
							}
						}
					}
				}
            } else {
				// older devices set the wallpaper directly
				String photoPath = getPhotoPath(position);
				// Direct route: no copy or media store entry is made, and the asset stream is
				// applied as the wallpaper at once.
				if ( photoPath != "" ) {
					try {
						wallpaperSetPending = true;
						try (InputStream is = getResources().getAssets().open(photoPath)) {
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(is);
						}
					} catch (IOException ioe) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // picks the action: 1 sets the wallpaper, 3 shares, and 2 does nothing.
        int menuPosition = item.getItemId();
        int groupId = item.getGroupId();

        if (menuPosition != RecyclerView.NO_POSITION) {
            switch (groupId) {
                case 1:
                    if (wallpaperAllowed) {
                                    // ask user for write access permissions
                                permissionRequestCode = 2;
                                pendingItemPosition = menuPosition;
                                // With write access already granted, the wallpaper is set at once.
                                // Otherwise an explanation dialog or a direct request follows, and
                                // the work resumes in onRequestPermissionsResult.
                                if (ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // Should we show an explanation?
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        // Show an explanation to the user; once the user accepts it,
                                        // the permission is requested again.
                                        String message = getString(R.string.file_save_permission_request);
                                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityCompat.requestPermissions(Gallery134783.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                                }
                                            }
                                        };
                                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                        builder.setMessage(message)
                                                .setPositiveButton(android.R.string.ok, listener)
                                                .setNegativeButton(android.R.string.cancel, listener)
                                                .create().show();

                                    } else {
                                        // No explanation needed, we can request the permission.
                                        ActivityCompat.requestPermissions(this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                2);
                                    }
                                } else {
                                    setAsWallpaper(pendingItemPosition);
                                }
                        // Reports the item as handled whether the wallpaper was set now or
                        // deferred until the permission result arrives.
                        return true;
                    }
                    break;

                case 2:
                        break;

                case 3:
                    if (shareAllowed) {
                        Intent intent = null;
                        if (shareAllowed) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoPath(menuPosition);
                            if (photoPath != "") {
                                // The share URI puts the asset path after the provider authority,
                                // so the receiving app reads the image through that provider
                                // rather than from a copied file.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev706873.app765876.provider.FileAssetProvider/" + photoPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    break;

                default:
                    // If we got here, the user's action was not recognized.
                    // Invoke the superclass to handle it.
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
            }
        // Reached for group 2 and for disallowed actions; the selection is still reported as
        // handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// register the wallpaper change receiver
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
			// Registered before any wallpaper action can start, and paired with unregisterReceiver
			// in onDestroy.
			registerReceiver(wallpaperReceiver, intentFilter);

			// Resolved only when still at its -1 default.
			if (themeResId == -1) {
			themeResId = ThemeHelper.resolve(this);
			}
			initializeContent();

            recyclerView = this.findViewById(R.id.recycler);
            if (recyclerView != null) {
                Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // The thumbnail starts at a third of the shorter side. The span count is the
                // screen width divided by it, rounded up, and the thumbnail is then shrunk to fill
                // the width exactly. For example, 1000x1600 gives min(333, 533) = 333, and
                // 1000/333 = 3 is below 3.003, so there are 4 spans of 1000/4 = 250 px. On
                // 1080x1920 there are 3 spans of 360 px.
                thumbnailSize = Math.min(display.getWidth()/3, display.getHeight() / 3);
                spanCount = display.getWidth() / thumbnailSize;
                if (spanCount < (double) display.getWidth() / thumbnailSize) spanCount += 1;
                thumbnailSize = display.getWidth() / spanCount;

                recyclerView.setHasFixedSize(true);

                // layoutType 1 builds a grid with the computed span count; 0 and any other value
                // build a vertical list.
                switch (layoutType) {
                    case 0:
                        layoutManager = new LinearLayoutManager(this);
                        break;

                    case 1:
                        layoutManager = new GridLayoutManager(this, spanCount);
                        break;

                    default:
                        layoutManager = new LinearLayoutManager(this);
                        break;
                }
                recyclerView.setLayoutManager(layoutManager);

                photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

                // Spacing between cells is added only to the grid layout.
                if (layoutType == 1) {
                    recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
                }

                recyclerView.setAdapter(photoAdapter);
            }

            // Runs ad layout setup on the content container after the list is built; loadAds
            // repeats the same call.
            AdLayoutHelper.setup(this, this.findViewById(R.id.contentAdLayout));
		}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
		}
		
		@Override
		protected boolean isAdEnabled() {
			return false;
		}
	
		@Override
		protected boolean isAdLoaded() {
			// Delegates to the shared static AdController with the key "none".
			return adController.isEnabled(this, "none");
		}
	
    @Override
    protected void setLayoutView() {
        // onCreate looks up R.id.recycler in this layout and skips all list setup when the layout
        // does not contain it.
        setContentView(R.layout.photo_index_main);
    }

	@Override
	public final void loadAds() {
		super.loadAds();

		AdLayoutHelper.setup(this, this.findViewById(R.id.contentAdLayout));
    }
	
	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleText() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery134783_activity_title);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

    	@Override
		public void onReceive(Context context, Intent intent) {
    		// Only a change this activity started through setStream shows the toast; clearing the
    		// flag keeps later wallpaper changes from elsewhere silent.
    		if (wallpaperSetPending) {
    			String message = context.getString(R.string.wallpaper_set_successfully);
        		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        		wallpaperSetPending = false;
    		}
		}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Case 2 matches the code passed by both permission request paths in
        // onContextItemSelected.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper action for the position saved before the request; a
                    // denied or cancelled request does nothing.
                    setAsWallpaper(pendingItemPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onItemClick(int idx) {
    	Class<?> activityClass;
    	try {
    		activityClass = Class.forName("com.mivorio.dev706873.app765876.Gallery134783_Content");
    		Intent intent = new Intent(this, activityClass);
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.putExtra("index_position", idx);
        	ActivityLauncher.start(this, intent);
        	return;
    	}
    	catch (ClassNotFoundException e) {}
    	return;
    }

    /**
     * Reads the thumbnail file list once in the constructor; its length is the item count, and
     * each position maps to one asset path under the gallery folder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        Resources resources;
        private ThumbnailLoader thumbnailLoader = null;
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private OnItemClickListener clickListener;
        int arrayResource = R.array.Gallery134783_photo_index_files;
        String[] photoFiles;

        public PhotoAdapter(Context context, int size, OnItemClickListener listener)
        {
            this.inflater = LayoutInflater.from(context);
            this.thumbnailLoader = ThumbnailLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.arrayResource);
            this.thumbnailSize = size;
            this.clickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(layout, thumbnailSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;

            if (photoHolder != null) {
                if (photoHolder.thumbnailView != null) {
                    // use the asset path of the image as the image cache key
                    String assetFile = "Gallery134783/gallery_765876_706873_134783/" + this.photoFiles[position];
                    ImageLoadTask imageLoadTask = new ImageLoadTask(photoHolder.thumbnailView, assetFile);

                    // update the tag so we know what file it will be
                    photoHolder.thumbnailView.setTag(assetFile);

                    // get the drawable
                    BitmapDrawable drawable = this.thumbnailLoader.load(assetFile, imageLoadTask);
                    // A drawable returned at once is shown and the tag is cleared; when load
                    // returns null, the view keeps its current image and the tag stays set for the
                    // pending task.
                    if (drawable != null) {
                        // update the image view
                        photoHolder.thumbnailView.setImageDrawable(drawable);
                        photoHolder.thumbnailView.setTag(null);
                    }
                }
            }
        }

        @Override
        public int getItemCount()
        {
            return this.photoFiles.length;
        }

        /**
         * Makes each thumbnail a square of the computed size, forwards taps to the listener, and
         * registers for a context menu only when at least one of the two actions is allowed.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnailView = null;
            private OnItemClickListener clickHandler;
            public PhotoViewHolder(View itemView, int thumbnailSize,
                                   OnItemClickListener clickListener)
            {
                super(itemView);

                this.clickHandler = clickListener;
                itemView.setOnClickListener(this);

                if (wallpaperAllowed || shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnailView = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnailView != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    this.thumbnailView.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {
                if (this.clickHandler != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the adapter is
                    // updating, and that value is passed on as is.
                    int position = getAdapterPosition();
                    this.clickHandler.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and onContextItemSelected compares it
                // with NO_POSITION before acting.
                int menuPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                int order = 0;
                if (wallpaperAllowed) {
                    // Group 1 and group 3 match the wallpaper and share cases in
                    // onContextItemSelected.
                    menu.add(1, menuPosition, order, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    menu.add(3, menuPosition, order, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
