// Stand-in for Facebook login (a sign-in service, not served here).
package com.facebook.login;

public class LoginResult {
}
