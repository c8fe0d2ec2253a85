/*
 * Checks the main screen against the local server's example data. The helpers idle the main looper
 * before reading the current fragment, and identify icons by the resource their drawable came
 * from. The tests cover navigation, the server list with pull-to-refresh, the server dialog, the
 * choice between full and lite, a config reply with no body, and a denied storage permission.
 * Tests that need Home create the game folders first through startWithGameData(); the others start
 * at the selection or permission step.
 */
package ru.gardaro.aries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import apiserver.ApiServer;
import app.ui.fragments.AboutFragment;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.LoadFragment;
import app.ui.fragments.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static Fragment current(MainActivity activity) {
        // Pending fragment transactions only commit on idle, so without it the previous fragment
        // would be returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    static int icon(MainActivity activity, int id) {
        // Robolectric's shadow records which resource a drawable was created from, so the check
        // needs no bitmap comparison.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void assertIcons(MainActivity activity, int play, int settings, int donate) {
        assertEquals(play, icon(activity, R.id.play_button));
        assertEquals(settings, icon(activity, R.id.settings_button));
        assertEquals(donate, icon(activity, R.id.donate_button));
    }

    @Test
    public void navigationBarSwitchesScreensAndIcons() throws Exception {
        MainActivity activity = AppHost.startWithGameData();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar).getVisibility());
        assertIcons(activity, R.drawable.play, R.drawable.setting_nav, R.drawable.icon_nav);

        activity.findViewById(R.id.settings_button).performClick();
        // Pressing a bar button starts an animation on it.
        assertNotNull(activity.findViewById(R.id.settings_button).getAnimation());
        assertTrue(current(activity) instanceof SettingsFragment);
        assertIcons(activity, R.drawable.play_nav, R.drawable.setting, R.drawable.icon_nav);

        activity.findViewById(R.id.donate_button).performClick();
        assertTrue(current(activity) instanceof AboutFragment);
        assertIcons(activity, R.drawable.play_nav, R.drawable.setting_nav, R.drawable.icon);

        activity.findViewById(R.id.play_button).performClick();
        assertTrue(current(activity) instanceof HomeFragment);
        assertIcons(activity, R.drawable.play, R.drawable.setting_nav, R.drawable.icon_nav);
    }

    @Test
    public void homeShowsTheOnlineCountAndPullToRefreshStopsTheSpinner() throws Exception {
        MainActivity activity = AppHost.startWithGameData();
        assertTrue(current(activity) instanceof HomeFragment);
        RecyclerView servers = activity.findViewById(R.id.rvServers);
        assertEquals(1, servers.getAdapter().getItemCount());
        // The count comes from the server's example data; with one server, the first child is that
        // server's row.
        assertEquals("57 / 100", ((TextView) servers.getChildAt(0).findViewById(R.id.online)).getText().toString());

        SwipeRefreshLayout refresh = activity.findViewById(R.id.contentView);
        long time = SystemClock.uptimeMillis();
        // One down at y 10, twelve moves from 50 to 600 in steps of 50, then up at 600; the pull
        // goes far enough to start refreshing.
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 50; y <= 600; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 10, 600, 0));
        assertTrue(refresh.isRefreshing());
        // The layout calls its listener when the spinner's animation ends, which needs a real draw pass.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void serverDialogCancelsOrLaunchesTheInstalledGame() throws Exception {
        MainActivity activity = AppHost.startWithGameData();
        current(activity);
        View play = ((RecyclerView) activity.findViewById(R.id.rvServers)).getChildAt(0).findViewById(R.id.play);

        play.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Онлайн: 57 / 100", ((TextView) dialog.findViewById(R.id.OnlineB)).getText().toString());
        // The server dialog cannot be dismissed with back or an outside tap, only with its
        // buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.ServerBCancel).performClick();
        assertFalse(dialog.isShowing());

        // Clearing the started activities first means a later null result really comes from this
        // Accept.
        shadowOf(activity).clearNextStartedActivities();
        play.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.ServerBAccept).performClick();
        assertFalse(dialog.isShowing());
        // With no game installed, Accept only closes the dialog and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName game = new ComponentName(MainActivity.targetPackageName, MainActivity.targetPackageName + ".Game");
        // Registering a main launcher activity for the target package gives it a launch intent,
        // which Accept then starts.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);
        play.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ServerBAccept).performClick();
        assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void selectOffersLiteAndRefusesFull() throws Exception {
        // Without the game folders, start stops at the selection screen, where both install
        // buttons are.
        MainActivity activity = AppHost.start(AppHost.api());
        AppHost.answer(activity, PackageManager.PERMISSION_GRANTED);
        activity.findViewById(R.id.FullButton).performClick();
        assertEquals("Full версия временно недоступна", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.liteButton).performClick();
        assertEquals(1, MainActivity.statusCode);
        assertTrue(current(activity) instanceof LoadFragment);
    }

    @Test
    public void configWithoutBodyHidesTheLoaderAndShowsTheError() throws Exception {
        HttpServer api = ApiServer.start(0, Path.of("example/servers.tsv"), Path.of("example"));
        CountDownLatch answer = new CountDownLatch(1);
        api.removeContext("/config");
        // The replacement handler runs on the server's thread and holds the config request until
        // the latch opens. This keeps the loader visible long enough to be seen.
        api.createContext("/config", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // A 204 with length -1 sends headers and no body, which the app must treat as an
            // error: it hides the loader and shows a toast.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        MainActivity activity = AppHost.launch(AppHost.url(api.getAddress().getPort()));
        View loader = activity.findViewById(R.id.load_fragment);
        AppHost.runUntil(() -> loader.getVisibility() == View.VISIBLE);
        answer.countDown();
        AppHost.runUntil(() -> ShadowToast.showedToast("Внутренняя ошибка!"));
        assertEquals(View.INVISIBLE, loader.getVisibility());
        api.stop(0);
    }

    @Test
    public void deniedStoragePermissionShowsTheBlockingDialog() throws Exception {
        MainActivity activity = AppHost.start(AppHost.api());
        AppHost.answer(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // No fragment is placed while the permission dialog blocks.
        assertNull(current(activity));
    }
}
