package com.app.evergreenhits.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.evergreenhits.R;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetailsActivityTest {

    static final String MOONLIGHT = "PLF_YLGpqj1Ebg6NaSscwkrz_oPy1KLmXI";

    static Intent playlist(String id, String title, String count) {
        return new Intent(RuntimeEnvironment.getApplication(), ChannelDetailsActivity.class)
                .putExtra("CHANNEL_ID", id).putExtra("_CHANNEL", title).putExtra("_VIDEO_COUNT", count);
    }

    static RecyclerView shownGrid(ChannelDetailsActivity activity, final int items) throws Exception {
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == items
                && grid.getChildCount() > 0);
        return grid;
    }

    static View shownRow(final RecyclerView grid, final int position) throws Exception {
        grid.scrollToPosition(position);
        Idle.until(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static int interstitials() {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof ProgressDialog)) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void tappingAChannelOpensItsPlaylist() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.row(MainActivityTest.shownGrid(main), 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MOONLIGHT, intent.getStringExtra("CHANNEL_ID"));
        assertEquals("10", intent.getStringExtra("_VIDEO_COUNT"));

        List<Runnable> fetches = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ChannelDetailsActivity activity = Robolectric.buildActivity(ChannelDetailsActivity.class, intent).setup().get();
        assertEquals("Moonlight Melodies", activity.getSupportActionBar().getTitle());
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        fetches.forEach(Runnable::run);
        RecyclerView grid = shownGrid(activity, 12);
        assertFalse(progress.isShowing());
        assertEquals("Chandni Raat", ((TextView) shownRow(grid, 1).findViewById(R.id.albumTitle)).getText());
        final View played = shownRow(grid, 2).findViewById(R.id.playButton);
        Idle.until(() -> played.getVisibility() == View.VISIBLE);
        assertTrue(((ViewGroup) shownRow(grid, 9)).getChildAt(0) instanceof NativeExpressAdView);
        assertEquals("Alvida", ((TextView) shownRow(grid, 11).findViewById(R.id.albumTitle)).getText());
    }

    @Test
    public void tappingAVideoPlaysIt() throws Exception {
        ChannelDetailsActivity activity = Robolectric.buildActivity(ChannelDetailsActivity.class,
                playlist(MOONLIGHT, "Moonlight Melodies", "10")).setup().get();
        shownRow(shownGrid(activity, 12), 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YTBVideoPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("sVid0000002", intent.getStringExtra("VIDEO_URL"));

        YTBVideoPlayer player = Robolectric.buildActivity(YTBVideoPlayer.class, intent).setup().get();
        assertEquals("https://www.youtube.com/embed/sVid0000002", shadowOf(player.webView).getLastLoadedUrl());
        assertTrue(player.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void upClosesThePlaylist() {
        ChannelDetailsActivity activity = Robolectric.buildActivity(ChannelDetailsActivity.class,
                playlist(MOONLIGHT, "Moonlight Melodies", "10")).setup().get();
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialsShowOnThreeOfEveryEightOnlineOpens() throws Exception {
        Field count = IntAdActivity.class.getDeclaredField("adLoadCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        StringBuilder shown = new StringBuilder();
        for (int open = 1; open <= 10; open++) {
            shadowOf(connectivity).setActiveNetworkInfo(open == 9 ? null : online);
            int before = interstitials();
            Robolectric.buildActivity(ChannelDetailsActivity.class, playlist("PLDBB57655D873206F", "Rain", "2")).setup();
            shadowOf(Looper.getMainLooper()).idle();
            shown.append(interstitials() - before);
        }
        assertEquals("1001001001", shown.toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachAdSlotIsSizedToTheGridAndLoaded() throws Exception {
        ChannelDetailsActivity activity = Robolectric.buildActivity(ChannelDetailsActivity.class,
                playlist(MOONLIGHT, "Moonlight Melodies", "10")).setup().get();
        RecyclerView grid = shownGrid(activity, 12);
        for (int slot : new int[] {0, 9}) {
            final NativeExpressAdView ad = (NativeExpressAdView) ((ViewGroup) shownRow(grid, slot)).getChildAt(0);
            Idle.until(() -> "Ad".contentEquals(ad.getText()));
            assertEquals(grid.getWidth(), ad.getMeasuredWidth());
            assertEquals(150, ad.getMeasuredHeight());
        }
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void onAnExtraLargeScreenAdsAre600dpWide() throws Exception {
        ChannelDetailsActivity activity = Robolectric.buildActivity(ChannelDetailsActivity.class,
                playlist(MOONLIGHT, "Moonlight Melodies", "10")).setup().get();
        final NativeExpressAdView ad = (NativeExpressAdView) ((ViewGroup) shownRow(shownGrid(activity, 12), 0)).getChildAt(0);
        Idle.until(() -> "Ad".contentEquals(ad.getText()));
        assertEquals(600, ad.getMeasuredWidth());
    }

    @Test
    public void missingThumbnailsFallBackToLowerSizesAndStop() throws Exception {
        final Controller controller = Idle.withNoThumbnailLoaded();
        ChannelDetailsActivity activity = Robolectric.buildActivity(ChannelDetailsActivity.class,
                playlist(MOONLIGHT, "Moonlight Melodies", "10")).setup().get();
        final ImageView thumbnail = (ImageView) shownRow(shownGrid(activity, 12), 1).findViewById(R.id.channelImage);
        Idle.until(() -> controller.hasFaultyImageUrl("https://i.ytimg.com/vi/nohigh/hqdefault.jpg")
                && thumbnail.getDrawable() != null);
        assertFalse(controller.hasFaultyImageUrl("https://i.ytimg.com/vi/nohigh/mqdefault.jpg"));
        // Row 3 has no thumbnail at all: once the default one fails too, nothing is asked again.
        assertEquals(1, Idle.timesFailed(controller, "https://i.ytimg.com/vi/none/default.jpg"));
    }

    @Test
    public void leavingThePlaylistWhileItLoadsDropsTheFetch() {
        List<Runnable> fetches = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ActivityController<ChannelDetailsActivity> screen = Robolectric.buildActivity(ChannelDetailsActivity.class,
                playlist(MOONLIGHT, "Moonlight Melodies", "10")).setup();
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        screen.pause().stop().destroy();
        assertFalse(progress.isShowing());
        fetches.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) screen.get().findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void anUnknownPlaylistShowsOnlyAnAd() throws Exception {
        ChannelDetailsActivity activity = Robolectric.buildActivity(ChannelDetailsActivity.class,
                playlist("PLunknown", "Unknown", "0")).setup().get();
        RecyclerView grid = shownGrid(activity, 1);
        assertTrue(((ViewGroup) shownRow(grid, 0)).getChildAt(0) instanceof NativeExpressAdView);
    }
}
