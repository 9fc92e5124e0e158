/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

/** Identifies a calculation line by its level and counter. */
public record LineKey(int level, int counter) {
}
