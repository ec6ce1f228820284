/*
 * Tests SearchActivity against the local server. The activity first searches with its Keyword
 * extra and then with each query typed into the action bar's SearchView. A tapped result opens the
 * player with that result's track id, but with the artist and lyric link the activity was started
 * with. The server returns the tracks whose titles hold every word of the query, so the row counts
 * waited for here follow from its track data. A second test checks the transition that Back sets.
 */
package com.belvemex.cacad.cilik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Walks the view tree depth-first and returns the first SearchView it finds, or null; this is
     * how the action bar's SearchView is reached from the window's decor view.
     */
    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchesKeywordThenActionBarQueryAndOpensPlayer() throws Exception {
        Phone.startServer();
        // the extras that MainActivity sends for a row without a track id
        Intent intent = new Intent().putExtra("Id", "").putExtra("Judul", "♫ Paper Boats")
                .putExtra("Artis", "Nora Vale").putExtra("Keyword", "Paper Boats Nora Vale")
                .putExtra("Lirik", "http://lyrics.example/paper-boats.html");
        // setup runs create through resume, so the search with the Keyword extra starts here.
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Two tracks in the server's data hold every word of 'Paper Boats Nora Vale' in their
        // titles.
        Phone.waitFor(() -> search.list.getAdapter().getCount() == 2);
        View row = search.list.getAdapter().getView(0, null, search.list);
        assertEquals("Paper Boats - Nora Vale", Phone.text(row, R.id.cat));
        // The duration is expected as two-digit minutes and seconds.
        assertEquals("\u266c 03:18", Phone.text(row, R.id.i_duration));
        assertEquals("\u266c remix", Phone.text(row, R.id.i_type));
        row = search.list.getAdapter().getView(1, null, search.list);
        assertEquals("\u266c original/cover/remix", Phone.text(row, R.id.i_type));

        // With submit set to true, setQuery fires the submit listener as a typed query would, and
        // the list is replaced by the one matching track.
        findSearchView(search.getWindow().getDecorView()).setQuery("kite hill", true);
        Phone.waitFor(() -> search.list.getAdapter().getCount() == 1);
        row = search.list.getAdapter().getView(0, null, search.list);
        assertEquals("Kite Hill - Silver Road", Phone.text(row, R.id.cat));
        assertEquals("\u266c 02:05", Phone.text(row, R.id.i_duration));
        assertEquals("\u266c original/cover/remix", Phone.text(row, R.id.i_type));

        // The Id comes from the tapped track (103), but Artis and Lirik are still the extras the
        // activity was started with for Paper Boats.
        search.list.performItemClick(row, 0, 0);
        Intent player = shadowOf(search).getNextStartedActivity();
        assertEquals(SongPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("103", player.getStringExtra("Id"));
        assertEquals("Nora Vale", player.getStringExtra("Artis"));
        assertEquals("http://lyrics.example/paper-boats.html", player.getStringExtra("Lirik"));

        // The server splits the raw query on & before it decodes, so the query only stays whole if
        // the app encodes the & in the link; a bare & would cut q short at 'rain '.
        findSearchView(search.getWindow().getDecorView()).setQuery("rain & thunder", true);
        Phone.waitFor(() -> search.list.getAdapter().getCount() == 1);
        assertEquals("The Lanterns - Rain & Thunder",
                Phone.text(search.list.getAdapter().getView(0, null, search.list), R.id.cat));
    }

    @Test
    public void backPlaysAnimsCAndD() {
        // Only Keyword is set, because this test reads nothing from the search's result.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("Keyword", "x")).setup().get();
        search.onBackPressed();
        assertEquals(R.anim.c, shadowOf(search).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.d, shadowOf(search).getPendingTransitionExitAnimationResourceId());
    }
}
