/*
 * Turns a JSON response string into a BaseResponse and copies its ErrorCode. Only when the code is
 * "0000" is the Msg payload deserialized into the caller's type; otherwise ErrorMsg becomes the
 * message. Any parse failure gives a null result instead of a response.
 */
package xwj.icollector.entity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class JsonFactory {
    private String TAG = "Json";
    private Gson gson;

    public JsonFactory() {
        GsonBuilder builder = new GsonBuilder();
        // Any Date fields in a Msg payload are parsed with this day-only pattern.
        builder.setDateFormat("yyyy-MM-dd");
        gson = builder.create();
    }

    public <T> BaseResponse<T> ReadResponse(String jsonString, Type typeofClass) {
        BaseResponse<T> baseResponse = null;
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(jsonString);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            baseResponse = new BaseResponse<>();
            // A missing ErrorCode makes get return null and this call throw, which the catch turns
            // into a null result, as it does for text that is not a JSON object.
            String code = jsonObject.get("ErrorCode").getAsString();
            baseResponse.setErrorCode(code);
            //判断返回码
            if (code.equals("0000")) {
                if (jsonObject.get("Msg") == null) {
                    baseResponse.setData(null);
                } else {
                    T t = gson.fromJson(jsonObject.get("Msg"), typeofClass);
                    baseResponse.setData(t);
                }
            } else {
                String msg = gson.fromJson(jsonObject.get("ErrorMsg"), String.class);
                baseResponse.setMsg(msg);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            baseResponse = null;
        }
        return baseResponse;
    }
}
