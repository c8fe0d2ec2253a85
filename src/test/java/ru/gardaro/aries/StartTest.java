/*
 * Robolectric tests of the launcher's start-up against a local HTTP API: each launches
 * MainActivity through AppHost, waits for a toast, then checks what start-up filled in
 * (AppConstants, the permission request, the fragment in fragment_place). The first test expects
 * two servers, the first being play1.aries.example with 57 of 100 players. The third test runs its
 * own ApiServer with no servers, and the last checks GsonResponseConverter alone.
 */
package ru.gardaro.aries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.sun.net.httpserver.HttpServer;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;

import apiserver.ApiServer;

import app.net.gson.GsonResponseConverter;
import app.network.model.ServerInfo;
import app.ui.fragments.AppConstants;
import app.ui.fragments.SelectFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startLoadsServersOnlineAndConfigThenShowsSelectWithoutGameData() throws Exception {
        String api = AppHost.api();
        MainActivity activity = AppHost.start(api);
        // The checks below read state set during start-up, so they wait for the success toast
        // first.
        AppHost.runUntil(() -> ShadowToast.showedToast("Вход произведён успешно"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.load_fragment).getVisibility());

        assertEquals(2, AppConstants.serverHosts.length);
        assertEquals("play1.aries.example", AppConstants.serverHosts[0]);
        assertEquals(57, (int) AppConstants.numPlayers[0]);
        assertEquals(100, (int) AppConstants.maxPlayers[0]);
        // ApiServer builds its config URLs from its own address, so both URLs share the api
        // prefix.
        assertEquals(api + "files/client.apk", AppConstants.clientUrl);
        assertEquals(api + "files/samp-extras.7z", AppConstants.extrasUrl);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // SelectFragment is expected only after the permission answer, with the bar hidden.
        AppHost.answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof SelectFragment);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bar).getVisibility());
    }

    @Test
    public void belowApi23TheMainScreenIsBuiltWithoutAPermissionRequest() throws Exception {
        // At SDK_INT 22, below runtime permissions, no request is expected and SelectFragment
        // appears without an answer.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        MainActivity activity = AppHost.launch(AppHost.api());
        AppHost.runUntil(() -> ShadowToast.showedToast("Вход произведён успешно"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof SelectFragment);
    }

    @Test
    public void anEmptyServerListShowsTheInternalError() throws Exception {
        Path servers = Files.createTempFile("servers", ".tsv");
        // Only a header line, so ApiServer lists no servers and /servers answers
        // {"aries":[],"rave":[]}, which must lead to the internal-error toast.
        Files.writeString(servers, "id\thost\tport\ttest\n");
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer api = ApiServer.start(0, servers, servers.getParent());
        AppHost.launch(AppHost.url(api.getAddress().getPort()));
        AppHost.runUntil(() -> ShadowToast.showedToast("Внутренняя ошибка!"));
        api.stop(0);
    }

    @Test
    public void responseConverterRejectsTrailingData() throws Exception {
        // Lenient Gson would read a second top-level value, so the JsonIOException below must come
        // from the converter rejecting data after the first object.
        Gson gson = new GsonBuilder().setLenient().create();
        GsonResponseConverter<ServerInfo> converter = new GsonResponseConverter<>(gson, gson.getAdapter(ServerInfo.class));
        assertEquals(57, (int) converter.convert(ResponseBody.create("{\"numplayers\":57}", null)).getNumPlayers());
        assertThrows(JsonIOException.class, () -> converter.convert(ResponseBody.create("{\"numplayers\":57}{\"numplayers\":1}", null)));
    }
}
