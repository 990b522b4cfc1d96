/*
 * Signs and encrypts outgoing HTTP requests and hands out a lazily created Retrofit service.
 * encode2 builds a sorted, percent-encoded string from the HTTP method, access key, timestamp,
 * nonce, any user token and the URL query. It signs that string with HMAC-SHA256 under the app
 * secret, replaces a non-empty body with its AES ciphertext, and adds the signing headers. The AES
 * and RSA helpers turn any exception into a null result.
 */
package com.mimemex.iot.http;

import android.text.TextUtils;
import android.util.Base64;

import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.utils.AESUtils2;
import com.mimemex.iot.utils.RSAUtils;
import com.mimemex.iot.utils.StringUtils;
import com.mimemex.iot.utils.ThirdManufacturerUtil;
import com.mimemex.iot.utils.VLog;
import com.mimemex.iot.utils.ViotConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class ViotApi {
    /**
     * Created at most once by getService; volatile so the double-checked lock there never hands
     * another thread a half-built instance.
     */
    private static volatile IViotService mService;
    private static final String TAG = "ViotApi";
    /**
     * Content type of the replacement body that carries the AES ciphertext in encode2.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Uses the app secret as key; like the two-argument form, this yields null when decryption
     * throws.
     */
    public static String AESDecode(String content) {
        return AESDecode(content, ViotConstants.APP_SECRET_KEY);
    }

    public static String AESEncode(String content) {
        return AESEncode(content, ViotConstants.APP_SECRET_KEY);
    }

    /**
     * Decrypts with the cloud public key; any exception is printed and becomes null.
     */
    public static String RSADecode(String content) {
        try {
            return RSAUtils.RSADecode(content, ViotConstants.CLOUD_PUBLIC_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Percent-encodes in UTF-8, then adjusts URLEncoder's form encoding for spaces, '*' and '~':
     * "a b*~" becomes "a+b*%7E" and then "a%20b%2A~". Null gives an empty string.
     */
    private static String URLEncoderEncode(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            result = URLEncoder.encode(str, "UTF-8")
                    .replace("+", "%20")
                    .replace("*", "%2A")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * HMAC-SHA256 over the UTF-8 bytes of the input, keyed with the UTF-8 bytes of the app secret,
     * returned as Base64; trim drops the line break that Base64.DEFAULT appends.
     */
    private static String digitalSignature(String method) {
        VLog.e(TAG, "digitalSignature->" + method.length());
        byte[] rawHmac = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKeySpec = new SecretKeySpec(ViotConstants.APP_SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            mac.init(secretKeySpec);
            rawHmac = mac.doFinal(method.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(rawHmac, Base64.DEFAULT).trim();
    }

    /**
     * Reads method, URL and body from request and writes only to newBuilder. The timestamp and
     * nonce are generated once and used both in the signed string and in the headers, so the
     * headers carry exactly the values that were signed.
     */
    public static void encode2(Request request, Request.Builder newBuilder) throws IOException {
        //noise (nonce)
        String noise = UUID.randomUUID().toString();
        //timestamp
        String timestamp = System.currentTimeMillis() + "";

        //header与queryString
        Map<String, Object> queryStringTreeMap = new HashMap<>();
        queryStringTreeMap.put("MIMEMEX-Access-Key", ViotConstants.APP_KEY);
        queryStringTreeMap.put("MIMEMEX-Timestamp", timestamp);
        queryStringTreeMap.put("MIMEMEX-Noise", noise);
        VLog.d(TAG, "api isThirdManufacturer=" + ViotConstants.IS_THIRD_MANUFACTURER);
        VLog.d(TAG, "isSpecialUrl=" + ThirdManufacturerUtil.isSpecialUrl(request.url().toString()));
        // With a logged-in user, the token is signed under "Authorization" for a
        // third-manufacturer build calling a special URL, otherwise under "Authorization_v1";
        // either key sorts ahead of the "MIMEMEX-" keys.
        if (ViotSDK.getInstance().getMimemexUser() != null) {
            if (ViotConstants.IS_THIRD_MANUFACTURER && ThirdManufacturerUtil.isSpecialUrl(request.url().toString())) {
                queryStringTreeMap.put("Authorization", ViotSDK.getInstance().getMimemexUser().getToken());

            } else {
                queryStringTreeMap.put("Authorization_v1", ViotSDK.getInstance().getMimemexUser().getToken());
            }
        }


        HttpUrl url = request.url();
        Set<String> names = url.queryParameterNames();
        // Each value stored here is the whole list from queryParameterValues, so String.valueOf
        // later signs its toString: ?id=7 is signed as id=%5B7%5D. A query name equal to a key
        // above replaces that entry.
        for (String key : names) {
            queryStringTreeMap.put(key, url.queryParameterValues(key));
        }
        // String.compareTo is case-sensitive, so the uppercase "MIMEMEX-..." keys sort before
        // lowercase query names. The server must sort the same way.
        Map<String, Object> queryStringSort = new TreeMap<>((lhs, rhs) -> lhs.compareTo(rhs));//升序排列参数
        queryStringSort.putAll(queryStringTreeMap);
        // Example result: "GET%3FVIOMI-Access-Key=k&MIMEMEX-Noise=n&MIMEMEX-Timestamp=t&". The method
        // is upper-cased and "?" is encoded.
        StringBuilder queryString = new StringBuilder(request.method().toUpperCase() + URLEncoderEncode("?"));
        for (Map.Entry<String, Object> entry : queryStringSort.entrySet()) {
            // token values are not written to the log
            VLog.e(TAG, entry.getKey() + "   " + (entry.getKey().startsWith("Authorization") ? "***" : entry.getValue()));
            queryString.append(URLEncoderEncode(entry.getKey()));
            queryString.append("=");
            queryString.append(URLEncoderEncode(String.valueOf(entry.getValue())));
            queryString.append("&");
        }

        // The map always holds the three MIMEMEX entries, so there is always a trailing '&' to
        // cut. The body is not part of the signed string.
        String digitalSignature = digitalSignature(queryString.substring(0,
                queryString.length() - 1));
        VLog.e(TAG, "digitalSignature2->" + digitalSignature);
        // The body is read fully into memory; an empty body string is left unchanged.
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            String bodyStr = buffer.readString(Charset.forName("UTF-8"));

            if (!TextUtils.isEmpty(bodyStr)) {
                try {
                    VLog.d(TAG, "bodyStr=" + bodyStr);
                    String encodeData = AESEncode(bodyStr);
                    VLog.d(TAG, "encodeData=" + encodeData);
                    newBuilder.method(request.method(), RequestBody.create(MEDIA_TYPE, encodeData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // addHeader appends rather than replaces, so a builder that already has these names ends
        // up with duplicate headers.
        newBuilder.addHeader("MIMEMEX-Access-Key", ViotConstants.APP_KEY)
                .addHeader("MIMEMEX-Timestamp", timestamp)
                .addHeader("MIMEMEX-Noise", noise)
                .addHeader("MIMEMEX-Signature", digitalSignature);
    }

    public static IViotService getService() {
        if (mService == null) {
            synchronized (ViotApi.class) {
                if (mService == null) {
                    mService = VIotRetrofitManager.getInstance().create(IViotService.class);
                }
            }
        }
        return mService;
    }

    public static String AESDecode(String content, String encodePwd) {
        try {
            return AESUtils2.decrpyt(content, encodePwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * As with AESDecode, any exception is printed and null is returned, so callers must check for
     * null.
     */
    public static String AESEncode(String content, String encodePwd) {
        try {
            return StringUtils.replaceBlank(AESUtils2.encrypt(content, encodePwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
