package com.evrivo.german_greek.compact;

import static com.evrivo.german_greek.compact.TranslateTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

/** Fuzzy search from Start's menu, and the lookup card opened by another app sharing a word. */
@RunWith(RobolectricTestRunner.class)
public class FuzzyLookupTest {
    @Test
    public void fuzzySearchListsMatchesAndOpensOne() throws Exception {
        Start start = start();
        // Menu item 2 opens the fuzzy search.
        shadowOf(start).clickMenuItem(2);
        FuzzySearch search = (FuzzySearch) launch(start);
        // A blank pattern starts nothing; a pattern searches off the UI thread behind a progress dialog.
        search.searchText.setText("  ");
        search.findViewById(R.id.fuzzy_go).performClick();
        // No thread is started for a blank pattern.
        assertNull(search.searchThread);
        search.searchText.setText("H*");
        search.findViewById(R.id.fuzzy_go).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits for both the adapter and the progress dialog to close, since the search runs on
        // its own thread.
        waitFor(() -> search.getListAdapter() != null && !progress.isShowing());
        ListView list = search.getListView();
        // "H*" matches the two headwords Hund and Haus.
        assertEquals(2, list.getCount());
        // Cancelling the progress interrupts the search, which keeps the earlier matches.
        Dictionary earlier = FuzzySearch.results;
        synchronized (Launcher.getInstance()) {
            search.searchText.setText("A*");
            search.findViewById(R.id.fuzzy_go).performClick();
            ShadowDialog.getLatestDialog().cancel();
            waitFor(() -> search.searchThread.isInterrupted());
        }
        search.searchThread.join();
        // The interrupted search leaves the earlier results object in place.
        waitFor(() -> FuzzySearch.results == earlier);
        // The tapped match opens with its index in the full list.
        list.performItemClick(null, 1, 1);
        TranslateActivity t = (TranslateActivity) launch(search);
        assertEquals("Hund", ClientState.getSelectedItem().getText());
        // The index refers to the full dictionary, not to the filtered list.
        assertEquals(Launcher.getInstance().getCurrentDictionary().findWord("Hund"), ClientState.getSelectedItem().getWordIndex());
        waitFor(() -> page(t) != null && page(t).contains("σκύλος"));
        // A long click on the clear button keeps only the text after the cursor; a key typed on the list replaces it.
        search.searchText.requestFocus();
        search.searchText.setSelection(1);
        search.findViewById(R.id.search_button).performLongClick();
        // "A*" with the cursor after A becomes "*".
        assertEquals("*", search.searchText.getText().toString());
        search.searchText.setSelection(1);
        search.findViewById(R.id.search_button).performLongClick();
        assertEquals("", search.searchText.getText().toString());
        list.requestFocus();
        // A key typed while the list has focus replaces the search text.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K));
        assertEquals("k", search.searchText.getText().toString());
    }

    /** Runs one search from the screen and returns the listed headwords. */
    static String found(FuzzySearch search, String text) throws Exception {
        search.searchText.setText(text);
        search.findViewById(R.id.fuzzy_go).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> search.getListAdapter() != null && !progress.isShowing());
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < search.getListView().getCount(); i++)
            words.append(((WordItem) search.getListView().getItemAtPosition(i)).getText()).append(' ');
        return words.toString().trim();
    }

    @Test
    public void fuzzySearchFindsMisspeltWordsNearestFirst() throws Exception {
        Start start = start();
        shadowOf(start).clickMenuItem(2);
        FuzzySearch search = (FuzzySearch) launch(start);
        // "Sone" finds only Sonne.
        assertEquals("Sonne", found(search, "Sone"));
        // For "Haund", Hund comes before Haus, nearest first.
        assertEquals("Hund Haus", found(search, "Haund"));
        search.getListView().performItemClick(null, 0, 0);
        TranslateActivity t = (TranslateActivity) launch(search);
        waitFor(() -> page(t) != null && page(t).contains("σκύλος"));
    }

    @Test
    public void lookupCardFindsTypedWordsAndPlaysTheirSound() throws Exception {
        // Releases any launcher left by earlier tests, so the card loads the base installed below.
        if (Launcher.getInstance() != null)
            Launcher.getInstance().release();
        SampleBase.install(RuntimeEnvironment.getApplication());
        LookupCard card = Robolectric.buildActivity(LookupCard.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Katze ")).setup().get();
        ListView list = card.findViewById(R.id.lookup_list);
        int count = list.getCount();
        assertEquals("Katze", card.input.getText().toString());
        int katze = card.dictionary.findWord("Katze");
        // The list scrolls until Katze's row is visible.
        waitFor(() -> list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() >= katze);
        // Typing moves the list to the word; an inflected form adds its base form's row.
        card.input.setText("Hun");
        waitFor(() -> list.getSelectedItemPosition() == card.dictionary.findWord("Hund"));
        card.input.setText("Häuser");
        // "Häuser" adds one row for its base form; clearing the input removes that row again.
        assertEquals(count + 1, list.getCount());
        card.input.setText("");
        assertEquals(count, list.getCount());
        // A row's sound plays through LookupCard.Player, with the window's progress bar shown until it is loaded.
        int[] written = {0};
        // Counts the bytes written to AudioTrack, so the wait below sees real playback.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written[0] += data.length);
        // The window's own horizontal progress bar, found by its platform id.
        View bar = card.getWindow().getDecorView().findViewById(Resources.getSystem().getIdentifier("progress_horizontal", "id", "android"));
        int row = card.dictionary.findWord("Haus");
        list.getAdapter().getView(row, null, list).findViewById(R.id.word_sound).performClick();
        assertTrue(bar.isShown());
        // Done when sound has been written and the bar is hidden again.
        waitFor(() -> written[0] > 0 && !bar.isShown());
    }
}
