/*
 * Gson fills these fields from a JSON reply. Callers read them through the getters and check
 * isSuccess, which looks only at the status code, before they use the payload of type T.
 */
package com.dalsarix.desk.http;

import com.google.gson.annotations.SerializedName;

/**
 * The reply envelope {"status_code", "message", "data"}; status_code 1000 is success.
 */
public class ResponseItem<T> {

    @SerializedName("status_code")
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 1000;
    }
}
