// Stand-in for the weibo sign-in SDK's holder of the client and the pending request token.
package weibo4andriod.andriodexamples;

import weibo4andriod.Weibo;
import weibo4andriod.http.RequestToken;

public class OAuthConstant {
	private static OAuthConstant instance = null;
	private Weibo weibo = new Weibo();
	private RequestToken requestToken;

	public static synchronized OAuthConstant getInstance() {
		if (instance == null) {
			instance = new OAuthConstant();
		}
		return instance;
	}

	public Weibo getWeibo() {
		return weibo;
	}

	public RequestToken getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(RequestToken requestToken) {
		this.requestToken = requestToken;
	}
}
