/*
 * Covers the background screens: ThemesScreenMain with its built-in section rows, preview dialog
 * and custom-theme strip, and ThemesClass. The tall window qualifier gives each RecyclerView room
 * to lay out the rows and tiles the tests reach with getChildAt, where a child index equals an
 * adapter position only while everything fits on screen. Each apply step is checked through the
 * application's getters and through the ACTION_START intent started for EasyTouchService.
 */
package com.renrolin.themes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.easytouch.EasyTouchApplication;
import com.renrolin.easytouch.ThemesClass;
import com.renrolin.service.EasyTouchService;
import com.renrolin.themes.utils.CustomThemeUtils;
import com.renrolin.utils.SharedPreferencesStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background screens: built-in sections with preview and apply, the custom-theme strip, and
 * ThemesClass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ThemesScreensTest {
    private EasyTouchApplication app;

    @Before
    public void setUp() {
        app = (EasyTouchApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs pending main-looper work without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a section row's title by its child index.
     */
    private static String title(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.itemTitle)).getText().toString();
    }

    private static RecyclerView tiles(RecyclerView rows, int row) {
        return (RecyclerView) rows.getChildAt(row).findViewById(R.id.recycler_view_list);
    }

    @Test
    public void builtInBackgroundIsPreviewedThenApplied() {
        Robolectric.buildActivity(ThemesScreenMain.class).setup();
        ThemesScreenMain activity = Robolectric.buildActivity(ThemesScreenMain.class).setup().get();
        idle();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        // Four sections are expected; row 0 is Gradients with ten tiles, and row 2 is Nature,
        // whose first tile is Cloudy.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Gradients", title(rows, 0));
        assertEquals("Nature", title(rows, 2));
        assertEquals("Cloudy", ((TextView) tiles(rows, 2).getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(10, tiles(rows, 0).getAdapter().getItemCount());

        // Tapping a tile opens a preview of the panel over that background, filled with the main
        // action list.
        tiles(rows, 0).getChildAt(1).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ImageView background = (ImageView) preview.findViewById(R.id.im_main_bg);
        assertEquals(R.drawable.rose_gradiant, shadowOf(background.getDrawable()).getCreatedFromResId());
        assertEquals(app.getActionListMain().size(), ((android.widget.GridView) preview.findViewById(R.id.main_popup_gv_main)).getAdapter().getCount());

        // Apply stores the drawable id, clears the custom-theme flag, sets the display theme to
        // -1, starts the service and remembers the choice in previous_selected.
        preview.findViewById(R.id.tv_apply).performClick();
        assertEquals(R.drawable.rose_gradiant, app.getDisplayBackground());
        assertEquals("F", app.getIsCustomTheme());
        assertEquals(-1, app.getDisplayTheme());
        assertEquals(EasyTouchService.ACTION_START, shadowOf(app).getNextStartedService().getAction());
        assertEquals(R.drawable.rose_gradiant, activity.previous_selected);
    }

    @Test
    public void customThemeStripCreatesEditsAndApplies() {
        ThemesScreenMain empty = Robolectric.buildActivity(ThemesScreenMain.class).setup().get();
        // The custom strip stays hidden while no themes are stored.
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_view_custom).getVisibility());
        empty.findViewById(R.id.rl_add).performClick();
        Intent add = shadowOf(empty).getNextStartedActivityForResult().intent;
        assertEquals(CustomTheme.class.getName(), add.getComponent().getClassName());
        // Add mode is requested with type "Add"; edit mode below uses "edit".
        assertEquals("Add", add.getStringExtra("type"));

        ArrayList<CustomThemeUtils> themes = new ArrayList<CustomThemeUtils>();
        for (String name : new String[]{"Sea", "Sun"}) {
            CustomThemeUtils theme = new CustomThemeUtils();
            theme.name = name;
            theme.main_pic = "/data/" + name + "_main.jpg";
            theme.sub_pic = "/data/" + name + "_sub.jpg";
            themes.add(theme);
        }
        // The strip needs only the names and paths to be stored; the pictures are never decoded
        // here.
        SharedPreferencesStorage.setThemesList(app, themes);
        // Returning RESULT_OK from the add screen makes this screen reload the stored list and
        // show the strip.
        shadowOf(empty).receiveResult(add, Activity.RESULT_OK, null);
        RecyclerView strip = (RecyclerView) empty.findViewById(R.id.recycler_view_custom);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, strip.getAdapter().getItemCount());

        ThemesScreenMain activity = Robolectric.buildActivity(ThemesScreenMain.class).setup().get();
        strip = (RecyclerView) activity.findViewById(R.id.recycler_view_custom);
        assertEquals("Sun", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_custom_name)).getText().toString());
        strip.getChildAt(1).findViewById(R.id.ll_custom_root).performClick();
        // Tapping a theme opens a dialog whose apply button makes it the active custom theme with
        // its stored paths and name.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_apply).performClick();
        assertEquals("T", app.getIsCustomTheme());
        assertEquals("/data/Sun_main.jpg", app.getIsCustomMain());
        assertEquals("Sun", SharedPreferencesStorage.getActiveCustomThemeName(app));
        assertEquals(EasyTouchService.ACTION_START, shadowOf(app).getNextStartedService().getAction());

        strip.getChildAt(1).findViewById(R.id.ll_custom_root).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // Edit dismisses the options dialog and opens CustomTheme for position 1, passed as a
        // string.
        options.findViewById(R.id.tv_edit).performClick();
        assertFalse(options.isShowing());
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("edit", edit.getStringExtra("type"));
        assertEquals("1", edit.getStringExtra("pos"));
    }

    @Test
    public void themesClassStoresTheTappedBackground() {
        ThemesClass activity = Robolectric.buildActivity(ThemesClass.class).setup().get();
        RecyclerView gradients = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(4, gradients.getAdapter().getItemCount());
        // Tile 2 of the gradient list stores bg_blue_gradient and starts the service; the first
        // photo tile then replaces it with bg_kid.
        gradients.getChildAt(2).findViewById(R.id.im_sub_bg).performClick();
        assertEquals(R.drawable.bg_blue_gradient, app.getDisplayBackground());
        assertEquals(EasyTouchService.ACTION_START, shadowOf(app).getNextStartedService().getAction());
        ((RecyclerView) activity.findViewById(R.id.recycler_view_photos)).getChildAt(0).findViewById(R.id.im_sub_bg).performClick();
        assertEquals(R.drawable.bg_kid, app.getDisplayBackground());
    }
}
