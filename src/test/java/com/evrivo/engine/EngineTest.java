/*
 * Packs the sample base from stubs/base into a temporary directory once, then runs the engine end
 * to end on it. The tests cover the PRC file reader, lookup and wildcard search with the paired
 * direction, and article translation through a recording listener. They also cover morphology base
 * forms and sound from both the Java and native cores. Failures are checked by the sldException
 * code they carry. All tests share the directory, which is deleted after the last one.
 */
package com.evrivo.engine;

import static org.junit.Assert.*;

import com.evrivo.german_greek.compact.sldPRCFile;
import com.evrivo.morphology.WordForm;
import com.evrivo.sound.SoundData;
import com.evrivo.stubs.BasePacker;
import com.evrivo.wrappers.morphology.JNIMorphoData;
import com.evrivo.wrappers.sound.ISoundCore;
import com.evrivo.wrappers.sound.JNISoundCore;
import com.evrivo.wrappers.sound.JavaSoundCore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The engine on the packed sample base. */
public class EngineTest {
    static File dir;

    @BeforeClass
    public static void pack() throws Exception {
        dir = Files.createTempDirectory("base").toFile();
        BasePacker.packAll(new File("stubs/base"), dir);
    }

    @AfterClass
    public static void clean() {
        // Files go first, since File.delete removes a directory only when it is empty.
        for (File f : dir.listFiles())
            f.delete();
        dir.delete();
    }

    /**
     * Passes only if call throws an sldException with exactly this code; no exception fails, and
     * any other exception becomes an AssertionError carrying it as cause.
     */
    static void assertCode(int code, ThrowingCall call) {
        try {
            call.run();
            fail("no exception");
        } catch (sldException e) {
            assertEquals(code, e.code);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    interface ThrowingCall {
        void run() throws Exception;
    }

    /**
     * The same listener fills all three slots of the listener array, or null where a test needs
     * none.
     */
    static sldDecoder open(sldTranslatorListener listener) throws Exception {
        sldPRCFile prc = new sldPRCFile();
        prc.open(dir.getPath(), "german_greek");
        sldDecoder decoder = new sldDecoder();
        decoder.open(new sldBundle(prc), new sldTranslatorListener[] { listener, listener, listener });
        return decoder;
    }

    @Test
    public void prcFileReadsFoundMissingAndLastResources() throws Exception {
        sldPRCFile prc = new sldPRCFile();
        // Reads before open throw 515; a missing base prefix throws 516 on open.
        assertCode(515, () -> prc.getResource(new sldResource(), "INFO", 0));
        assertCode(516, () -> new sldPRCFile().open(dir.getPath(), "nothing"));
        prc.open(dir.getPath() + "/", "german_greek");
        assertTrue(sldDecoder.read(prc, "INFO", 1).contains("id=1002\n"));
        assertCode(516, () -> prc.getResource(new sldResource(), "INFO", 2));
        assertCode(516, () -> prc.getResource(new sldResource(), "XXXX", 0));
        // WORD 1 is the last index entry: it runs to the end of the file
        assertTrue(sldDecoder.read(prc, "WORD", 1).endsWith("ψωμί|-1|\n"));
        sldResource res = new sldResource();
        // A preset data array is kept: its length stays 100000 while the PNG's first byte, 0x89,
        // is written into it.
        res.data = new byte[100000];
        prc.getResource(res, "IMG ", 1);
        assertEquals(0x89, res.data[0] & 0xff);
        assertEquals(100000, res.data.length);
        prc.close();
    }

    @Test
    public void lookupPrefixSearchAndPair() throws Exception {
        sldDecoder de = open(null);
        IDictionaryInfo info = de.getInfo();
        assertEquals(1001, info.getDictID());
        // The language code packs the four letters "germ" into an int, first letter in the top
        // byte.
        assertEquals(('g' << 24) | ('e' << 16) | ('r' << 8) | 'm', info.getLanguageCode());
        assertEquals("German", info.getText(0, 7));
        assertEquals(de.getWordCount(), info.getNumberOfWords());
        // Checking each adjacent pair shows the whole word list is in the string manager's compare
        // order.
        for (int i = 1; i < de.getWordCount(); i++)
            assertTrue(de.getStringManager().compare(de.getWord(i - 1), de.getWord(i)) <= 0);
        // findWord ignores case and returns -1 when absent. findNearest gives the next word in
        // order instead, or getWordCount when the text sorts after every word.
        int haus = de.findWord("haus");
        assertEquals("Haus", de.getWord(haus));
        assertEquals(1, de.getSoundIndex(haus));
        assertEquals(-1, de.findWord("Hausboot"));
        assertEquals("Hund", de.getWord(de.findNearest("Hausboot")));
        assertEquals(de.getWordCount(), de.findNearest("zzz"));
        // Bank has no article of its own and refers to the two entries right after it.
        int bank = de.findWord("Bank");
        assertFalse(de.hasArticle(bank));
        assertArrayEquals(new int[] { bank + 1, bank + 2 }, de.getReferences(bank));

        // search returns a filtered decoder whose indexes count matches only. getOriginalWordId
        // maps them back to the full list, even after a search of a result narrows it further.
        sldDecoder found = de.search("b*", null);
        assertTrue(found instanceof IFilteredDictionary);
        assertEquals(6, found.getWordCount());
        assertEquals("Baum", found.getWord(3));
        assertEquals(de.findWord("Baum"), ((IFilteredDictionary) found).getOriginalWordId(3));
        assertEquals(4, found.findWord("brot"));
        assertFalse(found.hasArticle(0));
        sldDecoder one = found.search("B?um", null);
        assertEquals(de.findWord("Baum"), ((IFilteredDictionary) one).getOriginalWordId(0));
        assertEquals(0, de.search("Haus", null).getWordCount() - 1);
        assertEquals(0, de.search("x*", null).getWordCount());

        // strWCmp ignores case and stops at the first NUL, so the trailing x is never compared; a
        // longer string sorts after its prefix.
        assertEquals(0, sldStr.strWCmp("HAUS\0x".toCharArray(), "haus\0".toCharArray()));
        assertTrue(sldStr.strWCmp("Haus\0".toCharArray(), "Hau\0".toCharArray()) > 0);

        // getPair returns the same reverse-direction decoder each time, and its pair is this
        // decoder again.
        sldDecoder el = de.getPair();
        assertSame(el, de.getPair());
        assertSame(de, el.getPair());
        assertEquals(1002, el.getInfo().getDictID());
        assertEquals(0, el.getSoundIndex(el.findWord("σπίτι")));
        assertEquals("ήλιος", el.getWord(el.findWord("Ηλιος"))); // case and accents ignored
        de.close();
        assertCode(515, () -> de.getResourceInputStream("IMG ", 1));
    }

    /** Records the engine's calls. */
    static class Recorder implements sldTranslatorListener {
        /**
         * Each stage-1 call is one text run kept with its style tree; run returns the first run
         * with the given text.
         */
        final List<Object[]> runs = new ArrayList<Object[]>();
        final List<String> calls = new ArrayList<String>();
        /**
         * Holds the last saved registration data; getRegistrationData copies its first two ints
         * into buf and reports false until something has been saved.
         */
        int[] saved;

        public boolean translate(sldInfo info, sldTree tree, char[] text, int stage, int data) {
            calls.add(stage + ":" + data);
            if (stage == 1)
                runs.add(new Object[] { tree, new String(text) });
            return true;
        }

        public boolean getRegistrationData(int code, int[] buf) {
            calls.add("get " + code);
            if (saved == null)
                return false;
            System.arraycopy(saved, 0, buf, 0, 2);
            return true;
        }

        public void saveRegistrationData(int code, int[] buf) {
            calls.add("save " + code);
            saved = buf;
        }

        sldTree run(String text) {
            for (Object[] run : runs)
                if (run[1].equals(text))
                    return (sldTree) run[0];
            throw new AssertionError(text);
        }
    }

    @Test
    public void articleRunsStylesLinksAndResources() throws Exception {
        Recorder r = new Recorder();
        sldDecoder de = open(r);
        // Opening gets and then saves the registration data of each direction, 1001 before 1002,
        // so saved ends as {1002, 20}.
        assertEquals("[get 1001, save 1001, get 1002, save 1002]", r.calls.toString());
        assertArrayEquals(new int[] { 1002, 20 }, r.saved);
        r.calls.clear();
        int haus = de.findWord("Haus");
        // A translation starts with a stage-0 call and ends with a stage-2 call, each carrying the
        // word index.
        de.translate(haus);
        assertEquals("0:" + haus, r.calls.get(0));
        assertEquals("2:" + haus, r.calls.get(r.calls.size() - 1));
        sldTree head = r.run("Haus");
        assertTrue(head.isBold() && !head.isItalic() && head.getFontSize() == 1 && head.getColor() == 0x1a3c8c);
        assertNull(head.getLink());
        assertEquals(2, r.run("haʊs").getLanguage());
        assertEquals(3, r.run("Häuser Hauses").getLanguage());
        assertTrue(r.run("Substantiv, n\n").isItalic());
        // Links name their target by kind: sound by index, image by resource type and index, word
        // by headword.
        assertEquals("sound:1", r.run("♪").getLink());
        assertEquals("image:IMG 0001", r.run("Bild").getLink());
        assertTrue(r.run("gehen").isUnderline());
        assertEquals("word:gehen", r.run("gehen").getLink());
        de.translate(de.findWord("Katze"));
        assertEquals(2, r.run("1").getLevel());
        assertEquals(1, r.run("αρσ.").getLevel());
        assertEquals(2, r.run("αρσ.").getFontSize());
        de.translate(de.findWord("Bank"));
        assertEquals("word:Bank (Sitz)", r.run("Bank (Sitz)\n").getLink());
        de.getPair().translate(de.getPair().findWord("γάτα"));
        assertEquals("die Katze", r.runs.get(r.runs.size() - 1)[1]);
        r.runs.clear();
        de.getInfoText(0);
        assertEquals("Evrivo German-Greek Compact Dictionary", r.runs.get(0)[1]);
        // An index equal to getWordCount is out of range (518); with no listeners, translate
        // throws 519.
        assertCode(518, () -> de.translate(de.getWordCount()));
        de.setListeners(null);
        assertCode(519, () -> de.translate(0));
        InputStream png = de.getResourceInputStream("IMG ", 1);
        assertEquals(0x89, png.read());
        assertCode(516, () -> de.getResourceInputStream("IMG ", 2));
    }

    @Test
    public void baseFormsOfInflectedWords() throws Exception {
        JNIMorphoData morpho = new JNIMorphoData();
        assertCode(516, () -> morpho.open(dir.getPath() + "/x", "morpho_de", null, null));
        morpho.open(dir.getPath(), "morpho_de", null, null);
        WordForm[] forms = morpho.getBaseForms("Häuser");
        assertEquals("Haus", forms[0].word);
        assertArrayEquals(new String[] { "Plural" }, forms[0].formNames);
        assertEquals("Präteritum", morpho.getBaseForms("ging")[0].formNames[0]);
        // A word that is already a base form yields null, not an empty array.
        assertNull(morpho.getBaseForms("Haus"));
        assertEquals("German morphology", morpho.getDictionaryInfo().getName());
        morpho.close();
    }

    @Test
    public void soundDataFromBothCores() throws Exception {
        // Both cores run the same checks, so their open errors, rates, data and WAV output must
        // agree.
        for (ISoundCore core : new ISoundCore[] { new JavaSoundCore(), new JNISoundCore() }) {
            assertCode(516, () -> core.open(dir.getPath(), "sound_xx", null, new sldPRCFile()));
            core.open(dir.getPath(), "sound_de", null, new sldPRCFile());
            SoundData sound = core.getSoundData(1);
            // Sound 1 is 4800 bytes at 8000 Hz, that is 2400 16-bit samples or 0.3 seconds.
            assertEquals(8000, sound.freq);
            assertEquals(4800, sound.data.length);
            assertNotEquals(0, sound.data[3]);
            assertEquals(7, core.getInfo().getNumberOfWords());
            File wav = new File(dir, "s.wav");
            core.saveToFile(1, wav.getPath());
            byte[] bytes = Files.readAllBytes(wav.toPath());
            assertEquals(44 + 4800, bytes.length);
            assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
            // The WAV data starts after the 44-byte header, so byte 100 of the sound lands at byte
            // 144 of the file.
            assertEquals(sound.data[100], bytes[144]);
            assertCode(516, () -> core.getSoundData(99));
            core.close();
        }
    }
}
