/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

public class BasketCopyOptions {
	private boolean omitPriceData;

	public void setOmitPriceData(boolean omitPriceData) {
		this.omitPriceData = omitPriceData;
	}

	public boolean isOmitPriceData() {
		return omitPriceData;
	}
}
