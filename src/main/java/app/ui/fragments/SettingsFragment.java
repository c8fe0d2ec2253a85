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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import c.f.a.b_2;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import j.a.m;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.gardaro.aries.MainActivity;
import ru.gardaro.aries.R;

public class SettingsFragment extends Fragment {
    public AlertDialog renameDialog = null;
    @Override
    public void e0(Bundle savedInstanceState) {
        super.e0(savedInstanceState);
    }

    private void resetSettings(View view)
    {
        try {
            // Same settings.ini path as in saveNickname. Reset writes Vesta_Player to the same
            // "client"/"name" pair that saveNickname writes.
            m  samp = new m(new File(Environment.getExternalStorageDirectory() + "/Android/data/" + MainActivity.targetPackageName + "/files/SAMP/settings.ini"));
            samp.w("client", "name", "Vesta_Player");
            Analytics.O("settings.reset");
            samp.J();
            // Shown only when no IOException occurred; failures are caught below and show no
            // message.
            d.a.a.e_2.f(p(),
                    "Настройки сброшены!",
                    1).show();

        }
        catch (IOException error)
        {
            Crashes.a0(error);
            c.d.b.l.c_2.a().c(error);
            error.printStackTrace();
        }
    }
    private void showNicknameDialog(View view)
    {
        Analytics.O("nickname.change.clicked");
        AlertDialog.Builder builder = new AlertDialog.Builder(p());
        final LayoutInflater inflater = getLayoutInflater();
        View dlgitem = inflater.inflate(R.layout.edit_nick_dialog, null);
        Button accept = (Button) dlgitem.findViewById(R.id.next);
        Button decline = (Button) dlgitem.findViewById(R.id.cancel);
        EditText nick = (EditText) dlgitem.findViewById(R.id.editTextNickName);
        accept.setOnClickListener((view1)->{saveNickname(nick, view1);});
        decline.setOnClickListener((view1)->{dismissNicknameDialog(view1);});
        builder.setView(dlgitem);
        renameDialog = builder.create();
        renameDialog.setCancelable(false);
        renameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        renameDialog.show();
    }
    private void saveNickname(EditText nick, View view)
    {
        // Dismissed before the file work, so the dialog closes even when writing fails.
        renameDialog.dismiss();
        try {
            m  samp = new m(new File(Environment.getExternalStorageDirectory() + "/Android/data/" + MainActivity.targetPackageName + "/files/SAMP/settings.ini"));
            // trim drops leading and trailing spaces, e.g. "  Nick_Name " becomes "Nick_Name",
            // before the value reaches every call below.
            String newValue = nick.getText().toString().trim();
            samp.w("client", "name", newValue);
            b_2.u(newValue);
            c.d.b.l.c_2.a().d(newValue);
            Map<String, String> params = new HashMap<String, String>();
            params.put("Value", newValue);
            Analytics.Q("nickname.set", params);
            samp.J();
            d.a.a.e_2.f(p(),
                    "Ник сохранён!",
                    1).show();
        }
        catch (IOException error)
        {
            Crashes.a0(error);
            c.d.b.l.c_2.a().c(error);
            error.printStackTrace();
        }
    }
    private void dismissNicknameDialog(View view)
    {
        Analytics.O("nickname.change.dismissed");
        renameDialog.dismiss();
    }
    private void startInstallGame(View view)
    {
        MainActivity mainActivity = ((MainActivity)i());
        Analytics.O("game.install.clicked");
        mainActivity.setBarVisible(1);
        // Set before the LoadFragment is created, because LoadFragment stores this value when
        // building its view.
        MainActivity.statusCode = 3;
        FragmentTransaction ft = i().o().i();
        ft.t(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.o(R.id.fragment_place, new LoadFragment());
        ft.h();
    }
    /**
     * Same rules as LoadFragment.deleteRecursively: children first, missing paths ignored.
     */
    public void deleteRecursively(File dir)
    {
        if(!dir.exists())
            return;
        if(dir.isDirectory())
        {
            for(File child : dir.listFiles())
                deleteRecursively(child);
        }
        dir.delete();
    }
    private void reinstallGame(View view)
    {
        // Removes the whole data and obb trees of the target package, including settings.ini, so
        // the saved nickname is lost as well.
        deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/Android/data/" + MainActivity.targetPackageName + "/"));
        deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + MainActivity.targetPackageName + "/"));
        Analytics.O("game.reinstall.clicked");
        ((MainActivity)i()).setBarVisible(1);
        FragmentTransaction ft = i().o().i();
        ft.t(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Returns to SelectFragment, where a version must be picked again.
        ft.o(R.id.fragment_place, new SelectFragment());
        ft.h();
    }

    @Override
    public View i0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ImageButton installBt = (ImageButton) view.findViewById(R.id.installBt);
        installBt.setOnClickListener((view1)->{startInstallGame(view1);});
        ImageButton reinstallBt = (ImageButton) view.findViewById(R.id.reinstallBt);
        reinstallBt.setOnClickListener((view1)->{reinstallGame(view1);});
        ImageButton resetBt = (ImageButton) view.findViewById(R.id.resetBt);
        resetBt.setOnClickListener((view1)->{resetSettings(view1);});
        ImageButton changeNickBt = (ImageButton) view.findViewById(R.id.renameBt);
        changeNickBt.setOnClickListener((view1)->{showNicknameDialog(view1);});
        return view;
    }
}
