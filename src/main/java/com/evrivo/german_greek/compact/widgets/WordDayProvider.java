/*
 * Home-screen widget that shows one word with its translation. onUpdate only starts UpdateService.
 * The service loads the dictionaries into a static Bundle that later starts reuse. On each start
 * it picks a card: by priority from the flash card database when flash cards are enabled and
 * present, otherwise a random word from the default dictionary. It renders the card's back side to
 * text and pushes one RemoteViews to every instance of this widget. If the dictionaries are
 * unavailable or the card cannot be resolved, a placeholder message that opens Start is shown
 * instead; onDestroy closes the dictionaries so the next start reloads them.
 */
package com.evrivo.german_greek.compact.widgets;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.flash.CardFact;
import com.evrivo.flash.CardFact.EntryItem;
import com.evrivo.flash.TranslatorToText;
import com.evrivo.flash.WrappersActionDB;
import com.evrivo.german_greek.compact.Bundle;
import com.evrivo.german_greek.compact.ClientState;
import com.evrivo.german_greek.compact.Dictionary;
import com.evrivo.german_greek.compact.R;
import com.evrivo.german_greek.compact.Start;
import com.evrivo.german_greek.compact.StartThread;
import com.evrivo.german_greek.compact.Translation;

import java.net.URLDecoder;
import java.util.Random;

public class WordDayProvider extends AppWidgetProvider {

    /**
     * Filled from the widget_update_message string in initialize and shown by onStart whenever
     * there are no dictionaries or no usable card.
     */
    static String placeholderText;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The ids are ignored because onStart updates all instances at once through a
        // ComponentName; if the service is already running, each update reaches it as another
        // onStart.
        context.startService(new Intent(context, UpdateService.class));
    }

    public static class UpdateService extends Service {
        /**
         * Static, so it is shared across service instances; null means "not loaded", and onStart
         * then calls initialize again before choosing a card.
         */
        private static Bundle dictionaries = null;
        /**
         * The launcher icon scaled to 30 dp square in initialize and reused for every word view.
         */
        private static Bitmap scaledIcon;

        private float density;
        private TranslatorToText translator;
        /**
         * Three slots that all hold the same translator, handed to StartThread for dictionary
         * loading.
         */
        private sldTranslatorListener[] translators;
        /**
         * Holds the translation text of the current card; createWordViews is called only when this
         * pass set it.
         */
        private SpannableStringBuilder currentText;
        boolean busy;
        private BroadcastReceiver mediaReceiver = null;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // The null check keeps a second registration from happening; onDestroy unregisters the
            // receiver and clears the field.
            if (mediaReceiver == null) {
                mediaReceiver = new MediaMountedReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                // Media-mounted broadcasts carry a file: URI, and a filter with no data scheme
                // would not match intents that have data.
                filter.addDataScheme("file");
                registerReceiver(mediaReceiver, filter);
            }
            initialize();
        }

        private void initialize() {
            busy = false;
            final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            density = metrics.density;
            translator = TranslatorToText.getInstance(this,100);
            translators = new sldTranslatorListener[]{translator, translator, translator};

            final String exterrordir = getString(R.string.exterrordir);
            final String exterrorwritedir = getString(R.string.exterrorwritedir);
            // Every slot is the same object, so the same two error messages are simply set on it
            // three times.
            for (sldTranslatorListener t : translators) {
                if (t instanceof TranslatorToText) {
                    ((Translation)t).setExternalErrorMessages(exterrordir, exterrorwritedir);
                }
            }

            // Client state is read from the preferences only when it is not yet loaded, before the
            // dictionaries are loaded.
            if (!ClientState.isLoaded()) ClientState.load(Start.getPrefs(this));
            final StartThread dictInitThread = new StartThread(this, translators);
            // Loading runs on the calling thread, and the result is read right after; a failed
            // load leaves dictionaries null, which onStart checks.
            dictInitThread.loadDictionaries();

            dictionaries = dictInitThread.getDictionaries();
            placeholderText = getString(R.string.widget_update_message);

            scaledIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_lingvo_button);
            // The size is 30 times density, truncated: a density of 2.0 gives 60×60 pixels and 1.5
            // gives 45×45.
            scaledIcon = Bitmap.createScaledBitmap(scaledIcon, (int)(30*density), (int)(30*density), true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The reference is cleared after closing so that onStart's null check triggers a full
            // reload.
            if (WordDayProvider.UpdateService.dictionaries != null) {
                WordDayProvider.UpdateService.dictionaries.close();
                WordDayProvider.UpdateService.dictionaries = null; // closed: the next start reloads them
            }
            if (mediaReceiver != null) {
                unregisterReceiver(mediaReceiver);
                mediaReceiver = null;
            }
        }

        @Override
        public void onStart(Intent intent, int startId) {

            // This covers a start after onDestroy cleared the Bundle, or an earlier load that
            // produced none.
            if (dictionaries == null) { initialize(); }

            boolean errorNoWord = false;
            RemoteViews updateViews;

            if (dictionaries == null) {
                updateViews = createMessageViews(this, placeholderText);
            } else {
                busy = true;
                final Dictionary defaultDict = dictionaries.getDefaultDictionary();
                final int defaultId = defaultDict.getId();
                // Stays 0 when the default dictionary has no reverse direction; the card queries
                // below always get both ids.
                int pairedId = 0;
                if (defaultDict.hasReverse()) {
                    pairedId = defaultDict.getReverse().getId();
                }
                // The database is opened before any card count or card query.
                WrappersActionDB.open(this);

                // cards from the flash card database come first, a random word is the fallback
                final CardFact card;
                // The first non-empty priority wins, in the order urgent, high, normal, low; if
                // every count is zero, a random word is used as with flash cards off.
                if (Start.useFlashCards(this) && WrappersActionDB.getCardCount() > 0L) {
                    if (WrappersActionDB.countUrgentCards(defaultId, pairedId) > 0L) {
                        card = WrappersActionDB.getUrgentCard(defaultId, pairedId);
                    } else if (WrappersActionDB.countHighPriorityCards(defaultId, pairedId) > 0L) {
                        card = WrappersActionDB.getHighPriorityCard(defaultId, pairedId);
                    } else if (WrappersActionDB.countNormalPriorityCards(defaultId, pairedId) > 0L) {
                        card = WrappersActionDB.getNormalPriorityCard(defaultId, pairedId);
                    } else if (WrappersActionDB.countLowPriorityCards(defaultId, pairedId) > 0L) {
                        card = WrappersActionDB.getLowPriorityCard(defaultId, pairedId);
                    } else {
                        card = pickCard();
                    }
                } else {
                    card = pickCard();
                }

                EntryItem word = null;
                EntryItem link = null;
                if (card == null) {
                    errorNoWord = true;
                } else {
                    word = card.front;
                    link = card.back;
                    // A non-text back side must be a dict URI: its last path segment is the
                    // dictionary id, the id query parameter is the entry index, and state and the
                    // fragment are optional.
                    if (!link.isText()) {
                        final Uri data = link.getUri();
                        if (data != null && "dict".equals(data.getScheme())) {
                            final int dictId = Integer.parseInt(data.getLastPathSegment());
                            final int index = Integer.parseInt(data.getQueryParameter("id"));
                            final Dictionary cardDict = dictionaries.getDictionaryById(dictId);
                            try {
                                // Any failure here, including a missing parameter passed to
                                // parseInt, leaves the dictionary's filter state unchanged.
                                final int inflIndex = Integer.parseInt(data.getQueryParameter("state"));
                                cardDict.setFilterState(inflIndex);
                            } catch (Exception e) {
                                // missing or invalid state
                            }

                            // The fragment holds a URL-encoded phrase. If it is found, its
                            // position wins; otherwise the index is used. For example, a phrase
                            // that findWord reports as -1 with id=120 translates entry 120.
                            String phrase = data.getFragment();
                            int pos = -1;
                            if (phrase != null)
                                pos = cardDict.findWord(URLDecoder.decode(phrase));
                            try {
                                cardDict.translate(pos != -1 ? pos : index);

                                // The translation is read back from TranslatorToText after
                                // translate; any exception turns this start into the placeholder
                                // view.
                                currentText = TranslatorToText.getSpannedText();
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorNoWord = true;
                            }
                        } else {
                            errorNoWord = true;
                        }
                    } else {
                        // A text back side is shown as it is, with no dictionary lookup.
                        currentText = new SpannableStringBuilder(link.getText());
                    }
                }
                if (errorNoWord) {
                    updateViews = createMessageViews(this, placeholderText);
                }
                else
                {
                    updateViews = createWordViews(this, word, link, currentText);
                }
            }
            // A ComponentName update replaces the views of every placed instance of this widget
            // with the same content.
            ComponentName wordDayWidget = new ComponentName(this, WordDayProvider.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            manager.updateAppWidget(wordDayWidget, updateViews);
        }

        /**
         * Builds a card for a random word of the default dictionary; nextInt(count) yields 0 to
         * count-1, so 5000 words give an index in 0..4999.
         */
        private static CardFact pickCard() {
            CardFact card = null;
            if (dictionaries != null) {
                Random random = new Random(System.currentTimeMillis());
                int wordId = Math.abs(random.nextInt(dictionaries.getDefaultDictionary().getWordCount()));
                String word;

                try {
                    word = dictionaries.getDefaultDictionary().getWord(wordId);
                } catch (Exception e) {
                    // A null card makes onStart show the placeholder message.
                    return null;
                }

                // The back side is a dict URI for the default dictionary and this index, so
                // onStart resolves it through translate like a stored card.
                card = new CardFact(new EntryItem(word),
                        new EntryItem(Start.buildSchemeUri("dict", dictionaries.getDefaultDictionary().getId(),
                                wordId), null), 0);
            }
            return card;
        }

        private RemoteViews createMessageViews(Context context, String text) {
            final RemoteViews updateViews = new RemoteViews(context
                    .getPackageName(), R.layout.widget_message);
            updateViews.setTextViewText(R.id.widget_message,
                    text);

            // A tap on the message opens Start. With request code 0 and FLAG_UPDATE_CURRENT, an
            // existing matching PendingIntent is reused and its extras are replaced.
            final Intent defineIntent = new Intent(this, Start.class);
            final PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            context,
                            0 /* no requestCode */,
                            defineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            updateViews.setOnClickPendingIntent(R.id.widget_message, pendingIntent);
            return updateViews;
        }

        private RemoteViews createWordViews(Context context, EntryItem word, EntryItem link, SpannableStringBuilder text) {
            final RemoteViews updateView = new RemoteViews(context
                    .getPackageName(), R.layout.widget_word);
            updateView.setTextViewText(R.id.widget_word,
                    word.getText());
            updateView.setTextViewText(R.id.widget_description,
                    text);

            updateView.setImageViewBitmap(R.id.widget_icon, scaledIcon);

            // Passes the word text and the back side URI to the activity in the "dict" extra.
            String[] data = new String[2];
            data[0] = word.getText();
            data[1] = link.getUri().toString();

            final Intent defineIntent = new Intent("com.evrivo.german_greek.compact");
            defineIntent.putExtra("dict", data);
            // PendingIntents are matched without their extras, so FLAG_UPDATE_CURRENT puts the
            // newest card's data into the shared one and a tap opens the word currently shown.
            final PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            context,
                            0 /* no requestCode */,
                            defineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            updateView.setOnClickPendingIntent(R.id.widget_word_root, pendingIntent);

            return updateView;
        }
    }
}
