/* Stand-in for the QQ SDK's user info type, which can't be had: LoginFragment2 only names it as a field type. */
package com.tencent.connect;

/**
 * This is empty in this stub; the SDK's class fetches the user's profile.
 */
public class UserInfo {
}
