package com.app.evergreenhits.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.app.evergreenhits.R;
import com.app.evergreenhits.adapters.ChannelDetailsRecyclerAdapter;
import com.app.evergreenhits.models.CardItemModel;
import com.app.evergreenhits.network.ConnectServer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists one playlist's videos in a grid, with a full-width native ad before each block of eight
 * videos. It extends IntAdActivity, so each time it opens it counts toward the interstitial
 * schedule.
 */
public class ChannelDetailsActivity extends IntAdActivity {
    Controller controller;
    String channel;
    ScrollableGridView mGridview;
    String videoCount;
    ArrayList<CardItemModel> channelDetails;
    private GridLayoutManager lLayout;
    private RecyclerView mRecyclerView;
    private AdapterView.OnItemClickListener userClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, final View view, int position,
                                long id) {

            Log.e("position ", "" + position + " TermNAme " + channelDetails.get(position).getTitle());
            // The item's channel id is what goes to the player as VIDEO_URL.
            String videoURL = channelDetails.get(position).getChannelId();
            Intent intent = new Intent(ChannelDetailsActivity.this, YTBVideoPlayer.class);
            intent.putExtra("VIDEO_URL", videoURL);
            startActivity(intent);
        }
    };
    String playlistId;
    private FetchYTubeChannelDetails yTubeChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_details);
        controller = Controller.getController(this);
        // These extra keys must match the ones MainActivity puts.
        playlistId = getIntent().getStringExtra("CHANNEL_ID");
        channel = getIntent().getStringExtra("_CHANNEL");
        videoCount = getIntent().getStringExtra("_VIDEO_COUNT");
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // The "" + prefix turns a missing extra into the text "null" rather than a null title.
        mActionBar.setTitle("" + channel);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayUseLogoEnabled(false);
        mActionBar.setHomeButtonEnabled(true);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        int columns = getResources().getInteger(R.integer.gallery_columns);
        lLayout = new GridLayoutManager(ChannelDetailsActivity.this, columns);
        mRecyclerView.setLayoutManager(lLayout);
        // This holds whatever the controller parsed last, which is null before any parse.
        // setGridItems reads it again after the fetch.
        channelDetails = controller.getChannelDetails();
        populateChanDetails();
    }

    private void populateChanDetails() {
        // One request returns at most 50 items. No page token is sent, so only the first page of
        // the playlist is shown.
        String playlistItemsUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=" + playlistId + "&key=YOUR_YOUTUBE_API_KEY";
        yTubeChannel = new FetchYTubeChannelDetails();
        yTubeChannel.execute(playlistItemsUrl);
    }


    @Override
    protected void onDestroy() {
        // A fetch still running would otherwise dismiss its dialog and fill the grid after this
        // window is gone. A new screen fetches again in onCreate.
        yTubeChannel.cancel(true);
        yTubeChannel.dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setGridItems() {

        // Read again here because parseChannelDetails has just replaced the controller's list.
        channelDetails = controller.getChannelDetails();
        for (int i = 0;i < channelDetails.size();i++){
            mListViewItems.add(channelDetails.get(i));
        }
        // Ads must be inserted before the sizing loop and the adapter. Both assume an ad at every
        // ITEMS_PER_AD-th index.
        addNativeExpressAds();
        setUpAndLoadNativeExpressAds();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new ChannelDetailsRecyclerAdapter(this,
                mListViewItems);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad positions span all columns, content items one column
                int viewType = (position%ITEMS_PER_AD == 0) ? 0 : 1;
                int columns = getResources().getInteger(R.integer.gallery_columns);
                switch (viewType) {
                    case 0:
                        return columns;
                    default:
                        return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(lLayout);
        mRecyclerView.setAdapter(adapter);

    }


    /**
     * Called by the adapter for a tapped video. It opens the player the same way the list listener
     * does.
     */
    public void recyclerItemsClicks(CardItemModel channelItem) {
        Log.e("position ", "" + channelItem.getTitle());
        String videoURL = channelItem.getChannelId();
        Intent intent = new Intent(ChannelDetailsActivity.this, YTBVideoPlayer.class);
        intent.putExtra("VIDEO_URL", videoURL);
        startActivity(intent);


    }


    /**
     * One ad followed by eight videos repeats every 9 positions.
     */
    public static final int ITEMS_PER_AD = 9;
    private static final String AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    // The height of the native express ad in dp.
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;
    private List<Object> mListViewItems = new ArrayList<>();




    /**
     * The loop reads the size again after each insert. With 20 videos it inserts at 0 (size 21), 9
     * (22) and 18 (23), then stops at 27. An empty list still gets one ad at 0.
     */
    private void addNativeExpressAds() {

            // Loop through the items array and place a new Native Express ad in every ith position in
            // the items List.
            for (int step = 0; step <= mListViewItems.size(); step = step + ITEMS_PER_AD) {
                final NativeExpressAdView adView = new NativeExpressAdView(this);

                mListViewItems.add(step, adView);
            }

    }


    private void setUpAndLoadNativeExpressAds() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad. This allows us to set the Native Express ad's
        // width to match the full width of the RecyclerView.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                final float scale = getResources().getDisplayMetrics().density;


                // AdSize takes dp, so the pixel width is divided by density. For example, 1080 px
                // at density 3.0 gives 360 dp.
                int adWidth = (int) (mRecyclerView.getWidth() / scale);
                //if extra large screen
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                        == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    boolean landscape = getResources().getBoolean(R.bool.is_landscape);
                    if (landscape){
                        adWidth = 800;
                    }else {
                        adWidth = 600;
                    }
                }

                // Set the ad unit ID and desired AdSize for each native express ad view.
                for (int step = 0;step <= mListViewItems.size(); step = step + ITEMS_PER_AD) {
                    NativeExpressAdView adView = (NativeExpressAdView)mListViewItems.get(step);
                    AdSize adSize = new AdSize(adWidth, NATIVE_EXPRESS_AD_HEIGHT);

                    adView.setAdSize(adSize);
                    adView.setAdUnitId(AD_UNIT_ID);

                }


                // Finally,  a request for a new Native Express ad at the first Native Express ad position.
                loadNativeExpressAd(0);
            }
        });
    }

    private void loadNativeExpressAd(final int index) {

        // The chain ends once the next index passes the end of the list.
        if (index >= mListViewItems.size()) {
            return;
        }

        Object item = mListViewItems.get(index);
        if (!(item instanceof NativeExpressAdView)) {
            // Fails loudly if an ad index and the list layout have drifted apart.
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");


                // A failed ad still moves on, so one failure does not stop the ads after it.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }
        });

        // Load the adView.
        adView.loadAd(new AdRequest.Builder().build());
    }



    /**
     * AsyncTask helps to make Nw connectivity on background tread
     */
    private class FetchYTubeChannelDetails extends AsyncTask<String, String, String> {

        /**
         * Built with the activity context when the task is created.
         */
        private ProgressDialog dialog = new ProgressDialog(ChannelDetailsActivity.this);


        protected void onPreExecute() {
            dialog.setMessage("Please wait..");
            // Not cancelable, so the user cannot dismiss it while the request runs.
            dialog.setCancelable(false);
            dialog.show();
        }
        protected String doInBackground(String... params) {

            String url = params[0];
            String response = "";
            ConnectServer connectServer = new ConnectServer();
            try {
                // On IOException the response stays an empty string and is still handed to the
                // parser.
                response = connectServer.connect(url);

            } catch (IOException e) {
            }
            return response;
        }

        protected void onPostExecute(String input) {
            // Must run before setGridItems, which reads the parsed list from the controller.
            controller.parseChannelDetails(input);
            dialog.dismiss();
            // An empty response is a failed request: the grid then holds only an ad.
            if (input.isEmpty()) {
                controller.showNoNetworkMessage();
            }
            setGridItems();
        }



    }
}
