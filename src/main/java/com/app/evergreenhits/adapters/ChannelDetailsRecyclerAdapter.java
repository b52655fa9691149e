/*
 * Feeds a RecyclerView that mixes CardItemModel rows with NativeExpressAdView ads held in the same
 * List<Object>. getItemViewType marks every position that is a multiple of
 * ChannelDetailsActivity.ITEMS_PER_AD as an ad. onCreateViewHolder inflates a matching holder, and
 * onBindViewHolder either fills a row or moves the ad view into its container. Row thumbnails come
 * from Glide through loadImage, which steps down from the high to the medium to the default URL
 * and records each failure in the shared Controller so later binds skip it. A row click is passed
 * to the hosting ChannelDetailsActivity with that row's model.
 */
package com.app.evergreenhits.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.evergreenhits.R;
import com.app.evergreenhits.activities.ChannelDetailsActivity;
import com.app.evergreenhits.activities.Controller;
import com.app.evergreenhits.models.CardItemModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class ChannelDetailsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int MAX_WIDTH = 300;
    private static final int MAX_HEIGHT = 330;
    private final Context mContext;

    /**
     * Held by reference and never replaced. The entry at each index must match getItemViewType: a
     * NativeExpressAdView at ad positions and a CardItemModel elsewhere, or the casts in
     * onBindViewHolder throw ClassCastException.
     */
    private final List<Object> mListViewItems;

    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    Controller controller;
    /**
     * Edge in pixels of the square thumbnail decode, fixed in the constructor.
     */
    int size;


    public ChannelDetailsRecyclerAdapter(Context context, List<Object> recyclerViewItems) {
        this.mContext = context;
        this.mListViewItems = recyclerViewItems;
        controller = Controller.getController(context);
        // side of a square with the same area as MAX_WIDTH x MAX_HEIGHT
        // Worked value: 300 x 330 = 99000, whose root is about 314.6, so size is 315 and every
        // thumbnail is decoded at 315 x 315.
        size = (int) Math.ceil(Math.sqrt(MAX_HEIGHT * MAX_WIDTH));
    }


    @Override
    public int getItemCount() {
        return mListViewItems.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Position 0, ITEMS_PER_AD, 2 x ITEMS_PER_AD and so on are ads, and every position between
        // them is a card row. ITEMS_PER_AD must not be zero, because % by zero throws
        // ArithmeticException.
        return (position % ChannelDetailsActivity.ITEMS_PER_AD == 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;

    }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView channelImage;
        ImageView playButton;
        ProgressBar progressBar;
        TextView albumTitle;

        /**
         * Replaced on each bind of a row, so a recycled holder reports the row it now shows. It
         * stays null until that first bind.
         */
        private ItemClickListener clickListener;


        ItemViewHolder(View view) {
            super(view);
            channelImage = (ImageView) view.findViewById(R.id.channelImage);
            playButton = (ImageView) view.findViewById(R.id.playButton);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            albumTitle = (TextView) view.findViewById(R.id.albumTitle);
            // The whole row view is clickable, and its clicks are handed to clickListener.
            view.setOnClickListener(this);

        }
        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // getPosition gives the holder's current position. The listener installed in
            // onBindViewHolder ignores it and uses the model captured at bind time.
            clickListener.onClick(view, getPosition(), false);

        }
    }


    /**
     * Holds only the ad container. Its single child is swapped in onBindViewHolder.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The ad case falls through to default, so any type other than the row type gets the ad
        // container layout.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:


                View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.channel_details_item, viewGroup, false);
                viewHolder = new ItemViewHolder(menuItemLayoutView);

                break;

            case NATIVE_EXPRESS_AD_VIEW_TYPE:

            default:

                View nativeExpressLayoutView = LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.native_express_ad_container,
                        viewGroup, false);
                viewHolder = new ChannelDetailsRecyclerAdapter.NativeExpressAdViewHolder(nativeExpressLayoutView);


        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // The type is recomputed from position, which agrees with the holder's type because
        // getItemViewType depends on position alone.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:


                final ItemViewHolder itemHolder = (ItemViewHolder) holder;

                // The spinner is shown on each bind and hidden by either callback in loadImage.
                itemHolder.progressBar.setVisibility(View.VISIBLE);
                Log.v("Curreint pos",""+position);
                final CardItemModel cardItemModel = (CardItemModel) mListViewItems.get(position);


                String title = cardItemModel.getTitle();
                // Only a topic channel's " - Topic" suffix is cut, so "Artist - Topic" becomes
                // "Artist".
                if (title.contains("Topic")) {
                    title = title.replaceAll(" - Topic$", "");
                }
                itemHolder.albumTitle.setText(title);
                String url = cardItemModel.getHighImageUrl();

                // The high URL is used unless the Controller has marked it faulty, then medium
                // unless that is marked too. Otherwise the default URL is used without a check.
                if (controller.hasFaultyImageUrl(url)) {

                    String medResUrl = cardItemModel.getMedImageUrl();
                    if (controller.hasFaultyImageUrl(medResUrl)) {
                        url = cardItemModel.getDefImageUrl();
                    } else {
                        url = medResUrl;
                    }
                }
                loadImage(url, itemHolder.channelImage, itemHolder.playButton, itemHolder.progressBar, position);

                // A new listener on each bind captures this row's model. The click casts mContext
                // to ChannelDetailsActivity, so the adapter must be built with that activity as
                // its context.
                itemHolder.setClickListener(new ItemClickListener() {
                    @Override
                    public void onClick(View view, int position, boolean isLongClick) {
                        ((ChannelDetailsActivity) mContext).recyclerItemsClicks(cardItemModel);

                    }
                });

                break;

            case NATIVE_EXPRESS_AD_VIEW_TYPE:


                ChannelDetailsRecyclerAdapter.NativeExpressAdViewHolder nativeExpressHolder = (ChannelDetailsRecyclerAdapter.NativeExpressAdViewHolder) holder;
                // The list entry itself is the view placed on screen, so each ad view sits in at
                // most one container at a time.
                NativeExpressAdView adView = (NativeExpressAdView) mListViewItems.get(position);

                // The NativeExpressAdViewHolder recycled by the RecyclerView may be a different
                // instance than the one used previously for this position. Clear the
                // NativeExpressAdViewHolder of any subviews in case it has a different
                // AdView associated with it, and make sure the AdView for this position doesn't
                // already have a parent of a different recycled NativeExpressAdViewHolder.

                ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the Native Express ad to the native express ad view.
                adCardView.addView(adView);

        }
    }


    /**
     * Starts an asynchronous Glide load decoded to size x size and center-cropped, with disk and
     * memory caching on. The callbacks run later, after the holder may already show another row.
     */
    private void loadImage(final String url, final ImageView image, final ImageView playButton, final ProgressBar progress, final int position) {

        Glide
                .with(mContext)
                .load(url)
                .centerCrop()
                .crossFade()
                .override(size, size)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        // The model is re-read at failure time using the position captured when
                        // the load began.
                        CardItemModel cardItemModel = (CardItemModel) mListViewItems.get(position);
                        controller.addFaultyImageUrl(url);
                        // Once the default URL has failed as well, nothing lower is left to try.
                        if (url.equals(cardItemModel.getDefImageUrl())) {
                            return false;
                        }
                        String medResImg = cardItemModel.getMedImageUrl();
                        if (controller.hasFaultyImageUrl(medResImg)) {

                            loadImage(cardItemModel.getDefImageUrl(), image, playButton, progress, position);
                        } else {
                            loadImage(cardItemModel.getMedImageUrl(), image, playButton, progress, position);
                        }
                        // Returning false leaves Glide's own failure handling in place after the
                        // retry has been started.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        return false;
                    }
                })

                .into(image);
    }


    /**
     * Link between ItemViewHolder and the adapter. Its only caller here passes false for
     * isLongClick.
     */
    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);

    }
}
