/*
 * Checks that a failed client download shows its error toast once and is then retried to success.
 * The apk is removed from the server so the first download fails. The test waits until
 * FileDownloader marks that task as failed and the retry toast appears, puts the apk back, and
 * expects the install dialog to appear with exactly one toast added in total.
 */
package ru.gardaro.aries;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import app.ui.fragments.AppConstants;

/** In a process of its own (Surefire forks one a class), as FileDownloader keeps its tasks in statics. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRetryTest {
    @Test
    public void failedDownloadShowsTheErrorOnceAndStartsAgain() throws Exception {
        MainActivity activity = AppHost.start(AppHost.api());
        AppHost.answer(activity, PackageManager.PERMISSION_GRANTED);
        // Without client.apk on the server, the first download of the lite install fails.
        Files.deleteIfExists(AppHost.files.resolve("client.apk"));
        // Small archives are enough for the unpacking steps after the download, so the flow can
        // reach the install dialog once the apk is back.
        InstallTest.archive("samp-cache-lite.7z", InstallTest.GAME + "anim/anim.img");
        InstallTest.archive("samp-extras.7z", InstallTest.GAME + "SAMP/settings.ini");

        // Counting the toasts first lets the final check isolate the toasts this install adds.
        int toasts = shadowOf(activity.getApplication()).getShownToasts().size();
        activity.findViewById(R.id.liteButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String apk = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/client.apk";
        // Each failure is delivered after its download thread has ended: a retry started before that
        // gets FileDownloader's warn for the same task and hangs.
        AppHost.waitUntil(() -> FileDownloader.getImpl().getStatus(AppConstants.clientUrl, apk) == FileDownloadStatus.error);
        Thread.sleep(100);
        AppHost.runUntil(() -> ShadowToast.showedToast("Ошибка при скачивании, перезапускаю"));
        // The apk comes back only after the retry toast. A second failed attempt would show
        // another toast and break the count below.
        Thread.sleep(500);
        Files.write(AppHost.files.resolve("client.apk"), new byte[] {1, 2, 3});
        AppHost.runUntil(() -> InstallTest.showing(R.id.install));
        // Exactly one more toast means the error was reported once, even though the download was
        // attempted at least twice.
        assertEquals(toasts + 1, shadowOf(activity.getApplication()).getShownToasts().size());
    }
}
