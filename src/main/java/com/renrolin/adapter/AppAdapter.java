/*
 * Fills a list or grid row for each AppInfo in the supplied list, showing its name and icon.
 * getView inflates custom_app_layout only when no recycled row is offered. It caches the two child
 * views in a holder stored as the row's tag, so recycled rows skip findViewById.
 */
package com.renrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.datamodel.AppInfo;

import java.util.ArrayList;

public class AppAdapter extends ArrayAdapter {
    Integer[] data=null;
    Context context;
    ArrayList appList=null;

    public AppAdapter(Context context, int layoutResourceId, ArrayList list) {
        super(context, layoutResourceId,list);
        // The same list given to the superclass is kept here, so getView reads exactly the items
        // the ArrayAdapter counts; every item must be an AppInfo or the cast in getView fails.
        this.appList = list;
        this.context = context;
    }

    /**
     * ViewHolder class for appList item
     */
    private static class AppViewHolder
    {
        TextView tvName;
        ImageView ivIcon;
    }

    /**
     * Getting view for appList
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        AppViewHolder holder = null;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.custom_app_layout, null);
            holder = new AppViewHolder();
            holder.tvName = (TextView) row.findViewById(R.id.custom_button_layout_text);
            holder.ivIcon = (ImageView) row.findViewById(R.id.custom_button_layout_img);
            row.setTag(holder);
        }
        else
        {
            holder = (AppViewHolder) row.getTag();
        }
        // Both fields are set on every call, so a recycled row never shows the previous item's
        // name or icon.
        AppInfo  appinfo = (AppInfo) appList.get(position);
        holder.tvName.setText(appinfo.getName());
        holder.ivIcon.setImageDrawable(appinfo.getIcon());
        return  row;
    }
}
