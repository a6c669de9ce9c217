/*
 * Drives the base-download wizard that Start opens when it finds no base, talking to a local
 * BaseServer over HTTP that each test starts and the @After hook stops. waitFor polls a condition
 * while flushing the main looper, so work that background threads post back to the UI thread
 * actually runs. wizard() takes the intent Start launched for a result, builds LoadBase from it
 * and waits until both optional file sizes have arrived, and toStep4() walks the wizard to its
 * storage step. The tests cover a full download through storage errors and a resume after the
 * server drops, a failed download with retry, and when a newer base may open the wizard.
 */
package com.evrivo.german_greek.compact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrivo.stubs.BaseServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoadBaseTest {
    /**
     * Holds the server that was started most recently; tests that restart it reassign this field,
     * so stop() shuts down the live one.
     */
    HttpServer server;

    @After
    public void stop() {
        // stop(0) shuts the server down without waiting for open exchanges to finish.
        if (server != null) server.stop(0);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows up to 600 rounds of 50 ms, about 30 seconds, and checks the condition before each
        // round, so an already true condition costs nothing; the assert afterwards turns a timeout
        // into a test failure.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            // The main looper is paused under Robolectric, so callbacks posted from download
            // threads run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static Start start() {
        // setup() carries the activity through create, start and resume, so its onCreate logic has
        // already run when this returns.
        return Robolectric.buildActivity(Start.class).setup().get();
    }

    static boolean listShown(Start start) {
        // Before the base loads there is no adapter, so the null check must come first; an adapter
        // with zero rows also counts as not shown.
        return start.getListAdapter() != null && start.getListAdapter().getCount() > 0;
    }

    /** Start without a base opens the wizard; it shows the list's sizes once the server answered. */
    LoadBase wizard(Start start) throws Exception {
        // peek leaves the queued intent in place; the get on the next line consumes it, so the
        // wizard is launched only once.
        waitFor(() -> shadowOf(start).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(LoadBase.class.getName(), intent.getComponent().getClassName());
        // Building LoadBase from the same intent lets a test feed the wizard's result back to
        // Start later under that intent.
        LoadBase lb = Robolectric.buildActivity(LoadBase.class, intent).setup().get();
        // Index 0 of each sizes array is filled only once the server has answered, so both being
        // positive means the size request is complete.
        waitFor(() -> lb.firstSizes[0] > 0 && lb.secondSizes[0] > 0);
        return lb;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Flushes the looper so anything the click handler posted has finished before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void toStep4(LoadBase lb) {
        // load_next leaves the first page with the step message shown; the forward-then-back round
        // trip checks that back undoes forward, ending at step 2, and two more forwards reach step
        // 4.
        click(lb, R.id.load_next);
        assertEquals(lb.stepText, lb.messageText.getText());
        click(lb, R.id.load_forward);
        click(lb, R.id.load_back);
        assertEquals(2, lb.step);
        click(lb, R.id.load_forward);
        click(lb, R.id.load_forward);
        assertEquals(4, lb.step);
        assertEquals(lb.getString(R.string.load_storage_message), lb.messageText.getText().toString());
    }

    static void press(LoadBase lb, int dialog) {
        // The number is the id under which the wizard showed the dialog via showDialog; the assert
        // fails if that dialog is not currently showing.
        AlertDialog d = (AlertDialog) shadowOf(lb).getDialogById(dialog);
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartDownloadsTheBaseThroughTheWizard() throws Exception {
        // The wizard checks the external storage state, so it starts as mounted here and is
        // switched to removed later to force the error path.
        ShadowEnvironment.setExternalStorageState("mounted");
        // The wizard's server calls must reach this port for the test to get past wizard(), which
        // waits for the sizes.
        server = BaseServer.start(18765, 1);
        Start start = start();
        LoadBase lb = wizard(start);
        long all = lb.totalSize;
        // At first the total counts the dictionary plus both optional files.
        assertEquals(lb.dictionarySize + lb.firstSizes[0] + lb.secondSizes[0], all);
        // load_first toggles the first optional file: one click drops its size from the total, a
        // second click adds it back, and the label shows the full amount formatted by Formatter.
        click(lb, R.id.load_first);
        assertEquals(all - lb.firstSizes[0], lb.totalSize);
        click(lb, R.id.load_first);
        assertEquals(lb.getString(R.string.load_total, android.text.format.Formatter.formatFileSize(lb, all)),
                ((TextView) lb.findViewById(R.id.load_total)).getText().toString());
        // Next stays disabled until an option is chosen with load_option1.
        assertFalse(lb.nextButton.isEnabled());
        click(lb, R.id.load_option1);
        toStep4(lb);
        // Going forward with storage removed shows dialog 3; then, with storage mounted but no
        // free-space stats registered, going forward shows dialog 4, whose confirmation returns
        // the wizard to step 1 with its main layout visible (0 is View.VISIBLE).
        ShadowEnvironment.setExternalStorageState("removed");
        click(lb, R.id.load_forward);
        press(lb, 3);
        ShadowEnvironment.setExternalStorageState("mounted");
        click(lb, R.id.load_forward);
        press(lb, 4);
        assertEquals(1, lb.step);
        assertEquals(0, lb.mainLayout.getVisibility());
        // Registers StatFs figures for the base folder so the free-space check at step 4 passes on
        // the second walk.
        ShadowStatFs.registerStats(Utils.getBaseDir(lb), 100000, 100000, 100000);
        toStep4(lb);
        // With the server down, the download started by the next forward click fails; pressing
        // back then shows the resume view.
        server.stop(0);
        click(lb, R.id.load_forward);
        lb.onBackPressed();
        View resume = lb.findViewById(R.id.streaming_resume);
        waitFor(() -> resume.getVisibility() == 0);
        // The server is restarted on the same port before resume, so the resumed download can
        // finish and the wizard ends with RESULT_OK.
        server = BaseServer.start(18765, 1);
        resume.performClick();
        waitFor(lb::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(lb).getResultCode());
        // The status line ends on file 4 of 4, and each of the four files on disk has the size the
        // wizard expected.
        assertEquals(lb.getString(R.string.download_file) + " 4 " + lb.getString(R.string.download_of) + " 4",
                lb.streaming.statusText.getText().toString());
        for (int i = 0; i < 4; i++)
            assertEquals(lb.sizes[i], new File(Utils.getBaseDir(lb), lb.names[i]).length());
        // Returning the wizard's OK result to Start makes Start load the new base and fill its
        // list.
        shadowOf(start).receiveResult(lb.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> listShown(start));
    }

    @Test
    public void failedDownloadShowsErrorAndRetries() throws Exception {
        ShadowEnvironment.setExternalStorageState("mounted");
        server = BaseServer.start(18765, 1);
        LoadBase lb = wizard(start());
        // Enough free space so the download at step 4 is attempted rather than refused.
        ShadowStatFs.registerStats(Utils.getBaseDir(lb), 100000, 100000, 100000);
        // Option 2 skips the sound file: after the download the dictionary file exists but
        // sound_de.prc does not.
        click(lb, R.id.load_option2);
        toStep4(lb);
        // With no server listening, the download fails with a connection refused error, and dialog
        // 2 shows it through the load_error format.
        server.stop(0);
        click(lb, R.id.load_forward);
        waitFor(() -> shadowOf(lb).getDialogById(2) != null);
        assertTrue(lb.errorMessage.contains("refused"));
        assertEquals(lb.getString(R.string.load_error, lb.errorMessage),
                shadowOf((AlertDialog) shadowOf(lb).getDialogById(2)).getMessage().toString());
        server = BaseServer.start(18765, 1);
        // Dialog 0's positive button starts the download again, now against the restarted server.
        press(lb, 0);
        waitFor(lb::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(lb).getResultCode());
        assertTrue(new File(Utils.getBaseDir(lb), "german_greek.prc").exists());
        assertFalse(new File(Utils.getBaseDir(lb), "sound_de.prc").exists());
    }

    @Test
    public void newerBaseOpensTheWizardOnlyWhenAllowed() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // With a base already installed and the server offering one, Start shows the installed
        // list instead of opening the wizard.
        SampleBase.install(ctx);
        server = BaseServer.start(18765, 1);
        Start notAllowed = start();
        waitFor(() -> listShown(notAllowed));
        assertNull(shadowOf(notAllowed).peekNextStartedActivityForResult());
        // The latest alert carries a checkbox view; checking it and confirming gives permission,
        // so the next Start opens the wizard.
        AlertDialog accept = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) shadowOf(accept).getView()).setChecked(true);
        accept.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(accept.isShowing());
        // Back in the update's wizard keeps Start, on the installed base.
        Start updating = start();
        LoadBase lb = wizard(updating);
        // Start gets back the wizard's own result code for the back press and stays open on the
        // installed base.
        lb.onBackPressed();
        shadowOf(updating).receiveResult(lb.getIntent(), shadowOf(lb).getResultCode(), null);
        waitFor(() -> listShown(updating));
        assertFalse(updating.isFinishing());
        // Once base.version in Start's preferences is set to 1, a new Start shows the list and
        // launches no wizard.
        Start.getPrefs(ctx).edit().putInt("base.version", 1).commit();
        Start current = start();
        waitFor(() -> listShown(current));
        assertNull(shadowOf(current).peekNextStartedActivityForResult());
    }
}
