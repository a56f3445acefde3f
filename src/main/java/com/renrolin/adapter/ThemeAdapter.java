/*
 * Shows one theme preview per entry in a list of drawable resource ids, setting each one as the
 * item image. Rows from theme_item_layout are inflated once and then recycled through a holder
 * kept in the row tag.
 */
package com.renrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.appz.assistive.touch.R;

import java.util.ArrayList;

public class ThemeAdapter  extends ArrayAdapter
{
    Integer[] data=null;
    Context context;
    ArrayList themeList=null;

    public ThemeAdapter(Context context, int layoutResourceId, ArrayList appList) {
        super(context, layoutResourceId,appList);
        // The same list backs the superclass count, so each position given to getView lies within
        // it; entries must be Integers for the cast in getView.
        this.themeList = appList;
        this.context = context;
    }

    /**
     * ViewHolder class for theme item
     */
    private static class AppViewHolder
    {
        ImageView ivIcon;
    }

    /**
     * Getting view for theme item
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

        try{
            // The id is resolved against the app's resources; an unknown id throws
            // Resources.NotFoundException, which is caught below, leaving a recycled row's old
            // image in place.
            holder.ivIcon.setImageDrawable(this.context.getResources().getDrawable((Integer) themeList.get(position)));
        }catch(Exception e){
            e.printStackTrace();
        }
        return  row;
    }
}
