/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import java.util.UUID;

public final class ViewId {
	private final String id;

	public ViewId(String id) {
		this.id = id;
	}

	public static ViewId createNew() {
		return new ViewId(UUID.randomUUID().toString());
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ViewId other && id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
