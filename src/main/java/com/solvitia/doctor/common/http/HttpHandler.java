/*
 * Sends HTTP requests with HttpURLConnection and wraps each result in a Response. post and get go
 * through the two-argument httpRequest, which picks the method and appends a reservedField pair
 * for POST; delete skips that step. All three reach the three-argument httpRequest, which makes up
 * to retryCount attempts using the timeouts copied from Configuration at construction. A 200
 * returns at once. Any other outcome records a Response, or leaves the previous one, and the loop
 * moves on, so the last attempt's outcome is what comes back.
 */
package com.solvitia.doctor.common.http;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 
 * 网络访问连接类
 */
public class HttpHandler implements Serializable {

	private static final long serialVersionUID = 808018030183407996L;
	private final String TAG = "HttpHandler";
	private static final int OK = HttpURLConnection.HTTP_OK;
	private static final int NORESPONSE = -1;
	private static final int INTERNAL_SERVER_ERROR = HttpURLConnection.HTTP_INTERNAL_ERROR;
	private static final int NOT_FOUND = HttpURLConnection.HTTP_NOT_FOUND;

	/**
	 * These four values are copied once in the constructor, so later changes to Configuration do
	 * not reach an existing handler.
	 */
	private int connectionTimeout;
	private int readTimeout;
	private int retryCount;
	private int retryIntervalTime;

	public HttpHandler() {

		this.connectionTimeout = Configuration.getConnectionTimeout();
		this.readTimeout = Configuration.getReadTimeout();
		this.retryCount = Configuration.getRetryCount();
		this.retryIntervalTime = Configuration.getRetryIntervalTime();
	}

	/**
	 * 发送POST请求
	 * 
	 * @param url
	 *            请求地址
	 * @param postParameters
	 *            请求参数
	 * @return Response 返回请求到的数据
	 */
	public Response post(String url, RequestParameter[] postParameters) {

		// Passing null parameters makes the request a GET, because the two-argument httpRequest
		// chooses the method from whether postParams is null.
		return httpRequest(url, postParameters);
	}

	/**
	 * 发送GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @return Response 返回请求到的数据
	 */
	public Response get(String url) {
		return httpRequest(url, null);
	}

	/**
	 * 发送Delete请求
	 * 
	 * @param url
	 *            请求地址
	 * @return Response 返回请求到的数据
	 */
	public Response delete(String url) {
		// Calls the three-argument overload directly, so no reservedField pair is added.
		return httpRequest(url, null, "DELETE");
	}

	protected Response httpRequest(String url, RequestParameter[] postParams) {
		RequestParameter[] newPostParameters = postParams;
		String method = "GET";
		if (postParams != null) {
			method = "POST";
			// Copies the parameters into an array one slot longer. For example, two parameters
			// give length 3, with reservedField=reservefield last.
			newPostParameters = new RequestParameter[postParams.length + 1];
			for (int i = 0; i < postParams.length; i++) {
				newPostParameters[i] = postParams[i];
			}
			newPostParameters[postParams.length] = new RequestParameter(
					"reservedField", "reservefield");
		}
		return httpRequest(url, newPostParameters, method);
	}

	public Response httpRequest(String url, RequestParameter[] postParams,
			String httpMethod) {

		Response res = null;
		int retriedCount;
		// With retryCount 0 or negative the loop never runs and null is returned.
		for (retriedCount = 0; retriedCount < retryCount; retriedCount++) {
			HttpURLConnection con = null;
			OutputStream os = null;
			try {
				con = getConnection(url);
				con.setDoInput(true);
				// Null parameters with DELETE give DELETE, and with any other non-POST method they
				// give GET. Non-null parameters always give POST, whatever httpMethod says.
				if (postParams == null && !"POST".equals(httpMethod)) {

					if ("DELETE".equals(httpMethod)) {
						con.setRequestMethod("DELETE");
					} else {
						con.setRequestMethod("GET");
					}

				} else {

					con.setRequestMethod("POST");
					con.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					con.setDoOutput(true);

					// A POST without parameters sends an empty body with Content-Length 0.
					String encodedParams = "";
					if (postParams != null) {
						encodedParams = encodeParameters(postParams);
					}
					// After URL encoding the body is plain ASCII, so its UTF-8 byte count equals
					// its character count.
					byte[] bytes = encodedParams.getBytes("UTF-8");
					con.setRequestProperty("Content-Length",
							Integer.toString(bytes.length));

					os = con.getOutputStream();
					os.write(bytes);
					os.flush();
					os.close();

				}

				res = new Response(con);
				// HttpURLConnection returns -1 when no valid HTTP status can be read, which
				// matches NORESPONSE.
				int responseCode = con.getResponseCode();
				String cause = getCause(responseCode);
				Log.i(TAG, "cause: " + cause);

				if (responseCode == OK) {
					return res;
				}
				// For codes outside 200, -1, 500 and 404, for example 403, res keeps the Response
				// built from the connection. The loop then continues, and after the last attempt
				// whatever res holds is returned.
				if (responseCode == NORESPONSE) {
					// 无响应数据
					res = new Response("{\"ret\":\"0\", \"msg\":无响应数据！}");
				} else if (responseCode == INTERNAL_SERVER_ERROR) {
					// 服务器内部错误
					res = new Response("{\"ret\":\"0\", \"msg\":服务器内部错误！}");
				} else if (responseCode == NOT_FOUND) {
					// 访问的资源不存在
					res = new Response("{\"ret\":\"0\", \"msg\":访问的资源不存在！}");
				}
				continue;
			} catch (ConnectException ce) {
				// ConnectException is a subclass of IOException, so this clause has to come before
				// the IOException one. A refused connection moves on to the next attempt without
				// the sleep.
				Log.i(TAG, "e.getCause(): " + ce.getMessage());
				ce.printStackTrace();
				// 服务器拒绝连接
				res = new Response("{\"ret\":\"0\", \"msg\":服务器拒绝连接！}");
				continue;
			} catch (IOException ioe) {
				// connection timeout or read timeout
				ioe.printStackTrace();
				// Only other IOExceptions, such as timeouts, pause before the next attempt. res
				// keeps whatever an earlier step stored.
				try {
					Thread.sleep(retryIntervalTime);
				} catch (InterruptedException ignore) {
					ignore.printStackTrace();
				}
			} catch (Exception e) {
				// Any other exception leaves res unchanged and moves on to the next attempt.
				e.printStackTrace();

			} finally {
				// Closes the body stream when an exception struck between opening it and the
				// explicit close.
				if (os != null) {
					try {
						os.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return res;
	}

	/**
	 * Joins URL-encoded name=value pairs with "&" in array order. For example, ("a","x y") and
	 * ("reservedField","reservefield") give "a=x+y&reservedField=reservefield", and an empty array
	 * gives "". A pair whose encoding fails is skipped, but its "&" separator is still written.
	 */
	public static String encodeParameters(RequestParameter[] postParams) {
		StringBuffer buf = new StringBuffer();

		for (int j = 0; j < postParams.length; j++) {
			if (j != 0) {
				buf.append("&");
			}
			try {
				buf.append(
						URLEncoder.encode(postParams[j].name, "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(
								postParams[j].value,
								"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return buf.toString();
	}

	/**
	 * 连接web服务器
	 * 
	 * @param url
	 * @return HttpURLConnection
	 * @throws IOException
	 */
	private HttpURLConnection getConnection(String url) throws IOException {
		// Only opens the connection object; the network connection happens later, when the body
		// stream or the status code is requested.
		HttpURLConnection con = (HttpURLConnection) new URL(url)
				.openConnection();
		// A timeout of 0 or -1, as from an unparsable setting, leaves the connection's own default
		// in place.
		if (this.connectionTimeout > 0) {
			con.setConnectTimeout(this.connectionTimeout);
		}
		if (this.readTimeout > 0) {
			con.setReadTimeout(this.readTimeout);
		}
		return con;
	}

	/**
	 * 返回状态码信息
	 * 
	 * @param statusCode
	 * @return String
	 */
	private static String getCause(int statusCode) {
		String cause = null;
		switch (statusCode) {
		case NORESPONSE:
			cause = "无响应数据";
			break;
		case HttpURLConnection.HTTP_OK:
			cause = "no problem!";
			break;
		case HttpURLConnection.HTTP_NOT_FOUND:
			cause = "访问的资源不存在";
			break;
		case HttpURLConnection.HTTP_INTERNAL_ERROR:
			cause = "服务器内部错误";
			break;
		}
		// Codes without a case concatenate a null cause, for example 403 gives "403:null".
		return statusCode + ":" + cause;
	}

}
