// Stand-in for the weibo sign-in SDK's OAuth request token.
package weibo4andriod.http;

public class RequestToken {
	private final String token;
	private final String tokenSecret;
	private final String callback;

	public RequestToken(String token, String tokenSecret, String callback) {
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.callback = callback;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	// the authorisation page, which sends the user back to the callback with an oauth_verifier
	public String getAuthenticationURL() {
		return "http://weibo.stub.example/oauth/authenticate?oauth_token=" + token + "&oauth_callback=" + callback;
	}
}
