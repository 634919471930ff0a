package com.solvitia.doctor.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求返回的数据
 */
public class Response {

	private HttpURLConnection con;
	private String responseAsString;

	/**
	 * 连接返回的数据，在取用时才读取
	 */
	public Response(HttpURLConnection con) {
		this.con = con;
	}

	/**
	 * 已知内容的返回数据（如错误信息）
	 */
	public Response(String responseAsString) {
		this.responseAsString = responseAsString;
	}

	/**
	 * 把返回的数据转换为JSONObject
	 * 
	 * @return JSONObject 读取失败或不是JSON时返回null
	 */
	public JSONObject toJSONObject() {
		try {
			if (responseAsString == null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (InputStream is = con.getInputStream()) {
					byte[] buf = new byte[1024];
					int len;
					while ((len = is.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				}
				con.disconnect();
				responseAsString = out.toString("UTF-8");
			}
			return new JSONObject(responseAsString);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
