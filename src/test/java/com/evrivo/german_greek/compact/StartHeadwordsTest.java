/*
 * Installs the sample base, opens Start and checks that the list's first three rows show Apfel,
 * Auto and Bank with row 0 selected. It waits with StartExample.waitFor, which idles the main
 * looper until the base has loaded and the list has rows.
 */
package com.evrivo.german_greek.compact;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartHeadwordsTest {
    @Test
    public void startShowsTheFirstHeadwordsOfTheInstalledBase() throws Exception {
        SampleBase.install(RuntimeEnvironment.getApplication());
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        ListView list = start.getListView();
        StartExample.waitFor(() -> list.getCount() > 0);
        String[] first = {"Apfel", "Auto", "Bank"};
        for (int i = 0; i < first.length; i++) {
            // getView with no recycled view builds each row afresh, so the text read is what the
            // adapter binds for that position.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.word_text);
            assertEquals(first[i], row.getText().toString());
        }
        assertEquals(0, list.getSelectedItemPosition());
    }
}
