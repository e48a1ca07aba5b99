package com.mivorio.dev706873.app765876;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, fitted to the page, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment
{
  private static final String ARG_PATH = "path";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

  private ThumbnailLoader loader;
  private View captionsView;

  public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, ThumbnailLoader loader)
  {
    Bundle args = new Bundle();
    args.putString(ARG_PATH, path);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_CAPTION, caption);
    args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    fragment.setArguments(args);
    fragment.loader = loader;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Bundle args = getArguments();
    View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
    ((TextView)view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
    ((TextView)view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
    captionsView = view.findViewById(R.id.captions);
    setCaptionsShown(args.getBoolean(ARG_CAPTIONS_SHOWN), false);

    ImageView photo = view.findViewById(R.id.photo);
    // A long press on the photo opens the activity's context menu.
    getActivity().registerForContextMenu(photo);
    // A page restored by the fragment manager comes without a loader.
    if (loader == null)
      loader = ThumbnailLoader.getInstance(getActivity());
    String path = args.getString(ARG_PATH);
    photo.setTag(path);
    BitmapDrawable drawable = loader.load(path, new ImageLoadTask(photo, path));
    if (drawable != null)
    {
      photo.setImageDrawable(drawable);
      photo.setTag(null);
    }
    return view;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    captionsView = null;
  }

  /**
   * Shows or hides the title and caption, fading them when animated. The state is kept in the
   * arguments, so a page whose view is made later, or restored, starts in it.
   */
  public void setCaptionsShown(boolean shown, boolean animate)
  {
    getArguments().putBoolean(ARG_CAPTIONS_SHOWN, shown);
    if (captionsView == null)
      return;

    if (animate)
    {
      AlphaAnimation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
      fade.setDuration(250);
      captionsView.startAnimation(fade);
    }
    captionsView.setVisibility(shown ? View.VISIBLE : View.GONE);
  }
}
