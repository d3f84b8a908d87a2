package com.jalnolin.hlgh;

import backend.BackendStandIn;

/**
 * One backend stand-in for the whole run, with every server setting of the app pointed at it.
 */
public final class TestBackend {

    private static BackendStandIn sBackend;

    public static synchronized String url() {
        if (sBackend == null) {
            sBackend = BackendStandIn.start();
            for (String name : new String[]{"base", "md", "config", "tj"}) {
                System.setProperty("hlgh.server." + name, sBackend.getUrl());
            }
        }
        return sBackend.getUrl();
    }
}
