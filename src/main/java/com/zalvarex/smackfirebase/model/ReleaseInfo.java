package com.zalvarex.smackfirebase.model;

/**
 * Name and code of an app release, as kept in the shared preferences by LocalStorage.
 */
public class ReleaseInfo {

    private String versionName;
    /**
     * A long, as in VersionInfo, so the two codes can be compared directly.
     */
    private long versionCode;

    public ReleaseInfo() {

    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }
}
