/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.generic;

import java.util.HashSet;
import java.util.Set;

public class Flags<T> {
	private final Set<T> set = new HashSet<>();

	public static <T> Flags<T> empty() {
		return new Flags<>();
	}

	public void set(T flag, boolean on) {
		if (on) {
			set.add(flag);
		} else {
			set.remove(flag);
		}
	}
}
