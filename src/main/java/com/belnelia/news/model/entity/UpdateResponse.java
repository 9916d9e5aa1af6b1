/*
 * Response with a code and a message; data stays an untyped Gson LinkedTreeMap.
 */
package com.belnelia.news.model.entity;

import com.google.gson.internal.LinkedTreeMap;

public class UpdateResponse {
    public int code;
    public String msg;
    public LinkedTreeMap data;
}
