/*
 * Immutable id-and-name value whose equality and hash code both use the id alone, so the two agree
 * in hash-based collections.
 */
package egr.eai.ws.plugins.oex;

import java.util.Objects;

/**
 * A manufacturer of the basket's articles. The id makes it equal to another, so repeats collapse
 * in distinct().
 */
public class Manufacturer {
	private final String id;
	private final String name;

	public Manufacturer(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Manufacturer) {
			Manufacturer other = (Manufacturer) obj;
			// Two null ids also count as equal, and names are never compared.
			return Objects.equals(id, other.id);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
