/*
 * Caches one row's icon and label views so AnimatedImageAdapter.getView skips repeated
 * findViewById lookups.
 */
package com.brirevia.mbank.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AnimatedViewHolder
{
  final AnimatedImageAdapter owner;
  public ImageView icon;
  public TextView label;

  AnimatedViewHolder(AnimatedImageAdapter paramAnimatedImageAdapter)
  {
    this.owner = paramAnimatedImageAdapter;
  }
}
