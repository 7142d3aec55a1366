package com.evveno.o2o.delivery.entity;

import java.util.Map;

import okhttp3.FormBody;

/**
 * 公共请求参数, read by Gson from {"hash_code":..,"area_id":..}
 */
public class MyHttpParams {
    private String hash_code;
    private String area_id;

    public String getHashCode() {
        return hash_code;
    }

    public String getAreaId() {
        return area_id;
    }

    /**
     * The request's own params plus hash_code, as a form body.
     */
    public FormBody getFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        // hash_code is added after the caller's params. A caller key also named hash_code would be
        // sent twice. area_id never goes into the body.
        builder.add("hash_code", hash_code);
        return builder.build();
    }
}
