// Part of the replacement of the app's server: WeChat's sign-in web API (a sign-in service, not
// rebuilt), which the app calls over https at api.weixin.qq.com. A test makes an account and hands its
// code to the WeChat SDK stand-in; the code gives a token, the token the account's profile. The JVM's
// https proxy setting points at a small CONNECT proxy that tunnels to an HTTPS server with a
// certificate made at start for that host.
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import backend.Backend.Request;

public class WeChat {

	public static final String HOST = "api.weixin.qq.com";

	private final Backend b;
	private final Map<String, String[]> byCode = new LinkedHashMap<String, String[]>();
	private final Map<String, String[]> byToken = new LinkedHashMap<String, String[]>();
	private final KeyStore keys;
	/** the CONNECT proxy that the JVM's https proxy setting points at */
	public final int tunnelPort;

	WeChat(Backend b, HttpHandler handler) throws Exception {
		this.b = b;
		File dir = Files.createTempDirectory("wechat").toFile();
		File p12 = new File(dir, "keys.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias",
				"wechat", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=" + HOST, "-ext",
				"SAN=dns:" + HOST, "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", "wechat1")
				.redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		keytool.waitFor();
		keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(p12)) {
			keys.load(in, "wechat1".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "wechat1".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		ServerSocket tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(() -> accept(tunnel, https.getAddress().getPort()), "wechat-tunnel");
		acceptor.setDaemon(true);
		acceptor.start();
		tunnelPort = tunnel.getLocalPort();
		b.route(HOST + "/sns/oauth2/access_token", this::accessToken);
		b.route(HOST + "/sns/userinfo", this::userInfo);
	}

	/** A WeChat account; returns the code its next sign-in gives. */
	public String account(String openId, String nickname, String headimgurl) {
		String code = "code-" + b.newId();
		byCode.put(code, new String[] { openId, nickname, headimgurl });
		return code;
	}

	/** A socket factory that trusts this server's certificate, for the client side of a test. */
	public SSLSocketFactory clientSockets() throws Exception {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		return ssl.getSocketFactory();
	}

	private Object accessToken(Request r) {
		String[] account = byCode.remove(r.get("code"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (account == null) {
			m.put("errcode", 40029);
			m.put("errmsg", "invalid code");
			return m;
		}
		String token = "token-" + b.newId();
		byToken.put(token, account);
		m.put("access_token", token);
		m.put("expires_in", 7200);
		m.put("openid", account[0]);
		return m;
	}

	private Object userInfo(Request r) {
		String[] account = byToken.get(r.get("access_token"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (account == null || !account[0].equals(r.get("openid"))) {
			m.put("errcode", 40001);
			m.put("errmsg", "invalid credential");
			return m;
		}
		m.put("openid", account[0]);
		m.put("nickname", account[1]);
		m.put("headimgurl", account[2]);
		return m;
	}

	/** CONNECT host:443 is answered, then the bytes go both ways to the HTTPS server. */
	private static void accept(ServerSocket tunnel, int httpsPort) {
		while (true) {
			try {
				Socket client = tunnel.accept();
				new Thread(() -> {
					try {
						InputStream in = client.getInputStream();
						StringBuilder head = new StringBuilder();
						while (!head.toString().endsWith("\r\n\r\n")) {
							int c = in.read();
							if (c < 0) {
								client.close();
								return;
							}
							head.append((char) c);
						}
						Socket server = new Socket("127.0.0.1", httpsPort);
						client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
						pipe(server.getInputStream(), client.getOutputStream());
						pipe(in, server.getOutputStream());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}).start();
			} catch (Exception e) {
				return;
			}
		}
	}

	private static void pipe(InputStream from, OutputStream to) {
		Thread t = new Thread(() -> {
			byte[] buf = new byte[8192];
			try {
				for (int n; (n = from.read(buf)) > 0;) {
					to.write(buf, 0, n);
					to.flush();
				}
			} catch (Exception e) {
				// the other side closed
			} finally {
				try {
					to.close();
				} catch (Exception e) {
					// already closed
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
