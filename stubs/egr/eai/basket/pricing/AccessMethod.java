/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

public record AccessMethod(String name) {
	public String getName() {
		return name;
	}
}
