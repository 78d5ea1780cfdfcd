/*
 * Version update info read from a response. It implements Serializable, so it can travel in an
 * Intent or a Bundle.
 */
package com.telrotia.smallgamesdk.model;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateInfo implements Serializable {
    private int status;
    private int isUpdate;
    private String updateDesc;
    private String url;

    public int getStatus() {
        return status;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getUrl() {
        return url;
    }
}
