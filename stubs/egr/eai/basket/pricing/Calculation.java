/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

import egr.eai.basket.ArticleItem;
import egr.eai.basket.ArticleItem.Adjustment;
import egr.eai.basket.Basket;
import egr.eai.types.Money;
import egr.eai.types.Percentage;
import egr.eai.types.Quantity;
import egr.eai.types.Value;
import egr.epr.ieee754.Decimal64;
import egr.generic.LanguageList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * An item or document calculation along the fixed pricing procedure, computed from the prices,
 * quantities, adjustments and tax rates of the basket file. Amounts are rounded to cents per line;
 * the document is the sum of its items.
 */
public class Calculation implements IDocumentCalculation {
	private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

	/** One line's value, or one detail of it (an adjustment or a tax rate). */
	public record Data(Value amount, String description, Money value) implements ICalculationLineData {
		public Value getAmount() {
			return amount;
		}

		public String getDescription(LanguageList lang) {
			return description;
		}

		public Money getValue() {
			return value;
		}
	}

	private final class Line implements ICalculationLine {
		private final PricingProcedure.Line ppLine;
		private final Data data;
		private final List<Data> details;

		private Line(PricingProcedure.Line ppLine, BigDecimal value, List<Data> details) {
			this.ppLine = ppLine;
			this.data = new Data(details.size() == 1 ? details.get(0).amount() : null, ppLine.tag(), money(value));
			this.details = details;
		}

		public Value getAmount() {
			return data.amount();
		}

		public String getDescription(LanguageList lang) {
			return data.description();
		}

		public Money getValue() {
			return data.value();
		}

		public ICalculation getCalculation() {
			return Calculation.this;
		}

		public int getLevel() {
			return ppLine.level();
		}

		public int getCounter() {
			return ppLine.counter();
		}

		public IPricingProcedureLine getPricingProcedureLine() {
			return ppLine;
		}

		public List<Data> getDetailedData() {
			return details;
		}

		public LineKey getLineKey() {
			return new LineKey(ppLine.level(), ppLine.counter());
		}

		public Money getBaseValue() {
			return getReferenceValue();
		}

		public Money getReferenceValue() {
			ReferenceRange range = ppLine.referenceRange();
			Line base = range == null ? getPreviousLine()
					: lines.stream().filter(l -> l.getLevel() == range.from()).findFirst().orElse(null);
			return base != null ? base.getOutgoingValue() : null;
		}

		public Money getIncomingValue() {
			Line previous = getPreviousLine();
			return previous != null ? previous.getOutgoingValue() : money(BigDecimal.ZERO);
		}

		/** A price line (counter 0) starts a new total; any other line adds to the one before. */
		public Money getOutgoingValue() {
			return ppLine.counter() == 0 ? getValue() : money(getIncomingValue().getValue().bigDecimalValue().add(getValue().getValue().bigDecimalValue()));
		}

		public Line getNextLine() {
			int at = lines.indexOf(this);
			return at + 1 < lines.size() ? lines.get(at + 1) : null;
		}

		public Line getPreviousLine() {
			int at = lines.indexOf(this);
			return at > 0 ? lines.get(at - 1) : null;
		}

		/** Lines here stand on one level of their own: none has a parent. */
		public Line getParentLine() {
			return null;
		}

		public Quantity getQuantityRelation() {
			return quantity != null ? new Quantity(quantity) : null;
		}

		/** The stand-in's lines are always valid. */
		public ValidationException getValidationException() {
			return null;
		}
	}

	private final Currency currency;
	private final BigDecimal quantity;
	private final List<Line> lines = new ArrayList<>();

	private Calculation(Currency currency, BigDecimal quantity) {
		this.currency = currency;
		this.quantity = quantity;
	}

	/** The calculation of one article of a basket. */
	public static Calculation ofItem(ArticleItem item, Basket basket) {
		Calculation calc = new Calculation(basket.currency, item.quantity);
		BigDecimal qty = item.quantity != null ? item.quantity : BigDecimal.ONE;
		BigDecimal grossPurchase = round(zero(item.purchasePrice).multiply(qty));
		BigDecimal purchase = calc.adjust(grossPurchase, item.purchaseAdjustments, 1);
		BigDecimal grossSales = round(zero(item.salesPrice).multiply(qty));
		BigDecimal itemNet = calc.adjust(grossSales, item.salesAdjustments, 5);
		BigDecimal net = calc.adjust(itemNet, basket.headerAdjustments, 8);
		BigDecimal rate = item.taxCategory != null ? basket.taxRates.get(item.taxCategory) : null;
		BigDecimal tax = rate != null ? round(net.multiply(rate).divide(HUNDRED)) : BigDecimal.ZERO;
		List<Data> taxDetails = rate != null ? List.of(new Data(new Percentage(rate), "VAT " + rate.stripTrailingZeros().toPlainString() + "%", calc.money(tax))) : List.of();
		calc.set(0, grossPurchase);
		calc.set(3, purchase);
		calc.set(4, grossSales);
		calc.set(7, itemNet);
		calc.set(10, net);
		calc.lines.add(calc.new Line(PricingProcedure.LINES.get(11), tax, taxDetails));
		calc.set(12, net.add(tax));
		calc.lines.sort((a, b) -> a.getLevel() != b.getLevel() ? a.getLevel() - b.getLevel() : a.getCounter() - b.getCounter());
		return calc;
	}

	/**
	 * The document calculation of the given item calculations: each line the sum of the items',
	 * details with the same description and amount summed into one.
	 */
	public static Calculation ofDocument(Currency currency, Collection<Calculation> items) {
		Calculation doc = new Calculation(currency, null);
		for (PricingProcedure.Line ppLine : PricingProcedure.LINES) {
			BigDecimal sum = BigDecimal.ZERO;
			Map<String, Data> details = new LinkedHashMap<>();
			for (Calculation item : items) {
				Line line = item.lines.stream().filter(l -> l.ppLine == ppLine).findFirst().orElseThrow();
				sum = sum.add(line.getValue().getValue().bigDecimalValue());
				for (Data d : line.details) {
					String key = d.description() + "|" + (d.amount() != null ? d.amount().getValue().bigDecimalValue().stripTrailingZeros() : "");
					Data old = details.get(key);
					BigDecimal value = d.value().getValue().bigDecimalValue().add(old != null ? old.value().getValue().bigDecimalValue() : BigDecimal.ZERO);
					details.put(key, new Data(d.amount(), d.description(), doc.money(value)));
				}
			}
			doc.lines.add(doc.new Line(ppLine, sum, new ArrayList<>(details.values())));
		}
		return doc;
	}

	/** Applies the adjustments to the base: the discount line (at index), the surcharge line after it. */
	private BigDecimal adjust(BigDecimal base, List<Adjustment> adjustments, int index) {
		List<Data> discounts = new ArrayList<>();
		List<Data> surcharges = new ArrayList<>();
		for (Adjustment adj : adjustments) {
			BigDecimal value = adj.percent() != null ? round(base.multiply(adj.percent()).divide(HUNDRED)) : zero(adj.amount());
			Value amount = adj.percent() != null ? new Percentage(adj.percent()) : new Value(zero(adj.amount()));
			(value.signum() < 0 ? discounts : surcharges).add(new Data(amount, adj.text(), money(value)));
		}
		BigDecimal discount = sum(discounts);
		BigDecimal surcharge = sum(surcharges);
		lines.add(new Line(PricingProcedure.LINES.get(index), discount, discounts));
		lines.add(new Line(PricingProcedure.LINES.get(index + 1), surcharge, surcharges));
		return base.add(discount).add(surcharge);
	}

	private void set(int index, BigDecimal value) {
		lines.add(new Line(PricingProcedure.LINES.get(index), value, List.of()));
	}

	private static BigDecimal sum(List<Data> data) {
		return data.stream().map(d -> d.value().getValue().bigDecimalValue()).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	private static BigDecimal zero(BigDecimal value) {
		return value != null ? value : BigDecimal.ZERO;
	}

	private static BigDecimal round(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP);
	}

	private Money money(BigDecimal value) {
		return new Money(value, currency);
	}

	@Override
	public IPricingProcedure getPricingProcedure() {
		return PricingProcedure.INSTANCE;
	}

	@Override
	public Iterator<Line> getLineIterator() {
		return lines.iterator();
	}

	@Override
	public ICalculationLine getLineByTag(String tag) {
		return lines.stream().filter(l -> l.ppLine.tag().equals(tag)).findFirst().orElse(null);
	}

	@Override
	public List<Line> getLinesByTag(String tag) {
		return lines.stream().filter(l -> l.ppLine.tag().equals(tag)).collect(Collectors.toList());
	}

	@Override
	public Decimal64 getQuantity() {
		return quantity != null ? new Decimal64(quantity) : null;
	}

	@Override
	public Currency getDocumentCurrency() {
		return currency;
	}
}
