/*
 * Sends signed form POST requests through one shared OkHttpClient. Common parameters arrive as
 * JSON through setHttpCommonParams and stay on the singleton. post then signs the URL with them in
 * createUrlSign and builds the form body from them via MyHttpParams.getFormBody. The signature is
 * the MD5 of the URL's query parameters plus hash_code, area_id and the current time, sorted by
 * key. Requests run asynchronously and their responses are discarded.
 */
package com.evveno.o2o.delivery.common;

import com.google.gson.Gson;
import com.evveno.o2o.delivery.entity.MyHttpParams;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求
 */
public class MyHttpClient {
    private static MyHttpClient instance;
    private OkHttpClient client;
    private MyHttpParams myHttpParams;
    private Map<String, String> postParams;
    private final String TAG = "MyHttpClient";

    public final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public MyHttpClient() {
        client = new OkHttpClient();
    }

    /**
     * Creates one shared instance on the first call, so parameters set once are reused by every
     * later post.
     */
    public static MyHttpClient getInstance() {
        if(instance == null) {
            instance = new MyHttpClient();
        }
        return instance;
    }

    /**
     * Call setHttpCommonParams first, because post reads myHttpParams both to sign the URL and to
     * build the body. The request is fire-and-forget: a failure cancels the call and a response is
     * only closed.
     */
    public void post(String url, Map<String, String> params) {
        String urlSign = createUrlSign(url, myHttpParams);

        FormBody formBody = myHttpParams.getFormBody(params);
        Request request = new Request.Builder()
                .url(urlSign)
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    public void setHttpCommonParams(String params) {
        Gson gson = new Gson();
        myHttpParams = gson.fromJson(params, MyHttpParams.class);
    }

    /**
     * Example: for "...appapi.php?c=Deliver&a=location" the map starts as {a, c}, gains hash_code,
     * area_id and time, then drops g, c and a, so the signed text is
     * "area_id=...&hash_code=...&time=...". Only area_id, time and sign are appended; hash_code is
     * signed but not sent in the URL.
     */
    private String createUrlSign(String url, MyHttpParams myHttpParams) {
        if (myHttpParams == null) {
            return "";
        }
        // One time reading is both signed and appended, so the URL carries the exact value the
        // signature covers.
        String time = String.valueOf(MyTimeUtil.getTime());
        TreeMap<String, String> treeMap = Common.parseQueryString(url);
        treeMap.put("hash_code", myHttpParams.getHashCode());
        treeMap.put("area_id", myHttpParams.getAreaId());
        treeMap.put("time", time);
        // 移除不需要计算签名的特殊参数
        treeMap.remove("g");
        treeMap.remove("c");
        treeMap.remove("a");

        StringBuilder httpQuery = new StringBuilder();
        // TreeMap iteration is sorted by key, so the signed string does not depend on the order of
        // parameters in the URL.
        Iterator<String> it = treeMap.keySet().iterator();
        int index = 0;
        while (it.hasNext()) {
            String key = it.next();
            if (index > 0) {
                httpQuery.append("&");
            }
            httpQuery.append(Common.urlEncoder(key, ""));
            httpQuery.append("=");
            httpQuery.append(Common.urlEncoder(treeMap.get(key), ""));
            index += 1;
        }

        String urlSign = Common.getMD5(httpQuery.toString());

        // 将计算好的签名参数追加到地址后
        url = Common.appendToUrl(url, "area_id", myHttpParams.getAreaId());
        url = Common.appendToUrl(url, "time", time);
        url = Common.appendToUrl(url, "sign", urlSign);

        return url;
    }
}
