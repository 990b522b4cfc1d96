/*
 * Retrofit converter that reads the whole body as text and decrypts a top-level "result" member
 * with ViotApi.AESDecode. It puts the plaintext back as a nested object, array or string, and then
 * Gson maps the rebuilt JSON to T. Bodies without "result" pass through, re-serialized by
 * JSONObject. Any failure, including a body that is not a JSON object, is wrapped in IOException,
 * and the body is closed in every case.
 */
package converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.mimemex.iot.http.ViotApi;
import com.mimemex.iot.utils.VLog;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "ResponseConverter";

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reads the full body into memory; the body can be consumed only once, so all later steps
        // work on this string.
        String response = value.string();

        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("result")) {

                String resultStr = jsonObject.getString("result");
                VLog.d(TAG, "解密前-->" + resultStr);
                resultStr = ViotApi.AESDecode(resultStr);
                VLog.d(TAG, "解密后-->" + resultStr);

                // Chooses the JSON type by the first character: decrypted "[1,2]" becomes a
                // JSONArray so T can declare a list, while "ok" stays a plain string.
                if (resultStr.startsWith("{")) {
                    jsonObject.put("result", new JSONObject(resultStr));
                } else if (resultStr.startsWith("[")) {
                    jsonObject.put("result", new JSONArray(resultStr));
                } else {
                    jsonObject.put("result", resultStr);
                }
            }

            String body = jsonObject.toString();
            // Builds the reader through this Gson instance so its reader settings apply.
            JsonReader jsonReader = gson.newJsonReader(new StringReader(body));
            return adapter.read(jsonReader);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            value.close();
        }
    }
}
