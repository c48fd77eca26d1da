/*
 * Keeps per-city reference lists of id and name pairs in one process-wide map, so screens can
 * translate between display names and ids. checkData reads the city's cached JSON file from app
 * storage if it exists; otherwise downloadData fetches it on a background thread. Either way,
 * loadData parses the response's value object and puts each known array into BaseDataMap under its
 * key. The lookup methods read only from BaseDataMap, so they return empty or null results until a
 * load has finished. A separate version number for the data is kept in the "nativeinfo"
 * SharedPreferences.
 */
package net.obdato.app.extranet.cmls.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.FileUtils;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseData {

    /**
     * Static, so it is shared by every instance and outlives replaced singletons. The synchronized
     * wrapper serializes individual get and put calls, which matters because loadData can run on
     * the download thread while other code reads.
     */
    public static Map<String, JSONArray> BaseDataMap = Collections.synchronizedMap(new HashMap<String, JSONArray>());

    /**
     * Raw JSON text from the last file read or successful download; each load overwrites it.
     */
    public String data_content;

    private Context ctx;
    private SharedPreferences sp = null;
    private SharedPreferences.Editor editor = null;
    private static BaseData instance = null;

    private BaseData(Context ctx) {
        super();
        this.ctx = ctx;
        // Mode 0 is Context.MODE_PRIVATE.
        sp = ctx.getSharedPreferences("nativeinfo", 0);
        editor = sp.edit();
    }

    public void storeDataVersion(int serverVersinn) {
        // commit() writes synchronously on the calling thread.
        editor.putInt("nativeBDVersion", serverVersinn);
        editor.commit();
    }

    public int getDataVersion() {
        // Returns 0 when no version has ever been stored.
        return sp.getInt("nativeBDVersion", 0);
    }

    /**
     * Returns the existing instance even if it was created with a different Context, and starts no
     * loading.
     */
    public static BaseData getInstance(Context ctx) {
        if (instance == null) {
            instance = new BaseData(ctx);
        }
        return instance;
    }

    /**
     * Always replaces the singleton with a new instance bound to ctx and starts loading for
     * cityId. Arrays already in BaseDataMap stay until a new load overwrites the same keys.
     */
    public static BaseData getInstance(Context ctx, String cityId) {
        instance = new BaseData(ctx);
        instance.checkData(cityId);
        return instance;
    }

    /**
     * 检测基础数据
     *
     * @param cityId 当前城市Id
     */
    public void checkData(String cityId) {
        Debuger.log_e("检测基础数据", "开始");
        // For cityId "12" this gives "common12.json". clearBaseData and downloadData build the
        // same name, so all three refer to one file per city.
        String filename = "common" + cityId + ".json";
        boolean isDataExist = isDataFilesExists(ctx, filename);
        if (isDataExist) {
            // The file is read on the calling thread, and the map is filled before checkData
            // returns.
            data_content = FileUtils.readFileData(ctx, filename);
            loadData(data_content);
        } else {
            Debuger.log_e("网络", "开始下载基础数据");
            // The download is asynchronous, so checkData returns before the map is filled.
            downloadData(cityId);
        }
    }

    /**
     * 判断是否缓存了基础数据
     */
    private boolean isDataFilesExists(Context ctx, String dataName) {
        // The file is looked up in the app's files directory.
        File file = new File(ctx.getFilesDir(), dataName);
        return file.exists() ? true : false;
    }

    /**
     * 清除基础数据
     */
    public void clearBaseData(Context ctx, String cityId) {
        try {

            // The path is built the same way as checkData's file name, so the same cached file is
            // removed.
            String url = new File(ctx.getFilesDir(),
                    "common" + cityId + ".json").getAbsolutePath();
            FileUtils.deleteFile(url);
            // Refetches right away. The map keeps its old arrays until the new response is loaded.
            downloadData(cityId);
            Debuger.log_e("clearBaseData", "基础数据已清空");

        } catch (Exception e) {
            Debuger.log_e("clearBaseData", e.toString());
        }
    }

    /**
     * 下载基础数据
     */
    private void downloadData(String cityId) {

        final String filename = "common" + cityId + ".json";
        UrlParams params = new UrlParams();
        params.put("p0", cityId);
        params.put("app_id", Keys.app_id);
        params.put("usersid", SharedPrefsUtil.getUser(ctx).usersid);
        // The key is the MD5 of a fixed string joined with the app id and cityId, so its value
        // changes with each city.
        params.put("key",
                MD5.getMD5("YOUR_API_SECRET"
                        + Keys.app_id + cityId));
        params.addExtraParams();
        final String baseUrl = UrlParams.getUrlWithQueryString(
                URLs.BASEURL_BASE_DATA,
                params);
        Debuger.log_e("reqUrl:", baseUrl);
        // Network access runs off the calling thread because Android rejects network I/O on the
        // main thread.
        new Thread(new Runnable() {
            public void run() {
                String t = AppUtils.getStringFromUrl(baseUrl);
                if (!TextUtils.isEmpty(t)) {
                    try {
                        OAJSONObject jobj = new OAJSONObject(t, ctx);
                        // Only a result of "1" is loaded and cached. A failed response is never
                        // written to disk, so the next checkData downloads again.
                        if (!TextUtils.isEmpty(t)
                                && "1".equals(jobj.getResult())) {
                            data_content = t;
                            loadData(data_content);
                            // The data goes into memory first and is persisted after that.
                            FileUtils.writeFileData(ctx, filename, data_content);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();

    }

    /**
     * 加载数据到内存
     */
    private void loadData(String content) {
        // Content without the text "result" is ignored without any message.
        if (content.contains("result")) {
            if (TextUtils.isEmpty(content)) {
                Debuger.showToast(ctx, "基础数据加载失败");
            } else {
                try {
                    OAJSONObject jobj = new OAJSONObject(content, ctx);
                    // "value" is read before the result code is checked. If it is missing, a
                    // JSONException skips straight to the catch below.
                    String value = jobj.getString("value");
                    if ("1".equals(jobj.getResult())) {
                        JSONObject jsonobject = new JSONObject(value);
                        // Each getJSONArray throws if its key is absent. That stops the remaining
                        // puts but leaves the keys already stored, which gives a partial load.
                        BaseDataMap.put("buydatetype",
                                jsonobject.getJSONArray("buydatetype"));
                        BaseDataMap.put("assess_a",
                                jsonobject.getJSONArray("assess_a"));
                        BaseDataMap.put("assess_b",
                                jsonobject.getJSONArray("assess_b"));
                        BaseDataMap.put("assess_c",
                                jsonobject.getJSONArray("assess_c"));
                        BaseDataMap.put("houseown",
                                jsonobject.getJSONArray("houseown"));
                        BaseDataMap.put("certandloan",
                                jsonobject.getJSONArray("certandloan"));
                        BaseDataMap.put("guihuayongtu",
                                jsonobject.getJSONArray("guihuayongtu"));
                        BaseDataMap.put("tax_state",
                                jsonobject.getJSONArray("tax_state"));
                        BaseDataMap.put("buyarearange",
                                jsonobject.getJSONArray("buyarearange"));
                        BaseDataMap.put("buypricerange",
                                jsonobject.getJSONArray("buypricerange"));
                        BaseDataMap.put("rentdatetype",
                                jsonobject.getJSONArray("rentdatetype"));
                        BaseDataMap.put("rent_assess_a",
                                jsonobject.getJSONArray("rent_assess_a"));
                        BaseDataMap.put("rent_assess_b",
                                jsonobject.getJSONArray("rent_assess_b"));
                        BaseDataMap.put("rent_assess_c",
                                jsonobject.getJSONArray("rent_assess_c"));
                        BaseDataMap.put("rentmode",
                                jsonobject.getJSONArray("rentmode"));
                        BaseDataMap.put("rentarearange",
                                jsonobject.getJSONArray("rentarearange"));
                        BaseDataMap.put("rentpricerange",
                                jsonobject.getJSONArray("rentpricerange"));
                        BaseDataMap.put("hall",
                                jsonobject.getJSONArray("hall"));
                        BaseDataMap.put("bedroom",
                                jsonobject.getJSONArray("bedroom"));
                        BaseDataMap.put("toilet",
                                jsonobject.getJSONArray("toilet"));
                        BaseDataMap.put("heading",
                                jsonobject.getJSONArray("heading"));
                        BaseDataMap.put("housestate",
                                jsonobject.getJSONArray("housestate"));
                        BaseDataMap.put("decoratelevel",
                                jsonobject.getJSONArray("decoratelevel"));
                        BaseDataMap.put("yes_or_no",
                                jsonobject.getJSONArray("yes_or_no"));
                        BaseDataMap.put("have_or_no",
                                jsonobject.getJSONArray("have_or_no"));
                        BaseDataMap.put("houseslevel",
                                jsonobject.getJSONArray("houseslevel"));
                        BaseDataMap.put("finalassessmentid",
                                jsonobject.getJSONArray("finalassessmentid"));
                        BaseDataMap.put("finalstatusid",
                                jsonobject.getJSONArray("finalstatusid"));
                        BaseDataMap.put("requireprice",
                                jsonobject.getJSONArray("requireprice"));
                        BaseDataMap.put("buyrequireprice",
                                jsonobject.getJSONArray("buyrequireprice"));
                        BaseDataMap.put("houseshape",
                                jsonobject.getJSONArray("houseshape"));
                        BaseDataMap.put("resourclookedcount",
                                jsonobject.getJSONArray("resourclookedcount"));
                    } else {
                        // On a non-"1" result, nothing is stored and the server's error is shown
                        // as a toast.
                        jobj.sendErrorStrByToast();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 获取某一个基础数据的名字数组
     *
     * @param baseDataName 基础数据名字
     * @return 返回基础数据名字数组
     */
    public String[] getBaseDataName(String baseDataName) {
        JSONArray jsonArray = BaseDataMap.get(baseDataName);
        String arr[];
        if (jsonArray == null) {
            // The array is empty when this list has not been loaded.
            arr = new String[]{};
        } else {
            // If reading an element throws, the slots after it stay null.
            arr = new String[jsonArray.length()];
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // For [{"id":"1","name":"A"},{"id":"2","name":"B"}] this yields {"A","B"}, in
                    // the array's order.
                    arr[i] = jsonObject.getString("name");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr;
    }

    /**
     * 根据 名字 获取某一个基础数据的ID
     *
     * @param baseDataName 基础数据名字
     * @param value        某一个基础数据的名字
     */
    public String getBaseDataId(String baseDataName, String value) {
        JSONArray jsonArray = BaseDataMap.get(baseDataName);
        String arr;
        if (jsonArray == null) {
            arr = "";
        } else {
            arr = "";
            // A name-to-id map is rebuilt on every call. If two entries share a name, the later id
            // wins.
            Map<String, String> map = new HashMap<String, String>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    map.put(jsonObject.getString("name"),
                            jsonObject.getString("id"));
                }
                // Returns null when value matches no name. "" is returned only when the list is
                // not loaded or the JSON read fails.
                arr = map.get(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr;
    }

    /**
     * 根据 ID 获取某一个基础数据的名字
     *
     * @param baseDataName 基础数据名字
     * @return 返回基础数据名字
     */
    public String getBaseDataNameById(String baseDataName, String id) {
        String name = "";
        JSONArray jsonArray = BaseDataMap.get(baseDataName);
        if (jsonArray != null) {
            // The reverse map, id to name. If ids repeat, the later name wins.
            Map<String, String> map = new HashMap<String, String>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    map.put(jsonObject.getString("id"),
                            jsonObject.getString("name"));
                }
                // Using the example above, id "2" gives "B". An unknown id gives null, not "".
                name = map.get(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return name;
    }
}
