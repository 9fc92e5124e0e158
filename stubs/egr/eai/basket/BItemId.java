/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import java.util.Objects;
import java.util.UUID;

public final class BItemId {
	private final String id;

	private BItemId(String id) {
		this.id = id;
	}

	public static BItemId createNew() {
		return new BItemId(UUID.randomUUID().toString());
	}

	public static BItemId fromString(String id) {
		return new BItemId(Objects.requireNonNull(id));
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof BItemId other && id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
