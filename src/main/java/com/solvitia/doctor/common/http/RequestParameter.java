package com.solvitia.doctor.common.http;

import java.util.Map;

/**
 * 请求参数（名称与值）
 */
public class RequestParameter {

	public final String name;
	public final String value;

	public RequestParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * 把参数Map转换为请求参数数组
	 * 
	 * @param map
	 *            请求参数
	 * @return RequestParameter[]
	 */
	public static RequestParameter[] getParameterArray(Map<String, Object> map) {
		RequestParameter[] params = new RequestParameter[map.size()];
		int i = 0;
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			params[i++] = new RequestParameter(entry.getKey(),
					String.valueOf(entry.getValue()));
		}
		return params;
	}
}
