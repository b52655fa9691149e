package com.app.evergreenhits.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.evergreenhits.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static View row(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView grid, int position, int id) {
        return ((TextView) row(grid, position).findViewById(id)).getText().toString();
    }

    static RecyclerView shownGrid(MainActivity activity) throws Exception {
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Idle.until(() -> grid.getAdapter().getItemCount() == 8 && grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void showsTheFirstGroupOfPlaylists() throws Exception {
        List<Runnable> fetches = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        fetches.forEach(Runnable::run);

        RecyclerView grid = shownGrid(activity);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals("Moonlight Melodies", text(grid, 0, R.id.albumTitle));
        assertEquals("10 videos", text(grid, 0, R.id.VideoCounter));
        assertEquals("Old Film Duets", text(grid, 2, R.id.albumTitle));
        assertEquals("3 videos", text(grid, 2, R.id.VideoCounter));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextGroupsUntilTheLast() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = shownGrid(activity);
        // Nothing listens on the proxy's port, so the second group's request fails.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            grid.scrollBy(0, 100000);
            assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
            Idle.until(() -> activity.progressBar.getVisibility() == View.GONE);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("No network available. Please try again later.", ShadowToast.getTextOfLatestToast());
        grid.scrollBy(0, -100);
        grid.scrollBy(0, 100000);
        Idle.until(() -> grid.getAdapter().getItemCount() == 10);
        grid.scrollToPosition(9);
        Idle.until(() -> grid.findViewHolderForAdapterPosition(9) != null);
        assertEquals("Road Trip Songs", text(grid, 7, R.id.albumTitle));
        assertEquals("Retro Remixes", text(grid, 8, R.id.albumTitle));
        assertEquals("Monsoon Memories", text(grid, 9, R.id.albumTitle));

        Idle.until(() -> {
            grid.scrollBy(0, 100000);
            return grid.getAdapter().getItemCount() == 25;
        });
        assertEquals("Last Group Favourites", text(grid, 24, R.id.albumTitle));
        for (int i = 0; i < 3; i++) {
            grid.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, activity.progressBar.getVisibility());
        }
        assertEquals(25, grid.getAdapter().getItemCount());
    }

    @Test
    public void missingThumbnailsFallBackToLowerSizesAndStop() throws Exception {
        final Controller controller = Idle.withNoThumbnailLoaded();
        final RecyclerView grid = shownGrid(Robolectric.buildActivity(MainActivity.class).setup().get());
        final ImageView thumbnail = (ImageView) row(grid, 1).findViewById(R.id.channelImage);
        Idle.until(() -> controller.hasFaultyImageUrl("https://i.ytimg.com/vi/nohigh/hqdefault.jpg")
                && thumbnail.getDrawable() != null);
        assertFalse(controller.hasFaultyImageUrl("https://i.ytimg.com/vi/nohigh/mqdefault.jpg"));
        // Row 3 has no thumbnail at all: once the default one fails too, nothing is asked again.
        assertEquals(1, Idle.timesFailed(controller, "https://i.ytimg.com/vi/none/default.jpg"));
    }

    @Test
    public void offlineItShowsTheNoticeAndFetchesNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        List<Runnable> fetches = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No network available. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(fetches.isEmpty());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }
}
