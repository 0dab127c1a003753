/* Stand-in for the channel SDK's order (see BDGameSDK): it keeps what it is given. */
package com.baidu.platformsdk;

public class PayOrderInfo {

	public String cooperatorOrderSerial, productName, extInfo;
	public long totalPriceCent;
	public int ratio;

	public void setCooperatorOrderSerial(String s) { cooperatorOrderSerial = s; }

	public void setProductName(String s) { productName = s; }

	public void setTotalPriceCent(long cents) { totalPriceCent = cents; }

	public void setRatio(int r) { ratio = r; }

	public void setExtInfo(String s) { extInfo = s; }
}
