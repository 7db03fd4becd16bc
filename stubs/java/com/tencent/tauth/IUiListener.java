/* Stand-in for the QQ sign-in SDK (com.tencent.tauth), which can't be had: the listener a login answers. */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
