/*
 * Lets the user browse built-in backgrounds, grouped as gradients, blur lights, nature and famous
 * places, plus their own custom themes, preview one in a dialog, and apply it by storing the
 * choice in the application object and shared preferences and then starting EasyTouchService.
 * onCreate fills the static category lists once through arrays(), loads the saved custom themes
 * into a horizontal list, sizes rows from the screen height and then calls readyToDisplay, which
 * wraps each category in a Data row for a vertical RecyclerViewDataAdapter. A tapped built-in tile
 * arrives through getSectionPosition, which opens show_PopUpOptions; its Apply button calls
 * startService(int). A tapped custom theme opens showCustomThemOptions, whose Edit launches
 * CustomTheme with request code 200, and onActivityResult reloads the custom list when that
 * returns OK. The category lists and the two row sizes are static, so they are shared by every
 * instance in the process.
 */
package com.renrolin.themes;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appz.assistive.touch.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrolin.adapter.ActionAdapter;
import com.renrolin.animation.ActivityAnim;
import com.renrolin.easytouch.EasyTouchApplication;
import com.renrolin.service.EasyTouchService;
import com.renrolin.themes.playstoreStyle.adapters.RecyclerViewDataAdapter;
import com.renrolin.themes.utils.CustomThemeUtils;
import com.renrolin.themes.utils.Data;
import com.renrolin.themes.utils.Section;
import com.renrolin.utils.CircleTransform;
import com.renrolin.utils.SharedPreferencesStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * getSectionPosition is this activity's implementation of SectionInterfaceListener; it receives a
 * section position and a drawable id.
 */
public class ThemesScreenMain extends AppCompatActivity implements SectionInterfaceListener {

    /**
     * Section lists, one per category, filled by arrays() and shared process-wide; readyToDisplay
     * hands these same list objects to its Data rows rather than copies.
     */
    public static ArrayList<Section> array_gradiants = new ArrayList<Section>();
    public static ArrayList<Section> array_pics = new ArrayList<Section>();
    public static ArrayList<Section> array_famous = new ArrayList<Section>();
    public static ArrayList<Section> array_nature = new ArrayList<Section>();
    /**
     * Ten chat-head drawables, one per gradient slot, added in the same slot order as the ten
     * gradients below.
     */
    public static ArrayList<Integer> array_gradient_chat_heads = new ArrayList<Integer>();

    /**
     * Drawable ids per category. The preview builders test membership here to choose how to load
     * an id: directly for gradients, through Glide for the three picture categories.
     */
    public static ArrayList<Integer> array_gradiantsonly = new ArrayList<Integer>();
    public static ArrayList<Integer> array_picsonly = new ArrayList<Integer>();
    public static ArrayList<Integer> array_famousonly = new ArrayList<Integer>();
    public static ArrayList<Integer> array_natureonly = new ArrayList<Integer>();


    /**
     * Labels parallel to the id lists: index i of a header list names index i of the matching id
     * list.
     */
    public static ArrayList<String> array_gradiantsheaders = new ArrayList<String>();
    public static ArrayList<String> array_picsheaders = new ArrayList<String>();
    public static ArrayList<String> array_famousheaders = new ArrayList<String>();
    public static ArrayList<String> array_natureheaders = new ArrayList<String>();
    public static ArrayList<String> array_custom_headers = new ArrayList<String>();
    /**
     * Titles of the four rows, appended in onCreate; their order must match the index branches in
     * readyToDisplay.
     */
    private ArrayList<String> array_headers = new ArrayList<String>();
    private ArrayList<Section> array_section_one = new ArrayList<Section>();
    private ArrayList<Section> array_section_two = new ArrayList<Section>();
    private ArrayList<Integer> array_section_three = new ArrayList<Integer>();
    private ArrayList<Integer> array_section_four = new ArrayList<Integer>();
    private ProgressDialog pDialog;
    List<Data> allSampleData;
    private RecyclerViewDataAdapter adapter = null;
    private RecyclerView my_recycler_view = null;
    private RecyclerView recycler_view_custom_themes = null;
    private RecyclerViewCustomThemesAdapter customThemesAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Row sizes in pixels. The 115 and 100 defaults are replaced in onCreate by fractions of the
     * screen height, and being static, the latest onCreate's values hold for the whole process.
     */
    public static int main_rc_dimenssions = 115;
    public static int main_rc_sub_dimenssions = 100;
    private Dialog popupTouch;
    private ImageView im_main_bg, im_back, im_main_alpha;
    private TextView tv_back;
    private RelativeLayout rl_add;
    GridView gvBackground;
    GridView gvMain;
    GridView gvSetting;
    GridView gvFavor;
    /**
     * Drawable id of the applied built-in background, seeded from mApp.getDisplayBackground() and
     * updated by startService(int).
     */
    public int previous_selected;
    EasyTouchApplication mApp;
    /**
     * Action list from the application object, shown in the preview dialogs through ActionAdapter.
     */
    private ArrayList actionListMain;
    private ActionAdapter adapterMain;
    private InterstitialAd miInterstitialAd;
    /**
     * Section position of the last tapped tile, set in getSectionPosition and reset to 0 in
     * onCreate and onDestroy.
     */
    public int scroll_position = 0;
    /**
     * Shared by show_PopUpOptions and showCustomThemOptions. Each call replaces the reference, so
     * button handlers dismiss whichever dialog was built last.
     */
    private Dialog customDialog;
    /**
     * Replaced by whatever SharedPreferencesStorage.getThemesList returns, which the code allows
     * to be null; positions in it are the positions used by the custom adapter and
     * showCustomThemOptions.
     */
    private ArrayList<CustomThemeUtils> array_custom_themes = new ArrayList<CustomThemeUtils>();

    /**
     * Builds the built-in theme lists. Each category keeps a drawable-id list and a label list in
     * the same order, then zips them into Section objects. Gradients get type "G"; pictures,
     * famous places and nature all get type "P". The static lists are filled once per process.
     */
    private void arrays() {
        // The lists are static and outlive the activity, so without this guard every new instance
        // would append a second copy of each entry. Labels are therefore read from resources only
        // at the first fill and keep the locale of that moment.
        if (!array_gradiants.isEmpty()) return;
        /** Array for small chat heads */
        array_gradient_chat_heads.add(R.drawable.theme_white);
        array_gradient_chat_heads.add(R.drawable.ic_chat_head_rose);
        array_gradient_chat_heads.add(R.drawable.chat_dark_light_blue);
        array_gradient_chat_heads.add(R.drawable.chat_orange_pink);
        array_gradient_chat_heads.add(R.drawable.ic_chat_head_lovely);
        array_gradient_chat_heads.add(R.drawable.chat_pink_purple);
        array_gradient_chat_heads.add(R.drawable.chat_blue_pink);
        array_gradient_chat_heads.add(R.drawable.chat_pink);
        array_gradient_chat_heads.add(R.drawable.chat_blue);
        array_gradient_chat_heads.add(R.drawable.chat_orange);

        /** Array for gradiants */
        array_gradiantsonly.add(R.drawable.popup_bg);
        array_gradiantsonly.add(R.drawable.rose_gradiant);
        array_gradiantsonly.add(R.drawable.dark_light_blue_gradient);
        array_gradiantsonly.add(R.drawable.orange_pink_gradient);
        array_gradiantsonly.add(R.drawable.lovely_pink_gradient);
        array_gradiantsonly.add(R.drawable.pink_purpple_gradient);
        array_gradiantsonly.add(R.drawable.blue_pink_gradiant);
        array_gradiantsonly.add(R.drawable.bg_pink_gradient);
        array_gradiantsonly.add(R.drawable.bg_blue_gradient);
        array_gradiantsonly.add(R.drawable.bg_orange_gradient);

        array_gradiantsheaders.add(getResources().getString(R.string.default_lable));
        array_gradiantsheaders.add(getResources().getString(R.string.roase_lable));
        array_gradiantsheaders.add(getResources().getString(R.string.cool_lable));
        array_gradiantsheaders.add(getResources().getString(R.string.lovely_lable));
        array_gradiantsheaders.add(getResources().getString(R.string.lovely_pink_lable));
        array_gradiantsheaders.add(getResources().getString(R.string.sweet_lable));
        array_gradiantsheaders.add(getResources().getString(R.string.sky_lable));
        array_gradiantsheaders.add(getResources().getString(R.string.pink_lable));
        array_gradiantsheaders.add(getResources().getString(R.string.blue_lable));
        array_gradiantsheaders.add(getResources().getString(R.string.orange_lable));

        // The bound 10 matches the ten ids and ten labels added above. If either list gets an
        // entry without a matching bound change, the extra item is dropped, or get(i) throws
        // IndexOutOfBoundsException when a list is shorter than the bound.
        for (int i = 0; i < 10; i++) {
            Section obj_sec = new Section();
            obj_sec.setType("G");
            obj_sec.setImage(array_gradiantsonly.get(i));
            obj_sec.setName(array_gradiantsheaders.get(i));
            array_gradiants.add(obj_sec);
        }

        /** Array for pics */
        array_picsonly.add(R.drawable.blur_one);
        array_picsonly.add(R.drawable.blur_two);
        array_picsonly.add(R.drawable.blur_three);
        array_picsonly.add(R.drawable.blur_four);

        array_picsheaders.add(getResources().getString(R.string.casual_lable));
        array_picsheaders.add(getResources().getString(R.string.classic_lable));
        array_picsheaders.add(getResources().getString(R.string.vintage_lable));
        array_picsheaders.add(getResources().getString(R.string.city_lable));

        // Same pairing as the gradients, but with four ids, four labels and type "P".
        for (int i = 0; i < 4; i++) {
            Section obj_sec = new Section();
            obj_sec.setType("P");
            obj_sec.setImage(array_picsonly.get(i));
            obj_sec.setName(array_picsheaders.get(i));
            array_pics.add(obj_sec);
        }

        /** Array for famous */
        array_famousonly.add(R.drawable.famous_one);
        array_famousonly.add(R.drawable.famous_three);
        array_famousonly.add(R.drawable.famous_four);
        array_famousonly.add(R.drawable.famous_five);

        array_famousheaders.add(getResources().getString(R.string.paris_lable));
        array_famousheaders.add(getResources().getString(R.string.china_Wall_lable));
        array_famousheaders.add(getResources().getString(R.string.machu_Picchu_lable));
        array_famousheaders.add(getResources().getString(R.string.taj_Mahal_lable));

        for (int i = 0; i < 4; i++) {
            Section obj_sec = new Section();
            obj_sec.setType("P");
            obj_sec.setImage(array_famousonly.get(i));
            obj_sec.setName(array_famousheaders.get(i));
            array_famous.add(obj_sec);
        }
        /** Array for nature */
        array_natureonly.add(R.drawable.nature_one);
        array_natureonly.add(R.drawable.nature_two);
        array_natureonly.add(R.drawable.nature_three);
        array_natureonly.add(R.drawable.nature_four);
        array_natureonly.add(R.drawable.nature_five);
        array_natureonly.add(R.drawable.nature_six);


        array_natureheaders.add(getResources().getString(R.string.cloudy_lable));
        array_natureheaders.add(getResources().getString(R.string.hills_lable));
        array_natureheaders.add(getResources().getString(R.string.forest_lable));
        array_natureheaders.add(getResources().getString(R.string.ocean_lable));
        array_natureheaders.add(getResources().getString(R.string.island_lable));
        array_natureheaders.add(getResources().getString(R.string.skyDive_lable));

        // Six nature ids pair with six labels; the bound must follow both lists.
        for (int i = 0; i < 6; i++) {
            Section obj_sec = new Section();
            obj_sec.setType("P");
            obj_sec.setImage(array_natureonly.get(i));
            obj_sec.setName(array_natureheaders.get(i));
            array_nature.add(obj_sec);
        }
    }

    /**
     * Order matters here: arrays() must run before readyToDisplay, because the rows point at the
     * static lists, and actionListMain must be loaded before any preview dialog builds its grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themes_main);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        scroll_position = 0;

        // The cast requires the manifest's application class to be EasyTouchApplication; otherwise
        // it throws ClassCastException.
        mApp = (EasyTouchApplication) getApplicationContext();

        arrays(); //contains themes/wallpapers

        AdRequest adRequest = new AdRequest.Builder().build();

        miInterstitialAd = new InterstitialAd(this);
        miInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_full));
        miInterstitialAd.loadAd(adRequest);

        // Shows the interstitial as soon as it finishes loading, unless the screen is closing.
        miInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (!isFinishing()) {
                    miInterstitialAd.show();
                }
            }
        });

        //load custom themes
        array_custom_themes = SharedPreferencesStorage.getThemesList(ThemesScreenMain.this);
        // The custom list is bound only when at least one saved theme exists; a null or empty
        // result hides the list instead.
        recycler_view_custom_themes = (RecyclerView) findViewById(R.id.recycler_view_custom);

        if (array_custom_themes != null && array_custom_themes.size() > 0) {
            customThemesAdapter = new RecyclerViewCustomThemesAdapter(ThemesScreenMain.this, array_custom_themes);
            recycler_view_custom_themes.setHasFixedSize(true);
            recycler_view_custom_themes.setLayoutManager(new LinearLayoutManager(ThemesScreenMain.this, LinearLayoutManager.HORIZONTAL, false));
            recycler_view_custom_themes.setAdapter(customThemesAdapter);
        } else {
            recycler_view_custom_themes.setVisibility(View.GONE);
        }


        // Runs before getActionListMain and getDisplayBackground are read below.
        mApp.loadDataList();

        actionListMain = new ArrayList(9);

        actionListMain = mApp.getActionListMain();
        // Marks the currently applied background so the rows can tell which tile is selected.
        previous_selected = mApp.getDisplayBackground();

        im_back = (ImageView) findViewById(R.id.im_themes_back);
        tv_back = (TextView) findViewById(R.id.tv_themes_back);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);

        // Uses the full display height from the system resources. Example for a 1920-pixel-tall
        // screen: a phone gets round(1920/4.2)=457 and round(1920/7.0)=274, while a tablet gets
        // round(1920/5.0)=384 and 274.
        if (isTablet(ThemesScreenMain.this)) {
            main_rc_dimenssions = (int) Math.round(Resources.getSystem().getDisplayMetrics().heightPixels / 5.0);
            main_rc_sub_dimenssions = (int) Math.round(Resources.getSystem().getDisplayMetrics().heightPixels / 7.0);
        } else {
            main_rc_dimenssions = (int) Math.round(Resources.getSystem().getDisplayMetrics().heightPixels / 4.2);
            main_rc_sub_dimenssions = (int) Math.round(Resources.getSystem().getDisplayMetrics().heightPixels / 7.0);
        }
        allSampleData = new ArrayList<Data>();

        // Index order here drives readyToDisplay: 0 gradients, 1 blur lights (array_pics), 2
        // nature, 3 famous.
        array_headers.add(getResources().getString(R.string.gradiants_lable));
        array_headers.add(getResources().getString(R.string.blur_Lights_lable));
        array_headers.add(getResources().getString(R.string.nature_lable));
        array_headers.add(getResources().getString(R.string.famous_lable));

        array_section_one.addAll(array_gradiants);
        array_section_two.addAll(array_pics);

        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Logs the create-theme event with an empty bundle, then opens CustomTheme in "Add" mode
        // under request code 200, the code onActivityResult listens for.
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle_short_cut = new Bundle();
                mFirebaseAnalytics.logEvent(getString(R.string.event_name_create_themes), bundle_short_cut);
                Intent in = new Intent(ThemesScreenMain.this, CustomTheme.class);
                in.putExtra("type", "Add");
                startActivityForResult(in, 200);
            }
        });

        // Called last, after array_headers holds all four titles and the static lists are filled.
        readyToDisplay();
    }

    /**
     * Builds a fresh non-cancelable dialog on each call and replaces the pDialog reference, so
     * dismissProgressDialog only reaches the latest one.
     */
    public void showProgressDialog() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        if (!pDialog.isShowing())
            pDialog.show();

    }

    /**
     * Masks the size bits of screenLayout. Android orders the size constants small, normal, large
     * and xlarge as 1 to 4, so both large and xlarge count as a tablet.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Does nothing before the first showProgressDialog, while pDialog is still null.
     */
    public void dismissProgressDialog() {
        if (pDialog != null)
            pDialog.dismiss();
    }

    /**
     * Builds one Data per header, pairing it with its category list by index, then binds the
     * vertical list. Because each row holds the static list itself, a row shows whatever arrays()
     * put there.
     */
    public void readyToDisplay() {
        showProgressDialog();
        try {

            for (int i = 0; i < array_headers.size(); i++) {
                String headerName = array_headers.get(i);

                Data d = new Data();
                d.setTitle(headerName);
                // Header index picks the section list: 0, 1, 2 and 3 map to this screen's four
                // lists in the order of the headers. A header past index 3 would get a Data with no
                // section set.
                if (i == 0) {

                    d.setSection(array_gradiants);
                } else if (i == 1) {

                    d.setSection(array_pics);
                } else if (i == 2) {
                    d.setSection(array_nature);
                } else if (i == 3) {

                    d.setSection(array_famous);
                }
                allSampleData.add(d);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the user sees a toast, and the list is still bound below with the
            // rows built before the failure.
            Toast.makeText(ThemesScreenMain.this, "Parsing Error", Toast.LENGTH_SHORT).show();
        }
        dismissProgressDialog();
        if (allSampleData != null) {

            my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);

            my_recycler_view.setHasFixedSize(true);

            // This adapter is kept in a field so startService(int) and the custom-theme apply
            // handler can call notifyDataSetChanged on it after the selection changes.
            adapter = new RecyclerViewDataAdapter(ThemesScreenMain.this, allSampleData);

            my_recycler_view.setLayoutManager(new LinearLayoutManager(ThemesScreenMain.this, LinearLayoutManager.VERTICAL, false));
            my_recycler_view.setAdapter(adapter);
        }
    }

    /**
     * Returns the activity itself as a Context.
     */
    public Context getInstance() {
        return this;
    }

    /**
     * dp = px / (densityDpi / 160), truncated by the int cast. Example: 300 px at 480 dpi gives
     * 300 / 3 = 100; 100 px at 480 dpi gives 33.
     */
    public static int convertPixelsToDp(int px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }

    /**
     * Public entry that delegates to show_PopUpOptions, not initPopup.
     */
    public void showPopup(int displayColor) {

        show_PopUpOptions(displayColor);
    }

    /**
     * Builds the same preview as show_PopUpOptions into popupTouch, but this method does not show
     * it, so a caller must call show itself.
     */
    public void initPopup(int displayColor) {

        popupTouch = new Dialog(ThemesScreenMain.this);
        Window dialogWindow = popupTouch.getWindow();
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
        wlp.flags &= ~android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(wlp);
        popupTouch.setContentView(R.layout.theme_sample);
        popupTouch.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupTouch.setCanceledOnTouchOutside(true);

        gvBackground = (GridView) popupTouch.findViewById(R.id.main_popup_gv_background);
        gvMain = (GridView) popupTouch.findViewById(R.id.main_popup_gv_main);
        gvSetting = (GridView) popupTouch.findViewById(R.id.main_popup_gv_setting);
        gvFavor = (GridView) popupTouch.findViewById(R.id.main_popup_gv_favor);

        TextView tv_apply = (TextView) popupTouch.findViewById(R.id.tv_apply);

        gvFavor.setVisibility(View.GONE);
        gvSetting.setVisibility(View.GONE);
        gvMain.setVisibility(View.VISIBLE);
        gvBackground.setVisibility(View.GONE);

        adapterMain = new ActionAdapter(this, 0, actionListMain);
        gvMain.setAdapter(adapterMain);

        // Final copy so the anonymous click handler can capture the chosen id.
        final int color = displayColor;

        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                popupTouch.dismiss();
                startService(color);
            }
        });

        im_main_bg = (ImageView) popupTouch.findViewById(R.id.im_main_bg);
        im_main_alpha = (ImageView) popupTouch.findViewById(R.id.im_main_bg_alpha);

        // Gradient ids are set directly; the picture categories go through Glide. An id found in
        // none of the lists leaves the layout's default image and the alpha overlay visible.
        if (array_gradiantsonly.contains(displayColor)) {
            im_main_bg.setImageResource(displayColor);
            im_main_alpha.setVisibility(View.GONE);

        } else if (array_picsonly.contains(displayColor)) {
            im_main_alpha.setVisibility(View.GONE);
            Glide.with(ThemesScreenMain.this)
                    .load(displayColor)
                    .into(im_main_bg);

        } else if (array_famousonly.contains(displayColor)) {
            im_main_alpha.setVisibility(View.GONE);
            Glide.with(ThemesScreenMain.this)
                    .load(displayColor)
                    .into(im_main_bg);

        } else if (array_natureonly.contains(displayColor)) {
            im_main_alpha.setVisibility(View.GONE);
            Glide.with(ThemesScreenMain.this)
                    .load(displayColor)
                    .into(im_main_bg);

        }

    }

    /**
     * Switches to built-in mode: "F" goes to both the application object and preferences, the
     * display theme is set to -1 and the background to the chosen id, all before the start intent
     * is sent. previous_selected and the adapter refresh then redraw the selected tile.
     */
    public void startService(int color) {
        mApp.setIsCustomTheme("F");
        SharedPreferencesStorage.setIsCustomThemsApplied(ThemesScreenMain.this, "F");

        mApp.setDisplayTheme(-1);
        mApp.setDisplayBackground(color);
        Intent startIntent = new Intent(ThemesScreenMain.this, EasyTouchService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(startIntent);

        previous_selected = color;
        adapter.notifyDataSetChanged();


    }

    /**
     * Only sends the start intent; the custom-theme apply handler stores its values first and then
     * calls this.
     */
    private void startService() {

        Intent startIntent = new Intent(ThemesScreenMain.this, EasyTouchService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(startIntent);
    }

    /**
     * Builds and shows the preview dialog for a built-in background, 70 percent of the visible
     * frame wide. Any exception is printed and swallowed, so a failure shows no dialog.
     */
    private void show_PopUpOptions(int displayColor) {
        try {
            Rect displayRectangle = new Rect();
            Window window = ThemesScreenMain.this.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            customDialog = new Dialog(ThemesScreenMain.this);
            // requestWindowFeature must come before setContentView, or Android throws
            // AndroidRuntimeException.
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customDialog.setCancelable(true);
            Window dialogWindow = customDialog.getWindow();
            WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
            wlp.gravity = Gravity.CENTER;
            // With CENTER gravity, y shifts the dialog 65 pixels down from the center.
            wlp.y = 65;
            // Clears the dim flag so the screen behind the preview keeps its brightness.
            wlp.flags &= ~android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            dialogWindow.setAttributes(wlp);

            LayoutInflater inflater = LayoutInflater.from(ThemesScreenMain.this);
            // Inflated with no parent, so the root's layout params are dropped; the width comes
            // from setLayout below.
            View view = inflater.inflate(R.layout.theme_sample, null);

            gvBackground = (GridView) view.findViewById(R.id.main_popup_gv_background);
            gvMain = (GridView) view.findViewById(R.id.main_popup_gv_main);
            gvSetting = (GridView) view.findViewById(R.id.main_popup_gv_setting);
            gvFavor = (GridView) view.findViewById(R.id.main_popup_gv_favor);

            TextView tv_apply = (TextView) view.findViewById(R.id.tv_apply);

            gvFavor.setVisibility(View.GONE);
            gvSetting.setVisibility(View.GONE);
            gvMain.setVisibility(View.VISIBLE);
            gvBackground.setVisibility(View.GONE);

            adapterMain = new ActionAdapter(ThemesScreenMain.this, 0, actionListMain);
            gvMain.setAdapter(adapterMain);

            final int color = displayColor;

            tv_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    customDialog.dismiss();
                    startService(color);
                }
            });

            im_main_bg = (ImageView) view.findViewById(R.id.im_main_bg);
            im_main_alpha = (ImageView) view.findViewById(R.id.im_main_bg_alpha);

            if (array_gradiantsonly.contains(displayColor)) {

                im_main_bg.setImageResource(displayColor);
                im_main_alpha.setVisibility(View.GONE);

            } else if (array_picsonly.contains(displayColor)) {
                im_main_alpha.setVisibility(View.GONE);
                Glide.with(this)
                        .load(displayColor)
                        .into(im_main_bg);

            } else if (array_famousonly.contains(displayColor)) {

                im_main_alpha.setVisibility(View.GONE);
                Glide.with(this)
                        .load(displayColor)
                        .into(im_main_bg);

            } else if (array_natureonly.contains(displayColor)) {
                im_main_alpha.setVisibility(View.GONE);
                Glide.with(this)
                        .load(displayColor)
                        .into(im_main_bg);

            }

            customDialog.setContentView(view);

            // Example: a 1080-pixel-wide visible frame gives a 756-pixel-wide dialog, with height
            // wrapping the content.
            customDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.7), WindowManager.LayoutParams.WRAP_CONTENT);

            customDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        scroll_position = 0;
        super.onDestroy();
    }

    /**
     * A displayColor of 1 is treated as no selection and ignored; any other value is taken as a
     * drawable id to preview.
     */
    @Override
    public void getSectionPosition(int sectionPos, int displayColor) {

        if (displayColor == 1) {

            return;
        } else {


            scroll_position = sectionPos;
            show_PopUpOptions(displayColor);
        }
    }

    /**
     * The super call finishes the activity, and slideOut then runs the exit transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityAnim.slideOut(ThemesScreenMain.this);
    }


    /**
     * Reacts only to request code 200 with RESULT_OK, which covers both the Add and Edit launches
     * of CustomTheme.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            if (resultCode == RESULT_OK && requestCode == 200) {
                if (my_recycler_view != null && adapter != null) {
                    // Setting the same adapter again makes the main list rebind all of its rows.
                    my_recycler_view.setAdapter(adapter);

                }
                // Creates an empty list first so clear() cannot hit null; the reference is then
                // replaced by a fresh load from preferences.
                if (array_custom_themes == null)
                    array_custom_themes = new ArrayList<CustomThemeUtils>();

                array_custom_themes.clear();
                array_custom_themes = SharedPreferencesStorage.getThemesList(ThemesScreenMain.this);

                // A new adapter is built around the reloaded list, so the adapter and
                // showCustomThemOptions index the same list object.
                if (array_custom_themes != null && array_custom_themes.size() > 0) {
                    recycler_view_custom_themes.setVisibility(View.VISIBLE);
                    customThemesAdapter = new RecyclerViewCustomThemesAdapter(ThemesScreenMain.this, array_custom_themes);
                    recycler_view_custom_themes.setHasFixedSize(true);
                    recycler_view_custom_themes.setLayoutManager(new LinearLayoutManager(ThemesScreenMain.this, LinearLayoutManager.HORIZONTAL, false));
                    recycler_view_custom_themes.setAdapter(customThemesAdapter);
                } else {
                    recycler_view_custom_themes.setVisibility(View.GONE);
                }
                Log.v("nameeee", " " + SharedPreferencesStorage.getThemesList(ThemesScreenMain.this).get(0).name);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Horizontal list of saved custom themes; each cell shows a name and a circular thumbnail, and
     * a tap opens the options dialog for that position.
     */
    public class RecyclerViewCustomThemesAdapter extends RecyclerView.Adapter<RecyclerViewCustomThemesAdapter.ItemRowHolder> {

        private List<CustomThemeUtils> dataList;
        private Context mContext;

        public RecyclerViewCustomThemesAdapter(Context context, List<CustomThemeUtils> dataList) {
            this.dataList = dataList;
            this.mContext = context;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with no parent, so the item root's layout params are ignored.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_theme_list_item, null);
            ItemRowHolder mh = new ItemRowHolder(v);
            return mh;
        }

        @Override
        public void onBindViewHolder(ItemRowHolder itemRowHolder, final int position) {

            // Falls back to the default title when the name is null, the text "null" in any case,
            // or blank; for example "  " shows the default title.
            if (dataList.get(position).name != null && !dataList.get(position).name.equalsIgnoreCase("null") && dataList.get(position).name.trim().length() > 0) {
                itemRowHolder.itemTitle.setText(dataList.get(position).name);
            } else {
                itemRowHolder.itemTitle.setText(R.string.title_lable);
            }
            // Uses the sub_pic string when it passes the same checks as the name, otherwise the
            // sub_pic_resouces value; both are loaded as a bitmap and cropped to a circle.
            if (dataList.get(position).sub_pic != null && !dataList.get(position).sub_pic.equalsIgnoreCase("null") && dataList.get(position).sub_pic.trim().length() > 0) {
                Glide.with(ThemesScreenMain.this).load(dataList.get(position).sub_pic).asBitmap()
                        .transform(new CircleTransform(ThemesScreenMain.this))
                        .into(itemRowHolder.im_main_pic);

            } else {
                Glide.with(ThemesScreenMain.this).load(dataList.get(position).sub_pic_resouces).asBitmap()
                        .transform(new CircleTransform(ThemesScreenMain.this))
                        .into(itemRowHolder.im_main_pic);

            }

            // The bound position indexes array_custom_themes in showCustomThemOptions; both places
            // that build this adapter pass that same list.
            itemRowHolder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showCustomThemOptions(position);
                }
            });
        }


        @Override
        public int getItemCount() {
            // Reports zero items when the list is null.
            return (null != dataList ? dataList.size() : 0);
        }

        /**
         * Caches the title, thumbnail and clickable root of a cell so binding skips repeated view
         * lookups.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {

            protected TextView itemTitle;
            protected ImageView im_main_pic;
            protected LinearLayout ll_root;

            public ItemRowHolder(View view) {
                super(view);

                this.itemTitle = (TextView) view.findViewById(R.id.tv_custom_name);
                this.im_main_pic = (ImageView) view.findViewById(R.id.im_custom_theme);
                this.ll_root = (LinearLayout) view.findViewById(R.id.ll_custom_root);

            }

        }

    }

    /**
     * Shows Edit, Apply and Cancel for one custom theme in a dialog 90 percent of the visible
     * frame wide; for example, 1080 pixels gives 972. Exceptions are printed and swallowed.
     */
    private void showCustomThemOptions(final int pos) {
        try {
            Rect displayRectangle = new Rect();
            Window window = ThemesScreenMain.this.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            customDialog = new Dialog(ThemesScreenMain.this);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customDialog.setCancelable(true);
            Window dialogWindow = customDialog.getWindow();

            LayoutInflater inflater = LayoutInflater.from(ThemesScreenMain.this);
            View view = inflater.inflate(R.layout.custom_theme_dialog, null);

            TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            TextView tv_apply = (TextView) view.findViewById(R.id.tv_custom_apply);
            TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);


            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    customDialog.dismiss();
                    Intent in = new Intent(ThemesScreenMain.this, CustomTheme.class);
                    in.putExtra("type", "edit");
                    // The position travels as a String extra; for example, position 2 is sent as
                    // "2".
                    in.putExtra("pos", pos + "");
                    startActivityForResult(in, 200);


                }
            });

            tv_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // "T" here against "F" in startService(int) is what switches between custom
                    // and built-in mode, set in both the application object and preferences.
                    mApp.setIsCustomTheme("T");
                    SharedPreferencesStorage.setIsCustomThemsApplied(ThemesScreenMain.this, "T");

                    customDialog.dismiss();
                    // Copies the chosen theme's main and sub pictures into the application object
                    // and its name and pictures into preferences, all before startService() sends
                    // the start intent.
                    mApp.setIsCustomMain(array_custom_themes.get(pos).main_pic);
                    mApp.setIsCustomSub(array_custom_themes.get(pos).sub_pic);
                    SharedPreferencesStorage.setActiveCustomThemeName(ThemesScreenMain.this, array_custom_themes.get(pos).name);
                    SharedPreferencesStorage.setActiveCustomMainPic(ThemesScreenMain.this, array_custom_themes.get(pos).main_pic);
                    SharedPreferencesStorage.setActiveCustomSubPic(ThemesScreenMain.this, array_custom_themes.get(pos).sub_pic);

                    startService();

                    // Refreshes the built-in rows so they redraw now that a custom theme is
                    // active.
                    if (my_recycler_view != null && adapter != null) {
                        adapter.notifyDataSetChanged();

                    }


                }
            });

            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    customDialog.dismiss();

                }
            });


            customDialog.setContentView(view);
            customDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            customDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
