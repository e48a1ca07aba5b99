package com.mivorio.dev706873.app765876;

/**
 * Told the adapter position of a tapped list or grid entry.
 */
public interface OnItemClickListener
{
  void onItemClick(int position);
}
