/*
 * Plain holder for one update-check reply, filled field by field by UpdateChecker.parseUpdateXml
 * and read back through its getters; info holds the numbered change notes joined with newlines.
 */
package com.lantarel.advancedSettings;

/**
 * 版本更新信息
 */
public final class UpdateInfo {
	/**最新版本号*/
	private String version;
	/**是否有更新*/
	private boolean isUpdate;
	/**是否强制升级*/
	private boolean isMust;
	/**更新下载地址*/
	private String downlink;
	/**更新信息说明*/
	private String info;
	
	/**
	 * The booleans start false and the strings null until the parser sets them.
	 */
	public UpdateInfo() {
	}
	
	public final String getVersion() {
		return this.version;
	}
	
	public final void setVersion(String version) {
		this.version = version;
	}
	
	public final void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	
	public final void setDownlink(String downlink) {
		this.downlink = downlink;
	}
	
	public final void setMust(boolean isMust) {
		this.isMust = isMust;
	}
	
	public final boolean isUpdate() {
		return this.isUpdate;
	}
	
	public final void setInfo(String info) {
		this.info = info;
	}
	
	public final boolean isMust() {
		return this.isMust;
	}

	public final String getDownlink() {
		return this.downlink;
	}

	public final String getInfo() {
		return this.info;
	}

//end class
}
