/*
 * Shows four setting actions and edits the game's settings.ini through ini4j; the file sits under
 * the target package's external data directory. Reset and nickname both open the file, change only
 * the name entry in the client section and store it. On an IOException they report to App Center
 * Crashes and Crashlytics instead of showing the success toast. Install sets statusCode to 3 and
 * opens LoadFragment. Reinstall deletes the target package's data and obb directories, then opens
 * SelectFragment so a version is picked again.
 */
package app.ui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.microsoft.appcenter.AppCenter;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import es.dmoral.toasty.Toasty;

import org.ini4j.Wini;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.gardaro.aries.MainActivity;
import ru.gardaro.aries.R;

public class SettingsFragment extends Fragment {
    /**
     * Set each time the nickname dialog opens; saveNickname and dismissNicknameDialog close the
     * latest one.
     */
    public AlertDialog renameDialog = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void resetSettings(View view)
    {
        try {
            Wini  samp = new Wini(new File(Environment.getExternalStorageDirectory() + "/Android/data/" + MainActivity.targetPackageName + "/files/SAMP/settings.ini"));
            // Only client.name changes; store writes the other loaded entries back as they were.
            samp.put("client", "name", "Vesta_Player");
            // Tracked before store, so the event is sent even when writing fails.
            Analytics.trackEvent("settings.reset");
            samp.store();
            Toasty.success(getContext(),
                    "Настройки сброшены!",
                    Toast.LENGTH_LONG).show();

        }
        catch (IOException error)
        {
            Crashes.trackError(error);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(error);
            error.printStackTrace();
        }
    }
    private void showNicknameDialog(View view)
    {
        Analytics.trackEvent("nickname.change.clicked");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final LayoutInflater inflater = getLayoutInflater();
        View dlgitem = inflater.inflate(R.layout.edit_nick_dialog, null);
        Button accept = dlgitem.findViewById(R.id.next);
        Button decline = dlgitem.findViewById(R.id.cancel);
        EditText nick = dlgitem.findViewById(R.id.editTextNickName);
        // The lambda captures the EditText, so saveNickname reads whatever text is present at the
        // click.
        accept.setOnClickListener((view1)->{saveNickname(nick, view1);});
        decline.setOnClickListener((view1)->{dismissNicknameDialog(view1);});
        builder.setView(dlgitem);
        renameDialog = builder.create();
        renameDialog.setCancelable(false);
        // A transparent window lets the dialog layout's own background show; setCancelable(false)
        // above leaves the buttons as the only way out.
        renameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        renameDialog.show();
    }
    private void saveNickname(EditText nick, View view)
    {
        // Dismisses first, so the dialog closes even if the write fails.
        renameDialog.dismiss();
        try {
            Wini  samp = new Wini(new File(Environment.getExternalStorageDirectory() + "/Android/data/" + MainActivity.targetPackageName + "/files/SAMP/settings.ini"));
            // Whitespace is trimmed: "  Nick_Name " is saved as "Nick_Name", and blank input
            // becomes an empty name.
            String newValue = nick.getText().toString().trim();
            samp.put("client", "name", newValue);
            // Both user ids change before store runs, so they change even if saving fails.
            AppCenter.setUserId(newValue);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(newValue);
            Map<String, String> params = new HashMap<String, String>();
            params.put("Value", newValue);
            Analytics.trackEvent("nickname.set", params);
            samp.store();
            Toasty.success(getContext(),
                    "Ник сохранён!",
                    Toast.LENGTH_LONG).show();
        }
        catch (IOException error)
        {
            Crashes.trackError(error);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(error);
            error.printStackTrace();
        }
    }
    private void dismissNicknameDialog(View view)
    {
        Analytics.trackEvent("nickname.change.dismissed");
        renameDialog.dismiss();
    }
    private void startInstallGame(View view)
    {
        MainActivity mainActivity = ((MainActivity)getActivity());
        Analytics.trackEvent("game.install.clicked");
        mainActivity.setBarVisible(1);
        // Set before the commit so LoadFragment saves 3 when its view is built.
        MainActivity.statusCode = 3;
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.fragment_place, new LoadFragment());
        ft.commit();
    }
    public void deleteRecursively(File dir)
    {
        if(!dir.exists())
            return;
        // listFiles returns null for a plain file or on an I/O error, which the null check covers.
        // Children go before the parent since File.delete fails on a non-empty directory.
        File[] children = dir.listFiles();
        if(dir.isDirectory() && children != null)
        {
            for(File child : children)
                deleteRecursively(child);
        }
        dir.delete();
    }
    private void reinstallGame(View view)
    {
        // Removes the whole data directory, including the settings.ini the other actions edit,
        // then the obb directory.
        deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/Android/data/" + MainActivity.targetPackageName + "/"));
        deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + MainActivity.targetPackageName + "/"));
        // statusCode is left unchanged here; SelectFragment sets it when the lite version is
        // chosen.
        Analytics.trackEvent("game.reinstall.clicked");
        ((MainActivity)getActivity()).setBarVisible(1);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // No back-stack entry is added, so Back does not return to settings.
        ft.replace(R.id.fragment_place, new SelectFragment());
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Each id must exist in fragment_settings, since findViewById returns null otherwise and
        // setOnClickListener would throw.
        ImageButton installBt = view.findViewById(R.id.installBt);
        installBt.setOnClickListener((view1)->{startInstallGame(view1);});
        ImageButton reinstallBt = view.findViewById(R.id.reinstallBt);
        reinstallBt.setOnClickListener((view1)->{reinstallGame(view1);});
        ImageButton resetBt = view.findViewById(R.id.resetBt);
        resetBt.setOnClickListener((view1)->{resetSettings(view1);});
        ImageButton changeNickBt = view.findViewById(R.id.renameBt);
        changeNickBt.setOnClickListener((view1)->{showNicknameDialog(view1);});
        return view;
    }
}
