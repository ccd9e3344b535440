// Stand-in for the WeChat sign-in service, not available here: returns the WeChat account id
// set in the system property standin.wechat.account, or null (the user cancelled).
package wechat;

import android.content.Context;

public class WeChatSignIn {

	public static String signIn(Context context) {
		String account = System.getProperty("standin.wechat.account");
		if (account == null || account.length() == 0) {
			return null;
		}
		return account;
	}
}
