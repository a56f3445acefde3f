/*
 * Shows one swatch per entry of an Integer color array by painting the item image's background
 * with that color. Rows are inflated from theme_item_layout on first use and then recycled through
 * a holder kept in the row tag.
 */
package com.renrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.appz.assistive.touch.R;

public class ColorAdapter extends ArrayAdapter
{
    Integer[] themeList=null;
    Context context;

    public ColorAdapter(Context context, int layoutResourceId, Integer[] colorlist)
    {
        super(context, layoutResourceId,colorlist);
        // The array backs both the superclass count and the lookup in getView, so each position
        // handed to getView indexes within it.
        this.themeList = colorlist;
        this.context = context;
    }

    /**
     * ViewHolder class for color item
     */
    private static class AppViewHolder
    {
        ImageView ivIcon;
    }

    /**
     * Getting view for color item
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        AppViewHolder holder = null;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.theme_item_layout, null);
            holder = new AppViewHolder();
            holder.ivIcon = (ImageView) row.findViewById(R.id.theme_item_layout_img);
            row.setTag(holder);
        }
        else
        {
            holder = (AppViewHolder) row.getTag();
        }
        // setBackgroundColor takes the entry as a packed color int, not as a resource id, so
        // entries must already be resolved colors.
        holder.ivIcon.setBackgroundColor(themeList[position]);
        return  row;
    }
}
