/*
 * Binds a list of CardItemModel entries into grid cells, each showing a title, a play button and a
 * thumbnail loaded by Glide. getView reuses cell views through a ViewHolder kept in each view's
 * tag, trims the title, then picks the best image URL that the shared Controller has not recorded
 * as faulty. loadImage decodes to a fixed square and, when a load fails, records that URL with the
 * Controller and retries one step lower: high, then medium, then default. The Controller is the
 * state shared between binds, so later binds can skip a URL that has already failed.
 */
package com.app.evergreenhits.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.evergreenhits.R;
import com.app.evergreenhits.activities.Controller;
import com.app.evergreenhits.models.CardItemModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class ChannelDetailsAdapter extends BaseAdapter {

    private static final int MAX_WIDTH = 300;
    private static final int MAX_HEIGHT = 330;
    private Context mContext;
    private List<CardItemModel> mArrayList;
    /**
     * Scratch holder for getView. It is reassigned on every call, so its value between calls means
     * nothing.
     */
    ViewHolder holder = null;
    Controller controller;
    /**
     * Edge in pixels of the square that Glide decodes to. It is set once in the constructor.
     */
    int size;

    public ChannelDetailsAdapter(Context mContext) {
        this.mContext = mContext;
        mArrayList = new ArrayList<>();
        controller=Controller.getController(mContext);
        // side of a square with the same area as MAX_WIDTH x MAX_HEIGHT
        // Worked value: 300 x 330 = 99000, whose root is about 314.6, so size is 315 and every
        // thumbnail is decoded at 315 x 315.
        size=(int) Math.ceil(Math.sqrt(MAX_HEIGHT*MAX_WIDTH));

    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View gridItem = view;
        // A null view means there is no cell to recycle, so one is inflated and its child views
        // are looked up once and stored in the tag. Otherwise the stored holder is reused.
        if (gridItem == null ) {
            holder = new ViewHolder();
            gridItem = ((LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.channel_details_item, parent, false);

            holder.channelImage = (ImageView) gridItem.findViewById(R.id.channelImage);
            holder.playButton = (ImageView) gridItem.findViewById(R.id.playButton);
            holder.progressBar=(ProgressBar) gridItem.findViewById(R.id.progress);
            holder.albumTitle=(TextView)gridItem.findViewById(R.id.albumTitle);

            gridItem.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // Clearing the recycled cell's image keeps the previous item's thumbnail from showing
            // while the new one loads.
            holder.channelImage.setImageDrawable(null);
        }

        // The spinner is shown on every bind and hidden again by either listener callback in
        // loadImage.
        holder.progressBar.setVisibility(View.VISIBLE);
        String title=mArrayList.get(position).getTitle();
        // Only a topic channel's " - Topic" suffix is cut, so "Artist - Topic" becomes "Artist".
        if(title.contains("Topic")){
            title=title.replaceAll(" - Topic$","");
        }
        holder.albumTitle.setText(title);

        String url=mArrayList.get(position).getHighImageUrl();

        // The high URL is used unless the Controller has marked it faulty. Then medium is used
        // unless it is also marked, and otherwise the default URL is used without any check.
        if(controller.hasFaultyImageUrl(url)){

            String  medResUrl=mArrayList.get(position).getMedImageUrl();
            if(controller.hasFaultyImageUrl(medResUrl)){
                url=mArrayList.get(position).getDefImageUrl();
            }
            else  {
                url=medResUrl;
            }
        }
        loadImage(url, holder.channelImage , holder.playButton,holder.progressBar,position);

        return gridItem;
    }


    /**
     * Starts an asynchronous load into image. The callbacks run later and use the captured
     * position to re-read the item from mArrayList for the fallback URLs.
     */
    private void loadImage(final String url, final ImageView image, final ImageView playButton, final ProgressBar progress, final int position){


        // override decodes to size x size pixels and centerCrop fills that square.
        // DiskCacheStrategy.ALL, with the memory cache left on, lets a revisited cell load without
        // a new download.
        Glide
                .with(mContext)
                .load(url)
                .centerCrop()
                .crossFade()
                .override(size,size)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        controller.addFaultyImageUrl(url);
                        // Once the default URL has failed as well, nothing lower is left to try.
                        if (url.equals(mArrayList.get(position).getDefImageUrl())) {
                            return false;
                        }
                        String medResImg=mArrayList.get(position).getMedImageUrl();
                        if(controller.hasFaultyImageUrl(medResImg)){
                            loadImage(mArrayList.get(position).getDefImageUrl(), image , playButton,progress,position);
                        }
                        else  {
                            loadImage(mArrayList.get(position).getMedImageUrl(), image , playButton,progress,position);
                        }
                        // Returning false leaves Glide's own failure handling for this request in
                        // place.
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
     * The adapter keeps the caller's list itself, not a copy. notifyDataSetChanged then makes the
     * grid rebind its cells against it.
     */
    public void setArray(List<CardItemModel> mArrayList) {
        this.mArrayList = mArrayList;
        notifyDataSetChanged();
    }

    public CardItemModel getCardItemModel(int position) {
        return mArrayList.get(position);
    }

    /**
     * Removes by index through List.remove(int). An index outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int item) {
        mArrayList.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Child views of one cell, looked up once when the cell is inflated and kept as that cell's
     * tag.
     */
    private class ViewHolder {
        ImageView channelImage;
        ImageView playButton;
        ProgressBar progressBar;
        TextView albumTitle;

    }
}
