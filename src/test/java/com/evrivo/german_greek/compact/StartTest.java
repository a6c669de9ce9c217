/*
 * Drives the Start screen on the sample base. open() installs the base, builds Start, waits for
 * its adapter and takes the input field from ResourseApp's shared window input. Helpers type into
 * that field, send key-down events, press dialog buttons and flush the main looper. started() and
 * translated() take the activity Start last launched for a result; translated() builds a
 * TranslateActivity from it and reads the word from the history entry it adds. The tests cover
 * typing and the list, translation and flash-card export, row sounds, switching direction through
 * IncomingMessageDialog, speech input, registration against a local GuardServer, incoming intents
 * and stored cards, and the menu screens.
 */
package com.evrivo.german_greek.compact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evrivo.guard.ui.SerialCheckActivity;
import com.evrivo.stubs.GuardServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What Start does, each run from Start on the sample base. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Kept so a test can pause, stop and destroy Start and then reopen it.
     */
    ActivityController<Start> controller;
    Start start;
    EditText input;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 20 ms, about 8 seconds, before the assert fails the test.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    void open() throws InterruptedException {
        SampleBase.install(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(Start.class).setup();
        start = controller.get();
        waitFor(() -> start.getListAdapter() != null);
        // The input field comes from the app-wide window input rather than a lookup by view id.
        input = ResourseApp.getWindowInput().getInputField();
    }

    String row(int position) {
        return ((WordItem) start.getListAdapter().getItem(position)).getText();
    }

    String selected() {
        return row(start.getListView().getSelectedItemPosition());
    }

    void type(String text) {
        input.requestFocus();
        input.setText(text);
        // Puts the caret at the end, where typing would leave it, so backspace removes the last
        // character.
        input.setSelection(text.length());
        idle();
    }

    void key(View view, int code) {
        // Only the key-down event is sent; translationAndFlashCards sends the matching key-up
        // itself to check that it starts nothing more.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    public static ResolveInfo app(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // A package other than the app's own makes the package manager resolve the intent to an
        // outside activity.
        info.activityInfo.packageName = "other";
        info.activityInfo.name = name;
        return info;
    }

    /** The next activity Start started for a result (Robolectric lists it twice). */
    IntentForResult started() {
        // The plain started-activity entry is consumed first, so later assertNull checks on
        // getNextStartedActivity find nothing left over.
        shadowOf(start).getNextStartedActivity();
        return shadowOf(start).getNextStartedActivityForResult();
    }

    /** Builds the TranslateActivity that Start started; it records the word in the history. */
    String translated() {
        IntentForResult next = started();
        Robolectric.buildActivity(TranslateActivity.class, next.intent).setup();
        History history = ResourseApp.getInstance().getHistory();
        // The history is shared through ResourseApp, so its last entry is the word the new
        // TranslateActivity has just added.
        return history.get(history.size() - 1).getText();
    }

    /** Typing, backspace, a key on the list, an inflected form. */
    @Test
    public void typingMovesTheList() throws Exception {
        open();
        // "Bau" selects Baum; back removes one character, leaving "Ba" and selecting Bank, and a
        // long press on back clears the field.
        type("Bau");
        assertEquals("Baum", selected());
        start.findViewById(R.id.back).performClick();
        idle();
        assertEquals("Ba", input.getText().toString());
        assertEquals("Bank", selected());
        start.findViewById(R.id.back).performLongClick();
        idle();
        assertEquals("", input.getText().toString());
        start.getListView().requestFocus();
        // A letter key on the list goes into the input field, which takes focus, and the list
        // moves to the first match, Haus.
        key(start.getListView(), KeyEvent.KEYCODE_H);
        assertEquals("h", input.getText().toString());
        assertTrue(input.hasFocus());
        assertEquals("Haus", selected());
        type("Häuser");
        // The inflected form adds one row, "Haus\tHäuser", which pairs the base form and the typed
        // form: 22 rows against 21 for "Hau".
        assertEquals(22, start.getListAdapter().getCount());
        assertEquals("Haus\tHäuser", selected());
        type("Hau");
        assertEquals(21, start.getListAdapter().getCount());
    }

    /** A row or Enter opens the translation; the current word goes to the flash cards. */
    @Test
    public void translationAndFlashCards() throws Exception {
        open();
        shadowOf(start.getListView()).performItemClick(1);
        idle();
        assertEquals("Auto", translated());
        type("Bank");
        // Enter on the ambiguous "Bank" starts nothing, while Enter on "Brot" opens its
        // translation once even with the key-up that follows.
        key(input, KeyEvent.KEYCODE_ENTER);
        assertNull(shadowOf(start).getNextStartedActivity());
        type("Brot");
        key(input, KeyEvent.KEYCODE_ENTER);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("Brot", translated());
        assertNull(shadowOf(start).getNextStartedActivity()); // one key press, one translation

        // Menu item 3 with no flash-card app installed ends, after two confirmations, in a browser
        // intent for a web address; once an app handles the INSERT action, the same item sends it
        // the card.
        shadowOf(start).clickMenuItem(3);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://go.dictvendor.example/fcgid/go.fcg?prod=4722",
                shadowOf(start).getNextStartedActivity().getDataString());
        Intent insert = new Intent("com.paragon.all_flash.action.INSERT");
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(insert, app("Cards"));
        shadowOf(start).clickMenuItem(3);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent sent = shadowOf(start).getNextStartedActivity();
        String[] card = sent.getStringArrayExtra("card");
        assertEquals(insert.getAction(), sent.getAction());
        assertEquals("Brot", card[0]);
        // Slot 3 of the card holds the word's dict: link with its row id, and the sound extra is
        // false.
        assertEquals("dict:/1001?id=6#Brot", card[3]);
        assertFalse(sent.getBooleanExtra("sound", true));
    }

    /** A row's sound button plays the word's sound; the next play releases the last one's track. */
    @Test
    public void soundButtonPlaysTheWord() throws Exception {
        List<AudioTrack> played = new ArrayList<>();
        // Records every track that receives audio data, in order of playing.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(track));
        open();
        View sound = start.getListAdapter().getView(0, null, start.getListView()).findViewById(R.id.word_sound);
        assertEquals(View.VISIBLE, sound.getVisibility());
        for (int plays = 1; plays <= 2; plays++) {
            sound.performClick();
            // Idling for 20 ms lets the playback posted by the click start, and the wait counts
            // tracks until this play's has arrived.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            int count = plays;
            waitFor(() -> played.size() >= count);
        }
        // The first track is uninitialized after the second play, showing that it was released.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, played.get(0).getState());
    }

    /**
     * Builds the dialog from Start's intent, sets its checkbox and presses OK; what happens next
     * depends on the checkbox.
     */
    IncomingMessageDialog dialog(Intent intent, boolean box) {
        IncomingMessageDialog dialog = Robolectric.buildActivity(IncomingMessageDialog.class, intent).setup().get();
        dialog.checkBox.setChecked(box);
        dialog.findViewById(R.id.message_ok).performClick();
        return dialog;
    }

    /** German<->Greek with IncomingMessageDialog; direction, filter and last word come back. */
    @Test
    public void directionSwitchesAndComesBack() throws Exception {
        open();
        assertEquals(Language.German, start.getDirection().getSourceLanguage());
        // Menu item 0 switches to Greek-German, whose first row is αυτοκίνητο, and Start launches
        // IncomingMessageDialog with request code 4.
        shadowOf(start).clickMenuItem(0);
        idle();
        assertEquals(Language.Greek, start.getDirection().getSourceLanguage());
        assertEquals("αυτοκίνητο", row(0));
        IntentForResult asked = started();
        assertEquals(4, asked.requestCode);
        // With the box checked, OK finishes the dialog and opens a web address; unchecked, OK
        // swaps the choice view for the input view.
        IncomingMessageDialog dialog = dialog(asked.intent, true);
        assertTrue(dialog.isFinishing());
        assertEquals("http://go.vendor.example/fcgid/go.fcg?prod=4688",
                shadowOf(dialog).getNextStartedActivity().getDataString());
        dialog = dialog(asked.intent, false);
        assertEquals(View.GONE, dialog.choiceView.getVisibility());
        assertEquals(View.VISIBLE, dialog.inputView.getVisibility());
        dialog.findViewById(R.id.message_no).performClick();
        // No cancels; Yes with a word returns it, and Start, given the result, selects that word.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        dialog = dialog(asked.intent, false);
        ((EditText) dialog.findViewById(R.id.message_text)).setText("σκύλος");
        dialog.findViewById(R.id.message_yes).performClick();
        shadowOf(start).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
        assertEquals("σκύλος", selected());

        shadowOf(start.getListView()).performItemClick(2);
        idle();
        assertEquals("γάλα", translated());
        // Filter state, direction and the last translated word survive destroying and reopening
        // Start, and reopening starts no activity.
        start.getDictionary().setFilterState(1);
        controller.pause().stop().destroy();
        open();
        assertEquals(Language.Greek, start.getDirection().getSourceLanguage());
        assertEquals(1, start.getDictionary().getFilterState());
        assertEquals("γάλα", input.getText().toString());
        assertEquals("γάλα", selected());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** With a recognizer for German the mic shows; the chosen result is searched. */
    @Test
    public void speechResultIsSearched() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ResolveInfo recognizer = app("Recognizer");
        recognizer.activityInfo.metaData = new android.os.Bundle();
        // The recognizer's meta data and the receiver's answer of supported languages, which
        // includes de-DE, make the microphone button visible.
        recognizer.activityInfo.metaData.putString(RecognizerIntent.DETAILS_META_DATA, "Details");
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_WEB_SEARCH), recognizer);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getResultExtras(true).putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES,
                        new ArrayList<>(Arrays.asList("de-DE", "el-GR")));
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
        open();
        View mic = start.findViewById(R.id.voice_btn);
        assertEquals(View.VISIBLE, mic.getVisibility());
        mic.performClick();
        IntentForResult asked = started();
        // Speech is asked with request code 2 in the source language's locale; two results bring
        // up a chooser, and item 1, "Hund", is typed and selected.
        assertEquals(2, asked.requestCode);
        assertEquals("de-DE", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(start).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("und", "Hund"))));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("Hund", input.getText().toString());
        assertEquals("Hund", selected());
    }

    /** The serial goes to the guard, which refuses; short serials, Later and Buy. */
    @Test
    public void registrationIsRefusedAndBuyOpensTheBrowser() throws Exception {
        // The guard server listens locally for the serial check and is stopped in finally even if
        // an assert fails.
        HttpServer server = GuardServer.start(18766);
        try {
            open();
            shadowOf(start).clickMenuItem(4);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            WindowRegister.codeFields[0].setText("ABCDE");
            // A filled field moves focus to the next one, so the three parts are entered in order.
            assertTrue(WindowRegister.codeFields[1].hasFocus());
            WindowRegister.codeFields[1].setText("12345");
            WindowRegister.codeFields[2].setText("FGHIJ");
            click(dialog, AlertDialog.BUTTON_POSITIVE);
            IntentForResult check = started();
            // The positive button joins the three fields into the sn extra of the serial check.
            assertEquals("ABCDE12345FGHIJ", check.intent.getStringExtra("sn"));
            SerialCheckActivity guard = Robolectric.buildActivity(SerialCheckActivity.class, check.intent).setup().get();
            // The guard's first dialog is confirmed, and dialog 3 appears once the server refuses;
            // Start, given that result, stays unregistered and stores no serial.
            click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
            waitFor(() -> shadowOf(guard).getDialogById(3) != null);
            click((AlertDialog) shadowOf(guard).getDialogById(3), AlertDialog.BUTTON_POSITIVE);
            shadowOf(start).receiveResult(check.intent, shadowOf(guard).getResultCode(), shadowOf(guard).getResultIntent());
            idle();
            assertFalse(ClientState.isRegistered());
            assertNull(Start.getPrefs(start).getString("sn", null));
        } finally {
            server.stop(0);
        }
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL};
        int[] messages = {R.string.start_serial_incomplete, R.string.start_later_message};
        // With a three-letter serial, the positive button shows the incomplete message and the
        // neutral button the later message; neither starts an activity.
        for (int i = 0; i < 2; i++) {
            shadowOf(start).clickMenuItem(4);
            WindowRegister.codeFields[0].setText("ABC");
            click(ShadowAlertDialog.getLatestAlertDialog(), buttons[i]);
            assertEquals(start.getString(messages[i]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(start).clickMenuItem(4);
        // The negative button opens the buy address from resources.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(start.getString(R.string.start_buy_url), shadowOf(start).getNextStartedActivity().getDataString());
    }

    /** The widget's word opens over a new Start, a suggestion and a search reach the shown one; a card marks its row. */
    @Test
    public void intentsOpenTheirWordAndACardMarksItsRow() throws Exception {
        SampleBase.install(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(Start.class, new Intent("com.evrivo.german_greek.compact")
                .putExtra("dict", new String[] {"Katze", Start.buildSchemeUri("dict", 1001, 15).toString()})).setup();
        start = controller.get();
        waitFor(() -> shadowOf(start).peekNextStartedActivityForResult() != null);
        assertEquals("Katze", translated());
        // ACTION_VIEW with the encoded word and "/1" opens σπίτι on the running Start;
        // ACTION_SEARCH with "Mee" selects Meer without opening a translation.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(Uri.encode("σπίτι") + "/1")));
        assertEquals("σπίτι", translated());
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Mee"));
        idle();
        assertEquals("Meer", selected());
        // a card as the flash-card app writes it into the shared database
        SQLiteDatabase cards = SQLiteDatabase.openDatabase(
                new File(Environment.getExternalStorageDirectory(), "Evrivo/flashcards.db").getPath(), null, 0);
        cards.execSQL("INSERT INTO cards (front, uri, dict_id) VALUES (?, ?, 1001)",
                new Object[] {"Haus", Start.buildSchemeUri(1001, 13, "Haus").toString()});
        cards.close();
        int haus = start.getDictionary().findWord("Haus");
        // Only the Haus row shows the flash mark; the row after it does not.
        for (int row = haus; row <= haus + 1; row++)
            assertEquals(row == haus ? View.VISIBLE : View.GONE, start.getListAdapter()
                    .getView(row, null, start.getListView()).findViewById(R.id.word_flash).getVisibility());
    }

    /** The menu opens History, Fuzzy search, Help and About. */
    @Test
    public void menuOpensTheScreens() throws Exception {
        open();
        // Menu items 1, 2, 5 and 6 open these four screens in order, and only item 5 opens
        // TranslateActivity with the help extra set.
        int[] items = {1, 2, 5, 6};
        Class<?>[] screens = {HistoryActivity.class, FuzzySearch.class, TranslateActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(start).clickMenuItem(items[i]);
            Intent intent = shadowOf(start).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(items[i] == 5, intent.getBooleanExtra("help", false));
        }
    }
}
