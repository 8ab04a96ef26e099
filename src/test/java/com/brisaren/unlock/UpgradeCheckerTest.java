/*
 * Tests of UpgradeChecker's download dialog, its cancel and failure paths, the no-newer-version
 * message and the version XML parser. Each test gets a local HTTP server on a free port that
 * serves a zero-filled APK, slowed down when the request carries a query string. The download runs
 * on its own thread and reports through the main looper, so tests idle that looper in short
 * real-time steps until the dialog closes. Results are checked in the downloaded file, the
 * progress bar, toasts and started intents.
 */
package com.brisaren.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.brisaren.uktuner.TextToastShadow;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The upgrade steps behind the version file's hidden address, begun there, with the APK served
 * from this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class UpgradeCheckerTest {
    /**
     * The body is sent as 40 chunks of 1000 zero bytes.
     */
    static final int APK_BYTES = 40000;
    HttpServer server;
    Activity activity;
    UpgradeChecker checker;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; apkUrl reads it back from the server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/uktuner.apk", exchange -> {
            // The Content-Length is declared up front, so the client knows the total size when
            // reporting progress.
            exchange.sendResponseHeaders(200, APK_BYTES);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < APK_BYTES / 1000; i++) {
                    out.write(new byte[1000]);
                    out.flush();
                    // Any query, such as "?slow", adds 50 ms per chunk, about 2 seconds in all,
                    // which leaves time to cancel mid-download.
                    sleep(exchange.getRequestURI().getQuery() == null ? 0 : 50);
                }
            }
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        checker = new UpgradeChecker(activity);
    }

    @After
    public void stop() {
        // Stops at once without waiting for open exchanges, such as a cancelled slow download.
        server.stop(0);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    String apkUrl(String query) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/uktuner.apk" + query;
    }

    void runUntilDismissed() {
        // Runs at most 200 passes of 20 ms, about 4 seconds, idling the main looper each pass so
        // the download thread's posted updates run.
        for (int i = 0; i < 200 && checker.dialog.isShowing(); i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadShowsProgressAndSendsTheInstallIntent() {
        File dir = activity.getCacheDir();
        checker.showDownloadDialog(apkUrl(""), dir.getPath(), "uktuner.apk");
        assertTrue(checker.dialog.isShowing());
        runUntilDismissed();
        // One more idle runs tasks posted as the dialog closed, including the start of the install
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(APK_BYTES, new File(dir, "uktuner.apk").length());
        assertEquals(100, checker.progressBar.getProgress());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The standard MIME type for Android packages.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void cancelledDownloadGivesItsToastAndNoInstall() {
        checker.showDownloadDialog(apkUrl("?slow"), activity.getCacheDir().getPath(), "uktuner.apk");
        ((android.app.AlertDialog) checker.dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(checker.dialog.isShowing());
        assertEquals(UpgradeConfig.upgradeCanceled.toString(), ShadowToast.getTextOfLatestToast());
        // Waiting 2.5 seconds outlasts the slow download, so an install started by an uncancelled
        // transfer would be visible here.
        sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadGivesTheFailureToast() {
        // An unmapped path gets the server's 404 response, so the download fails.
        checker.showDownloadDialog("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.apk",
                activity.getCacheDir().getPath(), "uktuner.apk");
        runUntilDismissed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpgradeConfig.upgradeFailed.toString(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutANewerVersionFileItSaysLatest() {
        checker.promptUpdate();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionFileIsReadByItsTagsAndRefusesADoctype() throws Exception {
        // Five child tags, of which only four are requested.
        String xml = "<update><version>7</version><name>Tuner 7</name><url>http://127.0.0.1/u.apk</url>"
                + "<description>new</description><other>x</other></update>";
        HashMap tags = checker.parseVersionXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                new String[]{"version", "name", "url", "description"});
        assertEquals("7", tags.get("version"));
        assertEquals("http://127.0.0.1/u.apk", tags.get("url"));
        // The unrequested "other" tag is left out of the map.
        assertEquals(4, tags.size());
        try {
            // A document type declaration with an internal entity must make the parser throw
            // SAXException instead of reading on.
            checker.parseVersionXml(new ByteArrayInputStream(("<!DOCTYPE update [<!ENTITY e \"x\">]>" + xml)
                    .getBytes(StandardCharsets.UTF_8)), new String[]{"version"});
            throw new AssertionError("a DOCTYPE was read");
        } catch (SAXException expected) {
        }
    }
}
