/*
 * Keeps one shared Controller that parses server responses into channel lists and channel details,
 * hands them to activities and shows a network-failure toast. getController creates the instance
 * and its static lists on the first call only, and stores that first context for every later
 * network check and toast. The parse methods replace the stored lists rather than adding to them,
 * so a getter must be called after the matching parse to see new data.
 */
package com.app.evergreenhits.activities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.app.evergreenhits.models.CardItemModel;
import com.app.evergreenhits.models.VideoItemModel;
import com.app.evergreenhits.parsers.ParseResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Controller {

    private static Context mContext;
    ArrayList<CardItemModel> channelListDetails;
    static LinkedHashMap<String,Activity> activityHashMap;
    private static Controller controller;
    static ArrayList<VideoItemModel> channelList;
    ArrayList<String> faultyImageUrlList = new ArrayList<>();

    private Controller() {
    }

    /**
     * Later calls ignore their context argument, and only the first one is kept.
     */
    public static Controller getController(Context context) {
        if (controller == null) {
            mContext = context;
            controller = new Controller();
            channelList = new ArrayList<>();
            activityHashMap = new LinkedHashMap<>();
        }

        return controller;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showNoNetworkMessage() {
        Toast.makeText(mContext, "No network available. Please try again later.", Toast.LENGTH_LONG).show();
    }

    public void parseChannelList(String response) {
        // A fresh list is made on each parse, so a list returned earlier by getChannelList keeps
        // the previous page.
        channelList = new ArrayList<>();
        ParseResponse parseResponse = new ParseResponse();
        channelList.addAll(parseResponse.parseChannelList(response));

    }

    public ArrayList<VideoItemModel> getChannelList() {
        return channelList;
    }
    public void parseChannelDetails(String response){
        ParseResponse parseResponse = new ParseResponse();
        channelListDetails = parseResponse.parseChannelDetails(response);
    }
    public ArrayList<CardItemModel> getChannelDetails(){
        return channelListDetails;
    }
    /**
     * A linear search, and addFaultyImageUrl accepts duplicates, which only lengthen this scan.
     */
    public boolean hasFaultyImageUrl(String faultyImageUrl){
        return faultyImageUrlList.contains(faultyImageUrl);
    }

    public void addFaultyImageUrl(String faultyImageUrl){
        faultyImageUrlList.add(faultyImageUrl);
    }

}
