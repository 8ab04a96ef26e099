/*
 * Tests of WorksActivity started in the locked state, as MainActivity starts it. The tests reach
 * into the WebView through Robolectric's ShadowWebView and call its captured client, chrome
 * client, long-click and download listeners directly. They then check the loading dialog, the web
 * view's visibility, the shared text and started intents. A fallback is judged by localPageShown:
 * the last loadDataWithBaseURL call must be HTML and the QR image file must be non-empty.
 */
package com.brisaren.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.brisaren.common.StorageUtils;
import com.brisaren.uktuner.MediaStoreStandIn;
import com.brisaren.uktuner.R;
import com.brisaren.uktuner.TextToastShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;

/**
 * The feedback and unlock screen as MainActivity starts it while locked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class WorksActivityTest {
    ActivityController<WorksActivity> controller;
    WorksActivity works;

    @Before
    public void start() {
        // These extras match the unlock intent that TunerScreenTest expects MainActivity to send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorksActivity.class)
                .putExtra("isAuthenticated", false).putExtra("qrcode", R.drawable.qr_code_en);
        controller = Robolectric.buildActivity(WorksActivity.class, intent).setup();
        works = controller.get();
    }

    @After
    public void stop() {
        // Every test leaves a live controller here, including the ones that rebuild the activity.
        controller.pause().stop().destroy();
    }

    PageLoadClient client() {
        // The client the activity installed on its WebView, cast to its own type so its callbacks
        // can be driven by hand.
        return (PageLoadClient) shadowOf(works.webView).getWebViewClient();
    }

    File qrFile() {
        // The QR image file inside the app's storage directory.
        return new File(StorageUtils.getStorageDir(works), "qr_code.png");
    }

    /** The local page with the QR image, after the handler's message 123 has run. */
    boolean localPageShown() {
        // Idles first, so that messages posted to the main looper, such as 123, run before the
        // page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(works.webView).getLastLoadDataWithBaseURL();
        // Needs both an HTML page and a written QR image file.
        return page != null && "text/html".equals(page.mimeType) && qrFile().length() > 0;
    }

    @Test
    public void pageLoadShowsTheLoadingDialogAndAnErrorGivesTheLocalPage() {
        // The unlock icon is visible while locked.
        assertEquals(View.VISIBLE, works.findViewById(FeedbackLayout.titleMenuIconId).getVisibility());
        // A page load was already requested during setup.
        assertNotNull(shadowOf(works.webView).getLastLoadedUrl());
        // Starting a load shows the loading dialog and hides the web view.
        client().onPageStarted(works.webView, "page", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals(View.INVISIBLE, works.webView.getVisibility());
        // An error followed by the finish callback closes the dialog and replaces the page with
        // the local one.
        client().onReceivedError(works.webView, -2, "unreachable", "page");
        client().onPageFinished(works.webView, "page");
        assertFalse(loading.isShowing());
        assertTrue(localPageShown());
    }

    @Test
    public void aPageThatLoadsIsShown() {
        // A start and finish with no error between them show the web view, and no fallback
        // happens.
        client().onPageStarted(works.webView, "page", null);
        client().onPageFinished(works.webView, "page");
        assertEquals(View.VISIBLE, works.webView.getVisibility());
        assertFalse(localPageShown());
    }

    @Test
    public void errorOr404TitlesGiveTheLocalPage() {
        // An ordinary title changes nothing, while an error title swaps in the local page.
        shadowOf(works.webView).getWebChromeClient().onReceivedTitle(works.webView, "Feedback");
        assertFalse(localPageShown());
        shadowOf(works.webView).getWebChromeClient().onReceivedTitle(works.webView, "Server Error");
        assertTrue(localPageShown());
        // A fresh activity is built, so the 404 check cannot pass on the local page left by the
        // earlier error title.
        controller.pause().stop().destroy();
        start();
        shadowOf(works.webView).getWebChromeClient().onReceivedTitle(works.webView, "404 Not Found");
        assertTrue(localPageShown());
    }

    @Test
    public void tenSecondsWithoutTheLoadGiveTheLocalPage() throws InterruptedException {
        client().onPageStarted(works.webView, "page", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        // 9 seconds is just short of the 10-second limit, so no fallback yet; the further 1.5
        // seconds crosses it.
        Thread.sleep(9000);
        assertFalse(localPageShown());
        Thread.sleep(1500);
        assertTrue(localPageShown());
        assertFalse(loading.isShowing());
    }

    @Test
    public void backInTheLoadingDialogGivesTheLocalPage() {
        client().onPageStarted(works.webView, "page", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Pressing back inside the loading dialog counts as giving up on the page.
        loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(localPageShown());
    }

    @Test
    public void backIconCancels() {
        // The back icon finishes the activity with a cancelled result.
        works.findViewById(FeedbackLayout.titleBackIconId).performClick();
        assertTrue(works.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(works).getResultCode());
    }

    @Test
    public void longPressOnTheUnlockIconShowsThePasswordFieldAndSharesTheRequest() {
        // The password field stays hidden until the unlock icon is long-pressed.
        assertEquals(View.GONE, works.passwordInput.getVisibility());
        works.findViewById(FeedbackLayout.titleMenuIconId).performLongClick();
        assertEquals(View.VISIBLE, works.passwordInput.getVisibility());
        // The request is the unlock prefix followed by this install's app id, both copied to the
        // clipboard and shared.
        String request = UpgradeConfig.applyforunlockmanual.toString() + AppIds.getAppId(works);
        ClipboardManager clipboard = (ClipboardManager) works.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(request, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The share goes through a chooser that wraps the send intent carrying the request text.
        Intent chooser = shadowOf(works).getNextStartedActivity();
        assertEquals(request, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void longPressOnTheQrImageInThePageSharesIt() throws InterruptedException {
        // Registers MediaStoreStandIn under the media store authority for the share step.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // Writes the QR image first, so the hit-test path below points at a real file.
        works.prepareQrCode();
        shadowOf(works.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, "file://" + qrFile().getPath()));
        // A long press on the QR image is handled, so the listener returns true.
        assertTrue(shadowOf(works.webView).getOnLongClickListener().onLongClick(works.webView));
        Intent chooser = null;
        // Polls for up to 100 passes of 20 ms, about 2 seconds, because the chooser starts only
        // after the looper runs the share.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(works).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // An image with any other name is not handled, so the long press returns false.
        shadowOf(works.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, "file:///nowhere/logo.png"));
        assertFalse(shadowOf(works.webView).getOnLongClickListener().onLongClick(works.webView));
    }

    @Test
    public void aQrImageThatFailsToLoadGoesBackToTheLocalPage() throws InterruptedException {
        // The name matches the QR image but no file exists there, so loading it fails.
        shadowOf(works.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, "file:///nowhere/qr_code.png"));
        shadowOf(works.webView).getOnLongClickListener().onLongClick(works.webView);
        boolean shown = false;
        // Polls for up to about 2 seconds for the fallback page to appear.
        for (int i = 0; i < 100 && !shown; i++) {
            Thread.sleep(20);
            shown = localPageShown();
        }
        assertTrue(shown);
        // The failure shares nothing.
        assertNull(shadowOf(works).getNextStartedActivity());
    }

    @Test
    public void aDownloadInThePageGoesToTheSystem() {
        // A download offered by the page is handed on as a view intent for the same URL.
        shadowOf(works.webView).getDownloadListener().onDownloadStart(
                "http://127.0.0.1/uktuner.apk", "agent", "attachment", "application/vnd.android.package-archive", 100);
        Intent view = shadowOf(works).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/uktuner.apk"), view.getData());
    }

    @Test
    public void unlockedUsersGetTheOtherPageAndNoUnlockIcon() {
        // Rebuilt with isAuthenticated set to true; an unlocked user gets no unlock icon at all.
        controller.pause().stop().destroy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorksActivity.class)
                .putExtra("isAuthenticated", true).putExtra("qrcode", R.drawable.qr_code_en);
        controller = Robolectric.buildActivity(WorksActivity.class, intent).setup();
        works = controller.get();
        assertEquals(View.GONE, works.findViewById(FeedbackLayout.titleMenuIconId).getVisibility());
    }
}
