package com.valvato.app.gearbest.base.cookie.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Cookies of this run, one per name, domain and path; a newer cookie replaces an older one.
 */
public class InMemoryCookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(cookie.name() + "|" + cookie.domain() + "|" + cookie.path(), cookie);
        }
    }

    public synchronized List<Cookie> getAll() {
        return new ArrayList<>(cookies.values());
    }

    public synchronized void remove(Cookie cookie) {
        cookies.remove(cookie.name() + "|" + cookie.domain() + "|" + cookie.path());
    }

    public synchronized void clear() {
        cookies.clear();
    }
}
