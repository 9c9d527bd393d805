/*
 * Wraps org.json parsing and lookup, and Gson serialization, so that failures are printed rather
 * than thrown. Parsers and getters return an empty JSONArray, JSONObject or string in place of
 * anything that cannot be parsed or found, so their results are never null. Only toJson returns
 * null, when Gson throws.
 */
package app.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONArray parseJsonArray(String jsonStr) {
        JSONArray result = null;
        try {
            // Any exception leaves a new empty array, so text such as "not json" reads as [].
            result = new JSONArray(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            result = new JSONArray();
        }
        return result;
    }

    public static JSONArray getJsonArrayAt(JSONArray jsonArray, int pos) {
        JSONArray result = new JSONArray();
        try {
            // The empty array is created before the lookup, so a missing index, a non-array
            // element or a null jsonArray all return it.
            result = jsonArray.getJSONArray(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONArray getJsonArrayField(JSONObject jsonObject, String fieldName) {
        JSONArray result = new JSONArray();
        try {
            result = jsonObject.getJSONArray(fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static JSONObject parseJsonObject(String jsonStr) {
        JSONObject result = null;
        try {
            result = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            result = new JSONObject();
        }
        return result;
    }
    
    public static JSONObject getJsonObjectAt(JSONArray jsonArray, int pos) {
        JSONObject result = new JSONObject();
        try {
            result = jsonArray.getJSONObject(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static JSONObject getJsonObjectField(JSONObject jsonObject, String fieldName) {
        JSONObject result = new JSONObject();
        try {
            result = jsonObject.getJSONObject(fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toJson(Object obj) {
        String gsonStr = "";
        try {
            Gson gson=new Gson();
            gsonStr = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other helpers, a failure here gives null rather than an empty value.
            gsonStr = null;
        }
        return gsonStr;
    }

    public static String getStringAt(JSONArray jsonArray, int index){
        String value = "";
        try {
            value = jsonArray.getString(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getStringField(JSONObject jsonObj, String fieldName){
        String value = "";
        try {
            value = jsonObj.getString(fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void putArrayValue(JSONArray jsonArray, Object item) {
        try {
            // Failures from put are printed and dropped. The caller's array is changed in place.
            jsonArray.put(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putField(JSONObject jsonObject, String fieldName, Object fieldValue) {
        try {
            jsonObject.put(fieldName, fieldValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
