/* Stand-in for the channel SDK's init settings (see BDGameSDK). */
package com.baidu.gamesdk;

public class BDGameSDKSetting {

	public enum Domain { DEBUG, RELEASE }

	public enum Orientation { LANDSCAPE, PORTRAIT }

	public int appID;
	public String appKey;
	public Domain domain;
	public Orientation orientation;

	public void setAppID(int id) { appID = id; }

	public void setAppKey(String key) { appKey = key; }

	public void setDomain(Domain d) { domain = d; }

	public void setOrientation(Orientation o) { orientation = o; }
}
