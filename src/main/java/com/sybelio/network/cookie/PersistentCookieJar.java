/*
 * An OkHttp CookieJar that keeps cookies in an in-memory cache backed by a persistor. The
 * constructor seeds the cache from storage. saveFromResponse writes to both. loadForRequest
 * removes expired cookies from both, returns the ones that match the URL, and falls back to a
 * cookie string kept in shared preferences. The jar methods are synchronized on the instance.
 */
package com.sybelio.network.cookie;

import com.sybelio.logger.YrLogger;
import com.sybelio.network.cookie.cache.CookieCache;
import com.sybelio.network.cookie.cache.SetCookieCache;
import com.sybelio.network.cookie.persistence.CookiePersistor;
import com.sybelio.network.cookie.persistence.SharedPrefsCookiePersistor;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * @description：persistent持久化Cookie存储
 */
public class PersistentCookieJar implements ClearableCookieJar {
    private CookieCache cache;
    private CookiePersistor persistor;
    private static PersistentCookieJar sIntance;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        this.cache.addAll(persistor.loadAll());
    }

    /**
     * Copies every cookie unchanged, session cookies included. A null input gives an empty list.
     */
    private static List<Cookie> filterPersistentCookies(List<Cookie> cookies) {
        List<Cookie> persistentCookies = new ArrayList<>();
        if (cookies == null) {
            return persistentCookies;
        }

        YrLogger.i("Cookie_TAG", "save cookie size " + cookies.size());
        for (Cookie cookie : cookies) {
                persistentCookies.add(cookie);
        }
        return persistentCookies;
    }

	/**
	 * Lazily builds the shared jar over SharedPreferences storage. The public constructor still
	 * allows separate instances.
	 */
	public static synchronized PersistentCookieJar getsIntance() {
        if (sIntance == null) {
            sIntance = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(ContextProvider.getApplicationContext()));
        }
		return sIntance;
	}

    /**
     * @return true if the Cookie has expired, false otherwise.
     */
    private static boolean isCookieExpired(Cookie cookie) {
        // OkHttp gives cookies without an expiry a far-future expiresAt, so they never count as
        // expired here.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistentList=filterPersistentCookies(cookies);
        persistor.saveAll(persistentList);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> removedCookies = new ArrayList<>();
        List<Cookie> validCookies = new ArrayList<>();
        // Removing through the iterator drops expired cookies from the cache while walking it.
        Iterator<Cookie> it = cache.iterator();

        while (it.hasNext()) {
            Cookie currentCookie = it.next();

            if (isCookieExpired(currentCookie)) {
                removedCookies.add(currentCookie);
                it.remove();
            } else if (currentCookie.matches(url)) {
                validCookies.add(currentCookie);
            }
        }

        // Expired cookies are removed from storage even when nothing matched.
        persistor.removeAll(removedCookies);
		try {
			String usreCookies = SharedPreferencesManager.getString("shared_preferences_set", "shared_user_cookies", "");
			// The fallback is used only when nothing matched, the stored string is non-empty and
			// the host contains "example". Pieces are split on ';', then on the first '='. For
			// example, "a=1; b=x=y" gives a=1 and b=x=y, and pieces without '=' are skipped. Each
			// cookie is bound to the request host. A build failure is caught, keeping the cookies
			// added before it.
			if(validCookies.isEmpty() && !Utils.isStringEmpty(usreCookies)  && url.host().contains("example")){//无匹配cookie时使用本地保存的用户cookie
				String[] split = usreCookies.split(";");
				if(split.length>0){
					for(int i=0;i<split.length;i++){

						String[] spStrings = split[i].split("=", 2);
						if(spStrings.length>1) {
							Cookie.Builder builder=new Cookie.Builder();
							builder.name(spStrings[0].trim());
							builder.value(spStrings[1].trim());
							builder.domain(url.host());
							Cookie cookie=builder.build();

							validCookies.add(cookie);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return validCookies;
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }

    @Override
    public synchronized void clearSession() {
        cache.clear();
        cache.addAll(persistor.loadAll());
    }

	/**
	 * Goes through loadForRequest, so pruning and the fallback apply. An unparseable URL gives "".
	 * Otherwise the result looks like "a=1;b=2", with the trailing ';' removed.
	 */
	public String getCookieByUrl(String url){
		HttpUrl httpUrl = HttpUrl.parse(url);
		if (httpUrl == null) {
			return "";
		}
		List<Cookie> list=loadForRequest(httpUrl);
		StringBuilder sbCookie= new StringBuilder();
		for(Cookie mc:list){
			sbCookie.append(mc.name());
			sbCookie.append("=");
			sbCookie.append(mc.value());
			sbCookie.append(";");
		}
		int sbLength=sbCookie.length();
		if(sbLength>0){
			sbCookie.delete(sbLength-1,sbLength);
			return sbCookie.toString();
		}
		return "";
	}
}
