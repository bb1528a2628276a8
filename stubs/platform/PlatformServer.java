/*
 * Stand-in for the game's platform server: the account-id lookup that
 * UCSdkConfig.LOGIN_CALLBACK_URL names, on 127.0.0.1:9999. A GET with game, channel and sid answers
 * {"errorCode":0,"data":<account id>}, one id per sid; without a sid, a non-zero errorCode.
 * Run on its own: java -cp target/classes platform.PlatformServer
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PlatformServer {
	private static final Map<String, String> sAccounts = new HashMap<String, String>();

	public static synchronized String accountId(String sid) {
		String id = sAccounts.get(sid);
		if (id == null) {
			id = String.valueOf(100001 + sAccounts.size());
			sAccounts.put(sid, id);
		}
		return id;
	}

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9999), 0);
		server.createContext("/Account/account/ucloginaccountid", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = new HashMap<String, String>();
				String raw = exchange.getRequestURI().getRawQuery();
				for (String pair : raw == null ? new String[0] : raw.split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(URLDecoder.decode(kv[0], "UTF-8"),
							kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				String sid = query.get("sid");
				String body = sid == null || sid.isEmpty() ? "{\"errorCode\":1,\"data\":\"\"}"
						: "{\"errorCode\":0,\"data\":\"" + accountId(sid) + "\"}";
				byte[] bytes = body.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start();
	}
}
