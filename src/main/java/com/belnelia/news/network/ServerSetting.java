package com.belnelia.news.network;

import java.net.URI;

/**
 * The one setting that points the app at another server: the system property "news.server"
 * (e.g. http://127.0.0.1:8080) replaces the scheme, host and port of each server address.
 */
public class ServerSetting {

    public static String apply(String url) {
        String server = System.getProperty("news.server");
        if (server == null || server.isEmpty()) return url;
        URI u = URI.create(url);
        String rest = url.substring((u.getScheme() + "://" + u.getRawAuthority()).length());
        return server.replaceAll("/+$", "") + rest;
    }
}
