/*
 * Drives the app under Robolectric for the tests. A local API server is started once and its URL
 * cached. Each launch clears ApiClient's static services before building MainActivity, so the new
 * server URL is used. The wait helpers poll a condition, either letting background threads run
 * while the main looper's clock stands, or also advancing that clock in 50 ms steps. In both
 * modes, a started FileDownloader service intent is turned into a real service instance, which
 * Robolectric does not create on its own.
 */
package ru.gardaro.aries;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;
import app.network.ApiClient;

/**
 * The host's part under Robolectric, for the tests and the start: the API stand-in, a new start of
 * MainActivity pointed at it, the services that Android would create, and the looper's clock.
 */
public final class AppHost {
    /**
     * Folder the local server serves files from; it is null until api() is first called, so tests
     * that write archives or the apk here must call api() first.
     */
    public static Path files;
    /**
     * Controller of the latest launch; tests drive the activity's later lifecycle steps, such as
     * pause, stop and destroy, through it.
     */
    public static ActivityController<MainActivity> controller;
    private static String apiUrl;

    /** The API stand-in of this run, serving example/servers.tsv and a new files folder. */
    public static String api() throws IOException {
        // Only the first call starts a server, on port 0 so the system picks a free port; later
        // calls return the cached URL and the same files folder.
        if (apiUrl == null) {
            files = Files.createTempDirectory("files");
            apiUrl = url(ApiServer.start(0, Path.of("example/servers.tsv"), files).getAddress().getPort());
        }
        return apiUrl;
    }

    public static String url(int port) {
        // The trailing slash makes relative paths such as "servers" and "about/..." resolve under
        // this root; Retrofit also rejects a base URL without one.
        return "http://127.0.0.1:" + port + "/";
    }

    /** Starts MainActivity until it asks for the storage permission. */
    public static MainActivity start(String serverUrl) {
        MainActivity activity = launch(serverUrl);
        // This waits with the clock standing, because the permission request follows the config
        // fetch on real threads and not a posted delay.
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        return activity;
    }

    /** Starts MainActivity as a new process would (no ApiClient yet), with serverUrl set before onCreate. */
    public static MainActivity launch(String serverUrl) {
        // Clearing these statics makes MainActivity build its client again against serverUrl; left
        // set, a client from an earlier launch would keep calling that launch's server.
        ApiClient.instance = null;
        ApiClient.configService = null;
        ApiClient.arrayService = null;
        ApiClient.onlineService = null;
        controller = Robolectric.buildActivity(MainActivity.class);
        // The field is set on the activity before setup() runs onCreate and the rest of the start,
        // so onCreate already sees this URL.
        controller.get().serverUrl = serverUrl;
        return controller.setup().get();
    }

    /** Starts MainActivity with the game's data folders in place and the permission granted: Home shows. */
    public static MainActivity startWithGameData() throws IOException {
        // mkdirs leaves existing folders as they are, so calling this again changes nothing on
        // disk.
        for (String dir : new String[] {"anim", "audio", "data", "models", "texdb"}) {
            new File(Environment.getExternalStorageDirectory(), "Android/data/" + MainActivity.targetPackageName + "/files/" + dir).mkdirs();
        }
        MainActivity activity = start(api());
        answer(activity, PackageManager.PERMISSION_GRANTED);
        return activity;
    }

    /** Answers the storage permission request as the user would. */
    public static void answer(MainActivity activity, int result) {
        // A permission request must already have been made, or getLastRequestedPermission() is
        // null and this throws. Only one result is passed, for the first permission asked. The
        // idle then runs whatever the activity posted in reply.
        activity.onRequestPermissionsResult(200, shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[] {result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock, creating FileDownloader's service when it is started, until done. */
    public static void runUntil(BooleanSupplier done) {
        until(done, true);
    }

    /** Lets the app's own threads (network, unpacking) run, the main looper's clock standing, until done. */
    public static void waitUntil(BooleanSupplier done) {
        until(done, false);
    }

    /**
     * The loop runs at most 3000 rounds and sleeps 10 ms in each, so it waits at least 30 s of
     * real time. When advancing the clock, it also moves the looper up to 150 s (3000 × 50 ms)
     * before timing out.
     */
    private static void until(BooleanSupplier done, boolean advanceClock) {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            // Each call takes one recorded intent off the list, so intents for other services are
            // consumed here and never acted on.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && FileDownloadService.SharedMainProcessService.class.getName().equals(started.getComponent().getClassName())) {
                // Flags 0 and start id 1 stand in for the system's start of the service, which
                // lets FileDownloader connect and run its downloads.
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
            }
            if (advanceClock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a condition that became true in
        // the last round still passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
