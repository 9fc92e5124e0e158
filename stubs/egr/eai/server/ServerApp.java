/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import egr.asotils.http.handler.RouteHandler;
import egr.eai.basket.Basket;
import egr.eai.fw.IPluginProxy;
import egr.eai.fw.statistics.IStatsEventManager;
import egr.eai.project.Project;
import egr.eai.project.ProjectSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The host server: HTTP on 127.0.0.1 through the JDK's server, sessions in memory, the files of a
 * session served under /files/<session id>/, a statistics manager that prints.
 */
public class ServerApp implements ISessionManager {
	private final HttpServer http;
	private final Map<UUID, Session> sessions = new ConcurrentHashMap<>();
	private final StatsManager statsManager = new StatsManager();

	public ServerApp(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/files/", this::serveFile);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public IStatsEventManager getStatsEventManager() {
		return statsManager;
	}

	/** What the server hands a plug-in it loads. */
	public IPluginProxy newPluginProxy() {
		return new IPluginProxy() {
			public ServerApp getApp() {
				return ServerApp.this;
			}

			public IStatsEventManager getStatsEventManager() {
				return statsManager;
			}

			public ISessionManager getSessionManager() {
				return ServerApp.this;
			}

			public void addService(String path, RouteHandler<?> handler) {
				System.out.println("[host] service registered at " + getBaseUrl() + path);
				http.createContext(path, ex -> {
					try (ex) {
						String sub = ex.getRequestURI().getPath().substring(path.length());
						handler.handle(new Exchange(ex), ex.getRequestMethod(), sub);
					}
				});
			}
		};
	}

	/** Opens a session whose current project holds the basket of the given basket file. */
	public Session openSession(Path basketFile) throws IOException {
		JsonNode json = new ObjectMapper().readTree(basketFile.toFile());
		Basket basket = Basket.fromJson(json, basketFile.toAbsolutePath().getParent());
		Session session = new Session(Files.createTempDirectory("oex-session-"), basket.languages);
		new Project(basket, ProjectSettings.fromJson(json.path("project")), session.getProjectManager());
		sessions.put(session.getSessionId(), session);
		return session;
	}

	@Override
	public LockedSession acquireSession(UUID sessionId) throws UnknownSessionException {
		Session session = sessionId != null ? sessions.get(sessionId) : null;
		if (session == null) {
			throw new UnknownSessionException("Unknown session: " + sessionId);
		}
		return new LockedSession(session, session.lock);
	}

	private void serveFile(HttpExchange ex) throws IOException {
		try (ex) {
			String[] parts = ex.getRequestURI().getPath().split("/", 4); // "", "files", session id, path
			Session session = parts.length == 4 ? sessions.get(parseUuid(parts[2])) : null;
			Path file = session != null ? session.getDirectory().resolve(parts[3]).normalize() : null;
			if (file == null || !file.startsWith(session.getDirectory()) || !Files.isRegularFile(file)) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.sendResponseHeaders(200, Files.size(file));
			try (OutputStream out = ex.getResponseBody()) {
				Files.copy(file, out);
			}
		}
	}

	private static UUID parseUuid(String text) {
		try {
			return UUID.fromString(text);
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}

	private record Exchange(HttpExchange ex) implements IHttpExchange {
		public InputStream getRequestBody() {
			return ex.getRequestBody();
		}

		public Map<String, List<String>> getRequestHeaders() {
			return ex.getRequestHeaders();
		}

		public Map<String, List<String>> getResponseHeaders() {
			return ex.getResponseHeaders();
		}

		public void send(int status, byte[] body) throws IOException {
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
