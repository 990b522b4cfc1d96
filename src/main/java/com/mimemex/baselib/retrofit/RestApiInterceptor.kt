/*
 * Rewrites every outgoing request. It adds version, timezone, locale, token and user-id headers,
 * copies the shared common headers, and retargets the URL's scheme, host and port to an
 * environment-specific domain. A request can skip the locale headers with an area-config marker
 * header and skip the token headers with a custom-token-config marker. It can choose a domain with
 * a single domain header, and all three markers are stripped before sending. Domain tables are
 * indexed by the ordinal of the configured HTTP environment, and handleUrl then adjusts the host
 * for international setups.
 */
package com.mimemex.baselib.retrofit

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.mimemex.baselib.constants.DomainConstant
import com.mimemex.baselib.data.enums.InternationalType
import com.mimemex.baselib.manager.VIotConfigManager
import com.mimemex.baselib.util.VAppLog
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

open class RestApiInterceptor : Interceptor {
    /**
     * Guarded by its own lock, because addHeaders may replace it while OkHttp threads are reading
     * it in intercept.
     */
    private val headerMap = mutableMapOf<String, String>()

    /**
     * Each domain table has one entry per HTTP environment, picked by the enum ordinal.
     */
    private fun getBaseUrl(): String {
        return DomainConstant.VIOT_DOMAIN[VIotConfigManager.INSTANCE.httpEnv.ordinal]
    }

    private fun getMsUrl(): String {
        return DomainConstant.MS_DOMAIN[VIotConfigManager.INSTANCE.httpEnv.ordinal]
    }

    private fun getMdUrl(): String {
        return DomainConstant.MD_DOMAIN[VIotConfigManager.INSTANCE.httpEnv.ordinal]
    }

    private fun getAppHomeUrl(): String {
        return DomainConstant.APP_HOME_DOMAIN[VIotConfigManager.INSTANCE.httpEnv.ordinal]
    }

    private fun getDeviceHomeUrl(): String {
        return DomainConstant.DEVICE_HOME_DOMAIN[VIotConfigManager.INSTANCE.httpEnv.ordinal]
    }

    fun addHeaders(headers: Map<String, String>) {
        synchronized(headerMap) {
            headerMap.clear()
            headerMap.putAll(headers)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        Utils.getApp()
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        val areaHeaders = request.headers("area-config")
        val internationalConfig = VIotConfigManager.INSTANCE.internationalConfig
        val viotUser = VIotConfigManager.INSTANCE.userInfo
        val appVersion = AppUtils.getAppVersionName()
        requestBuilder.addHeader("appv", appVersion)
        requestBuilder.addHeader("ver", appVersion)
        requestBuilder.addHeader("timezone", internationalConfig.timezone)
        // With the marker present, region and language are left to the caller's own headers, and
        // only the marker is dropped.
        if (areaHeaders.isEmpty()) {
            requestBuilder.addHeader("region", internationalConfig.region)
            requestBuilder.addHeader("language", internationalConfig.language)
        } else {
            requestBuilder.removeHeader("area-config")
        }

        val tokenHeaders = request.headers("custom-token-config")
        // Without a logged-in user, both token headers are still sent, with empty values. The auth
        // header name depends on whether the third platform is active.
        if (tokenHeaders.isEmpty()) { //look up tokenconfig
            val token = viotUser?.token ?: ""
            requestBuilder.addHeader("token", token)

            val key =
                if (VIotConfigManager.INSTANCE.isThirdPlatform()) "Authorization" else "Authorization_v1"
            val value = viotUser?.token ?: ""
            requestBuilder.addHeader(key, value)
        } else {
            requestBuilder.removeHeader("custom-token-config")
        }

        requestBuilder.addHeader("v-d-user-id", viotUser?.userId ?: "")
        // addHeader appends, so a common header that shares a name with a default above is sent
        // twice instead of replacing it.
        synchronized(headerMap) {
            for ((key, value) in headerMap) {
                requestBuilder.addHeader(key, value)
            }
        }
        val oldHttpUrl = request.url
        val newHttpUrl: HttpUrl?
        //根据domain调整新的baseUrl
        val domainHeaders = request.headers("domain")
        // Only exactly one domain header selects a domain. No header, several headers or an
        // unknown name falls back to the viot base URL; for example, "domain: md" picks MD_DOMAIN
        // at the environment's index.
        if (domainHeaders != null && domainHeaders.size == 1 && domainHeaders[0] != null) {
            val domainName = domainHeaders[0]
            newHttpUrl = when (domainName) {
                "md" -> getMdUrl().toHttpUrlOrNull()
                "ms" -> getMsUrl().toHttpUrlOrNull()
                "viot" -> getBaseUrl().toHttpUrlOrNull()
                "device-home" -> getDeviceHomeUrl().toHttpUrlOrNull()
                "app-home" -> getAppHomeUrl().toHttpUrlOrNull()
                "logan" -> "https://logan.example".toHttpUrlOrNull()
                "fileup" -> "https://device-log.example".toHttpUrlOrNull()
                else -> null
            }
        } else {
            newHttpUrl = null
        }
        val baseHttpUrl =
            if (newHttpUrl == null) getBaseUrl().toHttpUrlOrNull() else newHttpUrl
        requestBuilder.removeHeader("domain")

        // Path and query from the original URL are kept; only scheme, host and port come from the
        // chosen domain. If the domain string cannot be parsed, this cast throws.
        val homeUrl = baseHttpUrl as HttpUrl
        val newFullUrl = oldHttpUrl.newBuilder()
            .scheme(homeUrl.scheme)
            .host(handleUrl(homeUrl.host))
            .port(homeUrl.port)
            .build()
        VAppLog.d(TAG, "newFullUrl=$newFullUrl")

        // Subclass hook: it sees the finished headers, but the builder still holds the original
        // URL at this point.
        encode(request, requestBuilder)

        val newRequest = requestBuilder.url(newFullUrl).build()
        return chain.proceed(newRequest)
    }

    /**
     * 供子类覆写，在发送前处理请求header
     */
    open fun encode(request: Request, builder: Request.Builder) {

    }

    companion object {

        private val TAG = this::class.java.name

        @JvmOverloads
        @JvmStatic
        fun handleUrl(hostUrl: String): String {
            val config = VIotConfigManager.INSTANCE.internationalConfig
            if (config.type == InternationalType.INTERNATIONAL) {
                var newHostUrl = hostUrl
                for (suffix in DomainConstant.ARRAY_DOMAIN_SUFFIX) {
                    // Only the first listed suffix found anywhere in the host is replaced, at its
                    // first occurrence.
                    if (hostUrl.indexOf(suffix) != -1) {
                        newHostUrl = hostUrl.replaceFirst(suffix, config.domainSuffix)
                        break
                    }
                }
                // The prefix goes after a scheme separator if one is present; otherwise it goes at
                // the start of the host.
                newHostUrl = if (newHostUrl.contains("://")) {
                    newHostUrl.replaceFirst("://", "://" + config.domainPrefix)
                } else {
                    config.domainPrefix + newHostUrl
                }
                return newHostUrl
            }
            return hostUrl
        }
    }
}
