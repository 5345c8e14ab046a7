/*
 * A plain holder, filled from the server answer or built by BaseNetRequst for failures; code -1
 * marks a failure that has no HTTP status, or an empty answer.
 */
package com.daldania.network.model;

/**
 * Envelope of every server answer: {code, message, data}. The tag is not part of the answer; the
 * request base puts the caller's tag here so the listener gets it back.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;
    /**
     * transient keeps the tag out of the serialized form, so it is never read from or written to
     * the answer body.
     */
    private transient Object tag;

    public BaseResponse() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // The tag is left out of toString.
        return "BaseResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
