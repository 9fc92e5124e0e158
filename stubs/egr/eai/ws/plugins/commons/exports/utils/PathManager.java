/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports.utils;

import egr.asotils.http.exception.NotFoundException;
import egr.eai.fw.fscache.FileCacheException;
import egr.eai.server.IHttpExchange;
import egr.eai.server.LockedSession;
import egr.eai.server.ServerBase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

/** Folders and files of the exports, in the session's own folder. */
public final class PathManager {
	private PathManager() {
	}

	/** A new folder for one export. */
	public static Path createTemporaryDir(LockedSession session) throws FileCacheException {
		try {
			return Files.createDirectories(session.getSession().getDirectory().resolve(UUID.randomUUID().toString()));
		} catch (IOException ex) {
			throw new FileCacheException("Failed to create a folder: " + ex.getMessage());
		}
	}

	/** A new empty file with the given extension in the session's tmp folder. */
	public static Path createTemporaryFile(LockedSession session, String extension) throws IOException {
		Path dir = Files.createDirectories(session.getSession().getDirectory().resolve("tmp"));
		return Files.createTempFile(dir, "tmp-", extension.isEmpty() ? "" : "." + extension);
	}

	/** The one file with the given extension in the export folder of that name. */
	public static Path resolveFilePath(LockedSession session, String folder, String extension) throws NotFoundException {
		Path sessionDir = session.getSession().getDirectory();
		Path dir = sessionDir.resolve(folder).normalize();
		if (dir.startsWith(sessionDir) && Files.isDirectory(dir)) {
			try (Stream<Path> files = Files.list(dir)) {
				List<Path> found = files.filter(f -> f.getFileName().toString().endsWith("." + extension)).sorted().toList();
				if (!found.isEmpty()) {
					return found.get(0);
				}
			} catch (IOException ex) {
				// answered as not found
			}
		}
		throw new NotFoundException("No ." + extension + " file found in " + folder);
	}

	/** The server as the client reached it, from the request's Host header. */
	public static ServerBase getServerBase(IHttpExchange exchange, boolean secure) {
		List<String> host = exchange.getRequestHeaders().get("Host");
		return new ServerBase((secure ? "https://" : "http://") + (host != null && !host.isEmpty() ? host.get(0) : "127.0.0.1"));
	}

	/** The name with characters that no file name may hold replaced by '_'. */
	public static String cleanFilename(String name) {
		return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
	}
}
