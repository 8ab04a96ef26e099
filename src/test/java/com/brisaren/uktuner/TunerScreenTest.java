/*
 * Robolectric tests of MainActivity's tuner screen. Each test installs a ToneSource before the
 * activity is built and resumed. It then drives the screen in one of two ways: by real-time looper
 * runs that let microphone readings arrive, or by calling onPitchDetected, showNote and view
 * clicks directly. Results are read from views, toasts and started intents, and through reflection
 * from private fields of the note display, needle gauge and lamp view. A reading that passes the
 * string check ends in a NullPointerException from checkSignature, so the tests take that throw as
 * proof that a stable reading was processed.
 */
package com.brisaren.uktuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisaren.common.DisplayUtils;
import com.brisaren.popup.StyledListPopup;
import com.brisaren.tuner.TuningView;
import com.brisaren.unlock.UpgradeConfig;
import com.brisaren.unlock.WorksActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import be.tarsos.dsp.pitch.PitchDetectionResult;

/**
 * The tuner screen as the launcher starts it, fed by the microphone (ToneSource).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class TunerScreenTest {
    /**
     * Tone that the activity's microphone hears; tests assign its frequency field to make a pitch
     * appear.
     */
    ToneSource microphone;
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void start() {
        // Installed before setup() so it is already in place when the activity is created.
        microphone = ToneSource.install(0);
        // setup() runs the activity through create, start and resume, so views are laid out and
        // timers are running when each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void stop() {
        // Guarded because several tests destroy the activity themselves, and some build a new one
        // in its place.
        if (!main.isDestroyed()) controller.pause().stop().destroy();
    }

    /**
     * Finds the field only on the owner's own runtime class, so a field inherited from a
     * superclass throws NoSuchFieldException. The value comes back boxed, which is why callers
     * cast to Float.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Runs the main looper at real time until the app throws, or for at most the given time. */
    static Throwable runFor(long millis) throws InterruptedException {
        // A wall-clock deadline, because readings come from a thread that runs in real time rather
        // than on the looper's fake clock.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass sleeps 20 ms of real time and then advances the looper's clock by the same
            // 20 ms, keeping both clocks together. An 8000 ms run is about 400 passes.
            Thread.sleep(20);
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } catch (Throwable t) {
                // The first throwable from a posted task ends the run and is handed back for
                // inspection. A null return means time ran out with no throw.
                return t;
            }
        }
        return null;
    }

    /** Two readings make one stable reading, after which the signature check throws. */
    void stableReading(float hz) {
        main.onPitchDetected(0, false); // an unpitched reading empties the history
        // The first pitched reading only fills the history. The second, with the same pitch,
        // completes a stable reading and reaches the check.
        main.onPitchDetected(hz, true);
        try {
            main.onPitchDetected(hz, true);
        } catch (NullPointerException signatureCheck) {
            return;
        }
        // Reached only when the second reading returned normally, meaning it was never treated as
        // stable.
        throw new AssertionError("the signature check passed");
    }

    @Test
    public void startShowsTheTunerScreen() {
        // The locked title is shown before any unlock.
        assertEquals(UpgradeConfig.main_title_locked.toString(), main.getTitle().toString());
        ActionBar bar = main.getActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_HOME) != 0);
        assertNotNull(main.findViewById(103));
        // All three displays start idle, before any reading arrives.
        assertTrue(main.noteDisplay.isIdle() && main.needleGauge.isIdle() && main.tunerIndicator.isIdle());
        Button reference = main.findViewById(MainLayout.referenceButtonId);
        // Default reference of 440 Hz, in black text; a non-default choice later shows in another
        // colour.
        assertEquals("A = 440Hz", reference.getText().toString());
        assertEquals(Color.BLACK, reference.getCurrentTextColor());
        assertNotNull(main.findViewById(MainLayout.instrumentButtonId));
        // Walks from a known view up to the window's content frame. That frame's first child has a
        // layer-list background whose second layer must hold a bitmap.
        View top = main.findViewById(MainLayout.noteViewId).getRootView().findViewById(android.R.id.content);
        LayerDrawable background = (LayerDrawable) ((ViewGroup) top).getChildAt(0).getBackground();
        assertNotNull(((BitmapDrawable) background.getDrawable(1)).getBitmap());
    }

    @Test
    public void startsWhileSharedStorageIsUnavailable() {
        // The activity from start() is destroyed first, so the storage state is already set when
        // the new activity is created.
        controller.pause().stop().destroy();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN); // built in, not mounted
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertNotNull(main.findViewById(103));
    }

    @Test
    public void destroyStopsTheIdleTimer() throws Exception {
        main.showNote("4", 67, 3.0, 0); // the timer counts down while a reading shows
        controller.pause().stop().destroy();
        // The first 150 ms lets any tick already under way finish. The next 400 ms must then leave
        // the countdown unchanged; a timer still running would move it.
        Thread.sleep(150);
        int countdown = main.idleCountdown;
        Thread.sleep(400);
        assertEquals(countdown, main.idleCountdown);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void idleLampsShowDim() {
        TuningView lamps = main.tunerIndicator;
        Bitmap drawn = Bitmap.createBitmap(lamps.getWidth(), lamps.getHeight(), Bitmap.Config.ARGB_8888);
        lamps.draw(new Canvas(drawn));
        // Integer maths runs left to right: a 300-pixel-high view gives 150 * 4 / 6 = 100.
        int centreY = lamps.getHeight() / 2 * 4 / 6;
        // Samples at a quarter, half and three quarters of the width. Each must have non-zero
        // alpha, so something is drawn even while idle.
        for (int x : new int[]{lamps.getWidth() / 4, lamps.getWidth() / 2, lamps.getWidth() * 3 / 4}) {
            assertTrue(Color.alpha(drawn.getPixel(x, centreY)) > 0);
        }
    }

    @Test
    public void toneAtTheMicrophoneShowsStringNoteCentsAndLamp() throws Exception {
        microphone.frequency = 392;
        // Allows up to 8 seconds for the detector to deliver two matching readings of the tone.
        Throwable crash = runFor(8000);
        assertNotNull("no stable reading", crash);
        // The top stack frame must be checkSignature itself, so an unrelated crash cannot pass as
        // a stable reading.
        assertEquals("checkSignature", crash.getStackTrace()[0].getMethodName());
        assertEquals("4", field(main.noteDisplay, "labelText"));
        assertEquals(67, field(main.noteDisplay, "noteIndex")); // G4
        assertEquals(TuningView.STATE_ACCURATE, field(main.tunerIndicator, "state"));
        assertFalse(main.needleGauge.isIdle());
        // The needle target must lie within 10 of centre, since 392 Hz is the note's own pitch at
        // A = 440.
        assertEquals(0, (Float) field(main.needleGauge, "target"), 10);
    }

    @Test
    public void readingsFollowTheLampRules() throws Exception {
        // 400 Hz against G4 at 392 Hz is 1200 * log2(400/392), about +35 cents. That gives the
        // high lamp and a target above 10.
        stableReading(400);
        assertEquals(TuningView.STATE_HIGH, field(main.tunerIndicator, "state"));
        assertTrue((Float) field(main.needleGauge, "target") > 10);
        // 380 Hz is 1200 * log2(380/392) cents, which lies below the scale's -50 end.
        stableReading(380);
        assertEquals(TuningView.STATE_LOW, field(main.tunerIndicator, "state"));
        assertEquals(-50f, (Float) field(main.needleGauge, "target"), 0); // -53 cents, held to the scale
        // Cleared here so that the idle check below can only result from the 100 Hz readings.
        main.noteDisplay.clearNote();
        // An unpitched reading empties the history, as in stableReading, so the old 380 Hz reading
        // cannot pair with 100 Hz.
        main.onPitchDetected(0, false);
        main.onPitchDetected(100, true);
        main.onPitchDetected(100, true); // below the lowest string: nothing shown, no check
        assertTrue(main.noteDisplay.isIdle());
    }

    @Test
    public void silenceClearsTheReadingInAboutOneAndAHalfSeconds() throws Exception {
        assertNull(runFor(300)); // past the tick that follows onResume
        // Shows a reading directly, which starts the idle countdown without needing the
        // microphone.
        main.showNote("4", 67, 3.0, 0);
        // At 800 ms the reading must still show; after 2500 ms in total, all three displays must
        // be idle again.
        assertNull(runFor(800));
        assertFalse(main.noteDisplay.isIdle());
        assertNull(runFor(1700));
        assertTrue(main.noteDisplay.isIdle() && main.needleGauge.isIdle() && main.tunerIndicator.isIdle());
    }

    @Test
    public void referencePitchIsChosenFromTheListAndKept() throws Exception {
        Button reference = main.findViewById(MainLayout.referenceButtonId);
        reference.performClick();
        // Robolectric records each popup window shown; the latest one is the reference list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(StyledListPopup.listViewId);
        // Eleven reference pitches are offered.
        assertEquals(11, list.getAdapter().getCount());
        // Position 5 carries the red mark as the current choice, and other rows are gray.
        assertEquals(R.drawable.point_red16, markOf(list, 5));
        assertEquals(R.drawable.point_gray16, markOf(list, 3));
        // Clicking position 3 selects 442 Hz and closes the popup.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertFalse(popup.isShowing());
        assertEquals("A = 442Hz", reference.getText().toString());
        assertEquals(Color.parseColor("#fffff0"), reference.getCurrentTextColor());
        // At A = 442, a 442 Hz tone reads as accurate on string "1".
        stableReading(442);
        assertEquals("1", field(main.noteDisplay, "labelText"));
        assertEquals(TuningView.STATE_ACCURATE, field(main.tunerIndicator, "state"));

        // A brand-new activity still shows 442 Hz, so the choice is kept beyond the activity's
        // life.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertEquals("A = 442Hz", ((Button) main.findViewById(MainLayout.referenceButtonId)).getText().toString());
    }

    /**
     * Each row's first child is a TextView whose left compound drawable is the mark. The shadow
     * reports the resource id it was loaded from.
     */
    static int markOf(ListView list, int position) {
        TextView text = (TextView) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0);
        return shadowOf(text.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void longPressMarksAListItem() {
        main.findViewById(MainLayout.referenceButtonId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(StyledListPopup.listViewId);
        // The listener is called directly with a null view. The red mark moves from the current
        // position 5 to position 8.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 8, 8);
        assertEquals(R.drawable.point_red16, markOf(list, 8));
        assertEquals(R.drawable.point_gray16, markOf(list, 5));
    }

    @Test
    public void instrumentButtonToastsItsTextAtHalfSize() {
        main.findViewById(MainLayout.instrumentButtonId).performClick();
        TextView text = (TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(UpgradeConfig.instrumentStringsToast.toString(), ShadowToast.getTextOfLatestToast());
        // For example, a 1080-pixel-wide screen gives 1080 * 38 / 720 = 57, and the toast text
        // must be 57 / 2 = 28 in integer maths.
        int fontSize = DisplayUtils.screenWidth(main.getWindowManager()) * 38 / 720;
        assertEquals(fontSize / 2, text.getTextSize(), 0.01);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and shows the exit toast instead of finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Waiting past the two-second window makes the next press count as a first press again, so
        // it shows a second toast.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // The third press comes within two seconds of the second and finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void every31stStableReadingWhileLockedOpensTheUnlockScreen() {
        // The detector callback is called directly with a fixed 392 Hz result, bypassing the
        // microphone.
        TunerCallback callback = new TunerCallback(main);
        PitchDetectionResult result = new PitchDetectionResult();
        result.setPitch(392);
        result.setPitched(true);
        // Before each call, no activity may have started yet. The first call only fills the
        // history, so calls 2 to 32 are the 31 stable readings, and only the last one opens the
        // unlock screen.
        for (int call = 1; call <= 32; call++) {
            assertNull(shadowOf(main).getNextStartedActivity());
            try {
                // The null second argument stands for the audio event, which this path does not
                // need.
                callback.handlePitch(result, null);
            } catch (NullPointerException signatureCheck) {
            }
        }
        Intent unlock = shadowOf(main).getNextStartedActivity();
        assertEquals(WorksActivity.class.getName(), unlock.getComponent().getClassName());
        // The default is true, so false must have been put in explicitly.
        assertFalse(unlock.getBooleanExtra("isAuthenticated", true));
        assertEquals(R.drawable.qr_code_en, unlock.getIntExtra("qrcode", 0));
    }
}
