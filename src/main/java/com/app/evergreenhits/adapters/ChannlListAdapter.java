/*
 * Feeds a list view with two kinds of rows taken from one shared list of objects: ad rows and
 * channel rows. getView picks the row kind by position, then either moves the list's
 * NativeExpressAdView into a freshly inflated card, or inflates a channel row, fills in its title
 * and video count, and starts a Glide thumbnail load. The Controller keeps a record of thumbnail
 * URLs that failed, and every row shares it. Each row starts at the best URL not yet marked as
 * failed, and a failed load steps down from high to medium to default.
 */
package com.app.evergreenhits.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.evergreenhits.R;
import com.app.evergreenhits.activities.Controller;
import com.app.evergreenhits.activities.MainActivity;
import com.app.evergreenhits.models.VideoItemModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class ChannlListAdapter extends BaseAdapter {

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    Controller controller;
    /**
     * Overwritten each time a channel row is built, so it only ever points at the newest row's
     * holder; each row keeps its own holder through setTag.
     */
    ViewHolder holder = null;
    adHolder adHolder = null;
    /**
     * Side length in pixels for every thumbnail request: the square root of 99000.0 is about
     * 314.64, and its ceiling gives 315, so each image is loaded at 315 by 315.
     */
    int size = (int) Math.ceil(Math.sqrt(99000.0));
    private Context mContext;
    /**
     * Holds NativeExpressAdView objects at the positions getItemViewType marks as ads and
     * VideoItemModel objects everywhere else; a mismatch throws ClassCastException in the inflate
     * methods.
     */
    private final List<Object> mListViewItems;

    public ChannlListAdapter(Context c, List<Object> mItems) {
        mContext = c;
        // Fetched once here; it holds the failed-URL record that both inflateList and loadImage
        // read, and loadImage writes to it.
        controller = Controller.getController(mContext);
        this.mListViewItems = mItems;
    }

    @Override
    public int getCount() {
        return mListViewItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListViewItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an item's id changes when items before it are added
        // or removed.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants; getItemViewType returns only 0 or 1, which the list view
        // needs to stay below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // every ninth row (starting at 0) holds an ad
        return (position % MainActivity.ITEMS_PER_AD == 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE
                : MENU_ITEM_VIEW_TYPE;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        View gridItem = null;

        // Both branches inflate a new row view on every call.
        switch (type) {
            case MENU_ITEM_VIEW_TYPE:
                gridItem = inflateList(position, convertView, parent);
                break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
            default:
                gridItem = inflateAdView(position, convertView, parent);
                break;
        }
        return gridItem;


    }

    private View inflateAdView(int position, View convertView, ViewGroup parent) {

        // A new holder is made per ad row and tagged onto that row's view.
        adHolder = new adHolder();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridItem = inflater.inflate(R.layout.native_express_ad_container, parent, false);
        adHolder.cardView = (CardView) gridItem.findViewById(R.id.ad_card_view);
        gridItem.setTag(adHolder);

        // The cast only holds because the ad object sits at exactly the positions getItemViewType
        // reports as ads.
        NativeExpressAdView adView =
                (NativeExpressAdView) mListViewItems.get(position);


        // Empties the card so that it ends up holding only this one ad.
        if (adHolder.cardView.getChildCount() > 0) {
            adHolder.cardView.removeAllViews();
        }
        // A View can have just one parent, and addView throws IllegalStateException otherwise;
        // when an ad row is drawn again, the same ad object is detached from the card that last
        // showed it.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adHolder.cardView.addView(adView);
        return gridItem;

    }

    private class adHolder {

        CardView cardView;
    }

    private View inflateList(int position, View convertView, ViewGroup parent) {

        holder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridItem = inflater.inflate(R.layout.channel_list_items, parent, false);
        holder.channelImage = (ImageView) gridItem.findViewById(R.id.channelImage);
        holder.progressBar = (ProgressBar) gridItem.findViewById(R.id.progress);
        holder.albumTitle = (TextView) gridItem.findViewById(R.id.albumTitle);
        holder.videoCounter = (TextView) gridItem.findViewById(R.id.VideoCounter);
        // The spinner stays visible until Glide reports success or failure, and both paths hide
        // it.
        holder.progressBar.setVisibility(View.VISIBLE);
        Log.v("Curreint pos", position + "");
        // Any position that is not an ad position must hold a VideoItemModel.
        VideoItemModel videoItemModel = (VideoItemModel) mListViewItems.get(position);
        String title = videoItemModel.getTitle();

        // Only a topic channel's " - Topic" suffix is cut, so "Artist - Topic" becomes "Artist". A
        // null title throws NullPointerException here.
        if (title.contains("Topic")) {
            title = title.replaceAll(" - Topic$", "");
        }
        holder.albumTitle.setText(title);
        // The count string from the JSON is shown as it is, so "25" is displayed as "25 videos".
        holder.videoCounter.setText(videoItemModel.getVideoCount() + " videos");
        // fall back to lower resolutions when a thumbnail already failed to load
        String url = videoItemModel.getHighImageUrl();
        // Example: if the high URL is marked and the medium is not, the medium URL is loaded; if
        // both are marked, the default URL is loaded whether or not it is marked.
        if (controller.hasFaultyImageUrl(url)) {
            url = videoItemModel.getMedImageUrl();
            if (controller.hasFaultyImageUrl(url)) {
                url = videoItemModel.getDefImageUrl();
            }
        }
        loadImage(url, holder.channelImage, holder.progressBar, position);
        return gridItem;

    }

    /**
     * Loads url into the row's image. On failure the URL is marked faulty and the load is retried
     * with the medium URL, or with the default URL when medium is already marked. A failed default
     * URL ends the retries.
     */
    private void loadImage(final String url,
                           final ImageView image,
                           final ProgressBar progress,
                           final int position) {


        // Each request center-crops and cross-fades the image, caches it on disk in both source
        // and transformed form, and keeps memory caching on; the listener hides the spinner and
        // drives the fallback.
        Glide.with(mContext)
                .load(url)
                .centerCrop()
                .crossFade()
                .override(size, size)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)

                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e,
                                               String model,
                                               Target<GlideDrawable> target,
                                               boolean isFirstResource) {

                        progress.setVisibility(View.GONE);
                        VideoItemModel videoItemModel =
                                (VideoItemModel) mListViewItems.get(position);
                        // Marking the URL before the next one is chosen lets later rows skip it in
                        // inflateList, and lets the medium check below count a failure recorded by
                        // another row.
                        controller.addFaultyImageUrl(url);
                        // Once the default URL has failed as well, nothing lower is left to try.
                        if (url.equals(videoItemModel.getDefImageUrl())) {
                            // Returning false leaves the failure to Glide's normal handling on the
                            // target.
                            return false;
                        }
                        // Trace: high fails, so it is marked and medium is loaded; medium fails,
                        // so it is marked and, being marked, default is loaded; default fails, and
                        // the check above ends the chain.
                        String medResImg = videoItemModel.getMedImageUrl();
                        if (controller.hasFaultyImageUrl(medResImg)) {
                            // The retry starts a new request into the same ImageView and spinner
                            // passed in, so it lands on the row that failed.
                            loadImage(videoItemModel.getDefImageUrl(), image,
                                    progress, position);
                        } else {
                            loadImage(videoItemModel.getMedImageUrl(), image,
                                    progress, position);
                        }
                        return false;
                    }


                    @Override
                    public boolean onResourceReady(
                            GlideDrawable resource,
                            String model,
                            Target<GlideDrawable> target,
                            boolean isFromMemoryCache,
                            boolean isFirstResource) {

                        // Returning false lets Glide put the drawable into the ImageView with the
                        // cross-fade.
                        progress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(image);
    }

    private class ViewHolder {

        ImageView channelImage;
        TextView albumTitle;
        TextView videoCounter;
        ProgressBar progressBar;
    }
}
