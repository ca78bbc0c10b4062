/*
 * Builds the constants map that React Native hands to JavaScript as the module RNGlobalConstants,
 * mostly from assets/auto_update_config.json. getConstants reads the asset into one string with
 * getJson and parses it. It then lets initUrl pick the API, web and update URLs, and copies the
 * remaining fields across. Whether initUrl may use the custom URLs from AppUtil depends on the
 * clientKey field matching a fixed literal. A JSON error stops filling at the failing key, and the
 * partly filled map is still returned.
 */
package com.pritenia.rnmethod;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.pritenia.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class RNGlobalConstants extends ReactContextBaseJavaModule {

    /**
     * Each of these strings is both the JSON field name read from the asset and the key put into
     * the constants map. The exceptions are IS_UPDATE, IS_CUSTOM and EDITABLE, which are only
     * output keys.
     */
    private static String CLIENT_KEY = "clientKey";
    private static String APP_NAME = "appName";
    /**App版本*/
    private static String APP_VERSION = "currentVersion";
    /**
     * JS端设备权限
     */
    private static String ROLE = "role";
    /**
     * JS端设备类型
     */
    private static String PRODUCT = "product";
    /**
     * 客户端请求API
     */
    private static String APP_API = "appApi";
    /**
     * 跳转页面URL
     */
    private static String WEB_API = "webApi";
    /**
     * 升级地址
     */
    private static String AUTO_UPDATE_URL = "auto_update_url";

    private static String IS_UPDATE = "is_update";

    private static String IS_CUSTOM = "is_custom";

    private static String EDITABLE = "editable";

    private static String WECHAT_PUBLIC_NO = "weChatPublicNo";

    private static String CONTACT_HELP_TEL = "contactHelpTel";

    private static String COMPANY_EMAIL = "companyEmail";

    private static String COMPANY_ADDRESS = "companyAddress";

    public RNGlobalConstants(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        //获取文件assets/auto_update_config.json 中的参数
        String jsonStr = getJson("auto_update_config.json", getReactApplicationContext());

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            // getString throws JSONException when clientKey is absent, so a file without it yields
            // an empty map.
            if (TextUtils.equals(jsonObject.getString(CLIENT_KEY), "YOUR_CLIENT_KEY")) {
                initUrl(AppUtil.getIsCustom(), constants, jsonObject);
                // Both sides are fixed literals that differ, so EDITABLE is put as false here too.
                if ("line".equals("test")) {
                    constants.put(EDITABLE, true);
                } else {
                    constants.put(EDITABLE, false);
                }
            } else {
                // Any other clientKey ignores the saved custom flag, so the URLs always come from
                // the file.
                initUrl(false, constants, jsonObject);
                constants.put(EDITABLE, false);
            }
            // IS_CUSTOM reports AppUtil's flag even when the branch above did not use it.
            constants.put(IS_CUSTOM, AppUtil.getIsCustom());
            constants.put(APP_VERSION, jsonObject.getString(APP_VERSION));
            constants.put(ROLE, jsonObject.getString(ROLE));
            constants.put(PRODUCT, jsonObject.getString(PRODUCT));
            constants.put(CLIENT_KEY, jsonObject.getString(CLIENT_KEY));
            constants.put(APP_NAME, jsonObject.getString(APP_NAME));
            constants.put(WECHAT_PUBLIC_NO, jsonObject.getString(WECHAT_PUBLIC_NO));
            constants.put(CONTACT_HELP_TEL, jsonObject.getString(CONTACT_HELP_TEL));
            constants.put(COMPANY_EMAIL, jsonObject.getString(COMPANY_EMAIL));
            constants.put(COMPANY_ADDRESS, jsonObject.getString(COMPANY_ADDRESS));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("RNGlobalConstants", "JSONException:" + e.getMessage());
        }

        return constants;
    }

    /**
     * Puts APP_API, WEB_API and AUTO_UPDATE_URL. When isCustom is true, they come from
     * AppUtil.getCustomUrl() and IS_UPDATE is not put. Otherwise the switch on a fixed literal
     * always takes the "line" case, which copies the three URLs from the JSON and sets IS_UPDATE
     * to true. A missing URL field throws JSONException to the caller.
     */
    public static void initUrl(boolean isCustom, Map<String, Object> constants, JSONObject jsonObject) throws JSONException {
        if (isCustom) {
            constants.put(APP_API, AppUtil.getCustomUrl().getAppApi());
            constants.put(WEB_API, AppUtil.getCustomUrl().getWebApi());
            constants.put(AUTO_UPDATE_URL, AppUtil.getCustomUrl().getAuto_update_url());
        } else {
            switch ("line") {
                //正式
                case "line":
                    constants.put(APP_API, jsonObject.getString(APP_API));
                    constants.put(WEB_API, jsonObject.getString(WEB_API));
                    constants.put(AUTO_UPDATE_URL, jsonObject.getString(AUTO_UPDATE_URL));
                    constants.put(IS_UPDATE, true);
                    break;
                //测试
                case "test":
                    constants.put(APP_API, "http://testapi.example");
                    constants.put(WEB_API, "http://testweb.example");
                    constants.put(AUTO_UPDATE_URL, "http://upgrade.example");
                    constants.put(IS_UPDATE, false);
                    break;
                //开发
                case "dev":
                    constants.put(APP_API, "http://192.168.1.170:8000");
                    constants.put(WEB_API, "http://192.168.1.170:9000");
                    constants.put(AUTO_UPDATE_URL, "http://upgrade.example");
                    constants.put(IS_UPDATE, false);
                    break;
            }
        }
    }


    /**
     * 读取assets目录下文件的内容
     *
     * @param fileName 文件名
     * */
    public static String getJson(String fileName, Context context) {

        // Returns the asset text with its lines joined and their line breaks dropped; for example,
        // the lines "{" and "}" give "{}". On IOException it returns whatever was read so far,
        // which may be nothing.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //把.json文件当做一个文件流，并且将它读入到一个字符串缓存中去
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public String getName() {
        return "RNGlobalConstants";
    }
}
