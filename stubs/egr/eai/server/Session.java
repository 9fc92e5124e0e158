/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.server;

import egr.eai.project.ProjectManager;
import egr.generic.LanguageList;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

/** A session held in memory, with its own temporary folder. */
public class Session implements IServerSession {
	private final UUID sessionId = UUID.randomUUID();
	private final Path directory;
	private final ProjectManager projectManager = new ProjectManager();
	private final SessionLocale locale;
	final ReentrantLock lock = new ReentrantLock();

	Session(Path directory, LanguageList languages) {
		this.directory = directory;
		this.locale = new SessionLocale(languages);
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public ProjectManager getProjectManager() {
		return projectManager;
	}

	public SessionLocale getLocale() {
		return locale;
	}

	public Path getDirectory() {
		return directory;
	}

	/** The file's URL under /files/<session id>/ of the server the client reached. */
	public URI getClientAccessibleURL(ServerBase serverBase, URI fileUri) {
		Path relative = directory.relativize(Path.of(fileUri));
		if (relative.startsWith("..")) {
			throw new IllegalArgumentException("Not a file of the session: " + fileUri);
		}
		try {
			String path = "/files/" + sessionId + "/" + relative.toString().replace('\\', '/');
			return URI.create(serverBase.url() + new URI(null, null, path, null).toASCIIString());
		} catch (URISyntaxException ex) {
			throw new IllegalArgumentException(ex);
		}
	}
}
