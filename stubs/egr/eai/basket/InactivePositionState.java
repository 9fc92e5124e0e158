/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import java.util.Set;

/** The pricing procedures (calculation schemes) in which an item is an alternative position. */
public class InactivePositionState {
	private final Set<String> inactiveIn;

	public InactivePositionState(Set<String> inactiveIn) {
		this.inactiveIn = inactiveIn;
	}

	/** "*" stands for every scheme. */
	public boolean isInactivePosition(String ppName) {
		return inactiveIn.contains("*") || (ppName != null && inactiveIn.contains(ppName));
	}
}
