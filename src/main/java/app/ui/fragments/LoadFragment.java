/*
 * Drives the download screen. onCreateView registers an InstallReceiver for package broadcasts,
 * saves MainActivity.statusCode in the "load" preferences and binds DownloadService; onDestroyView
 * undoes the registration and the binding. Once bound, DownloadConnection sends the service
 * message 1 with replyMessenger attached, and ProgressHandler applies the replies to the progress
 * bar and status text. Reply 8 deletes the downloaded archives and starts a two-step install
 * dialog chain, whose last step deletes client.apk and restarts MainActivity.
 */
package app.ui.fragments;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.microsoft.appcenter.crashes.Crashes;

import java.io.File;

import ru.gardaro.aries.DownloadService;
import ru.gardaro.aries.InstallReceiver;
import ru.gardaro.aries.MainActivity;
import ru.gardaro.aries.R;

public class LoadFragment extends Fragment {
    /**
     * Null until the service connects, and it stays set after a disconnect because
     * onServiceDisconnected clears nothing.
     */
    public Messenger serviceMessenger;
    /**
     * ProgressHandler uses the no-argument Handler constructor, so replies arrive on the looper of
     * the thread that creates this fragment.
     */
    public final Messenger replyMessenger = new Messenger(new ProgressHandler());
    public RoundCornerProgressBar progressBar = null;
    public TextView statusText = null;
    public TextView loadText = null;

    /**
     * Holds whichever install dialog was shown last; each step reassigns it so the next dismiss
     * closes the right one.
     */
    public AlertDialog installDialog = null;
    public InstallReceiver installReceiver = new InstallReceiver();
    public DownloadConnection downloadConnection = new DownloadConnection();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void returnToMain(View view)
    {
        ((MainActivity) getActivity()).showInstallPrompt();
    }
    private void installClientAndRestart(View view)
    {
        installDialog.dismiss();
        deleteRecursively(new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/client.apk"));
        Intent i = new Intent(getContext(), MainActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing MainActivity in the task, so
        // the restart lands on the main screen.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(i);
    }
    private void showNextInstallDialog(View view)
    {
        // The first dialog closes before the second replaces it in installDialog, so no reference
        // to it is left.
        installDialog.dismiss();
        //Install confirm
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final LayoutInflater inflater = getLayoutInflater();
        View dlgitem = inflater.inflate(R.layout.dialog_install_next, null);
        Button install = dlgitem.findViewById(R.id.next);
        Button decline = dlgitem.findViewById(R.id.cancel);
        // Next leads to install-and-restart and cancel leads to the activity's install prompt;
        // neither dialog can be dismissed another way.
        install.setOnClickListener((view1)->{installClientAndRestart(view1);});
        decline.setOnClickListener((view1)->{returnToMain(view1);});
        builder.setView(dlgitem);
        installDialog = builder.create();
        // Back presses and outside taps do not close it; only a button does.
        installDialog.setCancelable(false);
        // A transparent window lets the layout's own background shape show.
        installDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        installDialog.show();
        ((MainActivity) getActivity()).showInstallPrompt();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load, container, false);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        iFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        iFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so without this scheme the filter matches none
        // of them.
        iFilter.addDataScheme("package");
        getActivity().registerReceiver(installReceiver, iFilter);
        statusText = view.findViewById(R.id.status);
        progressBar = view.findViewById(R.id.progress);
        loadText = view.findViewById(R.id.textLoad);
        // The font tag colours the opening words; the rest uses the view's default colour.
        loadText.setText(Html.fromHtml("<font color='#f43360'>Vesta Online</font> - это проект открытых возможностей, с уникальными системами в игровом моде, опытными разработчиками и вежливыми Администраторами!"));
        // Stores statusCode under key "load"; apply writes in the background and does not report
        // failures.
        if(getContext() != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences("load", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("load", MainActivity.statusCode);
            editor.apply();
        }
        Intent intent = new Intent(getContext(), DownloadService.class);
        // BIND_AUTO_CREATE starts the service if needed; the rest of the flow waits for
        // onServiceConnected.
        getActivity().bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration and binding in onCreateView. Unregistering a receiver that
        // was never registered throws IllegalArgumentException, so the two must stay paired.
        getActivity().unregisterReceiver(installReceiver);
        getActivity().unbindService(downloadConnection);
    }

    public void showInstallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final LayoutInflater inflater = getLayoutInflater();
        View dlgitem = inflater.inflate(R.layout.dialog_install, null);
        Button install = dlgitem.findViewById(R.id.install);
        install.setOnClickListener((view1)->{showNextInstallDialog(view1);});
        builder.setView(dlgitem);
        installDialog = builder.create();
        installDialog.setCancelable(false);
        installDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        installDialog.show();
    }
    /**
     * Deletes children before their parent because File.delete fails on a non-empty directory; a
     * missing path is a no-op and delete results are ignored.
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
    public class DownloadConnection implements ServiceConnection
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            serviceMessenger = new Messenger(serviceBinder);
            // Sends code 1 with arg1 0; replyTo gives the service a Messenger whose messages reach
            // ProgressHandler.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = replyMessenger;
            msg.arg1 = 0;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException error) {
                Crashes.trackError(error);
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(error);
                error.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {

        }
    }

    public class ProgressHandler extends Handler
    {
        private void onArchivesCleared() {
            ((MainActivity) getActivity()).launchGame();
            showInstallDialog();
        }
        private void resetMainActivity() {
            ((MainActivity) getActivity()).launchGame();
        }
        @Override
        public void handleMessage(final Message message)
        {
            // Codes not listed here are ignored.
            switch (message.what) {
                // progress value in arg1
                case 7: {
                    progressBar.setProgress(message.arg1);
                }
                    break;
                // status text in obj
                case 4: {
                    // Concatenating with an empty string turns a null obj into the text "null"
                    // instead of throwing.
                    statusText.setText("" + message.obj);
                }
                    break;
                // removes the downloaded archives, then offers the install dialog
                case 8: {
                    // Each path is removed whether it is a file or a directory, and missing ones
                    // are skipped.
                    deleteRecursively(new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/samp-cache-lite.7z"));
                    deleteRecursively(new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/samp-cache-full.7z"));
                    deleteRecursively(new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/samp-extras.7z"));
                    getActivity().runOnUiThread(()-> { onArchivesCleared();});
                }
                    break;
                // hides the progress bar and shows the status text
                case 9: {
                    // INVISIBLE hides the bar but keeps its space in the layout.
                    progressBar.setVisibility(View.INVISIBLE);
                    statusText.setText("" + message.obj);
                }
                break;
                case 11: {
                    getActivity().runOnUiThread(()-> { resetMainActivity();});
                }
                    break;
            }
        }
    }
}
