/* Stand-in for the channel SDK's callback (see BDGameSDK). */
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
