/*
 * Retrofit interface: a GET of "config", relative to the base URL, read as ConfigUrls.
 */
package ru.gardaro.aries.network.api;

import app.network.model.ConfigUrls;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ConfigApiService {
    @GET("config")
    Call<ConfigUrls> getConfig();
}
