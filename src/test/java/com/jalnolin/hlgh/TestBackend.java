package com.jalnolin.hlgh;

import backend.BackendStandIn;

/**
 * One backend stand-in for the whole run, with every server setting of the app pointed at it. Its
 * address is kept in a system property: each Robolectric sandbox (legacy and native graphics)
 * loads this class anew, and all of them must talk to the same stand-in.
 */
public final class TestBackend {

    private static final String KEY = "hlgh.test.backend";

    public static synchronized String url() {
        String url = System.getProperty(KEY);
        if (url == null) {
            url = BackendStandIn.start().getUrl();
            System.setProperty(KEY, url);
            for (String name : new String[]{"base", "md", "config", "tj"}) {
                System.setProperty("hlgh.server." + name, url);
            }
        }
        return url;
    }
}
