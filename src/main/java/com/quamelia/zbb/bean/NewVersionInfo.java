/*
 * Carries one version-check answer: fastjson fills its public fields from the backend's JSON,
 * matching keys to field names.
 */
package com.quamelia.zbb.bean;

import java.io.Serializable;

/**
 * The newest version the backend offers.
 */
public class NewVersionInfo implements Serializable {

    public int versionCode;

    public boolean needDownload;

    public String description;

    public String downloadUrl;

    public boolean mustUpdate;

    public boolean asyncTaskRunning;
}
