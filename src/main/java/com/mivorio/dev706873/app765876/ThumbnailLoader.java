package com.mivorio.dev706873.app765876;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Keeps the decoded photos in memory, keyed by asset path, and starts an ImageLoadTask for the
 * ones it does not hold yet.
 */
public final class ThumbnailLoader
{
  private static ThumbnailLoader instance;

  private final Context context;
  private final LruCache<String, BitmapDrawable> cache;

  public static synchronized ThumbnailLoader getInstance(Context context)
  {
    if (instance == null)
      instance = new ThumbnailLoader(context.getApplicationContext());
    return instance;
  }

  private ThumbnailLoader(Context context)
  {
    this.context = context;
    // An eighth of the heap, counted in kilobytes.
    cache = new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 1024 / 8))
    {
      @Override
      protected int sizeOf(String key, BitmapDrawable value)
      {
        return Math.max(1, value.getBitmap().getByteCount() / 1024);
      }
    };
  }

  /**
   * Returns the cached drawable for the asset at once, or null after handing the load to the task,
   * which caches the result and shows it in its view.
   */
  public BitmapDrawable load(String assetPath, ImageLoadTask task)
  {
    BitmapDrawable drawable = cache.get(assetPath);
    if (drawable == null)
      task.execute(this);
    return drawable;
  }

  void put(String assetPath, BitmapDrawable drawable)
  {
    cache.put(assetPath, drawable);
  }

  Context getContext()
  {
    return context;
  }
}
