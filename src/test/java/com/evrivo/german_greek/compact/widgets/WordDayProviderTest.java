/*
 * Tests the word-of-the-day widget, whose every update starts UpdateService to fill the widget's
 * views. update() runs the queued service start and reads the widget's texts, and tick()
 * broadcasts a widget update that queues the next start. The widget moves from a placeholder
 * without a base, to a random word once storage is mounted, to cards from the shared flash-card
 * database. The shadow below lets updates addressed by provider reach the widget's ids.
 */
package com.evrivo.german_greek.compact.widgets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.evrivo.german_greek.compact.R;
import com.evrivo.german_greek.compact.SampleBase;
import com.evrivo.german_greek.compact.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WordDayProviderTest.UpdateByProvider.class)
public class WordDayProviderTest {
    /** Robolectric updates widgets only by id; the widget's update by provider goes to that provider's ids. */
    @Implements(AppWidgetManager.class)
    public static class UpdateByProvider extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Maps the provider to its widget ids and reuses the update by ids, so a provider-wide
            // update reaches the widget created in the test.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);

    /** Runs the UpdateService start that was asked for last and returns the widget's texts. */
    private String update(int widget) {
        // Consumes the queued UpdateService start and runs it once.
        Robolectric.buildService(WordDayProvider.UpdateService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // Each view found in the widget's current layout adds its text and a '|'; missing views
        // are skipped, so the placeholder layout gives a single segment.
        int[] ids = { R.id.widget_message, R.id.widget_word, R.id.widget_description };
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            TextView view = shadowOf(widgets).getViewFor(widget).findViewById(id);
            if (view != null)
                s.append(view.getText()).append('|');
        }
        return s.toString();
    }

    private void tick(int widget) {
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widget }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a card for dictionary 1001 whose uri comes from Start.buildSchemeUri; back may be null.
     */
    private void card(SQLiteDatabase db, String front, String back, int priority, long due) {
        db.execSQL("INSERT INTO cards (front, uri, back, dict_id, priority, due) VALUES (?, ?, ?, 1001, ?, ?)",
                new Object[] { front, Start.buildSchemeUri(1001, 0, front).toString(), back, priority, due });
    }

    @Test
    public void updateShowsACardARandomWordOrThePlaceholder() {
        int widget = shadowOf(widgets).createWidget(WordDayProvider.class, R.layout.widget_message);
        // Without a base the widget shows only the update message.
        assertEquals(app.getString(R.string.widget_update_message) + "|", update(widget));

        // Mounting storage makes the receiver restart the service, and the update then finds the
        // base.
        SampleBase.install(app); // storage mounted: the receiver restarts the service, which now loads the base
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        String random = update(widget);
        // A random word yields two non-empty segments: the word and its description.
        assertTrue(random, random.matches("(?s)[^|]+\\|[^|]+\\|"));

        // Makes an app handling the flash-card INSERT action appear installed.
        ResolveInfo flash = new ResolveInfo();
        flash.activityInfo = new ActivityInfo();
        flash.activityInfo.packageName = flash.activityInfo.name = "flash.cards";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.paragon.all_flash.action.INSERT"), flash);
        // the flash-card app's shared database, made by the update above
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                new File(Environment.getExternalStorageDirectory(), "Evrivo/flashcards.db").getPath(), null, 0);
        card(db, "Brot", "bread", 0, 0);
        // Buch has a higher priority than Brot and no back text, so its description is taken from
        // its article: "Buch, das" with βιβλίο.
        card(db, "Buch", null, 2, 0);
        tick(widget);
        String high = update(widget);
        assertTrue(high, high.startsWith("Buch|Buch, das") && high.contains("βιβλίο"));
        // After Auto is added with due 1 and its back text "car", the next update shows Auto with
        // that text.
        card(db, "Auto", "car", 0, 1);
        tick(widget);
        assertEquals("Auto|car|", update(widget));
    }
}
