/*
 * Broadcast receiver that, for any intent it receives, deletes the downloaded client.apk from the
 * app's external Downloads directory and then brings MainActivity forward. FLAG_ACTIVITY_NEW_TASK
 * is needed because the receiver's Context is not an activity.
 */
package ru.gardaro.aries;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Deletes a file, or a directory depth first with all its contents; a path that does not exist
     * is ignored.
     */
    public void deleteRecursively(File file) {
        if (!file.exists()) return;

        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                deleteRecursively(f);
            }
        }
        file.delete();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/client.apk");
        deleteRecursively(apk);

        Intent newIntent = new Intent(context, MainActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }
}
