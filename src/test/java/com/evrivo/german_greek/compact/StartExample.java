package com.evrivo.german_greek.compact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.evrivo.stubs.BaseServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.function.BooleanSupplier;

/**
 * The README's start, not a test (surefire's default includes skip it): Start downloads the sample base from the
 * base server stand-in through its wizard, then each word of -Dwords is typed into the input field; it prints the
 * list rows around the word (">" marks the row the list moved to) and the plain text of that row's translation.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState("mounted");
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        HttpServer server = BaseServer.start(18765, 1);
        try {
            download(start);
        } finally {
            server.stop(0);
        }
        ListView list = start.getListView();
        waitFor(() -> list.getCount() > 0);
        // Words are split on whitespace and default to "Haus".
        for (String word : System.getProperty("words", "Haus").trim().split("\\s+")) {
            EditText input = start.findViewById(R.id.start_input);
            input.requestFocus();
            input.setText(word);
            shadowOf(Looper.getMainLooper()).idle();
            int at = list.getSelectedItemPosition();
            System.out.println("== " + word);
            // Prints up to two rows on each side of the selection, kept inside the list's bounds.
            for (int i = Math.max(0, at - 2); i <= Math.min(list.getCount() - 1, at + 2); i++)
                System.out.println((i == at ? "> " : "  ") + ((WordItem) list.getItemAtPosition(i)).getText());
            list.performItemClick(null, at, at);
            Activity translation = launch(start);
            WebView web = translation.findViewById(R.id.webView);
            waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            // Style blocks are removed so their CSS does not show up in the printed text. fromHtml
            // puts U+FFFC in place of each image, and those characters are dropped.
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data.replaceAll("(?s)<style.*?</style>", "");
            System.out.println(Html.fromHtml(html).toString().replace("\uFFFC", "").trim());
            translation.finish();
        }
    }

    /** The wizard that Start opens without a base: option 1 (all files), then on until it has downloaded them. */
    static void download(Start start) throws Exception {
        LoadBase load = (LoadBase) launch(start);
        ShadowStatFs.registerStats(Utils.getBaseDir(load), 100000, 100000, 100000);
        waitFor(() -> load.totalSize > 0);
        // Next reaches step 2, and two Forwards reach step 4. The third Forward starts the
        // download.
        for (int id : new int[] {R.id.load_option1, R.id.load_next, R.id.load_forward, R.id.load_forward,
                R.id.load_forward})
            load.findViewById(id).performClick();
        waitFor(load::isFinishing);
        // Robolectric does not pass the result back by itself.
        shadowOf(start).receiveResult(load.getIntent(), shadowOf(load).getResultCode(), null);
    }

    /** Creates and shows the activity that `from` started, as Android would. */
    static Activity launch(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Idles first, then polls up to 400 times, 50 ms apart (about 20 s). It throws rather than
     * asserting.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean())
            throw new IllegalStateException("timed out");
    }
}
