/*
 * Plain mutable holder for three string values named for an app API, a web API and an auto-update
 * address. Each stays null until its setter runs.
 */
package com.pritenia.bean;

public class UrlBean {

    private String appApi;

    private String webApi;

    private String auto_update_url;

    public String getAppApi() {
        return appApi;
    }

    public void setAppApi(String appApi) {
        this.appApi = appApi;
    }

    public String getWebApi() {
        return webApi;
    }

    public void setWebApi(String webApi) {
        this.webApi = webApi;
    }

    public String getAuto_update_url() {
        return auto_update_url;
    }

    public void setAuto_update_url(String auto_update_url) {
        this.auto_update_url = auto_update_url;
    }
}
