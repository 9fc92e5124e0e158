/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.tax;

public interface ITaxScheme {
	ITaxType getTaxType(String taxTypeId) throws UnknownTaxTypeException;
}
