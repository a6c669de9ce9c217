/*
 * Robolectric tests install the sample base, start Start, open word rows into TranslateActivity
 * and check what each WebView was last given through loadDataWithBaseURL. Links are followed by
 * handing URLs straight to the WebViewClient. New screens are shown by building the activity that
 * the previous one asked to start. Work done on other threads is awaited by polling the main
 * looper. The static controller keeps Start's lifecycle reachable, so a test can pause and resume
 * Start around the translation screen.
 */
package com.evrivo.german_greek.compact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evrivo.engine.IMultimediaDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The translation screen, its links, history, images, help and about, each from Start on the sample base. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    /**
     * Set by every call to start(), so it always holds the Start built most recently; the key test
     * pauses and resumes Start through it.
     */
    static ActivityController<Start> controller;

    /**
     * Idles the paused main looper between 20 ms sleeps, up to 400 rounds (about 8 seconds), so
     * posted work runs while background threads get time. The last idle and assert make a
     * condition that never came true fail the test instead of returning quietly.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Shows the activity that `from` started, as Android would. */
    static Activity launch(Activity from) throws Exception {
        // The start request may be posted from a worker, so this waits for it before taking it off
        // the queue.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Builds whatever class the intent names, with that intent, and setup() carries it through
        // create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    static Start start() throws InterruptedException {
        // The base is installed before Start is built, so Start can find it when it is created.
        SampleBase.install(RuntimeEnvironment.getApplication());
        Start start = (controller = Robolectric.buildActivity(Start.class)).setup().get();
        // The word list fills asynchronously; rows exist only once the count is above zero.
        waitFor(() -> start.getListView().getCount() > 0);
        return start;
    }

    /** Taps the word's row; the worker waits on ClientState until the WebView reports its page loads. */
    static TranslateActivity open(Start start, String word) throws Exception {
        ListView list = start.getListView();
        // The scan has no bound and assumes the word is in the list.
        int at = 0;
        while (!((WordItem) list.getItemAtPosition(at)).getText().equals(word))
            at++;
        TranslateActivity t;
        // The click, the launch and the simulated page load all run while this thread holds
        // ClientState's monitor, the one the worker waits on, so the worker cannot act on them
        // until the block exits.
        synchronized (ClientState.class) {
            list.performItemClick(null, at, at);
            t = (TranslateActivity) launch(start);
            shadowOf(t.windowTranslate.webView).performSuccessfulPageLoadClientCallbacks();
        }
        // page() stays null until the activity's first loadDataWithBaseURL.
        waitFor(() -> page(t) != null);
        return t;
    }

    /**
     * Picks the WebView by activity type and returns the base URL and the data joined by a space,
     * so checks can test the prefix (for example "fake:/translation ") and the content at once;
     * null means nothing has been loaded.
     */
    static String page(Activity a) {
        WebView web = a instanceof TranslateActivity ? ((TranslateActivity) a).windowTranslate.webView
                : a instanceof WebImage ? ((WebImage) a).webView : a.findViewById(R.id.aboutWebView);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(web).getLastLoadDataWithBaseURL().baseUrl + " " + shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * True means the app handled the URL itself. False, under the WebViewClient contract, leaves
     * the WebView to load it.
     */
    static boolean follow(TranslateActivity t, String url) {
        WebView web = t.windowTranslate.webView;
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void articleIsShownRefreshedAndAKeyGoesBackToTheList() throws Exception {
        Start start = start();
        TranslateActivity t = open(start, "Haus");
        assertTrue(page(t).startsWith("fake:/translation ") && page(t).contains("το σπίτι"));
        // The first chunk of a translation asks for a refresh tick a second later; finishing stops the ticks.
        ITranslationProgress progress = ClientState.getTranslationProgress();
        // Drives the progress callbacks the way a running translation would.
        progress.start();
        progress.onProgress(1);
        // The first chunk queues message 13 on the activity's handler.
        assertTrue(t.getHandler().hasMessages(13));
        // Advancing the clock by one second runs that tick, which shows the partial page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page(t).startsWith("fake:/partial "));
        progress.onFinished();
        // Finishing brings back the full translation page, and no further tick stays queued.
        waitFor(() -> page(t).startsWith("fake:/translation "));
        assertFalse(t.getHandler().hasMessages(13));
        // A printable key closes the screen and comes back into Start's input.
        controller.pause();
        // View keeps its key listener only in private fields with no getter, so it is read by
        // reflection.
        Object info = ReflectionHelpers.getField(t.windowTranslate.webView, "mListenerInfo");
        View.OnKeyListener keys = ReflectionHelpers.getField(info, "mOnKeyListener");
        keys.onKey(t.windowTranslate.webView, KeyEvent.KEYCODE_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
        assertTrue(t.isFinishing());
        controller.resume();
        // Lower-cased so the check does not depend on the case in which the key reaches the input.
        assertEquals("b", ResourseApp.getWindowInput().getInputField().getText().toString().toLowerCase());
    }

    @Test
    public void articleLinksAndItsImage() throws Exception {
        TranslateActivity t = open(start(), "Haus");
        // image: the page's image comes from the ResourceServer, and its link opens it in WebImage
        Matcher m = Pattern.compile("href=\"(image://[^\"]+)\"").matcher(page(t));
        assertTrue(m.find());
        assertTrue(follow(t, m.group(1)));
        WebImage image = (WebImage) launch(t);
        String url = image.getIntent().getStringExtra("url");
        // The image is served over plain HTTP on a local port, and WebImage's page embeds that URL
        // in an img tag.
        assertTrue(url.startsWith("http://localhost:") && page(image).contains("<img src=\"" + url));
        URLConnection http = new URL(url).openConnection();
        assertEquals("image/jpg", http.getContentType());
        IMultimediaDictionary engine = (IMultimediaDictionary) Launcher.getInstance().getCurrentDictionary().engine;
        // The served bytes must equal the engine's "IMG " resource at index 1.
        assertArrayEquals(engine.getResourceInputStream("IMG ", 1).readAllBytes(), http.getInputStream().readAllBytes());
        // a request other than GET gets one 404, then the connection closes
        try (Socket socket = new Socket("localhost", new URL(url).getPort())) {
            socket.getOutputStream().write("HEAD /IMG_0001 HTTP/1.0\n\n".getBytes());
            byte[] reply = new byte[64];
            assertEquals("HTTP/1.0 404 ERR\n\n", new String(reply, 0, socket.getInputStream().readNBytes(reply, 0, 64)));
        }
        // The table: link opens a new activity whose page contains the HTML that follows the
        // prefix.
        follow(t, "table:/<table><tr><td>x</td></tr></table>");
        assertTrue(page(launch(t)).contains("<td>x</td>"));
        // sound plays; mailto and other http go to other apps; Registration opens the dialog
        int[] written = {0};
        // Counts the bytes written to any AudioTrack, so the check passes once sound data reaches
        // the audio output.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written[0] += data.length);
        assertTrue(follow(t, "sound:/1001?id=1"));
        waitFor(() -> written[0] > 0);
        // mailto returns false yet still starts a SENDTO activity.
        assertFalse(follow(t, "mailto:info@example.com"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(t).getNextStartedActivity().getAction());
        assertTrue(follow(t, "http://www.example.com/a%20b"));
        // The external URL is handed on percent-decoded: %20 becomes a space.
        assertEquals("http://www.example.com/a b", shadowOf(t).getNextStartedActivity().getDataString());
        // The host Registration is intercepted and opens a dialog instead of a browser.
        assertTrue(follow(t, "http://Registration/x"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // dict in this or (lang=1) the linked dictionary, link with its anchor label, info
        follow(t, "dict:/1001#gehen");
        waitFor(() -> page(t).contains("πηγαίνω"));
        // The link loads Katze and then moves to the anchor named by label, seen as the last
        // loaded URL "fake:/translation#top".
        follow(t, "link:/1001?label=top#Katze");
        waitFor(() -> page(t).contains("γάτα") && "fake:/translation#top".equals(shadowOf(t.windowTranslate.webView).getLastLoadedUrl()));
        follow(t, "info:/1001#Hund");
        // info: shows the base's information page and marks the current word as an info item.
        waitFor(() -> page(t).contains("Version 1.0") && ClientState.getCurrentWord().isInfoItem());
        // lang=1 sends the lookup to the linked dictionary 1002, whose article for Brot contains
        // ψωμί.
        follow(t, "dict:/1002?lang=1#Brot");
        waitFor(() -> page(t).contains("ψωμί"));
    }

    @Test
    public void backAndForwardAndTheHistoryScreen() throws Exception {
        Start start = start();
        TranslateActivity t = open(start, "Haus");
        follow(t, "dict:/1001#gehen");
        // Haus and gehen make two history entries.
        waitFor(() -> t.windowTranslate.history.size() == 2);
        // At the newest entry there is nothing ahead, so navigate(1) returns false.
        assertFalse(t.windowTranslate.navigate(1));
        t.findViewById(R.id.translate_back).performClick();
        waitFor(() -> page(t).contains("σπίτι"));
        t.findViewById(R.id.translate_forward).performClick();
        waitFor(() -> page(t).contains("πηγαίνω"));
        // Moving back and forward does not add entries.
        assertEquals(2, t.windowTranslate.history.size());
        // History lists the opened words newest first and reopens a tapped one.
        shadowOf(start).clickMenuItem(1);
        HistoryActivity history = (HistoryActivity) launch(start);
        ListView list = history.getListView();
        assertEquals("gehen", ((WordItem) list.getItemAtPosition(0)).getDisplayText());
        assertEquals("Haus", ((WordItem) list.getItemAtPosition(1)).getDisplayText());
        // Tapping Haus reopens it, and once its page loads Haus moves to the top of the list.
        list.performItemClick(null, 1, 1);
        TranslateActivity again = (TranslateActivity) launch(history);
        waitFor(() -> page(again) != null && page(again).contains("σπίτι"));
        assertEquals("Haus", ((WordItem) list.getItemAtPosition(0)).getDisplayText());
    }

    @Test
    public void helpAndAboutShowTheBaseAndTheRegistration() throws Exception {
        Start start = start();
        // Menu item 5 opens the help page in a TranslateActivity.
        shadowOf(start).clickMenuItem(5);
        TranslateActivity help = (TranslateActivity) launch(start);
        waitFor(() -> page(help) != null);
        // A fresh process has no current word: the finished help page records nothing.
        ClientState.setCurrentWord(null);
        WebView helpView = help.windowTranslate.webView;
        shadowOf(helpView).getWebViewClient().onPageFinished(helpView, "fake:/translation");
        assertEquals(0, help.windowTranslate.history.size());
        assertTrue(page(help).contains("href=\"http://Registration/com.evrivo.german_greek.compact\">Registration"));
        assertTrue(page(help).contains("href=\"Info\">Info") && page(help).contains(">www.support.example/support<"));
        Matcher buy = Pattern.compile("href=\"(http[^\"]+)\">Buy").matcher(page(help));
        // The Buy link goes out to another app with its URL unchanged.
        assertTrue(buy.find() && follow(help, buy.group(1)));
        assertEquals(buy.group(1), shadowOf(help).getNextStartedActivity().getDataString());
        assertTrue(follow(help, "http://Registration/com.evrivo.german_greek.compact"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // fake:/Info is kept in the app and loads the information page.
        assertTrue(follow(help, "fake:/Info"));
        waitFor(() -> page(help).contains("Version 1.0"));
        // Menu item 6 opens the about screen, built from the installed base's titles, word count
        // and registration state.
        shadowOf(start).clickMenuItem(6);
        AboutActivity about = (AboutActivity) launch(start);
        String html = page(about);
        assertTrue(html.contains("Evrivo German-Greek Compact Dictionary") && html.contains("Number of words: 2"));
        assertTrue(html.contains("Evrivo German Pronunciation") && html.contains("Unregistered version"));
        WebView web = about.findViewById(R.id.aboutWebView);
        // Any http link on the about page is consumed and sent out as an ACTION_VIEW intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
    }
}
