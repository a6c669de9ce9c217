package com.evrivo.german_greek.compact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.guard.Helper;

import java.util.List;

/**
 * The launcher: the word list of the current direction under the input field. The base opens in
 * the background (BaseLoadTask); StartMessageHandler moves the list as the text changes.
 */
public class Start extends BaseActivity {
    /** Menu item ids are the indexes of these titles. */
    private static final int[] MENU = {R.string.start_menu_direction, R.string.start_menu_history,
            R.string.start_menu_fuzzy, R.string.start_menu_flash, R.string.start_menu_register,
            R.string.start_menu_help, R.string.start_menu_about};

    /** StartKeyListener's latch between back-key down and up. */
    boolean backKeyDown;
    /** Checked when the flash-card entry is chosen. */
    boolean flashCardsInstalled;
    /** The recognizer's results offered in dialog 2. */
    List speechResults;
    /** The update wizard was left: this Start opens the installed base without offering the update again. */
    boolean keepBase;
    private StartAdapter adapter;
    private Handler handler;

    /**
     * LookupCard and RemoteEvriVoService read this "evrivo" file too; savePreferences writes the
     * activity's own file instead.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("evrivo", Context.MODE_PRIVATE);
    }

    /**
     * One translation serves the three listener slots, as SearchProvider builds them by hand. The flags
     * choose nothing: the screen's progress follows ClientState.isTranslating, and only the guard
     * registers (a licence does not).
     */
    public static sldTranslatorListener[] createTranslatorListeners(Context context, Translation translation,
            boolean licensed, boolean ui) {
        return new sldTranslatorListener[] {translation, translation, translation};
    }

    public static boolean isConfigFlagOne(Context context) {
        return Utils.isFlagSet(context, 0x7f05008e);
    }

    public static boolean isConfigFlagTwo(Context context) {
        return Utils.isFlagSet(context, 0x7f05008f);
    }

    public static Uri getMarketUri(Context context) {
        return Uri.parse("market://details?id=" + context.getPackageName());
    }

    /** dict:/dictId?id=id#word, the shape WordDayProvider parses back. */
    public static Uri buildSchemeUri(int dictId, int id, String word) {
        // buildSchemeUri(3, 42, "Haus") gives dict:/3?id=42#Haus, and the service's translate
        // reads the 3 and "Haus" back.
        return buildSchemeUri("dict", dictId, id).buildUpon().fragment(word).build();
    }

    public static Uri buildSchemeUri(String scheme, int dictId, int wordId) {
        return new Uri.Builder().scheme(scheme).path("/" + dictId)
                .appendQueryParameter("id", String.valueOf(wordId)).build();
    }

    /** The word's entry with its dictionary's filter state (the optional "state"). */
    public static Uri buildItemUri(WordItem item) {
        // Callable only while the Launcher holds a state.
        Dictionary dictionary = Launcher.getInstance().getState().getDictionaryById(item.getDictionaryId());
        return buildSchemeUri("dict", item.getDictionaryId(), item.getWordId()).buildUpon()
                .appendQueryParameter("state", String.valueOf(dictionary.getFilterState())).build();
    }

    /** Flash cards are used when an app takes their INSERT action. */
    public static boolean useFlashCards(Context context) {
        // Any activity that answers the action counts; its package is not checked.
        return !context.getPackageManager()
                .queryIntentActivities(new Intent("com.paragon.all_flash.action.INSERT"), 0).isEmpty();
    }

    @Override
    protected void onCreate(android.os.Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.start);
        // With an empty intent, openIntent matches none of its cases.
        if (icicle != null)
            setIntent(new Intent()); // acted on before this Start was recreated
        ResourseApp.init(this);
        adapter = new StartAdapter(this, this);
        handler = new StartMessageHandler(this);
        getListView().setOnKeyListener(new StartKeyListener(this));
        startLoading(true);
    }

    /** Without a base, BaseLoadTask opens LoadBase (request 1); else what 1 comes when it is open. */
    private void startLoading(boolean delayed) {
        // Each load, including the retry after LoadBase, replaces the launcher field.
        launcher = Launcher.init(this);
        launcher.getStartThread().start();
        // A Handler[] keeps BaseLoadTask's cast of its parameters valid. Each load gets a fresh thread:
        // the serial re-check (Helper.requestGuard) prepares a looper on it, which a pooled thread keeps.
        new BaseLoadTask(launcher, delayed).executeOnExecutor(command -> new Thread(command).start(), new Handler[] {handler});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A key typed in TranslateActivity comes back as the pending input.
        String pending = ClientState.getPendingInput();
        // Before the base is open, pending input is not applied, and onPause then drops it.
        if (pending != null && getDictionary() != null) {
            ResourseApp.getWindowInput().getInputField().setText(getDictionary().normalizeInput(pending));
            searchCurrentWord();
        }
    }

    /** Pending input left by StartKeyListener is dropped; only TranslateActivity's key counts. */
    @Override
    protected void onPause() {
        super.onPause();
        ClientState.setPendingInput(null);
        savePreferences();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Launcher is released only when the activity really finishes, not when it is
        // recreated.
        if (isFinishing())
            launcher.release();
    }

    Dictionary getDictionary() {
        return launcher == null ? null : launcher.getCurrentDictionary();
    }

    Direction getDirection() {
        return getDictionary().getDirection();
    }

    private Message message(int what, String word, int position) {
        Message message = handler.obtainMessage(what);
        message.getData().putString("word", word);
        message.getData().putInt("position", position);
        return message;
    }

    /** The list moves to the nearest headword (what 4), then to a base-form row (what 5). */
    void sendSearchMessages(String text) {
        ClientState.setSearchText(text);
        // Queued 4 and 5 are removed first, so fast typing searches only the latest text; the list
        // moves to the headword before the base-form row is added.
        handler.removeMessages(4);
        handler.removeMessages(5);
        handler.sendMessage(message(4, text, 0));
        handler.sendMessage(message(5, text, 0));
    }

    /** A headword equal to the text is shown at once. */
    void showWordIfPresent(String text) {
        // findWord returns -1 when no headword equals the text.
        int position = getDictionary() == null ? -1 : getDictionary().findWord(text);
        if (position != -1)
            openWordAt(position);
    }

    void searchCurrentWord() {
        EditText input = ResourseApp.getWindowInput().getInputField();
        // Puts the cursor at the end, so typing continues after restored text.
        input.setSelection(input.length());
        sendSearchMessages(input.getText().toString());
    }

    void searchSpokenWord(String word) {
        ResourseApp.getWindowInput().getInputField().setText(word);
        searchCurrentWord();
    }

    /** What 1, the base is open: direction, filter and last word come back, the list shows, then the intent is acted on. */
    void prepareSave() {
        // Preferences come back before the list shows; openIntent runs last, so a widget or search
        // word overrides the restored word.
        launcher.restorePreferences();
        ClientState.setWordList(adapter);
        setListAdapter(adapter);
        showDirection();
        searchSpokenWord(ClientState.getTranslationWord());
        openIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Before the base opens there is no adapter; prepareSave calls openIntent later for the
        // intent stored here.
        if (getListAdapter() != null)
            openIntent();
    }

    /**
     * Once the base is open: the widget's word (extra "dict": the word and its dict: URI) and a search
     * suggestion's word (data: the encoded word, then its dictionary's index) open their translation; a
     * search's query is searched as if typed.
     */
    private void openIntent() {
        Intent intent = getIntent();
        String[] word = intent.getStringArrayExtra("dict");
        if (word != null) {
            // word[1] is a dict: URI, and its last segment is the dictionary id: "dict:/3?id=42"
            // gives 3.
            Utils.translateText(this, word[0], Integer.parseInt(Uri.parse(word[1]).getLastPathSegment()));
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            List<String> data = intent.getData().getPathSegments();
            Dictionary dictionary = launcher.getState().getDefaultDictionary();
            // The second segment is compared with the default dictionary's index; any other value
            // takes the reverse dictionary.
            Utils.translateText(this, data.get(0),
                    (Integer.parseInt(data.get(1)) == dictionary.index ? dictionary : dictionary.getReverse()).id);
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchSpokenWord(intent.getStringExtra(SearchManager.QUERY));
        }
    }

    /** Writes what Launcher.restorePreferences reads on the next start. */
    void savePreferences() {
        Dictionary dictionary = getDictionary();
        // commit writes synchronously, so the values are stored before onPause returns.
        if (dictionary != null)
            getPreferences(MODE_PRIVATE).edit().putString("ActiveDirection", dictionary.getDirection().toString())
                    .putInt("FilterState", dictionary.getFilterState())
                    .putString("TranslationWord", ClientState.getTranslationWord()).commit();
    }

    private void showDirection() {
        ResourseApp.getTitleWindow().show(getDictionary());
        ResourseApp.getSpeakButton().updateVisibility();
        new KeyboardManager(this).applyLanguageImeOptions(ResourseApp.getWindowInput().getInputField(),
                getDirection().getSourceLanguage().getPackedCode());
    }

    /**
     * German<->Greek. The first switch to a source language with its own keyboard script offers
     * IncomingMessageDialog (request 4).
     */
    void switchDirection() {
        // The reverse dictionary must be current before showDirection and the search read it.
        launcher.setDictionary(getDictionary().getReverse());
        adapter.clearState();
        adapter.notifyDataSetChanged();
        showDirection();
        savePreferences();
        searchCurrentWord();
        Language source = getDirection().getSourceLanguage();
        // keyboard.asked is set before the dialog opens, so the offer comes once even if it is
        // dismissed.
        if (!"default".equals(source.getKeyboardScript()) && !getPrefs(this).getBoolean("keyboard.asked", false)) {
            getPrefs(this).edit().putBoolean("keyboard.asked", true).commit();
            startActivityForResult(new Intent(this, IncomingMessageDialog.class)
                    .putExtra("language", source.getPackedCode()), 4);
        }
    }

    void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /** What 4: the list opens at the nearest headword (what 9). */
    void showWord(String word) {
        Dictionary dictionary = getDictionary();
        if (dictionary == null)
            return;
        adapter.clearState();
        // A position past the end is clamped to the last row (500 words gives 499); an empty
        // dictionary gives -1.
        handler.sendMessage(message(9, null, Math.min(dictionary.findNearest(word), dictionary.getWordCount() - 1)));
    }

    /** What 5: an inflected form gets its base-form row, which is then shown. */
    void selectWord(String word) {
        // Message 9 is sent only when search found a base-form row.
        if (getDictionary() != null && adapter.search(word))
            handler.sendMessage(message(9, null, adapter.getSelectedPosition()));
    }

    void setSearchEnabled(boolean enabled) {
        ResourseApp.getWindowInput().getInputField().setEnabled(enabled);
    }

    void clearSearchInput() {
        ResourseApp.getWindowInput().getInputField().setText("");
        adapter.clearState();
    }

    void openWordAt(int position) {
        getListView().setSelection(position);
    }

    /** What 18: the guard registered the serial. */
    void onRegisterSuccess() {
        ClientState.setPro(true);
        DialogUtils.getInstance().attach(this);
        DialogUtils.getInstance().showMessage(R.string.start_registered, true);
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        handler.sendMessage(message(10, null, position));
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Result 2 is checked before the request code, so it applies to any request.
        if (result == 2) {
            // TranslateActivity found no single entry: its query goes back into the list.
            searchSpokenWord(ClientState.getQuery());
        } else if (request == 1) {
            // LoadBase: RESULT_OK means the base is in place; leaving an update's wizard keeps the installed one.
            keepBase = result != RESULT_OK;
            // With an installed base, loading restarts without delay; with none, the app closes.
            if (result == RESULT_OK || UpdateBase.isInstalled(this))
                startLoading(false);
            else
                finish();
        } else if (request == 2 && result == RESULT_OK) {
            speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            showDialog(2);
        } else if (request == 3 && result == 251) {
            // SerialCheckActivity: the guard registered the serial.
            Helper.saveSerial(this, data.getStringExtra("sn"));
            // The activation time is stored in milliseconds since the epoch.
            Helper.saveLastActivation(this, System.currentTimeMillis());
            handler.sendEmptyMessage(18);
        } else if (request == 4 && result == RESULT_OK) {
            searchSpokenWord(data.getStringExtra("word"));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case 2:
                return builder.setTitle(R.string.start_speech_title)
                        .setItems((CharSequence[]) speechResults.toArray(new CharSequence[0]), new StartWordDialogListener(this))
                        .setOnCancelListener(new StartDialogCancelListener(this)).create();
            case 3:
                return builder.setMessage(R.string.start_flash_message)
                        .setPositiveButton(R.string.start_yes, new StartFlashCardListener(this))
                        .setNegativeButton(R.string.start_no, new StartDismissListener(this, 3)).create();
            case 4:
                return builder.setMessage(R.string.start_flash_missing)
                        .setPositiveButton(R.string.start_yes, new StartMarketListener(this, 4))
                        .setNegativeButton(R.string.start_no, new StartDismissListener(this, 4)).create();
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each item's id and order are its MENU index, which onPrepareOptionsMenu and
        // onOptionsItemSelected switch on, so reordering MENU changes the actions.
        for (int i = 0; i < MENU.length; i++)
            menu.add(0, i, i, MENU[i]);
        return true;
    }

    /** Flash cards need a current word, and switching needs an open base. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item 0 is the direction switch and item 3 is flash cards.
        menu.findItem(0).setEnabled(getDictionary() != null);
        menu.findItem(3).setEnabled(ClientState.getCurrentWord() != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                switchDirection();
                break;
            case 1:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, FuzzySearch.class));
                break;
            case 3:
                // Checked each time the entry is chosen, before dialog 3's listener reads it.
                flashCardsInstalled = useFlashCards(this);
                showDialog(3);
                break;
            case 4:
                DialogUtils.getInstance().attach(this);
                DialogUtils.getInstance().showRegistration();
                break;
            case 5:
                startActivity(new Intent(this, TranslateActivity.class).putExtra("help", true));
                break;
            // Index 6, About, and any unknown id land here.
            default:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
        return true;
    }
}
