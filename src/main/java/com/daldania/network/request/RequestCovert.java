/*
 * Converts between JSON text and OkHttp request bodies: jsonStrCovertRequestBody builds a body
 * from a string, and bodyToString reads a body back as text.
 */
package com.daldania.network.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

public class RequestCovert {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Reads a request body into a string without consuming it; "" for no body.
     */
    public static String bodyToString(RequestBody body) {
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            // writeTo copies the body into a separate okio Buffer, which is then read as UTF-8.
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static RequestBody jsonStrCovertRequestBody(String json) {
        // A null json becomes an empty body rather than an exception.
        return RequestBody.create(JSON, json == null ? "" : json);
    }
}
