/*
 * Binds a list of Section items to rows that each show a title, an image and a selection marker.
 * onBindViewHolder picks how to load the image from the item's type letter: "G" sets a drawable
 * resource directly, "P" loads through Glide with center crop, and "c" depends on the row
 * position. The marker shows when the item's image value equals the hosting ThemesScreenMain's
 * previous_selected and the custom-theme flag reads "F". The Context must be both a
 * SectionInterfaceListener and a ThemesScreenMain, because the constructor and the binder cast it
 * to each, and row clicks are reported to it.
 */
package com.renrolin.themes.playstoreStyle.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrolin.themes.SectionInterfaceListener;
import com.renrolin.themes.ThemesScreenMain;
import com.renrolin.themes.utils.Section;
import com.renrolin.utils.SharedPreferencesStorage;

import java.util.List;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

    /**
     * Backing list, stored without copying and read on every bind and click, so changes to it only
     * appear after the adapter is notified.
     */
    private List<Section> itemsList;
    private Context mContext;
    /**
     * Receives row clicks and is set from the context in the constructor.
     */
    SectionInterfaceListener onProcessFinish = null;

    public SectionListDataAdapter(Context context, List<Section> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        // Throws ClassCastException here, at construction, if the context does not implement
        // SectionInterfaceListener.
        this.onProcessFinish = (SectionInterfaceListener) mContext;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout is inflated with a null parent, so list_single_item's root layout_*
        // attributes are not resolved against the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_item, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {
        Section singleItem = itemsList.get(position);

        holder.tvTitle.setText(singleItem.getName());

        // Type checks ignore case, so "g", "p" and "C" also match; an item of any other type keeps
        // whatever image its recycled holder last showed.
        if (singleItem.getType().equalsIgnoreCase("G")) {
            // For "G", getImage() is used as a drawable resource id.
            holder.itemImage.setImageResource(singleItem.getImage());
        } else if (singleItem.getType().equalsIgnoreCase("P")) {
            Glide.with(mContext)
                    .load(singleItem.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.itemImage);
        } else if (singleItem.getType().equalsIgnoreCase("c")) {
            // In the custom section, row 0 shows a resource image inset by 25 px on each side.
            // Later rows load getCustomImage() with no inset, also when their holder showed row 0.
            if (position == 0) {
                holder.itemImage.setPadding(25, 25, 25, 25);
                Glide.with(mContext)
                        .load(singleItem.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.itemImage);
            } else {
                holder.itemImage.setPadding(0, 0, 0, 0);
                Glide.with(mContext)
                        .load(singleItem.getCustomImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(holder.itemImage);
            }
        }
        // Both branches set the visibility, so a recycled holder never keeps a stale marker; the
        // marker needs a matching image value and the preference equal to "F" in any case.
        if (singleItem.getImage() == (((ThemesScreenMain) mContext).previous_selected) && SharedPreferencesStorage.getIsCustomThemsApplied(mContext).equalsIgnoreCase("F")) {
            holder.im_select.setVisibility(View.VISIBLE);
        } else {
            holder.im_select.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;

        protected ImageView itemImage, im_select;

        public SingleItemRowHolder(View view) {
            super(view);
            this.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.im_select = (ImageView) view.findViewById(R.id.im_select);


            // Each image view becomes a square of side ThemesScreenMain.main_rc_sub_dimenssions;
            // the static is read once per holder, so a later change only affects holders created
            // afterwards.
            ViewGroup.LayoutParams params = itemImage.getLayoutParams();
            params.height = ThemesScreenMain.main_rc_sub_dimenssions;
            params.width = ThemesScreenMain.main_rc_sub_dimenssions;
            itemImage.setLayoutParams(params);


            ViewGroup.LayoutParams params2 = im_select.getLayoutParams();
            // The marker is half that side, and integer division drops the remainder: 200 and 201
            // both give 100.
            params2.height = ThemesScreenMain.main_rc_sub_dimenssions / 2;
            params2.width = ThemesScreenMain.main_rc_sub_dimenssions / 2;

            im_select.setLayoutParams(params2);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition() gives the holder's current position; for "c" items the
                    // listener gets that position and the fixed value 1, and for other types it
                    // gets the item's image value.
                    if (itemsList.get(getPosition()).getType().equalsIgnoreCase("c")) {
                        Log.v("clickkkk", "custommmm");
                        onProcessFinish.getSectionPosition(getPosition(), 1);

                    } else
                        onProcessFinish.getSectionPosition(getPosition(), itemsList.get(getPosition()).getImage());

                }
            });
        }

    }

}
