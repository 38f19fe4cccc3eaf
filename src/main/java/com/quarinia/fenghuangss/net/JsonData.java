/*
 * Unpacks the "data" array of a JSON reply into beans, refilling a list the caller supplies,
 * through a lazily created shared instance that holds no state.
 */
package com.quarinia.fenghuangss.net;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonData {

    private static JsonData jsonData;

    public static JsonData getInstance() {
        if (jsonData == null) {
            jsonData = new JsonData();
        }
        return jsonData;
    }

    /**
     * Clears list first and returns that same list; if parsing fails midway, the beans added
     * before the failure are kept and returned.
     */
    public <T> List<T> getData(String json, List<T> list, Class<T> clz) {
        list.clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                list.add(GsonUtils.json2Bean(object.toString(), clz));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //第二次解析
    private <T> List<T> getsecData(JSONArray jsonArray, List<T> list, Class<T> clz) {
        // Because the list is cleared here, each call drops whatever an earlier element added.
        list.clear();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                list.add(GsonUtils.json2Bean(object.toString(), clz));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 每个data元素中名为stringarr的数组都会重新填充list，最终保留最后一个
    public <T> List<T> getOtherData(String json, List<T> list, Class<T> clz, String stringarr) {
        list.clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // An element lacking stringarr throws, which ends the loop with the list filled
                // from the previous element.
                list = getsecData(object.getJSONArray(stringarr), list, clz);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
