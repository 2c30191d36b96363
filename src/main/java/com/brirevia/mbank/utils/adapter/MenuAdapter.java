/*
 * Adapts a list of MenuInfo entries to icon-and-name rows, using the animated or plain row layout
 * according to the constructor flag. getView reuses rows through the MenuViewHolder stored as each
 * view's tag and sets the module name. It then picks the icon source from the picture path. Paths
 * starting with "http" go to the shared ImageLoader; any other path is the name of an R.drawable
 * field, resolved by reflection.
 */
package com.brirevia.mbank.utils.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.entity.MenuInfo;
import com.brinevik.utils.imagecache.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

public final class MenuAdapter extends BaseAdapter
{
  private Activity activity = null;

  private Class<R.drawable> drawableClass = R.drawable.class;
  private List<MenuInfo> menuItems = null;
  private boolean useAltLayout;

  public MenuAdapter(Activity paramActivity, List<MenuInfo> paramList, boolean paramBoolean)
  {
    this.activity = paramActivity;
    this.menuItems = paramList;
    this.useAltLayout = paramBoolean;
  }

  @Override
  public final int getCount()
  {
    return this.menuItems.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.menuItems.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // The position doubles as the id, so an id stays tied to its item only while the list order is
    // unchanged.
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    MenuViewHolder localMenuViewHolder;
    if (paramView == null)
    {
      localMenuViewHolder = new MenuViewHolder(this);
      if (this.useAltLayout)
        paramView = LayoutInflater.from(this.activity).inflate(R.layout.item_menu_icon_animated, null);
      else
        paramView = LayoutInflater.from(this.activity).inflate(R.layout.item_menu_icon, null);
      localMenuViewHolder.icon = ((ImageView)paramView.findViewById(R.id.ivIcon));
      localMenuViewHolder.label = ((TextView)paramView.findViewById(R.id.tvName));
      paramView.setTag(localMenuViewHolder);
    }
    else
    {
      localMenuViewHolder = (MenuViewHolder)paramView.getTag();
    }
    localMenuViewHolder.label.setText(this.menuItems.get(paramInt).getModuleName());
    String str = this.menuItems.get(paramInt).getPicPath();
    // "https" paths also start with "http" and are loaded remotely.
    if (!str.startsWith("http"))
    {
      // local pictures are looked up by field name in R.drawable
      try
      {
        // A path "menu_transfer" reads the static int R.drawable.menu_transfer and sets it as the
        // icon's background. An unknown name throws NoSuchFieldException, which is only printed,
        // so the icon keeps its earlier background.
        Field localField = this.drawableClass.getDeclaredField(str);
        int i = localField.getInt(null);
        localMenuViewHolder.icon.setBackgroundResource(i);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    else
    {
      ImageLoader.getInstance().display(str, localMenuViewHolder.icon, 0);
    }
    return paramView;
  }

  @Override
  public final void unregisterDataSetObserver(DataSetObserver paramDataSetObserver)
  {
    // A null observer is dropped here, so it never reaches the base class's observer registry.
    if (paramDataSetObserver != null)
      super.unregisterDataSetObserver(paramDataSetObserver);
  }
}
