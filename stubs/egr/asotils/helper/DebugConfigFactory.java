/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.asotils.helper;

import org.aeonbits.owner.Config;
import org.aeonbits.owner.ConfigFactory;

public final class DebugConfigFactory {
	private DebugConfigFactory() {
	}

	public static <T extends Config> T create(Class<? extends T> type) {
		return ConfigFactory.create(type);
	}
}
