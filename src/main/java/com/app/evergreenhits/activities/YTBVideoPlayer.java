package com.app.evergreenhits.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Plays the video whose id is in VIDEO_URL with YouTube's embed page.
 */
public class YTBVideoPlayer extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String videoId = getIntent().getStringExtra("VIDEO_URL");
        webView.loadUrl("https://www.youtube.com/embed/" + videoId);
    }
}
