/*
 * Builds and caches the Retrofit instances the app uses to reach its servers, all held by one enum
 * constant so every caller shares them. Two lazily created OkHttp clients back them: one adds the
 * logged-in user's token and id to each request, and the other sends only device and signing
 * headers. Both share one disk cache and the same cache-control interceptor, and development
 * builds also give them a body-level logging network interceptor. Each Retrofit getter builds its
 * instance once against a base URL from ServerUrlManager. clear() drops every client and Retrofit,
 * so the next call rebuilds them with fresh URLs and user data.
 */
package com.tortelin.mylibrary.net;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.util.MyTools;
import com.tortelin.mylibrary.util.NetWorkUtil;
import com.tortelin.mylibrary.util.SignUtil;
import com.tortelin.mylibrary.util.UserAgentUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlano.huofen.util.DeviceTokenUtil;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 统一配置项 Retrofit管理类  不需要new 直接调用
 */
public enum RetrofitManager {
    /**
     * Sole constant; enum initialisation yields one shared instance, so the fields below are
     * created once per process.
     */
    INSTANCE;

    public File cacheFile =  MyTools.getCacheDir();
    /**
     * The disk cache holds 1024 * 1024 * 50 = 52,428,800 bytes and is handed to both clients, so
     * they share one directory; clear() does not reset it.
     */
    public Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);

    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;
    private Retrofit mCookBookRetrofit;
    private Retrofit mNewRetrofit;
    private Retrofit mChanCeRetrofit;
    private Retrofit mZJHRetrofit;
    private Retrofit mBaseRetrofit;

    private OkHttpClient mCookOkHttpClient;

    //根据是否有网络构建并返回带不同Cache-Control的响应
    public Interceptor interceptor = chain -> {
        Request request = chain.request();
        if (NetWorkUtil.isNetConnected(App.getContext())) {
            Response originalRespon = chain.proceed(request);
            String cacheControl = "public, max-age=" + 0;
            return originalRespon.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();

        } else {
            //无网络时只用缓存，最长28天
            String cacheControl = "public, only-if-cached,  max-stale=" + 60 * 60 * 24 * 28;
            // max-stale is 60 * 60 * 24 * 28 = 2,419,200 seconds, and only-if-cached makes OkHttp
            // answer from the cache without touching the network.
            Response originalRespon = chain.proceed(request.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build());
            // 缓存中没有时照常请求，网络错误仍交给调用方
            if (originalRespon.cacheResponse() == null) {
                // With nothing cached, the synthetic only-if-cached response has no cache
                // response; it is closed before the second proceed so its body is not left open.
                originalRespon.close();
                return chain.proceed(request);
            }
            return originalRespon.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();

        }
    };

    /**
     * 管理不带用户TOKEN的OKHttp
     *
     * @return
     */
    private OkHttpClient getCookOkHttp() {
        // Built once and reused until clear() resets the field.
        if (mCookOkHttpClient == null) {
            //手动创建一个OkHttpClient并设置超时时间
            mCookOkHttpClient = new OkHttpClient().newBuilder().readTimeout(30, TimeUnit.SECONDS)
                    .cache(cache)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(chain -> {
                        // Header values are computed on each request, so the device id, user agent
                        // and sign are fresh every time; this client sends no token or user id.
                        Request request = chain.request();
                        //添加请求头,带自定义字段名与参数信息
                        Request build = request.newBuilder()
                                .header("content-type", "application/json")
                                .header("Mars-Terminal", "Android")
                                .header("Mars-Device-Id", DeviceTokenUtil.get(App.getContext()))
                                .header("platform", "1")
                                .header("Mars-App", "huofen")
                                .header("User-Agent", UserAgentUtil.getBaseUserAgent(App.getContext(), ""))
                                .header("sign", SignUtil.createSign())
                                .build();
                        return chain.proceed(build);
                    })
                    .build();
            // Messages starting with a brace are treated as a JSON body and pretty-printed;
            // request lines, headers and other text are logged plainly under the same tag.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    if (message.startsWith("{")) {
                        Logger.t("OKHTTP_NEW").json(message);
                    } else {
                        Logger.t("OKHTTP_NEW").d(message);
                    }
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            if (App.isDevelopment()) {//只有是测试版本才添加
                // newBuilder() keeps the built client's interceptors and cache and appends the
                // logger as a network interceptor, so it sees headers as actually sent.
                mCookOkHttpClient = mCookOkHttpClient.newBuilder().addNetworkInterceptor(httpLoggingInterceptor).build();
            }
        }
        return mCookOkHttpClient;
    }

    /**
     * Client for requests made as the logged-in user, used by net(), netNew(), netBase() and
     * ZJHNew().
     */
    private OkHttpClient getOkHttp() {
        if (mOkHttpClient == null) {
            //用户ID在创建客户端时取一次
            LoginBean userInfo = UserLocalDataUtil.getUserInfo();
            // The id is read once and captured by the lambda, so it stays fixed until clear()
            // forces a new client; with no stored user it is sent as an empty string.
            String strId = userInfo != null ? userInfo.getId() : "";
            //手动创建一个OkHttpClient并设置超时时间
            mOkHttpClient = new OkHttpClient().newBuilder().readTimeout(30, TimeUnit.SECONDS)
                    .cache(cache)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(chain -> {
                        // Unlike the id, the token is read from local storage on every request, so
                        // a new token applies without rebuilding the client.
                        Request request = chain.request();

                        //添加请求头,带自定义字段名与参数信息
                        Request build = request.newBuilder()
                                .header("content-type", "application/json")  //页面接口数据统一使用json对象形式。
                                .header("Mars-Token", UserLocalDataUtil.getToken())
                                .header("Mars-User-Id", strId)
                                .header("Mars-Terminal", "Android")
                                .header("Mars-Device-Id", DeviceTokenUtil.get(App.getContext()))
                                .header("Mars-App", "huofen")
                                .header("platform", "1")
                                .header("User-Agent", UserAgentUtil.getBaseUserAgent(App.getContext(), ""))
                                .header("sign", SignUtil.createSign())
                                .build();


                        return chain.proceed(build);
                    })
                    .build();

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    if (message.startsWith("{")) {
                        Logger.t("OKHTTP_NEW").json(message);
                    } else {
                        Logger.t("OKHTTP_NEW").d(message);
                    }
                }
            });
            //打印请求和响应的Body
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            if (App.isDevelopment()) {//只有是测试版本才添加
                mOkHttpClient = mOkHttpClient.newBuilder()
                        .addNetworkInterceptor(chain -> {
                            //SSE流式请求不经过日志拦截
                            if ("enable".equals(chain.request().header("X-DashScope-SSE"))) {
                                // BODY-level logging reads the whole response body, so a streamed
                                // response marked by the header above bypasses the logger; all
                                // other requests go through it.
                                return chain.proceed(chain.request());
                            } else {
                                return httpLoggingInterceptor.intercept(chain);
                            }
                        })
                        .build();
            }
        }
        return mOkHttpClient;
    }

    /**
     * Trims the message and logs chunks of at most 3000 characters, each trimmed again: 7000
     * characters log as 0–3000, 3000–6000 and 6000–7000. An empty or blank message logs nothing.
     */
    public static void showLog(String message) {
        message = message.trim();
        int index = 0;
        int maxLength = 3000;
        String sub;
        while (index < message.length()) {
            if (message.length() <= index + maxLength) {
                sub = message.substring(index);
            } else {
                sub = message.substring(index, index + maxLength);
            }
            index += maxLength;
            Logger.d("OKHTTP_NEW",sub.trim());
        }
    }


    /**
     * 取得Retrofit对象
     *
     * @return
     */
    public Retrofit net() {
        if (mRetrofit == null) {
            // Only this Retrofit uses the library's own converter with a lenient Gson, which
            // accepts JSON that strict parsing rejects; the others use Retrofit's stock Gson
            // converter.
            Gson mNullGson = new GsonBuilder()
                    .setLenient()
                    .create();

            // The RxJava2 adapter with Schedulers.io() makes returned Observables subscribe on the
            // IO scheduler by default; the base URL is read once, here.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerUrlManager.getUrl())
                    .addConverterFactory(com.tortelin.mylibrary.net.gsonFactory.GsonConverterFactory.create(mNullGson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .client(getOkHttp())
                    .build();
        }

        return mRetrofit;
    }

    /**
     * Uses the same user-bearing client as net(); a base URL change only takes effect after
     * clear().
     */
    public Retrofit netNew() {
        if (mNewRetrofit == null) {
            Gson mNullGson = new GsonBuilder()
                    .setLenient()
                    .create();
            mNewRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerUrlManager.getNewUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .client(getOkHttp())
                    .build();
        }
        return mNewRetrofit;
    }

    public Retrofit netBase() {
        if (mBaseRetrofit == null) {

            mBaseRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerUrlManager.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .client(getOkHttp())
                    .build();
        }
        return mBaseRetrofit;
    }

    /**
     * Built on getCookOkHttp(), so these requests carry no token or user id.
     */
    public Retrofit netCookBook() {
        if (mCookBookRetrofit == null) {
            Gson mNullGson = new GsonBuilder()
                    .setLenient()
                    .create();

            mCookBookRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerUrlManager.getCookBookUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .client(getCookOkHttp())
                    .build();
        }
        return mCookBookRetrofit;
    }

    /**
     * Also on the client without user headers.
     */
    public Retrofit ChanCeNew() {
        if (mChanCeRetrofit == null) {
            Gson mNullGson = new GsonBuilder()
                    .setLenient()
                    .create();

            mChanCeRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerUrlManager.getChanCeUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .client(getCookOkHttp())
                    .build();
        }

        return mChanCeRetrofit;
    }

    public Retrofit ZJHNew() {

        if (mZJHRetrofit == null) {
            Gson mNullGson = new GsonBuilder()
                    .setLenient()
                    .create();

            mZJHRetrofit = new Retrofit.Builder()
                    .baseUrl(ServerUrlManager.getZJHUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .client(getOkHttp())
                    .build();
        }

        return mZJHRetrofit;
    }

    /**
     * The next getOkHttp() then reads the current user id again; proxies already cached in
     * ServiceManager keep the old Retrofit until ServiceManager.clear() runs.
     */
    public void clear() {
        mRetrofit = null;
        mNewRetrofit = null;
        mBaseRetrofit = null;
        mOkHttpClient = null;
        mCookOkHttpClient = null;
        mCookBookRetrofit = null;
        mChanCeRetrofit = null;
        mZJHRetrofit = null;
    }
}
