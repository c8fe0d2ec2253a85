/*
 * Runs whole installs through MainActivity and DownloadService against the local server, which
 * serves a small placeholder apk and 7z archives built here. The archive entries are named with
 * the game's path, so unpacking them creates files in that folder on external storage. Each test
 * checks what the install leaves behind: unpacked files, deleted archives, status text, the "load"
 * preference, dialogs and started intents. Tests that stop an install put the apk back afterwards
 * and let time pass with settle(), to show that nothing is downloaded anymore.
 */
package ru.gardaro.aries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    /**
     * Entry prefix for archive paths; the checks through android() show that entries unpack
     * relative to external storage's Android folder.
     */
    static final String GAME = "data/" + MainActivity.targetPackageName + "/files/";

    /** Writes a 7z archive of the named entries, each holding its own name, to the API stand-in's files. */
    static void archive(String name, String... entries) throws Exception {
        // This needs AppHost.files, so api() must already have been called; an archive with the
        // same name is overwritten.
        try (SevenZOutputFile out = new SevenZOutputFile(new File(AppHost.files.toFile(), name))) {
            for (String entry : entries) {
                SevenZArchiveEntry archiveEntry = new SevenZArchiveEntry();
                archiveEntry.setName(entry);
                out.putArchiveEntry(archiveEntry);
                out.write(entry.getBytes(StandardCharsets.UTF_8));
                out.closeArchiveEntry();
            }
        }
    }

    /**
     * Resolves a path under external storage's Android folder, where the unpacked game files are
     * checked.
     */
    static File android(String path) {
        return new File(Environment.getExternalStorageDirectory(), "Android/" + path);
    }

    /**
     * Only the latest dialog counts, and it must be showing and contain the view. The install step
     * has R.id.install and the step after it has R.id.next, so this tells the steps apart.
     */
    static boolean showing(int viewId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    /** Opens Settings and presses Install: client.apk, then samp-extras.7z, unpacked (statusCode 3). */
    static void installFromSettings(MainActivity activity) {
        activity.findViewById(R.id.settings_button).performClick();
        // Idling commits the fragment transaction, so installBt exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.installBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets FileDownloader's service come up and two more seconds pass, for what a stopped install must not do. */
    static void settle() {
        // First the download service must connect. Then about 2 s of real time passes while the
        // looper advances 50 ms per round; at roughly 10 ms a round that is up to about 10 s of
        // looper time.
        AppHost.runUntil(() -> FileDownloader.getImpl().isServiceConnected());
        long end = System.currentTimeMillis() + 2000;
        AppHost.runUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void liteInstallUnpacksOffersTheApkAndPackageAddedRestarts() throws Exception {
        MainActivity activity = AppHost.start(AppHost.api());
        AppHost.answer(activity, PackageManager.PERMISSION_GRANTED);
        // The apk is three arbitrary bytes, because the tests only check whether the file exists.
        Files.write(AppHost.files.resolve("client.apk"), new byte[] {1, 2, 3});
        archive("samp-cache-lite.7z", GAME + "anim/anim.img", GAME + "audio/sfx", GAME + "data/gta.dat", GAME + "models/gta3.img", GAME + "texdb/txd.txt");
        archive("samp-extras.7z", GAME + "SAMP/settings.ini");

        activity.findViewById(R.id.liteButton).performClick();
        // statusCode is set by the click itself, before any looper idle or download has run.
        assertEquals(1, MainActivity.statusCode);
        AppHost.runUntil(() -> showing(R.id.install));

        File downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The lite install stores 1 under "load"; the settings install below leaves 0.
        assertEquals(1, activity.getSharedPreferences("load", 0).getInt("load", -1));
        assertTrue(new File(downloads, "client.apk").exists());
        // Both archives are deleted after unpacking, while the apk is kept for installation.
        assertFalse(new File(downloads, "samp-cache-lite.7z").exists());
        assertFalse(new File(downloads, "samp-extras.7z").exists());
        assertTrue(android(GAME + "texdb/txd.txt").exists());
        assertTrue(android(GAME + "SAMP/settings.ini").exists());
        // The status line stays on the second of two unpack steps and the progress bar is hidden
        // once the install dialog appears.
        assertEquals("Распаковка доп.файлов[2/2]", ((TextView) activity.findViewById(R.id.status)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress).getVisibility());
        assertTrue(activity.hasGameDataFiles());

        // This broadcast reaches the receiver that the install registered; it deletes the apk and
        // starts MainActivity again.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + MainActivity.targetPackageName)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(downloads, "client.apk").exists());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsInstallUnpacksTheExtrasThenInstallDialogsOpenTheApkAndRestart() throws Exception {
        MainActivity activity = AppHost.startWithGameData();
        Files.write(AppHost.files.resolve("client.apk"), new byte[] {1, 2, 3});
        archive("samp-extras.7z", GAME + "SAMP/settings.ini");
        // No launch intent for the launcher: the install goes on without relaunching it.
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity, MainActivity.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);

        installFromSettings(activity);
        // The settings install sets statusCode 3 and hides the navigation bar straight away.
        assertEquals(3, MainActivity.statusCode);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bar).getVisibility());
        AppHost.runUntil(() -> showing(R.id.install));
        File downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(android(GAME + "SAMP/settings.ini").exists());
        assertFalse(new File(downloads, "samp-extras.7z").exists());

        // Pressing Install starts the system installer on the apk through a content URI and
        // switches the dialog to its next step.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.install).performClick();
        assertTrue(showing(R.id.next));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertEquals("content://com.example.launcher.provider/downloads/client.apk", install.getData().toString());
        assertEquals(0, activity.getSharedPreferences("load", 0).getInt("load", -1));

        // Cancel on the next step starts the installer again rather than closing the dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel).performClick();
        assertEquals("android.intent.action.INSTALL_PACKAGE", shadowOf(activity).getNextStartedActivity().getAction());

        // Next deletes the apk and restarts MainActivity; the flag check is exact, so any extra
        // flag would fail it.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.next).performClick();
        assertFalse(new File(downloads, "client.apk").exists());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
    }

    @Test
    public void aCorruptArchiveStopsTheInstallWithAnError() throws Exception {
        MainActivity activity = AppHost.startWithGameData();
        Files.write(AppHost.files.resolve("client.apk"), new byte[] {1, 2, 3});
        // Three bytes are not a 7z archive, so unpacking fails, the status shows the error, and
        // the install dialog never opens.
        Files.write(AppHost.files.resolve("samp-extras.7z"), new byte[] {1, 2, 3});
        installFromSettings(activity);
        TextView status = activity.findViewById(R.id.status);
        AppHost.runUntil(() -> status.getText().toString().equals("Ошибка при распаковке"));
        assertFalse(showing(R.id.install));
    }

    @Test
    public void closingTheLoadScreenUnregistersTheReceiverAndEndsTheInstall() throws Exception {
        MainActivity activity = AppHost.startWithGameData();
        // With the apk missing, the download fails and keeps retrying; the error toast shows that
        // the retry loop is running.
        Files.deleteIfExists(AppHost.files.resolve("client.apk"));
        installFromSettings(activity);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + MainActivity.targetPackageName));
        // The install registers a package-added receiver; destroying the activity must remove it.
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(added));
        AppHost.runUntil(() -> ShadowToast.showedToast("Ошибка при скачивании, перезапускаю"));

        AppHost.controller.pause().stop().destroy();
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(added));
        shadowOf(Looper.getMainLooper()).idle();
        // The apk comes back after the destroy, so a retry still running would now succeed and
        // leave the file in Downloads.
        Files.write(AppHost.files.resolve("client.apk"), new byte[] {1, 2, 3});
        settle();
        assertFalse(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "client.apk").exists());
    }

    @Test
    public void message10StopsTheServiceAndItsDownload() throws Exception {
        AppHost.start(AppHost.api());
        Files.write(AppHost.files.resolve("client.apk"), new byte[] {1, 2, 3});
        // The status is set as the settings install would set it, and the service is then created
        // directly without the activity starting it.
        MainActivity.statusCode = 3;
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Message 10, sent through the bound Messenger, must make the service stop itself, reset
        // installStep to 0 and leave no download behind.
        new Messenger(service.onBind(null)).send(Message.obtain(null, 10));
        AppHost.runUntil(() -> shadowOf(service).isStoppedBySelf());
        settle();
        assertEquals(0, service.installStep);
        assertFalse(new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "client.apk").exists());
    }
}
