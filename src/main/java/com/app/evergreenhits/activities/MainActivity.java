/*
 * Shows a grid of channels fetched page by page and opens a channel's videos when one is tapped.
 * populateList starts a FetchYTubeChannel for currentPage. Its background step has the shared
 * Controller parse the response. Its result step appends that page's channels to the adapter list,
 * advances currentPage and clears loading. Scrolling to the end of the grid calls populateList
 * again only while loading is false, so pages arrive in order and scroll events start no new fetch
 * while one is running.
 */
package com.app.evergreenhits.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.app.evergreenhits.R;
import com.app.evergreenhits.adapters.ChannelListRecyclerAdapter;
import com.app.evergreenhits.models.VideoItemModel;
import com.app.evergreenhits.network.ConnectServer;
import com.app.evergreenhits.scroll.InfiniteScrollListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {


    Controller controller;
    ArrayList<VideoItemModel> channelList;
    ChannelListRecyclerAdapter adapter;
    /**
     * Request groups from Constants.splitArray(40), where each String array is joined with commas
     * into one request.
     */
    private List<String[]> pages;
    private int currentPage = 0;
    private int NextPage = (currentPage + 1);
    public ProgressBar progressBar;
    /**
     * Set by populateList and cleared when a fetch finishes, so scroll callbacks start no second
     * fetch.
     */
    private  boolean loading = false;
    private RecyclerView mRecyclerView;
    private GridLayoutManager lLayout;
    private AdapterView.OnItemClickListener userClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, final View view, int position,
                                long id) {

            Log.e("position ", "" + position + " TermNAme " + channelList.get(position).getTitle());
            String channelId = channelList.get(position).getChannelId();
            Intent intent = new Intent(MainActivity.this, ChannelDetailsActivity.class);
            intent.putExtra("CHANNEL_ID", channelId);
            intent.putExtra("_CHANNEL", "" + channelList.get(position).getTitle());
            intent.putExtra("_VIDEO_COUNT", ""+channelList.get(position).getVideoCount());
            startActivity(intent);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        controller = Controller.getController(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        int columns = getResources().getInteger(R.integer.gallery_columns);
        lLayout = new GridLayoutManager(MainActivity.this, columns);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(lLayout);
        adapter = new ChannelListRecyclerAdapter(this,
                mListViewItemsForAdapter);

        mRecyclerView.setAdapter(adapter);
        pages = Constants.splitArray(40);
        //Populate videos
        if (mListViewItemsForAdapter != null && mListViewItemsForAdapter.size() >= 1) {
            setGridItems();
        } else if (controller.isNetworkAvailable()) {

            populateList();
        } else {
            controller.showNoNetworkMessage();
        }
    }


    private synchronized void populateList() {
        // Once every page has loaded, loading stays true and nothing is started, so later scrolls
        // to the end do nothing.
        loading = true;
        if (currentPage < pages.size()) {

            new FetchYTubeChannel().execute(currentPage);

        }
    }

    /**
     * Appends the delimiter after every element, then drops the final character. This removes the
     * trailing delimiter when it is one character long: {"a","b"} with "," builds "a,b," and
     * returns "a,b".
     */
    private static String convertStringArrayToString(String[] strArray, String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (String str : strArray)
            sb.append(str).append(delimiter);
        return sb.substring(0, sb.length() - 1);
    }


    /**
     * Opens ChannelDetailsActivity for the tapped channel and passes its id, title and video count
     * as strings under the keys that activity reads.
     */
    public void recyclerItemsClicks(VideoItemModel videoItemModel) {

        Log.e("position ", " TermNAme " + videoItemModel.getTitle());
        String channelId = videoItemModel.getChannelId();
        Intent intent = new Intent(MainActivity.this, ChannelDetailsActivity.class);
        intent.putExtra("CHANNEL_ID", channelId);
        intent.putExtra("_CHANNEL", "" + videoItemModel.getTitle());
        intent.putExtra("_VIDEO_COUNT", ""+videoItemModel.getVideoCount());
        startActivity(intent);
    }


    private void setGridItems() {

        // The controller list holds only the page just parsed, so each call appends one page to
        // the adapter's running list.
        channelList  = controller.getChannelList();
        mListViewItems = new ArrayList<Object>();
        for (int i = 0;i < channelList.size();i++){
            mListViewItems.add (channelList.get(i));
        }

        mListViewItemsForAdapter.addAll(mListViewItems);
        adapter.updateListItems(mListViewItemsForAdapter);

        // Each call adds another scroll listener, built with the item count at that moment.
        mRecyclerView.addOnScrollListener(createInfiniteScrollListener());
    }




    private class FetchYTubeChannel extends AsyncTask<Integer, Void, String> {

        protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Integer... params) {

            // The page index is given at execute time rather than read from currentPage here.
            int pageNumber = params[0];
            // currentPage only advances in onPostExecute, so each fetch asks for the group after
            // the last one that loaded.
            String reqString = convertStringArrayToString(pages.get(pageNumber), ",");

            String response = "";
            ConnectServer connectServer = new ConnectServer();
            try {
                // Parsing runs here on the background thread. parseChannelList replaces the
                // Controller's list, and setGridItems reads that list after this step returns.
                channelList = new ArrayList<>();
                String url = Constants.SERVICE_URL + reqString + "&maxResults=50&key=YOUR_YOUTUBE_API_KEY";
                response = connectServer.connect(url);
                controller.parseChannelList(response);

            } catch (IOException e) {
            }
            return response;
        }

        protected void onPostExecute(String input) {
            // The bar is hidden first so it also goes away when the request failed.
            progressBar.setVisibility(View.GONE);
            // A failed request leaves the response empty: nothing is added and the page stays, so
            // the next scroll to the end asks for the same group again.
            if (input.isEmpty()) {
                loading = false;
                controller.showNoNetworkMessage();
                return;
            }
            setGridItems();
            currentPage++;
            // After the page is added, each channel of this page is printed to standard output as
            // a JSON-shaped entry keyed by its channel id.
            loading = false;            for (int i = 0;i <channelList.size();i++){

                System.out.println("\""+channelList.get(i).getChannelId()+"\": {");
                System.out.println("\"channel_name\":\""+channelList.get(i).getTitle()+"\",");
                System.out.println("\"channel_img_url\":\""+channelList.get(i).getHighImageUrl()+"\",");
                System.out.println("\"video_count\":\""+channelList.get(i).getVideoCount()+"\"},");
            }

        }



    }

    private static final String AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";

    // The number of items between Native Express ads.
    public static final int ITEMS_PER_AD = 9;

    // Channel items loaded by the latest page request.
    private List<Object> mListViewItems = new ArrayList<>();
    // All channel items shown in the RecyclerView.
    private List<Object> mListViewItemsForAdapter = new ArrayList<>();


    private InfiniteScrollListener createInfiniteScrollListener() {
        // The first argument is the adapter list size when the listener is made, and
        // onScrolledToEnd fetches only while loading is false.
        return new InfiniteScrollListener(mListViewItemsForAdapter.size(), lLayout) {
            @Override
            public void onScrolledToEnd(int firstVisibleItemPosition) {
                if (loading == false)
                populateList();
            }
        };
    }

    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;


}
