package com.brisaren.uktuner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.brisaren.common.ScreenCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): the host's part only. Starts the launcher activity as the launcher
 * intent does, then plays -Dtone Hz (or silence) at the microphone for -Dseconds, then saves the screen
 * as target/screen.png. A crash is reported as Android reports it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Runs the main looper at real time until the end; a crash ends it, or is passed over. */
    static void run(long end, boolean passOverCrashes) throws InterruptedException {
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (RuntimeException crash) {
                if (!passOverCrashes) throw crash;
            }
        }
    }

    @Test
    public void start() throws Exception {
        double tone = Double.parseDouble(System.getProperty("tone", "0"));
        long seconds = Long.parseLong(System.getProperty("seconds", "4"));
        ToneSource microphone = ToneSource.install(0);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brisaren.uktuner");
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, launch);
        System.out.println("Starting " + launch.getComponent().flattenToShortString() + ", tone " + tone + " Hz");
        long end = System.currentTimeMillis() + seconds * 1000;
        try {
            controller.setup();
            microphone.frequency = tone; // the string is played once the screen is up
            run(end, false);
        } catch (Throwable crash) {
            System.out.println("FATAL EXCEPTION: main\nProcess: com.brisaren.uktuner");
            crash.printStackTrace(System.out);
            System.out.println("The app has stopped.");
            microphone.frequency = 0;
            run(System.currentTimeMillis() + 500, true); // lets the last frame settle (the needle's steps)
        }
        Bitmap bitmap = ScreenCapture.capture(controller.get());
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/screen.png");
        controller.pause().stop().destroy();
    }
}
