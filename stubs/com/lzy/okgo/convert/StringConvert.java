// Stand-in for the OkGo HTTP library (not served by any registry): reads an answer's body as text.
package com.lzy.okgo.convert;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StringConvert {

    /**
     * The body as a string, or null when there is none.
     */
    public String convertResponse(okhttp3.Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
