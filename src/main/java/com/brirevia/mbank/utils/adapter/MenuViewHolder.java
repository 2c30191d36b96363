/*
 * Holds the icon and label views of one MenuAdapter row, reused whenever that row is recycled.
 */
package com.brirevia.mbank.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuViewHolder
{
  final MenuAdapter owner;
  public ImageView icon;
  public TextView label;

  MenuViewHolder(MenuAdapter paramMenuAdapter)
  {
    this.owner = paramMenuAdapter;
  }
}
