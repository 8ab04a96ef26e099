/*
 * Drives MainActivity under Robolectric. The tools action item opens a list popup whose items,
 * chosen by code, start the unlock screen, share the screen, check for an upgrade, try an online
 * unlock or finish the activity. The home icon shows the QR popup. Unlock results arrive either
 * from the unlock screen's result or from a handler message. Each test sets up a fresh activity
 * with a silent microphone and destroys it afterwards.
 */
package com.brisaren.uktuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brisaren.popup.PopupItem;
import com.brisaren.popup.StyledListPopup;
import com.brisaren.unlock.FeedbackLayout;
import com.brisaren.unlock.LockFiles;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools menu (action item 103), the QR popup on the home icon, and the unlock results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class ToolsMenuTest {
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void start() {
        // A silent ToneSource feeds every AudioRecord, so any recording the activity starts reads
        // zeros.
        ToneSource.install(0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    /**
     * Clicks action item 103, checks that a popup is showing and returns the list inside it.
     */
    ListView openMenu() {
        shadowOf(main).clickMenuItem(103);
        // The most recent popup the app showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(StyledListPopup.listViewId);
    }

    void choose(int code) {
        ListView list = openMenu();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PopupItem) list.getAdapter().getItem(i)).code == code) {
                // Clicks the first item with that code, passing a newly made row view and using
                // its position as the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Fails the test when the menu has no item with this code.
        throw new AssertionError("no item " + code);
    }

    /**
     * Sets the active network seen by the connectivity service: a connected Wi-Fi network, or null
     * for none.
     */
    static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void toolsItemOpensTheMenuWithItsIconsAndTheUnlockItemWhileLocked() {
        ListView list = openMenu();
        List<Integer> codes = new ArrayList<>();
        // Expected icons in menu order, matched to the items by position through the resource id
        // each drawable was created from.
        int[] icons = {R.drawable.linker25a, R.drawable.share25a, R.drawable.upgrade25a, R.drawable.unlock32a, R.drawable.exit32};
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            PopupItem item = (PopupItem) list.getAdapter().getItem(i);
            codes.add(item.code);
            assertEquals(icons[i], shadowOf(item.icon).getCreatedFromResId());
        }
        // Exactly these five codes, in this order.
        assertEquals(List.of(1, 2, 3, 4, 5), codes);
    }

    @Test
    public void feedbackItemOpensTheUnlockScreen() {
        choose(1);
        // Item 1 starts WorksActivity for a result with request code 600; confirmPassword later
        // answers that same intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WorksActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(600, started.requestCode);
    }

    @Test
    public void shareItemSendsTheScreenAndTheQrImage() {
        // Registers MediaStoreStandIn under the media store authority, so each inserted image gets
        // a new id and its bytes go to a cache file named media-<id>.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        choose(2);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent that carries several items.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        // The second image's file is not empty, so its bytes were written through the provider
        // before the chooser started.
        assertTrue(new java.io.File(main.getCacheDir(), "media-" + images.get(1).getLastPathSegment()).length() > 0);
    }

    @Test
    public void upgradeItemChecksTheNetworkThenTheVersionFile() throws Exception {
        // With no active network, item 3 only shows the network-check toast and opens no dialog.
        setNetwork(false);
        choose(3);
        assertEquals(UpgradeConfig.upgradeNetworkCheck.toString(), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        setNetwork(true);
        choose(3);
        // With a network, an AlertDialog is showing right after the click while the check runs.
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking instanceof AlertDialog && checking.isShowing());
        // After the app has run, the dialog must be gone; the toast count of 2 is the earlier
        // network toast plus the failure toast.
        TunerScreenTest.runFor(1500);
        assertFalse(checking.isShowing());
        assertEquals(2, ShadowToast.shownToastCount()); // the version file's hidden address fails here
        assertEquals(UpgradeConfig.upgradeCheckingNewVersionFailed.toString(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineUnlockIsRefusedAndCanBeCancelled() throws Exception {
        // Item 4 shows a progress dialog while the online unlock runs.
        choose(4);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TunerScreenTest.runFor(1500);
        // Once the unlock has run, the dialog closes with the refusal toast and no lock file is
        // made.
        assertFalse(progress.isShowing());
        assertEquals(UpgradeConfig.failed2gotUnlockAuthentication.toString(), ShadowToast.getTextOfLatestToast());
        assertFalse(LockFiles.lockFileExists(main));

        choose(4);
        progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Cancels with the negative button; idling the main looper lets the dismissal happen
        // before the check.
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());

        choose(4);
        progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The back key closes the dialog at once, with no idling needed.
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(progress.isShowing());
        // Time passes so that a request still running after the cancel could finish; the lock file
        // must still be absent.
        TunerScreenTest.runFor(1000);
        assertFalse(LockFiles.lockFileExists(main));
    }

    @Test
    public void exitItemFinishes() {
        // Item 5 finishes the activity.
        choose(5);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeIconShowsTheQrPopup() {
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals(UpgradeConfig.scanDownloadQRCode.toString(), ShadowToast.getTextOfLatestToast());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // While the popup shows, the window is dimmed to alpha 0.3; clicking the QR image closes
        // the popup and restores alpha 1.0.
        assertEquals(0.3f, main.getWindow().getAttributes().alpha, 0.001);
        View qr = popup.getContentView().findViewById(QrPopup.qrViewId);
        qr.performClick();
        assertFalse(popup.isShowing());
        assertEquals(1.0f, main.getWindow().getAttributes().alpha, 0.001);

        shadowOf(main).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle(); // lays the popup out
        // The content view needs focus so that the back key dispatched to it is handled and closes
        // the popup.
        popup.getContentView().requestFocus();
        popup.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());

        // A long click on the QR image copies the download address to the clipboard and opens a
        // chooser over a plain send intent.
        qr.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(UpgradeConfig.downloadURL.toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** The unlock screen as MainActivity started it; its confirm button's result goes back to MainActivity. */
    void confirmPassword(ShadowActivity.IntentForResult started, String password) {
        // Builds the unlock screen from the very intent MainActivity started, so it sees the same
        // extras.
        ActivityController<WorksActivity> screen = Robolectric.buildActivity(WorksActivity.class, started.intent).setup();
        ((EditText) screen.get().findViewById(FeedbackLayout.feedbackEditId)).setText(password);
        // The confirm button must finish the screen with RESULT_OK and the trimmed password under
        // "password".
        screen.get().findViewById(FeedbackLayout.goBackButtonId).performClick();
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        assertEquals(password.trim(), shadowOf(screen.get()).getResultIntent().getStringExtra("password"));
        // Delivers the screen's result code and intent to MainActivity as the answer to the
        // started intent.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        screen.pause().stop().destroy();
    }

    @Test
    public void wrongPasswordGivesTheFailureToastAndStaysLocked() {
        choose(1);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        confirmPassword(started, "   "); // trimmed to empty: nothing changes
        assertEquals(0, ShadowToast.shownToastCount());
        // A non-blank wrong password, once trimmed, gives exactly one failure toast and no lock
        // file.
        confirmPassword(started, "  wrong password ");
        assertEquals(UpgradeConfig.unlock_failed.toString(), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(LockFiles.lockFileExists(main));
    }

    @Test
    public void unlockMessageTriesTheLockFileAndRecreatesTheScreen() {
        Message pass = Message.obtain();
        // Code 291 on unlockHandler is the unlock signal; idling the main looper delivers it and
        // runs the unlock attempt.
        pass.what = 291;
        main.unlockHandler.sendMessage(pass);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpgradeConfig.unlock_ok.toString(), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get() != main); // recreated
        // The lock file's name is made from a hidden key: it cannot be written in this build.
        assertFalse(LockFiles.lockFileExists(main));
    }
}
