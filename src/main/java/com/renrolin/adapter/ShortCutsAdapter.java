/*
 * Lists ShortCutUtils entries with their label and icon, using a bitmap when one is present and a
 * drawable otherwise. Rows are recycled through a ViewHolder kept in the row tag. Any error while
 * binding is logged with the row position, and the row is returned as it stands.
 */
package com.renrolin.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.utils.ShortCutUtils;

import java.util.ArrayList;

public class ShortCutsAdapter extends ArrayAdapter{
    Integer[] data=null;
    Context context;
    ArrayList<ShortCutUtils> actionList=null;
    PackageManager pm;
    int click_position = -1;

    public ShortCutsAdapter(Context context, int layoutResourceId, ArrayList list) {
        super(context, layoutResourceId,list);
        // The raw list is stored as ArrayList<ShortCutUtils> without a check, so a list of other
        // types fails only when getView reads str_lable; that failure is caught there.
        this.actionList = list;
        this.context = context;
        pm = context.getPackageManager();

    }

    /**
     * ViewHolder class
     */
    public class ViewHolder {
        private ImageView im_icon = null;
        private TextView tv_tile = null;
    }

    /**
     * Getting view
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        ViewHolder holder = null;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.shortcut_list_item, null);

            holder = new ViewHolder();
            holder.tv_tile = (TextView) row.findViewById(R.id.tv_title);
            holder.im_icon = (ImageView)row.findViewById(R.id.im_icon);

            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) row.getTag();
        }

        try {
            holder.tv_tile.setText(actionList.get(position).str_lable);
            // A non-null bitmap wins; otherwise the drawable is set, and a null drawable clears
            // the icon, so a recycled row does not keep the previous entry's image.
            if (actionList.get(position).bitmap!=null)
            {
                holder.im_icon.setImageBitmap(actionList.get(position).bitmap);
            }
            else
            {
                holder.im_icon.setImageDrawable(actionList.get(position).drawable);
            }
        }  catch (Exception e) {
            // After a failure the row may be only partly bound and can still show a recycled row's
            // old label or icon.
            Log.v(" at pos ", " " + position);
            e.printStackTrace();
        }

        return  row;
    }

}
