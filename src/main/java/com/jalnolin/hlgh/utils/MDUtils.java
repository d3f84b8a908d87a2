/*
 * Reports analytics events and decides whether ads may load. Events go either to MobclickAgent
 * through base, tagged with the stored user id and a timestamp, or through the saveMD overloads,
 * which wrap eventId and a field map into JSON and post it to mdApp/saveMD with EasyHttp. Both ad
 * checks share one AdControl record stored under the key AdControl, which holds an hour bucket
 * from DateUtils.getYyyyMMDdHH and counters. A change of hour resets both counters, so each check
 * affects the other.
 */
package com.jalnolin.hlgh.utils;

import android.content.Context;

import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.constant.MDClike;
import com.jalnolin.hlgh.other.AppConfig;
import com.jalnolin.hlgh.ui.bean.AdControl;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MDUtils {

    /**
     * Adds hlgh_userId and hlgh_start_time into the caller's map itself, so a reused map keeps
     * those entries. The user id is skipped when no userInfo is stored.
     */
    public static void base(Map<String, Object> map, String eventID) {

        UserInfo userInfo = PreManager.get("userInfo", UserInfo.class);
        if (userInfo != null) {
            map.put("hlgh_userId", userInfo.getUser_id());
        }

        map.put("hlgh_start_time", DateUtils.getYyyyMMDdHHMmSs());
        MobclickAgent.onEventObject(AppApplication.instance.getApplicationContext(), eventID, map);
    }

    public static void base(String eventID) {
        base(new HashMap<>(), eventID);
    }


    /**
     * Posts an event whose map carries only appUserId, when one is stored, and startTime.
     */
    public static void saveMD(String eventId) {
        saveMD(new HashMap<>(), eventId);
    }

    /**
     * name is sent as the type's name, a hyphen and the given name, so type name A with name B
     * gives A-B. Unlike base, the fields here are named appUserId and startTime.
     */
    public static void saveMD(MDClike type, String name, String eventId){
        Map<String, Object> map = new HashMap<>();
        map.put("type", type.getType());
        map.put("name", type.getName() + "-" + name);
        UserInfo userInfo = PreManager.get("userInfo", UserInfo.class);
        if (userInfo != null) {
            map.put("appUserId", userInfo.getUser_id());
        }

        map.put("startTime", DateUtils.getYyyyMMDdHHMmSs());

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("eventId", eventId);

            jsonObject.put("map", new JSONObject(map));
        } catch (JSONException e) {
            // A JSON failure is rethrown unchecked, so it reaches the caller instead of being
            // swallowed.
            throw new RuntimeException(e);
        }
        // The request is bound to the current activity when one is recorded, otherwise to the
        // splash activity, which serves as lifecycle owner and callback host.
        if(AppApplication.mCurrentActivity == null){
            EasyHttp.post(AppApplication.mSplashActivity)
                    .server(AppConfig.server("md", "http://203.0.113.10:8082/"))
                    .api("mdApp/saveMD")
                    .body(new JsonBody(jsonObject.toString()))
                    .request(new HttpCallback<Object>(AppApplication.mSplashActivity) {

                        @Override
                        public void onSucceed(Object o) {

                        }
                    });
        }else{
            EasyHttp.post(AppApplication.mCurrentActivity)
                    .server(AppConfig.server("md", "http://203.0.113.10:8082/"))
                    .api("mdApp/saveMD")
                    .body(new JsonBody(jsonObject.toString()))
                    .request(new HttpCallback<Object>(AppApplication.mCurrentActivity) {

                        @Override
                        public void onSucceed(Object o) {

                        }
                    });
        }
    }

    /**
     * Same request as the three-argument overload, but name is the type's name alone.
     */
    public static void saveMD(MDClike type, String eventId) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type.getType());
        map.put("name", type.getName());
        UserInfo userInfo = PreManager.get("userInfo", UserInfo.class);
        if (userInfo != null) {
            map.put("appUserId", userInfo.getUser_id());
        }

        map.put("startTime", DateUtils.getYyyyMMDdHHMmSs());

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("eventId", eventId);

            jsonObject.put("map", new JSONObject(map));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if(AppApplication.mCurrentActivity == null){
            EasyHttp.post(AppApplication.mSplashActivity)
                    .server(AppConfig.server("md", "http://203.0.113.10:8082/"))
                    .api("mdApp/saveMD")
                    .body(new JsonBody(jsonObject.toString()))
                    .request(new HttpCallback<Object>(AppApplication.mSplashActivity) {

                        @Override
                        public void onSucceed(Object o) {

                        }
                    });
        }else{
            EasyHttp.post(AppApplication.mCurrentActivity)
                    .server(AppConfig.server("md", "http://203.0.113.10:8082/"))
                    .api("mdApp/saveMD")
                    .body(new JsonBody(jsonObject.toString()))
                    .request(new HttpCallback<Object>(AppApplication.mCurrentActivity) {

                        @Override
                        public void onSucceed(Object o) {

                        }
                    });
        }

    }

    /**
     * Writes appUserId and startTime into the caller's map before it is serialized, so the map
     * passed in is changed.
     */
    public static void saveMD(Map<String, Object> map, String eventId) {

        UserInfo userInfo = PreManager.get("userInfo", UserInfo.class);
        if (userInfo != null) {
            map.put("appUserId", userInfo.getUser_id());
        }

        map.put("startTime", DateUtils.getYyyyMMDdHHMmSs());

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("eventId", eventId);

            jsonObject.put("map", new JSONObject(map));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if(AppApplication.mCurrentActivity == null){
            EasyHttp.post(AppApplication.mSplashActivity)
                    .server(AppConfig.server("md", "http://203.0.113.10:8082/"))
                    .api("mdApp/saveMD")
                    .body(new JsonBody(jsonObject.toString()))
                    .request(new HttpCallback<Object>(AppApplication.mSplashActivity) {

                        @Override
                        public void onSucceed(Object o) {

                        }
                    });
        }else{
            EasyHttp.post(AppApplication.mCurrentActivity)
                    .server(AppConfig.server("md", "http://203.0.113.10:8082/"))
                    .api("mdApp/saveMD")
                    .body(new JsonBody(jsonObject.toString()))
                    .request(new HttpCallback<Object>(AppApplication.mCurrentActivity) {

                        @Override
                        public void onSucceed(Object o) {

                        }
                    });
        }

    }


    /**
     * Returns whether an ad load is allowed, counting passes in jlIndex within the current hour
     * bucket and saving the record after each change.
     */
    public static boolean enableLoadAd(Context context) {
        String time = DateUtils.getYyyyMMDdHH();
        AdControl adControlGson = PreManager.get(context,
                "AdControl", AdControl.class);
        // With no record yet, a fresh one is stored with this hour and its index raised by one,
        // and the load is allowed.
        if (adControlGson == null) {
            AdControl adControl = new AdControl();
            int jlIndex = adControl.getJlIndex() + 1;
            adControl.setJlIndex(jlIndex);
            adControl.setJltime(time);
            PreManager.
                    put(context, "AdControl", adControl);
            return true;
        } else {
            // An empty hour bucket only raises the index. The hour is not written here, so later
            // calls keep taking this branch until enableLoadXXlAd fills it.
            if (CommonUtils.isEmpty(adControlGson.getJltime())) {
                int jlIndex = adControlGson.getJlIndex() + 1;
                adControlGson.setJlIndex(jlIndex);
                PreManager.put(context, "AdControl", adControlGson);
                return true;
            } else {
                //限制每小时请求次数
                String hour_count = AppApplication.mAppConfigMap.get("jl_hour_ad_count");
                int number = CommonUtils.strToInt(hour_count);
                // A parsed limit of 0 falls back to 5 per hour.
                if (number == 0) {
                    number = 5;
                }
                if (time.equals(adControlGson.getJltime())) {
                    // The index is compared before it is raised. With limit 5, checks at stored
                    // index 0 through 5 pass and leave it at 6, after which this hour refuses.
                    if (adControlGson.getJlIndex() <= number) {
                        int jlIndex = adControlGson.getJlIndex() + 1;
                        adControlGson.setJlIndex(jlIndex);
                        PreManager.put(context, "AdControl", adControlGson);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // A new hour resets the bucket and both jlIndex and xxlIndex, then allows the
                    // load without counting it.
                    adControlGson.setJltime(DateUtils.getYyyyMMDdHH());
                    adControlGson.setJlIndex(0);
                    adControlGson.setXxlIndex(0);
                    PreManager.
                            put(context, "AdControl", adControlGson);
                    return true;
                }
            }
        }
    }

    /**
     * xxl广告请求间隔与每小时次数限制
     */
    public static boolean enableLoadXXlAd(Context context) {
        // Gates xxl loads by a minimum gap since the last allowed load, stored in xxltime, and by
        // xxlIndex per hour bucket. It shares the record with enableLoadAd.
        String time = DateUtils.getYyyyMMDdHH();
        long currentTimeMillis = System.currentTimeMillis();

        AdControl adControlXxl = PreManager.get(context,
                "AdControl", AdControl.class);
        // A missing record is created with this hour, the current time as the last load time and
        // xxlIndex 1.
        if (adControlXxl == null) {
            AdControl adControl = new AdControl();
            adControl.setJltime(time);
            adControl.setXxltime(currentTimeMillis);
            adControl.setXxlIndex(1);
            PreManager.
                    put(context, "AdControl", adControl);
            return true;
        } else {
            // An empty hour bucket is filled and saved, then the checks continue.
            if (CommonUtils.isEmpty(adControlXxl.getJltime())) {
                adControlXxl.setJltime(DateUtils.getYyyyMMDdHH());
                PreManager.put(context, "AdControl", adControlXxl);
            }

            // A zero xxltime means no load time has been stamped, so this call is allowed and
            // stamps it.
            if (adControlXxl.getXxltime() == 0) {
                adControlXxl.setXxltime(currentTimeMillis);
                int jlIndex = adControlXxl.getJlIndex() + 1;
                adControlXxl.setXxlIndex(jlIndex);
                PreManager.
                        put(context, "AdControl", adControlXxl);
                return true;
            }

            String xxlHourCount = AppApplication.mAppConfigMap.get("xxl_hour_ad_count");
            String xxlJgTime = AppApplication.mAppConfigMap.get("xxl_jg_time");
            //限制每小时请求次数
            int xxlNum = CommonUtils.strToInt(xxlHourCount);
            int jgTime = CommonUtils.strToInt(xxlJgTime);

            // Parsed values of 0 fall back to 20 loads per hour and a 30-second gap.
            if (xxlNum == 0) {
                xxlNum = 20;
            }
            if (jgTime == 0) {
                jgTime = 30;
            }
            // The gap is in seconds. With 30, a call 29999 ms after the last stamp is refused,
            // while one at 30000 ms passes on to the hourly check.
            if (currentTimeMillis - adControlXxl.getXxltime() < (jgTime * 1000)) {
                return false;
            }

            if (time.equals(adControlXxl.getJltime())) {
                // As in enableLoadAd, the count is checked before it is raised, and only an
                // allowed load refreshes xxltime.
                if (adControlXxl.getXxlIndex() <= xxlNum) {
                    int xxlIndex = adControlXxl.getXxlIndex() + 1;
                    adControlXxl.setXxlIndex(xxlIndex);
                    adControlXxl.setXxltime(currentTimeMillis);
                    PreManager.put(context, "AdControl", adControlXxl);
                    return true;
                } else {
                    return false;
                }

            } else {
                // On a new hour both counters reset and the load is allowed. xxltime keeps the
                // earlier stamp, so the next gap is measured from that load.
                adControlXxl.setJltime(DateUtils.getYyyyMMDdHH());
                adControlXxl.setJlIndex(0);
                adControlXxl.setXxlIndex(0);
                PreManager.
                        put(context, "AdControl", adControlXxl);
                return true;
            }
        }
    }

}
