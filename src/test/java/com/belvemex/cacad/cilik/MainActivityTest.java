/*
 * Tests MainActivity's list against the local server: the rows it fills in, the text it shows for
 * an empty array, and which activity a tapped row opens with which extras. setUp starts the server
 * and sets up a fresh activity before each test. Tests that read rows first wait through
 * Phone.waitFor until the adapter holds four entries.
 */
package com.belvemex.cacad.cilik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void listFillsFromLinkJson() throws Exception {
        // Four is the row count expected from the server's list data; waitFor idles the main
        // looper so that the download's posted callback can fill the adapter.
        Phone.waitFor(() -> main.bl.getAdapter().getCount() == 4);
        // The row is built straight from the adapter with no recycled view, so its text views show
        // entry 1 as it is bound.
        View row = main.bl.getAdapter().getView(1, null, main.bl);
        assertEquals("♫ Paper Boats", Phone.text(row, R.id.tjd));
        assertEquals("Nora Vale", Phone.text(row, R.id.tar));
        assertEquals("http://lyrics.example/paper-boats.html", Phone.text(row, R.id.tlr));
        assertEquals(View.GONE, main.sp.getVisibility());
    }

    @Test
    public void emptyArrayShowsResultDataError() {
        // created without idling the main looper, so the list's own download is not in yet
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        TextView empty = fresh.findViewById(R.id.empty);
        assertEquals("Please Wait, Loading...", empty.getText().toString());
        // get_data is called by hand with an empty JSON array, as the downloader would pass it;
        // the empty view must switch from the loading text to the error text and be visible.
        fresh.get_data("[]");
        assertEquals("Result Data Error", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /**
     * Clicks the row at position, with position as its id too, and returns the intent the click
     * started, or null if none was started.
     */
    private Intent tapRow(int position) {
        View row = main.bl.getAdapter().getView(position, null, main.bl);
        main.bl.performItemClick(row, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowWithIdOpensPlayerAndRowWithoutOpensSearch() throws Exception {
        Phone.waitFor(() -> main.bl.getAdapter().getCount() == 4);
        // Row 0 has a track id, so it opens the player with that id and the row's lyric link.
        Intent player = tapRow(0);
        assertEquals(SongPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("101", player.getStringExtra("Id"));
        assertEquals("The Lanterns", player.getStringExtra("Artis"));
        assertEquals("http://lyrics.example/morning-rain.html", player.getStringExtra("Lirik"));

        // Row 1 has no track id, so it opens the search. Its Id extra is empty, and its Keyword
        // joins title and artist with one space. Judul is only checked for its ending, because the
        // shown title carries a prefix.
        Intent search = tapRow(1);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("", search.getStringExtra("Id"));
        assertEquals("Paper Boats Nora Vale", search.getStringExtra("Keyword"));
        assertEquals("Nora Vale", search.getStringExtra("Artis"));
        assertTrue(search.getStringExtra("Judul").endsWith("Paper Boats"));
    }
}
