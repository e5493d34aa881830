/*
 * Receives the status code and body of a finished request; body may be null.
 */
package app.net.callback;

public interface ResponseCallback
{
	void onResult(int statusCode, String content);
}
