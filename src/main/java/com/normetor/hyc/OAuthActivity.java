/*
 * Completes microblog authorisation when the authorisation page calls the app back. It trades the
 * verifier from the callback URI for an access token, stores the token pair in the default
 * preferences and opens the bound-account screen, or shows a failure toast.
 */
package com.normetor.hyc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import weibo4andriod.WeiboException;
import weibo4andriod.andriodexamples.OAuthConstant;
import weibo4andriod.http.AccessToken;
import weibo4andriod.http.RequestToken;

/**
 * 微博授权回调：用 oauth_verifier 换取 access token 并保存
 */
public class OAuthActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		String verifier = uri.getQueryParameter("oauth_verifier");
		// The request token must be the one held by OAuthConstant from when the authorisation page
		// was opened; the verifier is only valid together with it.
		RequestToken requestToken = OAuthConstant.getInstance().getRequestToken();
		try {
			AccessToken accessToken = OAuthConstant.getInstance().getWeibo()
					.getOAuthAccessToken(requestToken.getToken(), requestToken.getTokenSecret(), verifier);
			// These keys are the ones CertiActivity removes on unbinding.
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("secret", accessToken.getToken())
					.putString("secretkey", accessToken.getTokenSecret()).commit();
			startActivity(new Intent(this, CertiActivity.class));
		} catch (WeiboException e) {
			e.printStackTrace();
			Toast.makeText(this, "微博绑定失败！", Toast.LENGTH_SHORT).show();
		}
		// The screen closes on both outcomes, so it never stays visible.
		finish();
	}
}
