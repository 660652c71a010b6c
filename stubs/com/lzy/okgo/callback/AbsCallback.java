// Stand-in for the OkGo HTTP library (not served by any registry): the callback a request reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /**
     * Turns the server's answer into the result; runs off the main thread. A throw reports onError.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /**
     * Called on the main thread with the converted result.
     */
    public abstract void onSuccess(Response<T> response);

    /**
     * Called on the main thread after a network error, a non-2xx status or a failed conversion.
     */
    public void onError(Response<T> response) {
    }
}
