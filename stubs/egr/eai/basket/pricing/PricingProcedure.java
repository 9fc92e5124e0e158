/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The one fixed pricing procedure of the stand-in. Price lines have counter 0; a discount or
 * surcharge line refers back, by its reference range, to the level of the price it is based on.
 */
public final class PricingProcedure implements IPricingProcedure {
	public static final PricingProcedure INSTANCE = new PricingProcedure();

	public record Line(int level, int counter, String tag, AccessMethod accessMethod, ReferenceRange referenceRange)
			implements IPricingProcedureLine {
		public int getCounter() {
			return counter;
		}

		public List<String> getTags() {
			return List.of(tag);
		}

		public IConditionType getConditionType() {
			return accessMethod == null ? null : () -> accessMethod;
		}

		public ReferenceRange getReferenceRange() {
			return referenceRange;
		}
	}

	public static final List<Line> LINES = List.of(
			new Line(100, 0, "GROSS_PURCHASE_PRICE", null, null),
			new Line(110, 1, "PURCHASE_DISCOUNT", null, new ReferenceRange(100, 100)),
			new Line(110, 2, "PURCHASE_EXTRA_CHARGE", null, new ReferenceRange(100, 100)),
			new Line(120, 0, "PURCHASE_VALUE", null, null),
			new Line(200, 0, "GROSS_SALES_PRICE", null, null),
			new Line(210, 1, "DISCOUNT", null, new ReferenceRange(200, 200)),
			new Line(210, 2, "EXTRA_CHARGE", null, new ReferenceRange(200, 200)),
			new Line(300, 0, "ITEM_NET_VALUE", null, null),
			new Line(310, 1, "HEADER_DISCOUNT", null, new ReferenceRange(300, 300)),
			new Line(310, 2, "HEADER_EXTRA_CHARGE", null, new ReferenceRange(300, 300)),
			new Line(400, 0, "NET_VALUE", null, null),
			new Line(500, 1, "TAX", new AccessMethod("TAX01_VAT"), new ReferenceRange(400, 400)),
			new Line(600, 0, "FINAL_VALUE", null, null));

	private PricingProcedure() {
	}

	@Override
	public IPricingProcedureLevel getLevel(int level) {
		return () -> LINES.stream().filter(line -> line.level() == level).collect(Collectors.toList());
	}
}
