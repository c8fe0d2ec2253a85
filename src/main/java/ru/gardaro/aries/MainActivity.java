/*
 * Main screen of a launcher that prepares the app, fetches server data, then shows one of several
 * fragments in a shared container. onCreate starts analytics and crash reporting, points
 * AppConstants.baseUrl at serverUrl, creates the API client and sets download timeouts before
 * calling loadServers. On a worker thread, loadServers fills the AppConstants server arrays and
 * the first server's player counts, then calls loadConfig, which stores the config URLs and either
 * requests storage access or builds the screen directly. initMainScreen wires the three nav icons
 * and picks the first fragment from whether game files exist on external storage. The dialog field
 * is shared by the server dialog and the storage-denied dialog.
 */
package ru.gardaro.aries;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.network.ApiClient;
import app.network.model.ConfigUrls;
import app.network.model.ServerEndpoint;
import app.network.model.ServerInfo;
import app.network.model.ServerListResponse;
import app.ui.fragments.AboutFragment;
import app.ui.fragments.AppConstants;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.SelectFragment;
import app.ui.fragments.SettingsFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import c.g.a.t;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    /**
     * Package whose obb and data folders are probed by hasObbFiles and hasGameDataFiles, and which
     * the server dialog's accept button launches.
     */
    public static String targetPackageName = "com.example.gtasa";
    public ApiClient apiClient;
    /**
     * Copied into AppConstants.baseUrl in onCreate before ApiClient.getInstance runs.
     */
    public String serverUrl = "https://api.launcher.example";
    public static int statusCode;
    /**
     * Holds the most recently created dialog. Both showServerDialog and the denied branch of
     * onRequestPermissionsResult overwrite it, and the server dialog buttons dismiss whatever it
     * refers to when tapped.
     */
    public AlertDialog dialog = null;

    /**
     * The three nav handlers share one pattern: the first icon is the tapped one and gets the
     * click animation and its active drawable, while the other two revert to their nav drawables.
     * Each tap then puts a new fragment instance into fragment_place.
     */
    private void showPlayFragment(ImageView viewImgPlay, ImageView viewImgSet, ImageView viewImgDon, View viewButtonPlay){
        Analytics.trackEvent("app.play.clicked");

        viewImgPlay.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_click));
        viewImgPlay.setImageResource(R.drawable.play);
        viewImgSet.setImageResource(R.drawable.setting_nav);
        viewImgDon.setImageResource(R.drawable.icon_nav);
        // replace removes the fragment currently in fragment_place, so only one screen is shown at
        // a time and its state is not kept across taps.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.fragment_place, new HomeFragment());
        transaction.commit();
    }
    private void showSettingsFragment(ImageView viewImgSet, ImageView viewImgPlay, ImageView viewImgDon, View viewButtonSet){
        Analytics.trackEvent("app.settings.clicked");

        viewImgSet.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_click));
        viewImgPlay.setImageResource(R.drawable.play_nav);
        viewImgSet.setImageResource(R.drawable.setting);
        viewImgDon.setImageResource(R.drawable.icon_nav);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.fragment_place, new SettingsFragment());
        transaction.commit();
    }
    /**
     * The donate icon opens AboutFragment, not a separate donate screen.
     */
    private void showDonateFragment(ImageView viewImgDon, ImageView viewImgPlay, ImageView viewImgSet, View viewButtonDon) {
        Analytics.trackEvent("app.donate.clicked");

        viewImgDon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_click));
        viewImgPlay.setImageResource(R.drawable.play_nav);
        viewImgSet.setImageResource(R.drawable.setting_nav);
        viewImgDon.setImageResource(R.drawable.icon);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.fragment_place, new AboutFragment());
        transaction.commit();

    }

    private void showLoader() {
        setLoaderVisible(true);
    }
    /**
     * The loader is hidden before the toast so the overlay does not stay over the screen after
     * loading ends.
     */
    private void showLoginSuccess() {
        setLoaderVisible(false);
        Toasty.success(getApplicationContext(), "Вход произведён успешно", Toast.LENGTH_LONG).show();
    }
    /**
     * Shown from the catch blocks of loadServers and loadConfig. It is posted through
     * runOnUiThread because those run on the worker thread.
     */
    private void showInternalError() {
        setLoaderVisible(false);
        Toasty.error(getApplicationContext(), "Внутренняя ошибка!", Toast.LENGTH_LONG).show();
    }

    private void onServerDialogCancel(View view) {
        dialog.dismiss();
    }
    /**
     * The dialog is dismissed first. If targetPackageName is not installed,
     * getLaunchIntentForPackage returns null and only the dismissal happens.
     */
    private void onServerDialogAccept(View view) {
        dialog.dismiss();
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(targetPackageName);
        if (launchIntent != null) {
            startActivity(launchIntent);
        }

    }

    /**
     * Touches views and commits fragment transactions, so it must run on the UI thread. loadConfig
     * posts it below API 23, and onRequestPermissionsResult calls it directly once access is
     * granted.
     */
    public void initMainScreen() {
        Analytics.trackEvent("app.init");
        final ImageView imgPlay = findViewById(R.id.play_button);
        final ImageView imgSet = findViewById(R.id.settings_button);
        final ImageView imgDon = findViewById(R.id.donate_button);

        // The starting icons mark play as active whichever fragment is chosen below.
        imgPlay.setImageResource(R.drawable.play);
        imgSet.setImageResource(R.drawable.setting_nav);
        imgDon.setImageResource(R.drawable.icon_nav);

        imgPlay.setOnClickListener((view) -> showPlayFragment(imgPlay, imgSet, imgDon,view));
        imgSet.setOnClickListener((view) -> showSettingsFragment(imgSet, imgPlay, imgDon,view));
        imgDon.setOnClickListener((view) -> showDonateFragment(imgDon, imgPlay, imgSet,view));

        Fragment fragment;
        // SelectFragment with the bar hidden is chosen only when both checks fail. For example,
        // obb files present but a data folder missing still gives HomeFragment with the bar shown.
        if (!this.hasGameDataFiles() && !this.hasObbFiles()) {
            this.setBarVisible(1);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragment = new SelectFragment();
            transaction.replace(R.id.fragment_place, fragment);
            transaction.commit();
        } else {
            this.setBarVisible(0);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragment = new HomeFragment();
            transaction.replace(R.id.fragment_place, fragment);
            transaction.commit();
        }
    }

    /**
     * Brings the launcher package forward if it is installed and shows the instruction toast. It
     * then resets the "load" value in the "load" preferences to 0 before opening the installer
     * through installApk.
     */
    public void showInstallPrompt() {
        Analytics.trackEvent("game.install.apk.dialog");
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.launcher");
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(launchIntent);
        }
        Toasty.info(this, "Нажмите кнопку 'Установить', далее 'Готово', для продолжения установки", Toast.LENGTH_LONG).show();
        if(this.getApplicationContext() != null){
            SharedPreferences preferences = getSharedPreferences("load", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("load", 0);
            editor.apply();
        }
        this.installApk();
    }

    /**
     * Concatenating with "" turns the storage File into its path string. The result is true if
     * either the main or the patch obb file exists.
     */
    public boolean hasObbFiles() {
            String extDirF = ""+Environment.getExternalStorageDirectory();
            String name1 = extDirF+"/Android/obb/" + targetPackageName + "/main.8.com.rockstargames.gtasa.obb";
            File main = new File(name1);

            String name2 = extDirF+"/Android/obb/" + targetPackageName + "/patch.8.com.rockstargames.gtasa.obb";
            File patch = new File(name2);
            return main.exists() || patch.exists();
    }

    /**
     * All five folders must exist. exists() is also true for a plain file with that name, so the
     * entries are not checked to be directories.
     */
    public boolean hasGameDataFiles() {
            String extDirF = ""+Environment.getExternalStorageDirectory();
            String name1 = extDirF+"/Android/data/" + targetPackageName + "/files/anim/";
            File anim = new File(name1);

            String name2 = extDirF+"/Android/data/" + targetPackageName + "/files/audio/";
            File audio = new File(name2);

            String name3 = extDirF+"/Android/data/" + targetPackageName + "/files/data/";
            File data = new File(name3);

            String name4 = extDirF+"/Android/data/" + targetPackageName + "/files/models/";
            File models = new File(name4);

			String name5 = extDirF+"/Android/data/" + targetPackageName + "/files/texdb/";
            File texdb = new File(name5);

            return anim.exists() && audio.exists() && data.exists() && models.exists() && texdb.exists();
    }

    /**
     * Runs on the loadServers worker thread, so execute() blocks there and every view change goes
     * through runOnUiThread. A null response body makes the first getter throw, which lands in the
     * catch below.
     */
    public void loadConfig() {
        try {
            runOnUiThread(() -> showLoader());

            ConfigUrls config = apiClient.getConfigService().getConfig().execute().body();

            // Config values go into static AppConstants fields, where the fragments can read them
            // without a reference to this activity.
            AppConstants.clientUrl = config.getClientUrl();
            AppConstants.extrasUrl = config.getDataUrl();
            AppConstants.fullCacheUrl = config.getFullCacheUrl();
            AppConstants.liteCacheUrl = config.getLiteCacheUrl();
            AppConstants.donateUrl = config.getAboutDonateUrl();
            AppConstants.websiteUrl = config.getAboutSiteUrl();
            AppConstants.forumUrl = config.getAboutForumUrl();
            AppConstants.vkUrl = config.getAboutGroupVkUrl();
            AppConstants.freeGroupVkUrl = config.getAboutGroupFreeVkUrl();
            AppConstants.newsJsonUrl = config.getNewsJsonUrl();
            AppConstants.monitorJsonUrl = config.getMonitorJsonUrl();


            // From API 23 storage is a runtime permission, so building the main screen waits for
            // onRequestPermissionsResult with request code 200. Below 23 it is granted at install
            // and the screen is built at once, on the UI thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Analytics.trackEvent("permissions.request");
                this.requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 200);
            } else {
                runOnUiThread(() -> initMainScreen());
            }

            // Posted right after the permission request, without waiting for its result, so the
            // loader hides and the success toast shows while the system prompt may still be open.
            runOnUiThread(() -> showLoginSuccess());

        } catch (Exception e) {
            // Each failure is sent to both App Center Crashes and Firebase Crashlytics, then
            // printed.
            Crashes.trackError(e);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            runOnUiThread(() -> showInternalError());
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the loader's layout space, so the surrounding views do not
     * shift.
     */
    public void setLoaderVisible(boolean visible) {
        FrameLayout load = findViewById(R.id.load_fragment);
        load.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The network calls here block, so they run on a new thread and this method returns at once.
     * If any step throws, including on an empty server list where serverHosts[0] is out of bounds,
     * loadConfig never runs; the exception is reported and the internal error toast shows.
     */
    public void loadServers() {
        new Thread() {
            public void run() {
                try {
                    ServerListResponse serverList = apiClient.getArrayService().getAriesArray().execute().body();

                    // The four parallel arrays are sized from the list and filled in list order,
                    // so one index refers to the same server in each array. For example, the third
                    // entry's host and port are serverHosts[2] and serverPorts[2].
                    AppConstants.serverIds = new Integer[serverList.getAriesServers().size()];
                    AppConstants.serverHosts = new String[serverList.getAriesServers().size()];
                    AppConstants.serverPorts = new Integer[serverList.getAriesServers().size()];
                    AppConstants.serverTests = new boolean[serverList.getAriesServers().size()];
                    int index = 0;
                    for (ServerEndpoint entry : serverList.getAriesServers()) {
                        AppConstants.serverIds[index] = entry.getId();
                        AppConstants.serverHosts[index] = entry.getHost();
                        AppConstants.serverPorts[index] = entry.getPort();
                        AppConstants.serverTests[index] = entry.getTest();
                        ++index;
                    }

                    // One-element arrays, because player counts are fetched only for the server at
                    // index 0.
                    AppConstants.numPlayers = new Integer[1];
                    AppConstants.maxPlayers = new Integer[1];

                    // Queries the "servers/monitoring" endpoint with the first server's host and
                    // port. A null body makes the getters below throw into the catch.
                    ServerInfo onl = apiClient.getOnlineService().getNewOnline("servers/monitoring", AppConstants.serverHosts[0], AppConstants.serverPorts[0]).execute().body();

                    AppConstants.numPlayers[0] = onl.getNumPlayers();
                    AppConstants.maxPlayers[0] = onl.getMaxPlayers();

                    // Called on this same worker thread, so the config loads only after both the
                    // server list and the player counts succeed.
                    loadConfig();
                } catch (Exception e) {
                    Crashes.trackError(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    runOnUiThread(() -> showInternalError());
                }
            }
        }.start();
    }

    // 0 shows the bar, 1 hides it; other values are ignored
    public void setBarVisible(int visibility) {
        // The bar is looked up again on each call rather than cached.
        LinearLayout bar = findViewById(R.id.bar);
        switch (visibility) {
            case 0:
                bar.setVisibility(View.VISIBLE);
                break;
            case 1:
                bar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Fills the OnlineB text with serverinfo and wires the cancel and accept buttons. Because the
     * dialog is not cancelable, back presses and outside taps do not close it, and only the two
     * buttons dismiss it.
     */
    public void showServerDialog(String serverinfo) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater ServerInflater = getLayoutInflater();
            View dialogView = ServerInflater.inflate(R.layout.dialog_server, null);
            Button ServerBCancel = dialogView.findViewById(R.id.ServerBCancel);
            Button ServerBAccept = dialogView.findViewById(R.id.ServerBAccept);
            TextView onlineB = dialogView.findViewById(R.id.OnlineB);
            onlineB.setText(serverinfo);
            ServerBCancel.setOnClickListener(v-> onServerDialogCancel(v));
            ServerBAccept.setOnClickListener(v-> onServerDialogAccept(v));
            dialogBuilder.setView(dialogView);
            dialog = dialogBuilder.create();
            // The transparent window background lets the inflated layout's own background show
            // instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.show();

    }

    public void installApk() {
        try {
            Analytics.trackEvent("game.install.apk.toopen");
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/client.apk");
            Intent install;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Analytics.trackEvent("game.install.apk.unknownsdk");
                    Toast.makeText(MainActivity.this, "INSTALL: Not found", Toast.LENGTH_LONG).show();
                    return;
                }
                Uri apkUri = Uri.fromFile(file);
                install = new Intent("android.intent.action.VIEW");
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                Uri apkUri = FileProvider.getUriForFile(this, "com.example.launcher.provider", file);
                install = new Intent("android.intent.action.INSTALL_PACKAGE");
                install.setData(apkUri);
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(install);
        } catch (Exception e) {
            Crashes.trackError(e);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            // The exception text is shown to the user as well as reported.
            Toast.makeText(MainActivity.this, "INSTALL: " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public void launchGame() {
        // Launches the launcher package with SINGLE_TOP, so an existing top instance is reused.
        // Nothing happens if that package is absent.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.launcher");
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(launchIntent);
        }
    }
    /**
     * Configures FileDownloader for this application with 15000 ms connect and read timeouts. The
     * settings take effect on commit, so this must run before any download starts.
     */
    public final void initHttpClient() {
        DownloadMgrInitialParams.InitCustomMaker initCustomMaker = FileDownloader.setupOnApplicationOnCreate(getApplication());
        FileDownloadUrlConnection.Configuration connectionConfiguration = new FileDownloadUrlConnection.Configuration();
        connectionConfiguration.connectTimeout(15000);
        connectionConfiguration.readTimeout(15000);
        initCustomMaker.connectionCreator(new FileDownloadUrlConnection.Creator(connectionConfiguration));
        initCustomMaker.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // App Center starts first so that events tracked later in onCreate, such as app.init, are
        // recorded.
        AppCenter.start(this.getApplication(), "YOUR_APP_CENTER_SECRET", Analytics.class, Crashes.class);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        // baseUrl is set before the client is created and before loadServers starts.
        AppConstants.baseUrl = serverUrl;

        // loadServers reads apiClient from its worker thread, so the client must be assigned
        // before that call.
        this.apiClient = ApiClient.getInstance(this);
        t.f(this.getApplication(), "YOUR_APP_ID");
        this.initHttpClient();
        this.loadServers();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or an empty result array (a cancelled request) takes the denied
        // branch.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Analytics.trackEvent("permissions.granted");
            this.initMainScreen();
        } else {
            Analytics.trackEvent("permissions.denied");
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater storageInflater = this.getLayoutInflater();
            dialogBuilder.setView(storageInflater.inflate(R.layout.no_storage, null));
            dialog = dialogBuilder.create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
