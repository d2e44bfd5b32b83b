/*
 * Stand-in for the servers the app talks to, which can't be had here. See README.md, "Stand-ins".
 * Run with: java stubs/server/StandInServer.java [--version V] [--apk FILE] [--data DIR]
 *                                   [--http-port 80] [--https-port 443] [--watchdog-port 7389]
 * HTTP (update.example, auth.example and auth-host.example point here through stubs/hosts):
 *   POST /ms.do?m=check     decrypts the check message, echoes its checkCode and answers
 *                           needUpdate when the sent app version is older than --version
 *   GET  /d/beta/*.apk      the update APK (--apk)
 *   POST /ms.do?m=feedback  stores the feedback form in DIR/feedback.txt
 * HTTPS, with the self-signed certificate for auth.example and auth-host.example in
 * stand-in.p12 beside this file (password stand-in; the tests trust it, see pom.xml):
 *   POST /auth/ms.jsp       stores the device report in DIR/reports.txt
 * Watchdog (TCP): reads 4-byte frames (type, device type, payload length low, high) and their
 * payload; a payload registers a service, an empty one drops it; each frame gets an 8-byte answer.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
	// the key the app's CheckVersionService shares for the check message
	static final byte[] MESSAGE_KEY = "UpdateCheckKey16".getBytes(StandardCharsets.US_ASCII);
	static String version = "3.11.7";
	static File apk = new File("target/android/resources.ap_");
	static File data = new File("target/stand-in-data");
	static final Set<String> registrations = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws Exception {
		int httpPort = 80;
		int httpsPort = 443;
		int watchdogPort = 7389;
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
			case "--version": version = args[i + 1]; break;
			case "--apk": apk = new File(args[i + 1]); break;
			case "--data": data = new File(args[i + 1]); break;
			case "--http-port": httpPort = Integer.parseInt(args[i + 1]); break;
			case "--https-port": httpsPort = Integer.parseInt(args[i + 1]); break;
			case "--watchdog-port": watchdogPort = Integer.parseInt(args[i + 1]); break;
			default: throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		data.mkdirs();
		char[] password = "stand-in".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/server/stand-in.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/auth/ms.jsp", exchange -> store(exchange, "reports.txt"));
		https.start();
		// bound last: the tests wait for this port
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/ms.do", StandInServer::msDo);
		http.createContext("/d/beta/", StandInServer::download);
		http.start();
		ServerSocket watchdog = new ServerSocket();
		watchdog.setReuseAddress(true);
		watchdog.bind(new InetSocketAddress("127.0.0.1", watchdogPort));
		System.out.println("stand-in server: http on " + httpPort + ", https on " + httpsPort + ", watchdog on "
				+ watchdogPort + ", version " + version);
		while (true) {
			Socket client = watchdog.accept();
			new Thread(() -> watchdog(client)).start();
		}
	}

	static void msDo(HttpExchange exchange) throws IOException {
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		if (query.equals("m=feedback")) {
			store(exchange, "feedback.txt");
		} else if (query.equals("m=check")) {
			check(exchange);
		} else {
			reply(exchange, 404, "");
		}
	}

	static void check(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		String[] fields;
		try {
			String message = form.get("message").replace(".", "=").replace("*", "+").replace("-", "/");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MESSAGE_KEY, "AES"));
			byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(message));
			fields = new String(plain, StandardCharsets.UTF_8).split("&");
		} catch (Exception e) {
			reply(exchange, 400, "bad message: " + e);
			return;
		}
		// devId&android&kernel&model&rom&appVersion&initial&checkCode&clientId&channel[&log]
		if (fields.length < 8) {
			reply(exchange, 400, "bad message: " + fields.length + " fields");
			return;
		}
		boolean needUpdate = compareVersions(fields[5], version) < 0;
		String json = "{\"checkCode\":\"" + fields[7] + "\",\"needUpdate\":" + needUpdate
				+ ",\"version\":\"" + version + "\",\"size\":" + apk.length() + "}";
		System.out.println("check from app version " + fields[5] + ": " + json);
		reply(exchange, 200, json);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("[.-]");
		String[] y = b.split("[.-]");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0;
			int q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	static int parse(String part) {
		try {
			return Integer.parseInt(part);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void download(HttpExchange exchange) throws IOException {
		if (!apk.isFile() || !exchange.getRequestURI().getPath().endsWith(".apk")) {
			reply(exchange, 404, "");
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(200, apk.length());
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(apk.toPath(), out);
		}
	}

	// appends the posted form as one line of name=value pairs
	static void store(HttpExchange exchange, String file) throws IOException {
		Map<String, String> form = form(exchange);
		StringBuilder line = new StringBuilder(exchange.getRequestHeaders().getFirst("Host"));
		for (Map.Entry<String, String> field : form.entrySet()) {
			line.append('\t').append(field.getKey()).append('=').append(field.getValue().replace('\n', ' '));
		}
		line.append('\n');
		Files.write(new File(data, file).toPath(), line.toString().getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		System.out.println("stored in " + file + ": " + line.toString().trim());
		reply(exchange, 200, "ok");
	}

	static Map<String, String> form(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static void watchdog(Socket client) {
		try (Socket socket = client) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] header = new byte[4];
			while (true) {
				in.readFully(header);
				byte[] payload = new byte[(header[2] & 0xff) | (header[3] & 0xff) << 8];
				in.readFully(payload);
				String command = new String(payload, StandardCharsets.UTF_8);
				String who = socket.getPort() + "";
				if (payload.length > 0) {
					registrations.add(who);
				} else {
					registrations.remove(who);
				}
				System.out.println("watchdog frame " + header[0] + "," + header[1] + " \"" + command + "\", registered: " + registrations.size());
				out.write(new byte[] {header[0], header[1], 0, 0, (byte) registrations.size(), 0, 0, 0});
				out.flush();
			}
		} catch (IOException e) {
			// the client closed the connection
		}
	}
}
