/*
 * Builds a fresh JSON object that maps each supported language tag to a java.util.Locale on every
 * call, reached through a lazily created shared instance. Callers look a tag up in the returned
 * object to get the locale to apply.
 */
package com.util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持的语言
 */
public class LanguageUtils {

    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static LanguageUtils LgUtils;

    public static LanguageUtils getInstance() {
        if (LgUtils == null) {
            LgUtils = new LanguageUtils();
        }
        return LgUtils;
    }

    /**
     * Keys mix script-style tags (zh-Hans, zh-Hant) with bare language codes, while most values
     * also fix a country, so "pt" yields pt_PT and "de" yields de_DE; "en" alone carries no
     * country. If a put throws, the entries added so far are still returned.
     */
    public JSONObject putLanguage() {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("zh-Hans", Locale.SIMPLIFIED_CHINESE); //zh
            localJSONObject.put("zh-Hant", Locale.TRADITIONAL_CHINESE);
            localJSONObject.put("en", Locale.ENGLISH);
            localJSONObject.put("ru", new Locale("ru","RU")); //russian
            localJSONObject.put("de", Locale.GERMANY);
            localJSONObject.put("pl", new Locale("pl","PL")); //polish
            localJSONObject.put("it", new Locale("it","IT")); //italian
            localJSONObject.put("es", new Locale("es","ES")); //spanish
            localJSONObject.put("fr", Locale.FRANCE);
            localJSONObject.put("da", new Locale("da","DK")); //danish
            localJSONObject.put("el", new Locale("el","GR")); //Greek
            localJSONObject.put("sk", new Locale("sk","SK")); //slovak
            localJSONObject.put("tr", new Locale("tr","TR"));//tr Turkish
            localJSONObject.put("bg", new Locale("bg","BG")); //Bulgarian
            localJSONObject.put("cs", new Locale("cs","CZ")); //Czech
            localJSONObject.put("pt", new Locale("pt","PT")); //Portuguese
            localJSONObject.put("sl", new Locale("sl","SI")); //sl Slovenian
            localJSONObject.put("vi", new Locale("vi","VN")); //Vietnamese
            localJSONObject.put("hu", new Locale("hu","HU")); //Hungarian
            localJSONObject.put("ja", Locale.JAPAN); //JP
            localJSONObject.put("ko", Locale.KOREA);
        }catch (JSONException localJSONException){
            LogUtil.i("LanguageUtils",localJSONException.getMessage());
        }
        return localJSONObject;
    }

}
