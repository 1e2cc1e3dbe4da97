/*
 * Stand-in for the game's update server and CDN, which are not rebuilt: a plain HTTP server on
 * 127.0.0.1 that serves the files of a folder. A run or a test fills the folder with the two check
 * answers (update/check_apk.xml, update/check_res.xml) and the files they name: the APK, the CDN's
 * zip_pkm/versions.txt and each changed file's zip.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateServer {
	/** The paths asked for, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** A path whose next answer breaks off after its headers, as a dropped connection does. */
	public volatile String cutOnce;
	private final HttpServer server;

	public UpdateServer(final File root, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				requests.add(path);
				boolean cut = path.equals(cutOnce);
				if (cut) {
					cutOnce = null;
				}
				File file = new File(root, path);
				boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
				byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body, 0, cut ? 0 : body.length);
				out.flush();
				out.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
