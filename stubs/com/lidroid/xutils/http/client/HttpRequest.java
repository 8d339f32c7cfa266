/* Stand-in for xUtils 2 (not served by the registries here): the request method names that callers pass. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod { GET, POST }
}
