/*
 * Base list adapter over a raw items list that subclasses fill and render. Count and item lookups
 * treat a null or empty list as holding nothing, and each item's id is simply its position.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract  class BaseListAdapter extends BaseAdapter
{
    protected List items;
    protected Context context;
    
    @Override  
    public int getCount() 
    { 
        int count =  0;
        if(items ==  null || items.size()== 0)
            count =  0;
        else
            count =  items.size( ) ; 
    return count; 
    } 
     
    @Override 
    public  Object getItem(int position)
    {
        Object o = null;
        if(items != null && items.size()!= 0)
            o = items.get(position);
        return o;
    }
    
    @Override  
    public  long getItemId(int position) 
    { 
        return  position; 
    } 
}
