package com.app.evergreenhits.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.evergreenhits.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start: Android hosts the app, and here Robolectric is that host. README's start
 * command runs this class alone (its name keeps it out of the test run): it starts MainActivity,
 * waits until the first page of channels is on screen, prints each row shown and saves the
 * window as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Idle.until(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i).findViewById(R.id.progress).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return grid.getChildCount() > 0;
        });
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.albumTitle)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.VideoCounter)).getText());
        }
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream png = new FileOutputStream("target/app-start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
