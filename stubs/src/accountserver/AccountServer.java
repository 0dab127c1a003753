/*
 * Stand-in for BindAccountRequest's account server (a sign-in server, not rebuilt here): plain HTTP on
 * this machine, answering the bind commands 22 and 39 from what it is sent. Start: see README.
 */
package accountserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer {

	public static void main(String[] args) throws IOException {
		start(18022);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/account", exchange -> {
			byte[] out;
			try {
				out = answer(new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		return server;
	}

	static JSONObject answer(JSONObject request) throws JSONException {
		JSONObject reply = new JSONObject();
		int command = request.optInt("CommandID");
		JSONObject body = request.optJSONObject("Body");
		if ((command != 22 && command != 39) || body == null) {
			return reply.put("ResultCode", 404).put("ResultMsg", "unknown command " + command);
		}
		String user = body.optString("BindUserName");
		if (user.isEmpty() || body.optString("PassWord").isEmpty()) {
			return reply.put("ResultCode", 1001).put("ResultMsg", "用户名或密码不能为空");
		}
		return reply.put("ResultCode", 0).put("ResultMsg", "ok")
				.put("AccountID", Integer.toString(user.hashCode() & 0x7fffffff))
				.put("AutoLoginSign", UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString())
				.put("AlertMessageTitle", "绑定成功")
				.put("AlertMessageBody", "帐号 " + user + " 已绑定");
	}
}
