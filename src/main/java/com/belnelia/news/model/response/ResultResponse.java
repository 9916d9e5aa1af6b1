/*
 * Generic reply wrapper holding a status code, a message, and either a list or a single item of
 * type T.
 */
package com.belnelia.news.model.response;

import com.google.gson.Gson;

import java.util.List;

public class ResultResponse<T> {
    public int code;
    public String msg;
    public List<T> datas;
    public T data;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
