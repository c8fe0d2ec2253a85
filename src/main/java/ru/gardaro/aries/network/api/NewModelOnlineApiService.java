/*
 * Retrofit interface: a GET of a caller-given path, inserted unescaped so it may hold slashes,
 * with host and port sent as query parameters.
 */
package ru.gardaro.aries.network.api;

import app.network.model.ServerInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NewModelOnlineApiService {
    @GET("{path}")
    Call<ServerInfo> getNewOnline(@Path(value = "path", encoded = true) String path, @Query("host") String host, @Query("port") Integer port);
}
