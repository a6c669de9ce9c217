/*
 * Tests the intent API: a request is a started service whose action is the app package plus a
 * verb, and each answer is a broadcast whose action is the reply prefix plus a name. reply() polls
 * the recorded broadcasts for that answer and clears them, so each request sees only its own
 * reply. The first test also checks the licence checker with and without a network. The second
 * follows ManagerService as it asks every dictionary app for its information, merges the answers
 * and announces itself.
 */
package com.evrivo.german_greek.compact.remote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.evrivo.german_greek.compact.DictionaryProvider;
import com.evrivo.german_greek.compact.SampleBase;
import com.evrivo.german_greek.compact.SearchProvider;
import com.evrivo.german_greek.compact.StartTest;
import com.evrivo.lvl.LVLChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteServicesTest {
    /**
     * APP prefixes request actions and the bundle keys of each dictionary; REPLY prefixes every
     * answer's action.
     */
    private static final String APP = "com.evrivo.german_greek.compact.", REPLY = "com.paragon.evrivo.action.RECEIVE_";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The first broadcast with this action (replies come from the service's own thread). */
    private Intent reply(String action) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, about 5 seconds, idling the main looper so posted
        // broadcasts are delivered.
        for (int t = 0; t < 500; t++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (int i = 0; i < sent.size(); i++)
                if (action.equals(sent.get(i).getAction())) {
                    Intent reply = sent.get(i);
                    // All recorded broadcasts are dropped on a match, so a later call cannot pick
                    // up this reply or an older one.
                    shadowOf(app).clearBroadcastIntents();
                    return reply;
                }
        }
        throw new AssertionError("no " + action);
    }

    private Intent ask(String what, String reply, Intent extras) throws InterruptedException {
        // A fresh service is built for each request and started once with the action set on the
        // given extras.
        Robolectric.buildService(EvrivoService.class, extras.setAction(APP + what)).create().startCommand(0, 1);
        return reply(REPLY + reply);
    }

    @Test
    public void evrivoServiceAnswersTheIntentApi() throws Exception {
        // With no base installed, GET_INFO answers with error "3".
        assertEquals("3", ask("GET_INFO", "INFO", new Intent()).getStringExtra("error"));
        // While a network is active the policy refuses the licence; with no active network the
        // checker counts the device as offline and passes.
        assertFalse(new LVLChecker(app).isLicensedOrOffline()); // online and refused by the policy
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(new LVLChecker(app).isLicensedOrOffline());

        SampleBase.install(app);
        // Each dictionary's bundle is keyed by APP plus its index from 1; dictionary 2 runs
        // Greek-German.
        Intent info = ask("GET_ALL_INFO", "ALL_INFO", new Intent().putExtra("language", "de"));
        assertEquals(1001, info.getBundleExtra(APP + "1").getInt("dictId"));
        assertEquals("Greek-German", info.getBundleExtra(APP + "2").getString("dir"));

        Intent plain = ask("GET_ARTICLE", "ARTICLE", new Intent().putExtra("word", "Apfel").putExtra("contentType", "text/plain"));
        assertTrue(plain.getStringArrayListExtra("data").get(0).contains("το μήλο"));
        // dictId 1002 sends the lookup to the Greek-German dictionary, and text/html returns
        // marked-up data.
        Intent html = ask("GET_ARTICLE", "ARTICLE", new Intent().putExtra("word", "γάλα").putExtra("dictId", 1002)
                .putExtra("contentType", "text/html"));
        assertTrue(html.getStringArrayListExtra("data").get(0).contains("Milch</span>"));
        Intent list = ask("GET_ARTICLE", "ARTICLE", new Intent().putExtra("word", "Bank").putExtra("dir", "German-Greek")
                .putExtra("contentType", "text/plain"));
        // For Bank, error "4" comes back with the two candidate headwords in data instead of an
        // article.
        assertEquals("4", list.getStringExtra("error"));
        assertEquals("[Bank (Geld), Bank (Sitz)]", list.getStringArrayListExtra("data").toString());
        // Without a contentType the request fails with error "1"; an unknown word fails with error
        // "2".
        assertEquals("1", ask("GET_ARTICLE", "ARTICLE", new Intent().putExtra("word", "Apfel")).getStringExtra("error"));
        assertEquals("2", ask("GET_ARTICLE", "ARTICLE", new Intent().putExtra("word", "Xylophon")
                .putExtra("contentType", "text/plain")).getStringExtra("error"));

        // articleId 0 names the first headword, Apfel.
        assertEquals("Apfel", ask("GET_ARTICLE_NAME", "ARTICLE_NAME", new Intent().putExtra("articleId", 0)).getStringExtra("data"));
        Intent found = ask("FIND_ARTICLES", "FIND_ARTICLES", new Intent().putExtra("word", "Auto"));
        // FIND_ARTICLES returns article indices: one for Auto, two for Bank.
        assertEquals("[1]", found.getIntegerArrayListExtra("data").toString());
        Intent bank = ask("FIND_ARTICLES", "FIND_ARTICLES", new Intent().putExtra("word", "Bank"));
        assertEquals("[3, 4]", bank.getIntegerArrayListExtra("data").toString());
    }

    @Test
    public void managerServiceCollectsTheInfoOfEachDictionary() throws Exception {
        SampleBase.install(app);
        // On start the manager asks its own package for GET_ALL_INFO through a started service.
        ServiceController<ManagerService> manager = Robolectric.buildService(ManagerService.class).create().startCommand(0, 1);
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals(APP + "GET_ALL_INFO", asked.getAction());
        // Running EvrivoService on that same intent produces the answer the manager waits for.
        Robolectric.buildService(EvrivoService.class, asked).create().startCommand(0, 1);
        Intent services = reply(REPLY + "SERVICES");
        // With one app the merged reply lists the app's two dictionaries.
        assertEquals(2, services.getStringArrayExtra("names").length);
        assertEquals("German-Greek", services.getBundleExtra(APP + "1").getString("dictName"));
        // a second round, now with a second dictionary app, waits for both answers
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.paragon.all_evrivo.action.MAIN"), StartTest.app("Other"));
        manager.startCommand(0, 2);
        shadowOf(app).clearBroadcastIntents();
        // The other app's answer is faked as a broadcast. Afterwards only that broadcast is
        // recorded, so the manager has not yet replied.
        app.sendBroadcast(new Intent(REPLY + "ALL_INFO").putExtra("names", new String[] {"other.1"}).putExtra("other.1", new Bundle()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size()); // nothing merged after the first answer
        Robolectric.buildService(EvrivoService.class, asked).create().startCommand(0, 1);
        // Once this app answers too, the merged reply holds 2 + 1 = 3 names.
        assertEquals(3, reply(REPLY + "SERVICES").getStringArrayExtra("names").length);

        // An ordered FIND_MANAGER broadcast is answered with this app's package as the manager.
        app.sendOrderedBroadcast(new Intent("com.paragon.evrivo.action.FIND_MANAGER"), null);
        assertEquals("com.evrivo.german_greek.compact", reply(REPLY + "MANAGER").getStringExtra("manager"));
        // what other apps reach: the manager service and both providers
        PackageManager pm = app.getPackageManager();
        assertTrue(pm.getServiceInfo(new ComponentName(app, ManagerService.class), 0).exported);
        assertTrue(pm.getProviderInfo(new ComponentName(app, SearchProvider.class), 0).exported);
        assertTrue(pm.getProviderInfo(new ComponentName(app, DictionaryProvider.class), 0).exported);
    }
}
