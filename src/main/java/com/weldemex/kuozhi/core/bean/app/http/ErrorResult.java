/*
 * Shape of an HTTP error payload: a single Error with public fields for a numeric code, a message
 * and a trace id.
 */
package com.weldemex.kuozhi.core.bean.app.http;

public class ErrorResult {
    public Error error;

    public static class Error {
        public int code;
        public String message;
        public String traceId;

        public Error(int code, String message, String traceId) {
            this.code = code;
            this.message = message;
            this.traceId = traceId;
        }
    }
}
