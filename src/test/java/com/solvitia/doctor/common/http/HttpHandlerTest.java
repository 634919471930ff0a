package com.solvitia.doctor.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {

	@Rule
	public MockWebServer server = new MockWebServer();

	private final HttpHandler http = new HttpHandler();

	private String url(String path) {
		return server.url(path).toString();
	}

	/** 服务器解码后的表单 */
	private static Map<String, String> form(RecordedRequest request) throws Exception {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : request.getBody().readUtf8().split("&")) {
			String[] nameValue = pair.split("=", 2);
			form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
		}
		return form;
	}

	@Test
	public void coreLogicPostsTheFormToEachServer() throws Exception {
		// 固定的服务器地址经代理转到本地服务器
		System.setProperty("http.proxyHost", server.getHostName());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			for (int i = 0; i < 4; i++) {
				server.enqueue(new MockResponse().setBody("{\"ret\":\"1\",\"server\":" + i + "}"));
			}
			Map<String, Object> params = new LinkedHashMap<>();
			params.put("type", ThreadState.LOGIN);
			params.put("username", "doctor1");
			CoreLogic logic = CoreLogic.getInstance();
			JSONObject[] replies = { logic.requestPost(params), logic.requestPost2(params),
					logic.requestPost3(params), logic.requestPost5(params) };
			String[] urls = { Configuration.BASE_URL, Configuration.MENU_URL, Configuration.VOD_URL,
					Configuration.LOGIN_BD_URL };
			for (int i = 0; i < 4; i++) {
				RecordedRequest request = server.takeRequest();
				assertEquals("POST " + urls[i] + " HTTP/1.1", request.getRequestLine());
				assertEquals("type=17&username=doctor1&reservedField=reservefield", request.getBody().readUtf8());
				assertEquals(i, replies[i].getInt("server"));
			}
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void plainRequestsSendTheirMethodAndForm() throws Exception {
		for (int i = 0; i < 4; i++) {
			server.enqueue(new MockResponse().setBody("{\"ret\":\"1\"}"));
		}
		assertEquals("1", http.get(url("/get?id=3")).toJSONObject().getString("ret"));
		assertNotNull(http.delete(url("/delete")));
		RequestParameter[] params = { new RequestParameter("id", "3") };
		assertNotNull(http.post(url("/post"), params));
		assertNotNull(http.httpRequest(url("/request"), params, "POST"));

		assertEquals("GET /get?id=3 HTTP/1.1", server.takeRequest().getRequestLine());
		assertEquals("DELETE /delete HTTP/1.1", server.takeRequest().getRequestLine());
		RecordedRequest post = server.takeRequest();
		assertEquals("POST /post HTTP/1.1", post.getRequestLine());
		assertEquals("application/x-www-form-urlencoded", post.getHeader("Content-Type"));
		assertEquals("id=3&reservedField=reservefield", post.getBody().readUtf8());
		assertEquals("id=3", server.takeRequest().getBody().readUtf8());
	}

	@Test
	public void postEncodesEachNameAndValue() throws Exception {
		server.enqueue(new MockResponse().setBody("{\"ret\":\"1\"}"));
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("pwd", "a+b&c=50%");
		params.put("name", "张医生");
		assertNotNull(http.post(url("/"), RequestParameter.getParameterArray(params)));

		Map<String, String> form = form(server.takeRequest());
		assertEquals(3, form.size());
		assertEquals("a+b&c=50%", form.get("pwd"));
		assertEquals("张医生", form.get("name"));
		assertEquals("reservefield", form.get("reservedField"));
	}

	private static void assertError(String msg, Response res) throws Exception {
		JSONObject json = res.toJSONObject();
		assertEquals("0", json.getString("ret"));
		assertEquals(msg, json.getString("msg"));
	}

	@Test
	public void errorRepliesGiveRetZeroAndTheirMessage() throws Exception {
		server.enqueue(new MockResponse().setResponseCode(404));
		server.enqueue(new MockResponse().setResponseCode(500));
		server.enqueue(new MockResponse().setStatus("HTTP/1.1 OK"));
		assertError("访问的资源不存在！", http.get(url("/")));
		assertError("服务器内部错误！", http.get(url("/")));
		assertError("无响应数据！", http.get(url("/")));

		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		assertError("服务器拒绝连接！", http.post("http://127.0.0.1:" + port + "/", new RequestParameter[0]));
	}

	@Test
	public void otherIoFailureGivesNoJson() {
		for (int i = 0; i < 3; i++) {
			server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
		}
		Response res = http.get(url("/"));
		assertNull(res == null ? null : res.toJSONObject());
	}

	@Test
	public void bodyThatIsNotJsonGivesNull() {
		server.enqueue(new MockResponse().setBody("<html>error</html>"));
		assertNull(http.get(url("/")).toJSONObject());
	}
}
