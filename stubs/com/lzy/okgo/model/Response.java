// Stand-in for the OkGo HTTP library (not served by any registry): the result handed to a callback.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /**
     * The converted answer; null after an error.
     */
    public T body() {
        return body;
    }
}
