/*
 * Copies each map entry into a URL-encoded FormBody in the map's iteration order; a null map
 * yields an empty form body.
 */
package com.belnelia.news.network;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FormBodyBuilder {
    public RequestBody buildFormBody(Map<String, String> param) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (param != null) {
            for (Object o : param.keySet()) {
                String key = o.toString();
                formBuilder.add(key, param.get(key));
            }
        }

        return formBuilder.build();
    }
}
