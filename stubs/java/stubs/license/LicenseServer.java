/*
 * STAND-IN for the licence server, which cannot be had: a small HTTP server on this machine, at
 * the address the bundle's web.site.tomplay names (http://127.0.0.1:18080). It makes no key: every
 * request, above all the registration POST to /admin/licenca/gerar that RegisterController sends
 * through HTTPRequests, is answered with <erro>reason</erro>, so a registration is always refused.
 * Start: java -cp target/classes stubs.license.LicenseServer
 */
package stubs.license;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class LicenseServer {
	public static final int PORT = 18080;
	/** ASCII only: RegisterController reads the answer in the platform's default charset. */
	public static final String REASON = "Registro recusado: este servidor substituto recusa todo pedido de registro.";

	/**
	 * Starts the server on 127.0.0.1:port and returns it running. Its one context is "/": the
	 * program asks for baseUrl + "/" + "/admin/licenca/gerar", and the JDK server reads the doubled
	 * slash as an authority, so the path it matches is not the one sent.
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				in.readAllBytes();
			}
			byte[] answer = ("<erro>" + REASON + "</erro>").getBytes(StandardCharsets.US_ASCII);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=US-ASCII");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(PORT);
		System.out.println("Stand-in licence server on http://127.0.0.1:" + PORT + " (refuses every registration)");
	}
}
