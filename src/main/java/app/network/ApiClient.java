/*
 * Builds one Retrofit instance over an OkHttp client and hands out API service proxies created
 * from it on first request. getInstance makes the shared client on its first call, using the
 * Context it is given, and later calls ignore their Context argument. The proxies are kept in
 * static fields, so once one is created it is shared by every ApiClient and is never rebuilt. The
 * base URL is read from AppConstants once, in the constructor, so a later change to that value
 * does not reach an existing client.
 */
package app.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import app.ui.fragments.AppConstants;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import app.net.gson.GsonConverterFactory;

import ru.gardaro.aries.network.api.AriesArrayApiService;
import ru.gardaro.aries.network.api.ConfigApiService;
import ru.gardaro.aries.network.api.NewModelOnlineApiService;

public class ApiClient {

    /**
     * Gets the base URL, the HTTP client and a Gson converter in the constructor, and every
     * service proxy comes from it.
     */
    public final Retrofit retrofit;

    public static volatile ConfigApiService configService;
    public static volatile AriesArrayApiService arrayService;
    public static volatile NewModelOnlineApiService onlineService;

    public static volatile ApiClient instance;

    public ApiClient(Context context) {
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.baseUrl)
                .client(createHttpClient(context))
                .addConverterFactory(GsonConverterFactory.createDefault())
                .build();
    }

    /**
     * The volatile field lets the first check skip the lock once the client exists, and the second
     * check inside the lock keeps two racing first callers from each building a client.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached proxy, creating it from retrofit on the first call; the other two getters
     * follow the same pattern.
     */
    public synchronized ConfigApiService getConfigService() {
        if (configService == null) {
            synchronized (ConfigApiService.class) {
                configService = retrofit.create(ConfigApiService.class);
            }
        }
        return configService;
    }

    public synchronized AriesArrayApiService getArrayService() {
        if (arrayService == null) {
            synchronized (AriesArrayApiService.class) {
                arrayService = retrofit.create(AriesArrayApiService.class);
            }
        }
        return arrayService;
    }

    public synchronized NewModelOnlineApiService getOnlineService() {
        if (onlineService == null) {
            synchronized (NewModelOnlineApiService.class) {
                onlineService = retrofit.create(NewModelOnlineApiService.class);
            }
        }
        return onlineService;
    }

    /**
     * Every call is limited to 10 seconds overall and 10 seconds for each read and write, and the
     * client follows HTTP redirects as well as redirects between HTTP and HTTPS.
     * ChuckerInterceptor records requests and responses against the given Context.
     */
    public final OkHttpClient createHttpClient(Context context) {
        return new OkHttpClient.Builder()
                .addInterceptor(new com.chuckerteam.chucker.api.ChuckerInterceptor(context))
                .callTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
    }
}
