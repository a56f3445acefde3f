/*
 * Drives the FrontLight activity under Robolectric and reads the system brightness settings back
 * through the ContentResolver. setUp stores a starting brightness of 77 so the activity's writes
 * can be told apart from it. Opening the screen forces manual mode at 255, and destroying it
 * restores both the value and the mode. Moving the SeekBar writes its progress straight to the
 * setting. With the SOS extra, the background alternates white and black on a timer, and that
 * timer must stop on back or on destroy.
 */
package com.renrolin.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import com.appz.assistive.touch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrontLightTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        // A value below 255, so the restore after destroy can be told apart from the full
        // brightness set on open.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 77);
    }

    private int brightness() {
        // The default of -1 marks a missing setting, which no assertion expects.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    @Test
    public void fullBrightnessWhileOpenAndRestoredOnDestroy() {
        // Starting in automatic mode lets the test see the activity switch to manual and then put
        // automatic back.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        ActivityController<FrontLight> controller = Robolectric.buildActivity(FrontLight.class).setup();
        SeekBar bar = (SeekBar) controller.get().findViewById(R.id.seek_bar);
        assertEquals(255, brightness());
        assertEquals(255, bar.getProgress());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, brightnessMode());
        // Runs the full teardown sequence, so the asserts that follow observe the restore done on
        // destroy.
        controller.pause().stop().destroy();
        assertEquals(77, brightness());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, brightnessMode());
    }

    private int brightnessMode() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
    }

    @Test
    public void movingTheBarWritesTheSystemBrightness() {
        FrontLight activity = Robolectric.buildActivity(FrontLight.class).setup().get();
        ((SeekBar) activity.findViewById(R.id.seek_bar)).setProgress(120);
        // The write happens on the progress change itself; no touch-tracking callback is invoked.
        assertEquals(120, brightness());
    }

    @Test
    public void sosModeBlinksBetweenBlackAndWhite() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrontLight.class)
                .putExtra("SOS", "T").putExtra("repeat", 200);
        FrontLight activity = Robolectric.buildActivity(FrontLight.class, intent).setup().get();
        View root = activity.findViewById(com.appz.assistive.touch.R.id.main_root);
        List<Integer> seen = new ArrayList<>();
        seen.add(((ColorDrawable) root.getBackground()).getColor());
        // Records only changes of colour and stops after three distinct phases. Idling the main
        // looper each round lets the posted colour updates reach the background drawable.
        for (int i = 0; i < 300 && seen.size() < 3; i++) {   // Timer thread posts to the main looper
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            int colour = ((ColorDrawable) root.getBackground()).getColor();
            if (colour != seen.get(seen.size() - 1)) seen.add(colour);
        }
        activity.onBackPressed();                            // cancels the timer
        // Exactly three entries means one change from white to black and one from black back to
        // white.
        assertEquals(3, seen.size());
        assertEquals(Color.WHITE, (int) seen.get(0));
        assertEquals(Color.BLACK, (int) seen.get(1));
        assertEquals(Color.WHITE, (int) seen.get(2));
    }

    @Test
    public void sosBlinkingStopsWhenTheScreenIsDestroyedWithoutBack() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrontLight.class)
                .putExtra("SOS", "T").putExtra("repeat", 50);
        ActivityController<FrontLight> controller = Robolectric.buildActivity(FrontLight.class, intent).setup();
        View root = controller.get().findViewById(com.appz.assistive.touch.R.id.main_root);
        controller.pause().stop().destroy();
        // The colour captured right after destroy must hold for every one of the 80 checks.
        int colour = ((ColorDrawable) root.getBackground()).getColor();
        for (int i = 0; i < 80; i++) {                      // the first blink is 500 ms in
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(colour, ((ColorDrawable) root.getBackground()).getColor());
        }
    }
}
