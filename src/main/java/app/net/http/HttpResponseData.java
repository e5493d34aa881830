/*
 * Holds one reply's status code and body; body is null unless status was 200.
 */
package app.net.http;

public class HttpResponseData
{
	public int statusCode;
	public String body;
	
	public String getBody()
	{
		return body;
	}
	
	public int getStatusCode()
	{
		return statusCode;
	}
	
	public void setBody(String body)
	{
		this.body = body;
	}
	
	public void setStatusCode(int code)
	{
		this.statusCode = code;
	}
}
