// Stand-in for the OkGo HTTP library (not served by any registry): the replacement keeps no cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
