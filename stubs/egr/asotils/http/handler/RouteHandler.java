/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.asotils.http.handler;

import com.fasterxml.jackson.databind.ObjectMapper;

import egr.asotils.http.exception.ApiException;
import egr.asotils.http.exception.InternalServerErrorException;
import egr.asotils.http.exception.NotFoundException;
import egr.eai.server.IHttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Dispatches a service's requests to the routes its subclass sets up. */
public abstract class RouteHandler<P> {
	public enum Method {
		GET, POST
	}

	@FunctionalInterface
	public interface Route {
		byte[] handle(IHttpExchange exchange, List<String> arguments) throws ApiException;
	}

	private record Entry(Method method, Pattern pattern, Route route) {
	}

	private final P plugin;
	private final List<Entry> routes = new ArrayList<>();

	protected RouteHandler(P plugin) {
		this.plugin = plugin;
		setupRoutes();
	}

	protected abstract void setupRoutes();

	protected void addRoute(Method method, String regex, Route route) {
		routes.add(new Entry(method, Pattern.compile(regex), route));
	}

	public P getPlugin() {
		return plugin;
	}

	/** Answers one request; path is the part of the URL path below the service's path. */
	public void handle(IHttpExchange exchange, String method, String path) throws IOException {
		byte[] body;
		int status = 200;
		try {
			body = dispatch(exchange, method, path);
			if (body == null) {
				return; // the route has sent its answer itself
			}
		} catch (ApiException ex) {
			status = ex.getStatus();
			exchange.getResponseHeaders().put("Content-Type", List.of("application/json"));
			body = new ObjectMapper().writeValueAsBytes(ex.toResponse());
		}
		exchange.send(status, body);
	}

	private byte[] dispatch(IHttpExchange exchange, String method, String path) throws ApiException {
		for (Entry entry : routes) {
			Matcher matcher = entry.pattern().matcher(path);
			if (entry.method().name().equalsIgnoreCase(method) && matcher.matches()) {
				List<String> arguments = new ArrayList<>();
				for (int i = 1; i <= matcher.groupCount(); i++) {
					arguments.add(matcher.group(i));
				}
				return entry.route().handle(exchange, arguments);
			}
		}
		throw new NotFoundException("No route for " + method + " " + path);
	}

	protected void sendContentType(IHttpExchange exchange, String contentType) {
		exchange.getResponseHeaders().put("Content-Type", List.of(contentType));
	}

	protected void sendFile(IHttpExchange exchange, Path file) throws InternalServerErrorException {
		try {
			byte[] content = Files.readAllBytes(file);
			exchange.send(200, content);
		} catch (IOException ex) {
			throw new InternalServerErrorException("Failed to send file: " + ex.getMessage());
		}
	}
}
