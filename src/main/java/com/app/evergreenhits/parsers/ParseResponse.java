/*
 * Turns a JSON response string whose "items" array holds channel or playlist entries into lists of
 * models. parseChannelList builds VideoItemModel rows for the list adapter, and
 * parseChannelDetails builds CardItemModel cards. Both methods reset a static result list, fill it
 * item by item, and stop at the first item lacking a required key, returning what was gathered up
 * to then. The array being read is kept in a static field that both methods share.
 */
package com.app.evergreenhits.parsers;

import com.app.evergreenhits.models.CardItemModel;
import com.app.evergreenhits.models.VideoItemModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseResponse {


    /**
     * Static, so every instance shares these lists; each returned list is the same object this
     * field holds until the next call replaces it.
     */
    static ArrayList<VideoItemModel> channelList;
    static ArrayList<CardItemModel> channelDetails;
    /**
     * Shared by both parse methods and reassigned by whichever one runs.
     */
    static JSONArray vidArray = null;

    public ArrayList<VideoItemModel> parseChannelList(String jsonResult) {
        // Cleared on every call, so the check below always passes and every call parses from
        // scratch.
        channelList = null;

        if (channelList == null || channelList.size() < 1) {
            try {
                // The list is created before any JSON is read, so malformed input still yields an
                // empty list and never null.
                channelList = new ArrayList<VideoItemModel>();
                JSONObject responseObj = new JSONObject(jsonResult);
                vidArray = responseObj.getJSONArray("items");

                for (int i = 0; i < vidArray.length(); i++) {
                    VideoItemModel itemModel = new VideoItemModel();

                    // Any missing key throws JSONException, which the outer catch takes, ending
                    // the loop; for example, if item 3 lacks "high", items 0 to 2 are returned.
                    String channelId = vidArray.getJSONObject(i).getString("id");
                    itemModel.setChannelId(channelId);

                    JSONObject snippetObject = vidArray.getJSONObject(i).getJSONObject("snippet");

                    String title = snippetObject.getString("title");
                    itemModel.setTitle(title);

                    JSONObject thumbnailsObj = snippetObject.getJSONObject("thumbnails");

                    JSONObject defaultObj = thumbnailsObj.getJSONObject("default");
                    String defaultImageUrl = defaultObj.getString("url");
                    itemModel.setDefImageUrl(defaultImageUrl);

                    JSONObject mediumObj = thumbnailsObj.getJSONObject("medium");
                    String mediumImageUrl = mediumObj.getString("url");
                    itemModel.setMedImageUrl(mediumImageUrl);

                    JSONObject highObj = thumbnailsObj.getJSONObject("high");
                    String highImageUrl = highObj.getString("url");
                    itemModel.setHighImageUrl(highImageUrl);

                    // "contentDetails" itself is required, but "itemCount" inside it is optional.
                    JSONObject contentDetails = vidArray.getJSONObject(i).getJSONObject("contentDetails");
                    try {
                        String itemCount = contentDetails.getString("itemCount");
                        itemModel.setVideoCount(itemCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    channelList.add(itemModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return channelList;


    }


    /**
     * Same rules as parseChannelList, but each snippet also needs "description" and "resourceId". A
     * failure returns the items parsed so far, never null.
     */
    public ArrayList<CardItemModel> parseChannelDetails(String jsonResult) {
        // Cleared on every call, just as in parseChannelList.
        channelDetails = null;

        if (channelDetails == null || channelDetails.size() < 1) {
            try {
                channelDetails = new ArrayList<CardItemModel>();
                JSONObject responseObj = new JSONObject(jsonResult);
                vidArray = responseObj.getJSONArray("items");

                for (int i = 0; i < vidArray.length(); i++) {
                    CardItemModel itemModel = new CardItemModel();
                    JSONObject snippetObject = vidArray.getJSONObject(i).getJSONObject("snippet");
                    String title = snippetObject.getString("title");
                    itemModel.setTitle(title);
                    String description = snippetObject.getString("description");
                    itemModel.setDescString(description);
                    JSONObject thumbnailsObj = snippetObject.getJSONObject("thumbnails");
                    JSONObject defaultObj = thumbnailsObj.getJSONObject("default");
                    String defaultImageUrl = defaultObj.getString("url");
                    itemModel.setDefImageUrl(defaultImageUrl);

                    JSONObject mediumObj = thumbnailsObj.getJSONObject("medium");
                    String mediumImageUrl = mediumObj.getString("url");
                    itemModel.setMedImageUrl(mediumImageUrl);

                    JSONObject highObj = thumbnailsObj.getJSONObject("high");
                    String highImageUrl = highObj.getString("url");
                    itemModel.setHighImageUrl(highImageUrl);

                    // A missing "resourceId" ends the loop through the outer catch, while a
                    // missing "videoId" inside it is skipped silently and leaves channelId null.
                    JSONObject resourceIdObj = snippetObject.getJSONObject("resourceId");
                    try {
                        String channelId = resourceIdObj.getString("videoId");
                        itemModel.setChannelId(channelId);
                    } catch (Exception e) {
                    }
                    channelDetails.add(itemModel);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return channelDetails;


    }
}
