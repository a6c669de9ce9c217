/*
 * Robolectric tests of the serial check against the local GuardServer stub, which answers every
 * request with "0". The first test drives SerialCheckActivity directly: once through a refusal the
 * user dismisses, and once with the server stopped. The second test runs Start over the installed
 * sample base with a stored serial and varying lastActivation times. It checks that nothing
 * changes while the guard is unreachable, and that a refusal clears the serial, the activation
 * time and the key. The `server` field carries each started server to the @After hook.
 */
package com.evrivo.guard;

import static com.evrivo.german_greek.compact.LoadBaseTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.evrivo.german_greek.compact.ClientState;
import com.evrivo.german_greek.compact.SampleBase;
import com.evrivo.german_greek.compact.Start;
import com.evrivo.guard.ui.SerialCheckActivity;
import com.evrivo.stubs.GuardServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuardTest {
    HttpServer server;

    @After
    public void stop() {
        // A test that stops its server itself sets the field to null, so this stops only a server
        // that is still running.
        if (server != null) server.stop(0);
    }

    /** Starts the check as Start's registration does and confirms it. */
    static SerialCheckActivity confirmedCheck() {
        // The serial and type extras match what Start's registration passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerialCheckActivity.class)
                .putExtra("sn", "ABCDE12345FGHIJ").putExtra("type", 0);
        SerialCheckActivity a = Robolectric.buildActivity(SerialCheckActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void serialCheckIsRefusedOrCancelled() throws Exception {
        server = GuardServer.start(18766);
        SerialCheckActivity a = confirmedCheck();
        // Dialog id 3 appears only after the guard has answered.
        waitFor(() -> shadowOf(a).getDialogById(3) != null);
        // the check showed its progress dialog, dismissed once the answer came
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        AlertDialog notRegistered = (AlertDialog) shadowOf(a).getDialogById(3);
        assertEquals(a.getString(com.evrivo.german_greek.compact.R.string.guard_result_not_registered),
                shadowOf(notRegistered).getMessage().toString());
        notRegistered.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // 151 is the result code for a refusal the user has acknowledged.
        assertEquals(151, shadowOf(a).getResultCode());
        server.stop(0);
        // Cleared so the @After hook does not stop this server a second time.
        server = null;
        SerialCheckActivity down = confirmedCheck();
        waitFor(down::isFinishing);
        // With no server to answer, the check finishes with 351 and flags "ui" in the result
        // intent, without waiting for any click.
        assertEquals(351, shadowOf(down).getResultCode());
        assertTrue(shadowOf(down).getResultIntent().getBooleanExtra("ui", false));
    }

    @Test
    public void expiredActivationIsCheckedAgainAndRefused() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SampleBase.install(ctx);
        server = GuardServer.start(18766);
        SharedPreferences prefs = Start.getPrefs(ctx);
        // 86400000 ms is one day, so the activation dates from yesterday. Start leaves it
        // unchanged, as the next assert shows.
        long recent = System.currentTimeMillis() - 86400000L;
        prefs.edit().putString("sn", "ABCDE12345FGHIJ").putLong("lastActivation", recent).commit();
        Start fresh = Robolectric.buildActivity(Start.class).setup().get();
        waitFor(() -> fresh.getListAdapter() != null && fresh.getListAdapter().getCount() > 0);
        assertEquals(recent, prefs.getLong("lastActivation", 0));
        // Expired with the guard down: the check changes nothing, and a recreated Start checks again.
        server.stop(0);
        // This puts the activation 91 days back.
        long expired = recent - 90 * 86400000L;
        prefs.edit().putLong("lastActivation", expired).commit();
        ActivityController<Start> offline = Robolectric.buildActivity(Start.class).setup();
        waitFor(() -> offline.get().getListAdapter() != null && offline.get().getListAdapter().getCount() > 0);
        // Recreating runs Start's startup a second time. The unchanged value afterwards shows that
        // a failed check leaves the stored state alone.
        offline.recreate();
        waitFor(() -> offline.get().getListAdapter() != null && offline.get().getListAdapter().getCount() > 0);
        assertEquals(expired, prefs.getLong("lastActivation", 0));
        server = GuardServer.start(18766);
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // Once the guard is back and answers "0", Start drops the serial. It then resets
        // lastActivation to 0 and stores the free key.
        waitFor(() -> prefs.getString("sn", null) == null);
        waitFor(() -> start.getListAdapter() != null && start.getListAdapter().getCount() > 0);
        assertEquals(0, prefs.getLong("lastActivation", -1));
        assertFalse(ClientState.isRegistered());
        String free = ctx.getString(com.evrivo.german_greek.compact.R.string.key_free);
        // The expected key packs the first four chars big-endian, with char 0 in the top byte. For
        // example, chars 1, 2, 3, 4 give 0x01020304 = 16909060.
        assertEquals((free.charAt(0) << 24) + (free.charAt(1) << 16) + (free.charAt(2) << 8) + free.charAt(3),
                prefs.getInt("key", 0));
    }
}
