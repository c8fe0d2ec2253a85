/*
 * Retrofit interface: a GET of "servers", relative to the base URL, read as a ServerListResponse.
 */
package ru.gardaro.aries.network.api;

import app.network.model.ServerListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AriesArrayApiService {
    @GET("servers")
    Call<ServerListResponse> getAriesArray();
}
