/*
 * Binds each ListItem in the inherited items list to a recycled menu-icon row. The icon comes from
 * the image loader when the item has a path, or from a drawable resource otherwise. Items flagged
 * as animated can fade in. getView inflates a row only once, stores an AnimatedViewHolder as the
 * row's tag and reuses that holder on later calls. The fade Animation is loaded once in the
 * constructor and shared by every row.
 */
package com.brirevia.mbank.utils.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.adapter.model.ListItem;
import com.brinevik.android.adapter.BaseListAdapter;
import com.brinevik.utils.imagecache.ImageLoader;

public final class AnimatedImageAdapter extends BaseListAdapter
{
  /**
   * Items fade in only when this equals 1; any other value leaves rows static.
   */
  private int animateItems = 0;
  private Animation fadeAnimation;
  private ImageLoader imageLoader;

  public AnimatedImageAdapter(Activity paramActivity)
  {
    this.context = paramActivity;
    this.fadeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.menu_icon_fade_in);
    this.imageLoader = ImageLoader.getInstance();
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    AnimatedViewHolder localAnimatedViewHolder;
    if (paramView == null)
    {
      localAnimatedViewHolder = new AnimatedViewHolder(this);
      paramView = LayoutInflater.from(this.context).inflate(R.layout.item_menu_icon_animated, null);
      localAnimatedViewHolder.icon = ((ImageView)paramView.findViewById(R.id.ivIcon));
      localAnimatedViewHolder.label = ((TextView)paramView.findViewById(R.id.tvName));
      paramView.setTag(localAnimatedViewHolder);
    }
    else
    {
      localAnimatedViewHolder = (AnimatedViewHolder)paramView.getTag();
    }
    // A recycled row may still carry the fade from its previous item, so it is cleared before
    // rebinding.
    paramView.clearAnimation();
    ListItem localListItem = (ListItem)this.items.get(paramInt);
    // A non-null icon path wins over a resource id; a path "/a.png" loads localServer +
    // "/files/fileServer/a.png". With neither, the recycled icon keeps its last image.
    if (localListItem.getIconPath() != null)
      this.imageLoader.display(AppConfig.localServer + "/files/fileServer" + localListItem.getIconPath(), localAnimatedViewHolder.icon, 0);
    else if (localListItem.getIconResId() != 0)
      localAnimatedViewHolder.icon.setImageResource(localListItem.getIconResId());
    localAnimatedViewHolder.label.setText(localListItem.getTitle());
    if (this.animateItems == 1)
    {
      if (localListItem.isAnimated())
        paramView.startAnimation(this.fadeAnimation);
      else
        paramView.clearAnimation();
    }
    return paramView;
  }
}
