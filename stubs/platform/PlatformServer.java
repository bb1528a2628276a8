/*
 * Stand-in for the game's platform server: the account-id lookup that
 * UCSdkConfig.LOGIN_CALLBACK_URL names, over HTTPS on 127.0.0.1:9999, with the key pair that the
 * build makes in target/platform.p12 for platform.example. A GET with game, channel and sid answers
 * {"errorCode":0,"data":<account id>}, one id per sid; without a sid, a non-zero errorCode.
 * Run on its own: java -cp target/classes platform.PlatformServer
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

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

	public static HttpServer start() throws Exception {
		char[] password = "platform".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("target/platform.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 9999), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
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

	public static void main(String[] args) throws Exception {
		start();
	}
}
