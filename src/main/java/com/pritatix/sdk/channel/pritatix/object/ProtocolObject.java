/*
 * Agreement page bridge with no methods of its own: the constructor passes activity, WebView, user
 * bean and callback to BaseObject.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.app.Activity;
import android.webkit.WebView;

import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;

/**
 * 协议视图
 * 
 */
public class ProtocolObject extends BaseObject{

	public ProtocolObject(Activity activity, WebView view, UserBean bean,
			IPritaTixCallback callback) {
		super(activity, view, bean, callback);
	}

}
