/*
 * Starts the app against a server built from the data and files system properties and prints what
 * the user would see, asserting nothing. After granting storage permission it runs until the first
 * toast appears, then prints the toast, the current fragment, whether the bar is shown, and every
 * visible text on screen. It ends with a timeout if no toast ever shows.
 */
package ru.gardaro.aries;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

import apiserver.ApiServer;

/**
 * The app's start under Robolectric, its host here (README): the API stand-in on 127.0.0.1 with
 * the data file -Ddata and the files folder -Dfiles, then MainActivity pointed at it. The storage
 * permission is granted as the user would, and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Both system properties must be given; without one, Path.of receives null and the test
        // fails before anything starts.
        HttpServer api = ApiServer.start(0, Path.of(System.getProperty("data")), Path.of(System.getProperty("files")));
        System.out.println("API stand-in: " + AppHost.url(api.getAddress().getPort()));
        MainActivity activity = AppHost.start(AppHost.url(api.getAddress().getPort()));
        AppHost.answer(activity, PackageManager.PERMISSION_GRANTED);
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Screen: " + activity.getSupportFragmentManager().findFragmentById(R.id.fragment_place).getClass().getSimpleName());
        System.out.println("Bar: " + (activity.findViewById(R.id.bar).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        print(activity.getWindow().getDecorView());
        api.stop(0);
    }

    /**
     * Walks the view tree depth-first and prints only TextViews that are shown and have non-empty
     * text, which includes buttons and edit fields because they extend TextView.
     */
    static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
