package com.app.evergreenhits.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Runs the main looper, where AsyncTask results and Glide's callbacks arrive, until a condition
 * holds or 20 seconds have passed.
 */
final class Idle {

    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Forgets the failed thumbnail URLs and starts a new Glide, whose cache holds no image that the
     * rows of earlier tests still show.
     */
    static Controller withNoThumbnailLoaded() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Controller controller = Controller.getController(RuntimeEnvironment.getApplication());
        controller.faultyImageUrlList.clear();
        return controller;
    }

    /** How often url is recorded as failing, counted a second after its first failure. */
    static int timesFailed(Controller controller, String url) throws Exception {
        until(() -> controller.hasFaultyImageUrl(url));
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
        return Collections.frequency(controller.faultyImageUrlList, url);
    }
}
