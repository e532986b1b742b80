/*
 * Keeps one cached Retrofit and rebuilds it only when LorvevanApp.Server differs from the address
 * it was built with, so later CreateService calls follow a server change without a restart. The
 * interceptor asks LorvevanApp for the current user on every request, not when the client is
 * built, so logging in or out applies to the next call without a rebuild.
 */
package br.com.lorvevan.lorvevan.api;

import br.com.lorvevan.lorvevan.models.core.ApplicationUser;
import br.com.lorvevan.lorvevan.models.core.LoginDeserializer;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit of the app on LorvevanApp.Server. Users are read through
 * LoginDeserializer, dates as the app writes them, and each call carries the current user's token.
 */
public class ApiFactory {
    private static Retrofit retrofit;
    /**
     * Server address the cached instance was built with; retrofit() compares it with
     * LorvevanApp.Server on each call.
     */
    private static String retrofitServer;

    public static BJAPI CreateService() {
        return retrofit().create(BJAPI.class);
    }

    /**
     * Synchronized so concurrent callers never see retrofit and retrofitServer half-replaced, and
     * never build two instances at once.
     */
    public static synchronized Retrofit retrofit() {
        if (retrofit == null || !LorvevanApp.Server.equals(retrofitServer)) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(ApplicationUser.class, new LoginDeserializer())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            ApplicationUser user = LorvevanApp.getApp().getCurrentUser();
                            // With no user, or a user without a token, the request goes out
                            // unchanged, with no Authorization header.
                            if (user != null && user.getAuthToken() != null)
                                request = request.newBuilder()
                                        .header("Authorization", "Bearer " + user.getAuthToken())
                                        .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            // Retrofit requires a base URL ending in "/", and Server has no trailing slash, so one
            // is added.
            retrofitServer = LorvevanApp.Server;
            retrofit = new Retrofit.Builder()
                    .baseUrl(retrofitServer + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
