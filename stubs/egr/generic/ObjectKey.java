/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.generic;

import java.util.UUID;

public final class ObjectKey {
	private final UUID id = UUID.randomUUID();

	@Override
	public String toString() {
		return id.toString();
	}
}
