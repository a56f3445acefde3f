/*
 * Drives a vertical list in which each row shows one Data title above a nested horizontal
 * RecyclerView of that Data's sections. onCreateViewHolder inflates a row, and the holder gives
 * its nested list a horizontal LinearLayoutManager once. onBindViewHolder then sets the title and
 * a new SectionListDataAdapter each time a row is bound, so a recycled row does not keep the
 * previous row's sections.
 */
package com.renrolin.themes.playstoreStyle.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.themes.utils.Data;

import java.util.List;

/**
 * One row per Data: its title above a horizontal list of its sections.
 */
public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {

    private List<Data> dataList;
    private Context mContext;

    public RecyclerViewDataAdapter(Context context, List<Data> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        holder.itemTitle.setText(dataList.get(position).getTitle());
        // A new adapter on every bind replaces whatever the recycled nested list showed; mContext
        // is passed on for the section rows.
        holder.recyclerView.setAdapter(new SectionListDataAdapter(mContext, dataList.get(position).getSection()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected RecyclerView recyclerView;

        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            // This is set once per holder: the layout manager survives recycling, and only the
            // adapter changes on bind.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
