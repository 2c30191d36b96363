// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no registry serves. Own code.
// A platform's stored sign-in: its token, empty until a test's own call puts one.
package cn.sharesdk.framework;

public class PlatformDb {
	private String token = "";

	public String getToken() {
		return token;
	}

	public void putToken(String token) {
		this.token = token == null ? "" : token;
	}
}
