/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

public record ReferenceRange(Integer from, Integer to) {
	public Integer getFrom() {
		return from;
	}
}
