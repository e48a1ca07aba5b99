package com.mivorio.dev706873.app765876;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;

/**
 * Loads one asset photo through Glide, decoded no larger than TextureSize allows, and puts it in
 * the loader's cache. The view gets the photo only while its tag still names this asset.
 */
public class ImageLoadTask extends SimpleTarget<Bitmap>
{
  private final WeakReference<ImageView> imageViewRef;
  private final String assetPath;
  private ThumbnailLoader loader;

  public ImageLoadTask(ImageView imageView, String assetPath)
  {
    super(TextureSize.maxWidth, TextureSize.maxHeight);
    this.imageViewRef = new WeakReference<ImageView>(imageView);
    this.assetPath = assetPath;
  }

  void execute(ThumbnailLoader loader)
  {
    this.loader = loader;
    Glide.with(loader.getContext()).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().atMost().into(this);
  }

  @Override
  public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation)
  {
    BitmapDrawable drawable = new BitmapDrawable(loader.getContext().getResources(), bitmap);
    loader.put(assetPath, drawable);

    // A view rebound to another photo carries that photo's path and keeps its own image.
    ImageView imageView = imageViewRef.get();
    if (imageView != null && assetPath.equals(imageView.getTag()))
    {
      imageView.setImageDrawable(drawable);
      imageView.setTag(null);
    }
  }
}
