/*
 * Base activity that may request an interstitial ad when it is created and shows the ad as soon as
 * it loads. A static counter shared by every subclass decides which creations request an ad, and
 * it advances only when a network connection is present.
 */
package com.app.evergreenhits.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class IntAdActivity extends AppCompatActivity {
    private InterstitialAd interstitial;
    /**
     * Static, so it counts creations across all subclass instances for the life of the process.
     */
    private static int adLoadCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAd();
    }

    private void loadAd() {

        if (checkInternetConnection()){
            Log.v("Int ", "adCount " + adLoadCount);

            // Counts 0, 3 and 6 modulo 8 request an ad. With the counter starting at 0, the 1st,
            // 4th, 7th and 9th creations with a network get one, which is three of every eight.
            if(adLoadCount%8 == 0){
                showAdmobAd();
                adLoadCount++;
            }else if(adLoadCount%8 == 1){

                adLoadCount++;
            }else if(adLoadCount%8 == 3){
                showAdmobAd();

                adLoadCount++;
            }else if(adLoadCount%8 == 6){
                showAdmobAd();
                adLoadCount++;
            }else{

                adLoadCount++;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void showAdmobAd(){
        // A new ad object is made on each request, and displayInterstitial uses the latest one.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    public void displayInterstitial() {
        // Showing is skipped when no ad has finished loading.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    /**
     * Check internet connection
     *
     * @return true if an active network is available and connected
     */
    private boolean checkInternetConnection() {

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {

            return false;
        }
    }
}
