package com.valvato.app.gearbest.base.cookie;

import com.valvato.app.gearbest.base.cookie.cache.InMemoryCookieCache;
import com.valvato.app.gearbest.base.cookie.persistence.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar of the HTTP client: cookies live in memory and those with an expiry date are also
 * stored, so a session survives a restart.
 */
public class PersistentCookieJar implements CookieJar {
    private final InMemoryCookieCache cache;
    private final PersistentCookieStore store;

    public PersistentCookieJar(InMemoryCookieCache cache, PersistentCookieStore store) {
        this.cache = cache;
        this.store = store;
        cache.addAll(store.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        store.saveAll(persistent);
    }

    /** Expired cookies are dropped; the rest that match the url go out. */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cache.getAll()) {
            if (cookie.expiresAt() < now) {
                cache.remove(cookie);
                store.remove(cookie);
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    public synchronized void clear() {
        cache.clear();
        store.clear();
    }
}
