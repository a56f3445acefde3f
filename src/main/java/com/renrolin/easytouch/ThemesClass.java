/*
 * Lets the user pick a display background from two horizontal lists of drawable resources,
 * gradients and pictures. Both lists are filled in onCreate before their adapters are attached,
 * and each adapter sizes itself from its list. A tap stores the chosen resource id through the
 * application's setDisplayBackground and then sends a start intent to EasyTouchService.
 */
package com.renrolin.easytouch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.appz.assistive.touch.R;
import com.bumptech.glide.Glide;
import com.renrolin.service.EasyTouchService;
import com.renrolin.utils.RoundRectCornerImageView;

import java.util.ArrayList;

public class ThemesClass extends AppCompatActivity {

    private LinearLayout ll_topBar;
    private RecyclerView recyclerView,recyclerViewcars;
    private LinearLayout ll_hsvw;
    HorizontalScrollAdapter horizontalScrollAdapter;
    HorizontalScrollCarsAdapter horizontalScrollCarsAdapter;
    EasyTouchApplication mApp;
    /**
     * These hold resource ids, not images; an id's index in the list is its adapter position.
     */
    ArrayList<Integer> array_gradients = new ArrayList<>();
    ArrayList<Integer> array_cars = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themes_main_screen);
        mApp=(EasyTouchApplication) getApplicationContext();
        array_gradients.add(R.drawable.popup_bg);
        array_gradients.add(R.drawable.bg_pink_gradient);
        array_gradients.add(R.drawable.bg_blue_gradient);
        array_gradients.add(R.drawable.bg_orange_gradient);


        // The second list has one entry, so its row shows a single tile.
        array_cars.add(R.drawable.bg_kid);
        ll_hsvw = (LinearLayout) findViewById(R.id.mygallery_offers);
        ll_topBar = (LinearLayout) findViewById(R.id.container_up);
        horizontalScrollAdapter = new HorizontalScrollAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels, used as the minimum width of both rows so each row spans the
        // display even when it holds few items.
        int width = displayMetrics.widthPixels;
        Log.v("width", width + "");
        recyclerView.setMinimumWidth(width);
        // HORIZONTAL with reverseLayout false lays items out left to right.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(horizontalScrollAdapter);

        //cars
        horizontalScrollCarsAdapter = new HorizontalScrollCarsAdapter();
        recyclerViewcars = (RecyclerView) findViewById(R.id.recycler_view_photos);
        recyclerViewcars.setMinimumWidth(width);
        RecyclerView.LayoutManager mLayoutManagercars = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewcars.setLayoutManager(mLayoutManagercars);
        recyclerViewcars.setItemAnimator(new DefaultItemAnimator());
        recyclerViewcars.setAdapter(horizontalScrollCarsAdapter);


        ll_topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Empties ll_hsvw and asks the gradient adapter to rebind its items from array_gradients.
     */
    private void horizontal_scrollview_setup() {
        ll_hsvw.removeAllViews();
        horizontalScrollAdapter.notifyDataSetChanged();

    }

    public class HorizontalScrollCarsAdapter extends
            RecyclerView.Adapter<HorizontalScrollCarsAdapter.MyViewHolderCars> {

        @Override
        public HorizontalScrollCarsAdapter.MyViewHolderCars onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.themes_list_item, parent, false);
            return new MyViewHolderCars(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolderCars holder, final int position) {
            Log.v("entered Adapter", "by " + position);
            // Glide loads the drawable and center-crops it to fill the view, while the gradient
            // adapter below sets its drawable directly.
            Glide.with(ThemesClass.this).load(array_cars.get(position)).centerCrop().into(holder.im_selcted);

            holder.im_selcted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the view is bound; this holds because neither list
                    // changes after onCreate.
                    mApp.setDisplayBackground(array_cars.get(position));
                    startService();

                }
            });

        }

        @Override
        public int getItemCount() {

            // The count comes from the list, so adding an id in onCreate is enough to add a tile.
            return array_cars.size();
        }

        public class MyViewHolderCars extends RecyclerView.ViewHolder {
            public RoundRectCornerImageView im_selcted;

            public MyViewHolderCars(View view) {
                super(view);
                im_selcted = (RoundRectCornerImageView) view.findViewById(R.id.im_sub_bg);
            }
        }
    }

    public class HorizontalScrollAdapter extends
            RecyclerView.Adapter<HorizontalScrollAdapter.MyViewHolder> {

        @Override
        public HorizontalScrollAdapter.MyViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.themes_list_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HorizontalScrollAdapter.MyViewHolder holder, final int position) {
            Log.v("entered Adapter", "by " + position);
            // Both adapters inflate the same item layout and fill its im_sub_bg view.
            holder.im_selcted.setImageResource(array_gradients.get(position));
            holder.im_selcted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The background is saved first, and then the service is started.
                    mApp.setDisplayBackground(array_gradients.get(position));
                    startService();
                }
            });

        }

        @Override
        public int getItemCount() {

            return array_gradients.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RoundRectCornerImageView im_selcted;

            public MyViewHolder(View view) {
                super(view);
                im_selcted = (RoundRectCornerImageView) view.findViewById(R.id.im_sub_bg);
            }
        }
    }

    /**
     * Sends a start intent for each tap; if the service is already running, Android delivers the
     * intent to its onStartCommand rather than creating a second instance.
     */
    public void startService() {
        Intent startIntent = new Intent(this, EasyTouchService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        // This one-argument call resolves to Context.startService(Intent), not to this no-argument
        // method.
        startService(startIntent);
    }

}
