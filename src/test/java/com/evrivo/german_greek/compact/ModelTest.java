/*
 * Exercises the dictionary model on the sample base: @Before installs the base, loads ClientState
 * from Start's preferences, runs StartThread.load with the same Translation listening in each of
 * three slots, and keeps the resulting bundle and its default dictionary, which @After closes. The
 * tests look up words, misses and ambiguous headwords, run a prefix search and an inflected form,
 * check that the German and Greek dictionaries are each other's reverse, render an article to HTML
 * while reporting progress, and check history changes, registration state and a missing base.
 */
package com.evrivo.german_greek.compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrivo.engine.IFilteredDictionary;
import com.evrivo.engine.sldTranslatorListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The dictionary model on the sample base, opened by StartThread as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private Context ctx;
    /**
     * The same object the engine reports to while opening; after translate() it is also what
     * ClientState.translation holds.
     */
    private Translation translation;
    private Bundle bundle;
    private Dictionary de;

    @Before
    public void open() {
        ctx = RuntimeEnvironment.getApplication();
        SampleBase.install(ctx);
        ClientState.load(Start.getPrefs(ctx));
        translation = new Translation(ctx);
        // One listener is passed for each of three slots the thread takes; all three are the same
        // Translation.
        StartThread start = new StartThread(ctx, new sldTranslatorListener[] { translation, translation, translation });
        // load() runs on the test thread, unlike execute() in missingBaseIsReported, so the bundle
        // is ready on the next line.
        start.load();
        bundle = start.getBundle();
        de = bundle.getDefaultDictionary();
    }

    @After
    public void close() {
        // Closing the bundle after each test lets the next @Before open the base afresh.
        bundle.close();
    }

    @Test
    public void lookupFindsMissesAndSeesAmbiguity() throws Exception {
        // The -1, true form matches case-insensitively, so "apfel" finds the row "Apfel";
        // findWord(String) returns that row's index and "APFEL" maps to the same one.
        WordItem apfel = de.findWord("apfel", -1, true);
        assertEquals("Apfel", apfel.getText());
        assertEquals(apfel.getIndex(), de.findWord("APFEL"));
        assertEquals(1, de.countMatches(apfel));

        WordItem none = de.findWord("Xylophon", -1, true);
        // A miss still returns an item: word id -1, no reference, and the query kept; findWordItem
        // returns null for the same miss.
        assertEquals(-1, none.getWordId());
        assertNull(none.getReference());
        assertEquals("Xylophon", none.getQuery());
        assertNull(de.findWordItem("Xylophon", -1, true));

        // "Bank" only points to two entries: ambiguous, and its list holds both
        WordItem bank = de.findWord("Bank", -1, true);
        // An article id of -1 marks the headword as ambiguous; its list id opens a list whose row
        // 1 is "Bank (Sitz)".
        assertEquals(-1, bank.getArticleId());
        assertEquals(2, de.countMatches(bank));
        assertEquals("Bank (Sitz)", de.openList(bank.getListId(), 10).getWordAt(1));

        // a Greek word asked of the German dictionary comes from its pair
        assertEquals(1002, de.getWordItem("βιβλίο", -1).getDictId());

        // prefix search numbers its own list but keeps the dictionary's id
        Dictionary found = de.search("ba*");
        // Four words start with "ba"; row 3 of that filtered list maps back through
        // getOriginalWordId to the row of "Baum" in the full dictionary.
        assertEquals(4, found.getWordCount());
        WordItem row = found.getWord(null, 3, false);
        assertEquals(1001, row.getDictionaryId());
        assertEquals(de.findWord("Baum"), ((IFilteredDictionary) found.engine).getOriginalWordId(3));

        // an inflected form gets its base form's row
        MorphoState state = de.findMorphoState("Häuser");
        // The state for "Häuser" is not hidden, and the word at its position is the row of "Haus"
        // labeled "Haus".
        assertFalse(state.hidden);
        WordItem haus = de.getMorphoWord(state.position, state);
        assertEquals(de.findWord("Haus"), haus.getWordIndex());
        assertEquals("Haus", haus.getLabel());
    }

    @Test
    public void pairIsOneDictionaryEachWay() {
        Dictionary el = de.getReverse();
        // getReverse returns the same instance on every call, and the reverse of the reverse is
        // the original dictionary.
        assertSame(el, de.getReverse());
        assertSame(de, el.getReverse());
        assertSame(el, bundle.getDictionaryById(1002));
        assertEquals("German-Greek", de.getDirection().getCode());
        // The Direction passed here is a new object, so the bundle matches directions by their
        // code, not by identity.
        assertSame(el, bundle.getDictionaryByDirection(new Direction("Greek-German")));
        assertEquals("de", de.getDirection().getSourceLanguage().getIsoCode());
    }

    @Test
    public void articleBecomesHtmlWithStylesAndLinks() throws Exception {
        final StringBuilder log = new StringBuilder();
        // The listener logs s on start, p on each progress call and f on finish; the pattern sp+f
        // later requires one start, at least one progress step and one finish, in that order.
        ClientState.setTranslationProgress(new ITranslationProgress() {
            public void start() { log.append('s'); }
            public void onProgress(int count) { log.append('p'); }
            public void onFinished() { log.append('f'); }
            public boolean isFinished() { return false; }
        });
        // The translating flag is set before translate() and is found cleared afterwards.
        ClientState.setTranslating(true);
        WordItem haus = de.findWord("Haus", -1, true);
        de.translate(haus.getWordIndex());

        assertSame(translation, ClientState.translation);
        String html = ClientState.translation.getContent().toString();
        // The headword gets its colored, enlarged span, the inflected form is left out, and sound,
        // dictionary and image links are written; the image pattern accepts any localhost port.
        assertTrue(html.contains("<span style=\"color:#1a3c8c;font-size:125%\"><b>Haus</b></span>"));
        assertTrue(html.contains("class=\"phon\">haʊs</span>"));
        assertFalse(html.contains("Häuser"));
        assertTrue(html.contains("<a href=\"sound:/1001?id=1\">"));
        assertTrue(html.contains("<a href=\"dict:/1001#gehen\"><span style=\"color:#0000ff\"><u>gehen</u></span></a>"));
        assertTrue(html.matches("(?s).*<a href=\"image://localhost:\\d+/IMG_0001\"><img src=\"http://localhost:\\d+/IMG_0001\".*"));
        assertTrue(translation.getPlainText().toString().contains("το σπίτι"));
        assertTrue(log.toString().matches("sp+f"));
        assertFalse(ClientState.isTranslating());
        // Translating marks the word item as cached.
        assertTrue(haus.isCached());

        // the registration data the engine asked for while opening
        int[] data = new int[2];
        // For dictionary 1001 the engine's registration data holds the word count in slot 1; an
        // unknown id such as 7 returns false.
        assertTrue(translation.getRegistrationData(1001, data));
        assertEquals(de.getWordCount(), data[1]);
        assertFalse(translation.getRegistrationData(7, data));
    }

    @Test
    public void historyKeepsOrderTruncatesAndReports() {
        History history = new History();
        final int[] changes = { 0 };
        history.addChangeListener(new History.ChangeListener() {
            public void onChanged() { changes[0]++; }
        });
        // The first three words are added; together the adds and the two truncations fire four
        // change notifications and leave one entry, the first word.
        for (int i = 0; i < 3; i++)
            history.add(de.getWord(null, i, false));
        history.truncate(2);
        history.truncate(0);
        assertEquals(1, history.size());
        assertEquals(de.getWord(0), history.get(0).getText());
        assertEquals(4, changes[0]);
    }

    @Test
    public void unregisteredUntilTheGuardSaysOtherwise() {
        assertFalse(ClientState.isRegistered());
        // Storing this key alone leaves the client unregistered after a reload; only setPro(true)
        // followed by a reload reports it registered.
        RegistrationService.fromPreferences(Start.getPrefs(ctx)).setKey(0x46524545, new int[3], true);
        ClientState.load(Start.getPrefs(ctx));
        assertFalse(ClientState.isRegistered());
        ClientState.setPro(true);
        ClientState.load(Start.getPrefs(ctx));
        assertTrue(ClientState.isRegistered());
    }

    @Test
    public void missingBaseIsReported() {
        // With the main base file deleted, execute() reports the base as missing and yields no
        // result.
        assertTrue(new File(Utils.getBaseDir(ctx), StartThread.BASE_NAME + ".prc").delete());
        StartThread start = new StartThread(ctx, new sldTranslatorListener[] { translation });
        start.execute();
        assertTrue(start.isBaseMissing());
        assertNull(start.getResult());
    }
}
