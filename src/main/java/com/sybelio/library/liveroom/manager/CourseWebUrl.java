/*
 * A page URL with the CDN prefix it is served from and the prefix to try next, as
 * CourseWebCacheDownloadLoader.getAnotherCdnUrl picks them. replaceCdnUrl gives the URL on the
 * next CDN, or the URL unchanged when no other CDN is known.
 */
package com.sybelio.library.liveroom.manager;

public class CourseWebUrl {

    private final String url;
    private final String oldCdnUrl;
    private final String newCdnUrl;

    public CourseWebUrl(String url, String oldCdnUrl, String newCdnUrl) {
        this.url = url;
        this.oldCdnUrl = oldCdnUrl;
        this.newCdnUrl = newCdnUrl;
    }

    public String replaceCdnUrl() {
        if (url == null || oldCdnUrl == null || newCdnUrl == null || !url.startsWith(oldCdnUrl)) {
            return url;
        }
        return newCdnUrl + url.substring(oldCdnUrl.length());
    }
}
