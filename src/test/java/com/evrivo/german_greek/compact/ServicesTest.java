/*
 * Tests the app's exported services on the sample base: the bound RemoteEvriVoService answering
 * dictionary ids, translations, asynchronous requests with callbacks and sounds; SearchProvider
 * suggesting words from both directions; and DictionaryProvider translating a word through a
 * content URI. rows() queries a URI and joins columns 1 and 2 of each row as "a = b#", so the
 * tests compare plain strings.
 */
package com.evrivo.german_greek.compact;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.paragon.Iservice.IEvrivoService;
import com.paragon.Iservice.IRemoteService;
import com.paragon.Iservice.IRemoteServiceCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String rows(String uri) {
        StringBuilder s = new StringBuilder();
        // try-with-resources closes the cursor; because every row ends in '#', splitting the
        // result on '#' yields one element per row, the trailing empty string being dropped.
        try (Cursor c = app.getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
            while (c.moveToNext())
                s.append(c.getString(1)).append(" = ").append(c.getString(2)).append('#');
        }
        return s.toString();
    }

    @Test
    public void remoteServiceAnswersBoundClients() throws Exception {
        SampleBase.install(app);
        RemoteEvriVoService service = Robolectric.buildService(RemoteEvriVoService.class).create().get();
        // onBind hands back a different binder depending on the intent's action name, so one
        // service serves both interfaces.
        IEvrivoService api = IEvrivoService.Stub.asInterface(service.onBind(new Intent(IEvrivoService.class.getName())));
        IRemoteService callbacks = IRemoteService.Stub.asInterface(service.onBind(new Intent(IRemoteService.class.getName())));
        // The current dictionary is German-Greek, 1001, and its reverse is 1002.
        assertEquals(1001, api.getCurrentDictionaryId());
        assertEquals(1002, api.getReverseDictionaryId());

        // The URI carries the dictionary id, the row index and the word; "Apfel" is row 0.
        Uri apfel = Start.buildSchemeUri(1001, 0, "Apfel");
        assertEquals(0, api.getWordIndex(apfel));
        // true asks for plain text and false for HTML; the answer is cached under its URI, and a
        // word not in the base yields an empty string.
        assertTrue(api.getTranslation(apfel, true).contains("το μήλο"));
        assertTrue(RemoteEvriVoService.translationCache.containsKey(apfel));
        assertTrue(api.getTranslation(apfel, false).startsWith("<HTML>"));
        assertEquals("", api.getTranslation(Start.buildSchemeUri(1001, 0, "Xylophon"), true));

        // requestTranslation answers through the registered callback, so the latch waits up to 10
        // seconds for it; the text is then in slot 0 of the cache entry.
        CountDownLatch ready = new CountDownLatch(1);
        callbacks.registerCallback(new IRemoteServiceCallback.Stub() {
            @Override
            public void onTranslationReady(String text, boolean primary) {
                ready.countDown();
            }
        });
        Uri milk = Start.buildSchemeUri(1002, 2, "γάλα");
        api.requestTranslation(milk);
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        assertTrue(RemoteEvriVoService.translationCache.get(milk)[0].toString().contains("die Milch"));

        assertTrue(api.getSoundFrequency(0, 1001) > 0);
        File wav = new File(app.getCacheDir(), "apfel.wav");
        assertTrue(api.saveSoundToFile(wav.getPath(), 0, 1001));
        // 44 bytes is the size of a plain WAV header, so a longer file holds sample data.
        assertTrue(wav.length() > 44);
        assertFalse(api.isRegistered());
    }

    @Test
    public void searchProviderSuggestsFromBothDirections() {
        SampleBase.install(app);
        // Registers the provider under its authority so content resolver queries reach it.
        Robolectric.setupContentProvider(SearchProvider.class, SearchProvider.authority);
        String prefix = "content://" + SearchProvider.authority + "/search_suggest_query/";
        String german = rows(prefix + "br");
        assertTrue(german, german.startsWith("Brot (German-Greek) = Brot, das"));
        assertTrue(german, german.contains("ψωμί"));
        assertEquals(1, rows(prefix + "bank").split("#").length); // an exact first match stands alone
        assertTrue(rows(prefix + "γα").startsWith("γάλα (Greek-German) = γάλα, το"));
    }

    @Test
    public void dictionaryProviderTranslatesAWord() {
        String authority = "content://com.evrivo.german_greek.compact.dictionary/";
        Robolectric.setupContentProvider(DictionaryProvider.class, authority.substring(10, authority.length() - 1));
        // Before the base is installed the provider returns no rows; afterwards "Baum" is found
        // under 1001 but not under the Greek dictionary 1002.
        assertEquals("", rows(authority + "1001/Baum")); // no base yet
        SampleBase.install(app);
        assertTrue(rows(authority + "1001/Baum").matches("(?s)Baum = Baum, der\\s+το δέντρο.*"));
        assertEquals("", rows(authority + "1002/Baum"));
    }
}
