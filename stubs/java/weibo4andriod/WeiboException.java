// Stand-in for the weibo sign-in SDK: the error its OAuth calls throw.
package weibo4andriod;

public class WeiboException extends Exception {

	public WeiboException(String msg) {
		super(msg);
	}
}
