// Stand-in for the weibo sign-in SDK's client: it makes the OAuth tokens locally and calls no server.
package weibo4andriod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import weibo4andriod.http.AccessToken;
import weibo4andriod.http.RequestToken;

public class Weibo {
	public static String CONSUMER_KEY = "stub-consumer-key";
	public static String CONSUMER_SECRET = "stub-consumer-secret";

	// request token -> its secret, for the tokens this client has handed out
	private final Map<String, String> requestTokens = new HashMap<String, String>();

	public RequestToken getOAuthRequestToken(String callback) throws WeiboException {
		RequestToken token = new RequestToken(UUID.randomUUID().toString(), UUID.randomUUID().toString(), callback);
		requestTokens.put(token.getToken(), token.getTokenSecret());
		return token;
	}

	public AccessToken getOAuthAccessToken(String token, String tokenSecret, String oauth_verifier) throws WeiboException {
		if (tokenSecret == null || !tokenSecret.equals(requestTokens.get(token))) {
			throw new WeiboException("unknown request token");
		}
		if (oauth_verifier == null || oauth_verifier.equals("")) {
			throw new WeiboException("no oauth_verifier");
		}
		requestTokens.remove(token);
		return new AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
	}
}
