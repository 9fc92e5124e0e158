/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.fw.statistics;

import egr.generic.gdr.convert.annotation.GDCElement;

import java.util.UUID;

public abstract class SessionStatsEvent {
	private final UUID sessionId;

	protected SessionStatsEvent(UUID sessionId) {
		this.sessionId = sessionId;
	}

	protected SessionStatsEvent(AbstractGDCFactory factory) {
		this.sessionId = factory.sessionId;
	}

	@GDCElement(id = 1, name = "sessionId")
	public UUID getSessionId() {
		return sessionId;
	}

	/** Rebuilds an event from its stored values. */
	public abstract static class AbstractGDCFactory {
		public UUID sessionId;

		public abstract SessionStatsEvent createInstance();
	}
}
