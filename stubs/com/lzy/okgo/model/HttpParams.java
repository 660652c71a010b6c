// Stand-in for the OkGo HTTP library (not served by any registry): query parameters added to every request.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, String> {
}
