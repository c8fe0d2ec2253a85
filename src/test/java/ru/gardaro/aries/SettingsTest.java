/*
 * Drives the settings and about screens on top of an installed game. The ini file is written only
 * when the test passes text for it, so one case can run with no settings file at all. The reset
 * and rename checks read the file back with ini4j to see which keys changed and which stayed. The
 * about test checks every link button against the about paths of the local server, whose config
 * supplies the URLs.
 */
package ru.gardaro.aries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.ini4j.Wini;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.ui.fragments.SelectFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static File settings() {
        // This is the path the settings buttons read and write; the reinstall test walks up from
        // it to the package folder.
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + MainActivity.targetPackageName + "/files/SAMP/settings.ini");
    }

    static MainActivity openSettings(String settingsIni) throws Exception {
        MainActivity activity = AppHost.startWithGameData();
        if (settingsIni != null) {
            // The SAMP folder is created here, since the game data folders from
            // startWithGameData() do not include it.
            settings().getParentFile().mkdirs();
            Files.writeString(settings().toPath(), settingsIni);
        }
        activity.findViewById(R.id.settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void reinstallDeletesTheGameAndReturnsToSelect() throws Exception {
        MainActivity activity = openSettings("[client]\nname=Old\n");
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + MainActivity.targetPackageName);
        obb.mkdirs();
        Files.writeString(new File(obb, "main.8.com.rockstargames.gtasa.obb").toPath(), "obb");

        activity.findViewById(R.id.reinstallBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three parents up from settings.ini (SAMP, files, then the package folder) is the target
        // package's whole data folder, which reinstall must remove.
        assertFalse(settings().getParentFile().getParentFile().getParentFile().exists());
        assertFalse(obb.exists());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bar).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof SelectFragment);
    }

    @Test
    public void resetWritesTheDefaultNameAndKeepsTheRest() throws Exception {
        MainActivity activity = openSettings("[client]\nname=Old\nfps=60\n\n[server]\nhost=play1\n");
        activity.findViewById(R.id.resetBt).performClick();
        // Only client.name is changed; fps in the same section and the whole server section must
        // stay as written.
        Wini ini = new Wini(settings());
        assertEquals("Vesta_Player", ini.get("client", "name"));
        assertEquals("60", ini.get("client", "fps"));
        assertEquals("play1", ini.get("server", "host"));
        assertEquals("Настройки сброшены!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetWithoutSettingsWritesNothingAndSaysNothing() throws Exception {
        MainActivity activity = openSettings(null);
        activity.findViewById(R.id.resetBt).performClick();
        // With no settings file, reset must neither create one nor show its confirmation toast.
        assertFalse(settings().exists());
        assertFalse(ShadowToast.showedToast("Настройки сброшены!"));
    }

    @Test
    public void nicknameDialogSavesTheTrimmedNameOrCancels() throws Exception {
        MainActivity activity = openSettings("[client]\nname=Old\n");
        activity.findViewById(R.id.renameBt).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextNickName)).setText("Ignored");
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Old", new Wini(settings()).get("client", "name"));

        activity.findViewById(R.id.renameBt).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextNickName)).setText("  Nick_Name ");
        dialog.findViewById(R.id.next).performClick();
        assertFalse(dialog.isShowing());
        // Leading and trailing spaces are trimmed before saving, so "  Nick_Name " is stored as
        // "Nick_Name".
        assertEquals("Nick_Name", new Wini(settings()).get("client", "name"));
        assertEquals("Ник сохранён!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutButtonsOpenTheConfigLinks() throws Exception {
        MainActivity activity = AppHost.startWithGameData();
        activity.findViewById(R.id.donate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Buttons and config keys are paired by index; each click must open the matching
        // "about/<key>" URL under the server's base URL.
        int[] buttons = {R.id.groupvkBt, R.id.donateBt, R.id.siteBt, R.id.forumBt, R.id.freegroupvkBt};
        String[] links = {"group_vk", "donate", "site", "forum", "group_free_vk"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each call takes one started activity off the list, so every round sees only its own
            // click.
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(AppHost.api() + "about/" + links[i], view.getDataString());
        }
    }
}
