/*
 * Builds and parses URLs for the app's web views and API calls. The builders start from
 * ConstConfig.APP_PATH, or a cached "homeHost" override for API calls, and append fixed query
 * flags. The upload-path and id builders combine the current time with a random number. The parse
 * methods rely on plain string splitting without decoding escapes, and fall back to a default when
 * the pattern does not match.
 */
package com.zennomex.zennomex.common.utils;

import android.content.Context;
import android.content.Intent;

import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.common.config.ConstConfig;
import com.zennomex.zennomex.common.webview.BaseWebActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * URL相关工具类
 */
public class UrlUtils {
    /**
     * 打开外部URL地址
     * @param context
     * @param url
     */
    public static void openURL(Context context, String url){
        Intent intent = new Intent(context, BaseWebActivity.class);
        String openurl = url;
        // A null URL or one shorter than five characters is dropped without starting the activity.
        if(openurl != null && openurl.length() >= 5){
            if(url != null && url.length()>0){
                if(url.indexOf("webview") < 0){
                    if(url.indexOf("?") < 0){
                        openurl = url+"?webview=1";
                    }else{
                        openurl = url+"&webview=1";
                    }
                }
            }
            // The final URL travels to the web activity under the "appurl" extra key.
            intent.putExtra("appurl", openurl);
            context.startActivity(intent);
        }
    }

    public static String getWebviewURL(String path){
        String url = ConstConfig.APP_PATH;

        if(path != null && path.length() > 0){
            url += path;
        }

        // The query is always appended, so path is expected without a query of its own; a null or
        // empty path yields the base URL plus this query.
        url += "?webview=1&android=1";
        return url;
    }

    public static String getAPIURL(String path){
        String domain = ConstConfig.APP_PATH;
        // A non-null cached "homeHost" replaces APP_PATH, so the API host can change at runtime;
        // the version parameter comes from UpdateUtils.
        String savedDomain = CacheUtils.getString(BaseApplication.getContext(),"homeHost",null);

        if(savedDomain != null) {
            domain = savedDomain;
        }
        return domain+path+"?json=1&android=1&webview=1&version="+ UpdateUtils.getCurrentVersion();
    }

    public static String getUploadImageURL(){
        return getUploadURI("image","jpg");
    }

    public static String getUploadVideoURL(){
        return getUploadURI("video","mp4");
    }

    //image/2020/11/20/123.jpg
    private static String getUploadURI(String parent, String type){
        String uid = CacheUtils.getUserID();
        // A missing user id falls back to "0", so uploads before login still get a path.
        if(uid == null){
            uid = "0";
        }

        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);

        // Calendar months start at 0, hence the +1; HOUR is on the 12-hour clock.
        int month=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        int hour=calendar.get(Calendar.HOUR);
        int minute=calendar.get(Calendar.MINUTE);
        int second=calendar.get(Calendar.SECOND);
        int millisecond=calendar.get(Calendar.MILLISECOND);
        int random = (int)(Math.random() * 1000000);
        // The parts after the uid are joined with no separators or padding: uid 42, time 3:05:09,
        // millisecond 7 and random 12 give "42359712" before the extension.
        return parent+"/"+year+"/"+month+"/"+day+"/"+uid+hour+minute+second+millisecond+random+"."+type;
    }

    public static String getUniqueID(){
        String uidtext = "";
        String uid = CacheUtils.getUserID();


        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        int hour=calendar.get(Calendar.HOUR);
        int minute=calendar.get(Calendar.MINUTE);
        int second=calendar.get(Calendar.SECOND);
        int millisecond=calendar.get(Calendar.MILLISECOND);
        int random = (int)(Math.random() * 1000000);

        return uidtext;
    }

    public static String getAppID(){

        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        int hour=calendar.get(Calendar.HOUR);
        int minute=calendar.get(Calendar.MINUTE);
        int second=calendar.get(Calendar.SECOND);

        int random = (int)(Math.random() * 1000000);

        // Fields are concatenated without padding; month is Calendar's zero-based value and hour
        // is on the 12-hour clock.
        return ""+year+month+day+hour+minute+second+random;
    }

    public static String parseURLSchema(String url){
        String schema = "http";
        if(url != null && url.length() > 0){
            // Limit 2 splits at the first colon only: "tel:123" gives "tel", while a string with
            // no colon keeps the "http" default.
            String[] paramstr = url.split(":", 2);
            if(paramstr != null && paramstr.length == 2){
                schema = paramstr[0];
            }
        }
        return schema;
    }

    public static String parseURLURI(String url){
        String uri = "";
        if(url != null && url.length() > 0){
            String[] paramstr = url.split("//");
            if(paramstr != null && paramstr.length == 2){
                String uristr = paramstr[1];
                if(uristr != null && uristr.length() > 0){
                    if(uristr.indexOf("?") >= 0){
                        paramstr = uristr.split("\\?");
                        if(paramstr != null && paramstr.length > 0){
                            uri = paramstr[0];
                        }
                    }else{
                        uri = uristr;
                    }
                }
            }
        }
        return uri;
    }

    public static Map<String,String> parseURLParam(String url){
        Map<String,String> paramMap = new HashMap<>();
        if(url != null && url.length() > 0){
            // Only the text between the first and second "?" is read. Pairs without "=" are
            // skipped, limit 2 turns "a=b=c" into key "a" with value "b=c", and a repeated key
            // keeps its last value.
            String[] paramstr = url.split("\\?");
            if(paramstr != null && paramstr.length >= 2){
                String params = paramstr[1];
                if(params != null && params.length()>0){
                    String[] paramList = params.split("&");
                    if(paramList != null && paramList.length > 0){
                        for(String item : paramList){
                            if(item != null && item.trim().length() > 0){
                                String[] itemarr = item.trim().split("=", 2);
                                if(itemarr != null && itemarr.length == 2){
                                    String key = itemarr[0];
                                    String value = itemarr[1];
                                    paramMap.put(key,value);
                                }
                            }
                        }
                    }
                }
            }
        }
        return paramMap;
    }
}
