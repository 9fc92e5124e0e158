/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.server;

import egr.eai.project.IProjectManager;
import egr.generic.LanguageList;

import java.net.URI;
import java.nio.file.Path;
import java.util.UUID;

public interface IServerSession {
	UUID getSessionId();

	IProjectManager getProjectManager();

	SessionLocale getLocale();

	/** The session's own folder. */
	Path getDirectory();

	/** The URL under which a client fetches a file of the session's folder. */
	URI getClientAccessibleURL(ServerBase serverBase, URI fileUri);

	record SessionLocale(LanguageList uiLanguages) {
		public LanguageList getUILanguages() {
			return uiLanguages;
		}
	}
}
