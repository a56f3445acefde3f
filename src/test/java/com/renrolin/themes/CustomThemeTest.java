/*
 * Exercises CustomTheme, the screen that builds a custom panel theme from two picked pictures and
 * a name, in add mode and in edit mode. Tests write real PNG files to a temporary folder, answer
 * the picker the way a gallery would, press Done or Delete, and then read back what was stored
 * through SharedPreferencesStorage and the application's getters. Saving runs on a real background
 * thread, so awaitFinish polls the main looper until the activity finishes before anything is
 * checked.
 */
package com.renrolin.themes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.appz.assistive.touch.R;
import com.renrolin.easytouch.EasyTouchApplication;
import com.renrolin.themes.utils.CustomThemeUtils;
import com.renrolin.utils.SharedPreferencesStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CustomThemeTest {

    /**
     * The rule makes a new folder for each test and deletes it afterwards, so the picture files
     * never outlive their test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final EasyTouchApplication app = (EasyTouchApplication) RuntimeEnvironment.getApplication();

    /**
     * Writes a size-by-size square filled with one RGB colour as a PNG, so saved copies can be
     * compared byte for byte with their source.
     */
    private File png(String name, int size, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) img.setRGB(x, y, rgb);
        File f = new File(tmp.getRoot(), name);
        ImageIO.write(img, "png", f);
        return f;
    }

    private static CustomTheme open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to clicks.
        return Robolectric.buildActivity(CustomTheme.class, intent).setup().get();
    }

    /** Taps the picker button and answers the picker the way the gallery would. */
    private static void pick(CustomTheme activity, int button, int request, int result, File file) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request code tells the picks apart: 100 is the main picture and 101 is the sub
        // picture.
        assertEquals(request, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, result,
                file == null ? null : new Intent().setData(Uri.fromFile(file)));
    }

    private static void done(CustomTheme activity, String name) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.edt_name)).setText(name);
        activity.findViewById(R.id.rl_done).performClick();
        awaitFinish(activity);
    }

    private static void awaitFinish(Activity activity) throws InterruptedException {
        // The loop is capped at 500 waits of 10 ms, roughly five seconds, and ends as soon as the
        // activity finishes. Each idle() lets the background task's main-thread completion run.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {   // AsyncTask: real background thread
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /**
     * Stores themes directly, without going through the screen, pointing at real 8-pixel main and
     * 4-pixel sub PNGs, and returns them so tests can compare paths and bytes.
     */
    private ArrayList<CustomThemeUtils> seed(String... names) throws Exception {
        ArrayList<CustomThemeUtils> list = new ArrayList<>();
        for (String n : names) {
            CustomThemeUtils t = new CustomThemeUtils();
            t.name = n;
            t.main_pic = png(n + "_main.png", 8, 0x3366CC).getPath();
            t.sub_pic = png(n + "_sub.png", 4, 0xCC3366).getPath();
            list.add(t);
        }
        SharedPreferencesStorage.setThemesList(app, list);
        return list;
    }

    private static Intent edit() {
        // The position travels as the string "0", not as an int extra.
        return new Intent(RuntimeEnvironment.getApplication(), CustomTheme.class)
                .putExtra("type", "edit").putExtra("pos", "0");
    }

    @Test
    public void addModeSavesAndAppliesTheThemeKeepingPicsThroughACancelledPick() throws Exception {
        // before any save the service sees the "null" fallbacks and no custom theme
        assertEquals("null", app.getIsCustomMain());
        assertEquals("null", app.getIsCustomSub());
        assertEquals("null", SharedPreferencesStorage.getActiveCustomThemeName(app));
        assertEquals("F", app.getIsCustomTheme());

        File main = png("main.png", 16, 0x00FF00), sub = png("sub.png", 6, 0x0000FF);
        CustomTheme activity = open(new Intent());
        View crop = activity.findViewById(R.id.crop_view);
        pick(activity, R.id.rl_gallery_popup, 100, Activity.RESULT_OK, main);
        // A successful pick shows the crop view. OK hides it, a cancelled pick leaves it hidden,
        // and Cancel hides it while the picked sub picture is still saved, as the byte check below
        // shows.
        assertEquals(View.VISIBLE, crop.getVisibility());
        activity.findViewById(R.id.tv_ok).performClick();
        assertEquals(View.GONE, crop.getVisibility());
        pick(activity, R.id.rl_gallery_popup, 100, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, crop.getVisibility());
        pick(activity, R.id.rl_chat_head_sub, 101, Activity.RESULT_OK, sub);
        activity.findViewById(R.id.tv_cancle).performClick();
        assertEquals(View.GONE, crop.getVisibility());
        // The padded name checks that surrounding spaces are trimmed before saving.
        done(activity, "  Sunset ");

        assertTrue("Done should save and close the screen", activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<CustomThemeUtils> themes = SharedPreferencesStorage.getThemesList(app);
        assertEquals(1, themes.size());
        CustomThemeUtils saved = themes.get(0);
        assertEquals("Sunset", saved.name);
        // The stored path differs from the source while the bytes match, so the screen saves its
        // own copy of each picture.
        assertNotEquals(main.getPath(), saved.main_pic);
        assertArrayEquals(bytes(main.getPath()), bytes(saved.main_pic));
        assertArrayEquals(bytes(sub.getPath()), bytes(saved.sub_pic));
        // Saving also applies the new theme: the custom flag becomes "T" and the active paths and
        // name point at it.
        assertEquals("T", app.getIsCustomTheme());
        assertEquals(saved.main_pic, app.getIsCustomMain());
        assertEquals(saved.sub_pic, app.getIsCustomSub());
        assertEquals("Sunset", SharedPreferencesStorage.getActiveCustomThemeName(app));
    }

    @Test
    public void doneWithABlankNameStoresNothingAndStays() throws Exception {
        CustomTheme activity = open(new Intent());
        pick(activity, R.id.rl_gallery_popup, 100, Activity.RESULT_OK, png("m.png", 4, 0xFF0000));
        pick(activity, R.id.rl_chat_head_sub, 101, Activity.RESULT_OK, png("s.png", 4, 0x00FF00));
        ((EditText) activity.findViewById(R.id.edt_name)).setText("   ");
        activity.findViewById(R.id.rl_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A name that is blank after trimming shows the error toast, keeps the screen open and
        // stores nothing; the list stays null rather than empty.
        assertEquals(app.getString(R.string.smthn_wrng_lable), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(SharedPreferencesStorage.getThemesList(app));
        assertEquals("F", app.getIsCustomTheme());
    }

    @Test
    public void editModeRenamesInPlace() throws Exception {
        ArrayList<CustomThemeUtils> seeded = seed("Old", "Other");
        CustomTheme activity = open(edit());
        // Edit mode fills the name field from the theme at the given position.
        assertEquals("Old", ((EditText) activity.findViewById(R.id.edt_name)).getText().toString());
        done(activity, "Renamed");

        ArrayList<CustomThemeUtils> themes = SharedPreferencesStorage.getThemesList(app);
        assertEquals(2, themes.size());
        assertEquals("Renamed", themes.get(0).name);
        // The renamed theme keeps its picture content, while the other theme keeps even its exact
        // path.
        assertArrayEquals(bytes(seeded.get(0).main_pic), bytes(themes.get(0).main_pic));
        assertEquals("Other", themes.get(1).name);
        assertEquals(seeded.get(1).main_pic, themes.get(1).main_pic);
        // Renaming also updates the active theme name and applies the edited theme's pictures.
        assertEquals("Renamed", SharedPreferencesStorage.getActiveCustomThemeName(app));
        assertEquals(themes.get(0).sub_pic, app.getIsCustomSub());
    }

    @Test
    public void editModeWithNoStoredThemeSavesThePicksAsANewTheme() throws Exception {
        // With no stored list at the requested position, edit mode saves the picks as a new theme.
        CustomTheme activity = open(edit());
        pick(activity, R.id.rl_gallery_popup, 100, Activity.RESULT_OK, png("m.png", 4, 0xFF0000));
        pick(activity, R.id.rl_chat_head_sub, 101, Activity.RESULT_OK, png("s.png", 4, 0x00FF00));
        done(activity, "Fresh");

        assertTrue("Done should save and close the screen", activity.isFinishing());
        ArrayList<CustomThemeUtils> themes = SharedPreferencesStorage.getThemesList(app);
        assertEquals(1, themes.size());
        assertEquals("Fresh", themes.get(0).name);
    }

    @Test
    public void deletingTheOnlyThemeLeavesNoList() throws Exception {
        seed("Only");
        CustomTheme activity = open(edit());
        // Deleting finishes the screen with RESULT_OK; removing the last theme leaves no list at
        // all, not an empty one.
        activity.findViewById(R.id.rl_delete).performClick();
        awaitFinish(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(SharedPreferencesStorage.getThemesList(app));
    }
}
