/*
 * Builds a Retrofit instance for each client object, using the base URL from RRServerConfig and
 * Gson conversion, and exposes the generated RRApiService. All instances share one lazily built
 * OkHttpClient, whose interceptor adds the stored token header.
 */
package com.ly.account.onhand.api;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * Retrofit 客户端：RRRetrofitClient(1).getService() / .service 得到 RRApiService。
 * The base URL comes from RRServerConfig (system property onhand.server.url, else R.string.server_url);
 * every request carries the stored token in the "token" header.
 */
public class RRRetrofitClient {
    /**
     * Created on first use inside getClient and reused by every later client.
     */
    private static OkHttpClient okHttpClient;

    private final RRApiService service;

    /** type: 客户端类型，目前只有 1 */
    public RRRetrofitClient(int type) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RRServerConfig.baseUrl())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(RRApiService.class);
    }

    /**
     * synchronized on the class, so two threads building clients at once still get the same
     * OkHttpClient.
     */
    private static synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // 登录后的接口靠请求头里的 token 识别用户
                        String token = RRServerConfig.token();
                        // An empty token adds nothing, and a request that already sets its own
                        // token header keeps it.
                        if (!token.isEmpty() && request.header("token") == null) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return okHttpClient;
    }

    public RRApiService getService() {
        return service;
    }
}
