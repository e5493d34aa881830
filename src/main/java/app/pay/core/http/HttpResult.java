/*
 * Holds one HTTP response's status code and body text, which CommandExecutor checks for 200 before
 * parsing.
 */
package app.pay.core.http;

public class HttpResult {
	public int statusCode;
	public String body;

	public String getBody() {
		return this.body;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
