/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

public enum MergeMode {
	None
}
