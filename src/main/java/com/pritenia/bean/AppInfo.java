/*
 * Plain mutable holder for app upgrade data: two version strings, a download location, a
 * force-update flag, a list of update notes and an MD5 checksum of the package. It has only
 * getters and setters, with no validation or defaults beyond Java's.
 */
package com.pritenia.bean;

import java.util.List;

/**
 * <p>app升级信息实体类</p>
 */
public class AppInfo {
	/**
	 * app最新的版本号
	 */
	@Deprecated
	private String appVersion;
	
	/**
	 * app最新的构建版本号
	 */
	private String androidVersion;
	/**
	 * app最新版本下载地址
	 */
	private String downloadUrl;
	/**
	 * 是否强制更新
	 */
	private boolean forceUpdate;
	
	/**
	 * apk更新功能说明
	 */
	private List<String> updateInfo;
	
	/**
	 * apk文件的md5值
	 */
	private String md5Sum;
	
	public String getAppVersion() {
		return appVersion;
	}
	public String getAndroidVersion() {
		return androidVersion;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	/**
	 * Primitive field, so this is false until setForceUpdate(true) is called.
	 */
	public boolean isForceUpdate() {
		return forceUpdate;
	}
	/**
	 * Returns the same list object the setter stored, so changes made by a caller are seen here
	 * too.
	 */
	public List<String> getUpdateInfo() {
		return updateInfo;
	}
	public String getMd5Sum() {
		return md5Sum;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	public void setUpdateInfo(List<String> updateInfo) {
		this.updateInfo = updateInfo;
	}
	public void setMd5Sum(String md5Sum) {
		this.md5Sum = md5Sum;
	}
}
