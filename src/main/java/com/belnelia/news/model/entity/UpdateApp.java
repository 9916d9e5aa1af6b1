package com.belnelia.news.model.entity;

import java.io.Serializable;

/**
 * The answer of the update check: whether a newer APK exists and its file name on the download
 * path.
 */
public class UpdateApp implements Serializable {
    private boolean ifupdate;
    private String appurl;

    public boolean isIfupdate() {
        return ifupdate;
    }

    public String getAppurl() {
        return appurl;
    }
}
