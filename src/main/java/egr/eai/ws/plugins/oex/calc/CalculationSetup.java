/*
 * Turns a pricing calculation into an ordered list of Pricing condition records, numbered from 1
 * with no gaps; an article item makes it item pricing and null makes it header pricing.
 * setupPricingData creates a private CalculationSetup around the calculation and helper and writes
 * records in a fixed order: purchase totals, sales totals, discounts and surcharges, net totals,
 * then taxes, each part gated by OEXConfig flags. The instance methods wrap calculation, article
 * and tax accessors and return null or an empty list instead of throwing. Discount records point
 * back to earlier records through LevelCounterRef entries, which map a calculation line's level
 * and counter to the condition number it was written under.
 */
package egr.eai.ws.plugins.oex.calc;

import static egr.eai.ws.plugins.oex.utils.OEXUtils.formatNumber;

import egr.eai.basket.IArticleItem;
import egr.eai.basket.IBasketConfig;
import egr.eai.basket.InconsistentStateException;
import egr.eai.basket.pricing.ICalculation;
import egr.eai.basket.pricing.ICalculationLine;
import egr.eai.basket.pricing.ICalculationLineData;
import egr.eai.basket.pricing.IConditionType;
import egr.eai.basket.pricing.IPricingProcedure;
import egr.eai.basket.pricing.IPricingProcedureLine;
import egr.eai.basket.tax.ITaxCategory;
import egr.eai.basket.tax.ITaxScheme;
import egr.eai.basket.tax.ITaxType;
import egr.eai.basket.tax.UnknownTaxTypeException;
import egr.eai.exceptions.DataProcessingException;
import egr.eai.exceptions.DatabaseException;
import egr.eai.types.Money;
import egr.eai.types.Percentage;
import egr.eai.types.Value;
import egr.eai.ws.plugins.commons.exports.ExportPlugin;
import egr.eai.ws.plugins.oex.OEXHelper;
import egr.eai.ws.plugins.oex.http.OEXConfig;
import egr.eai.ws.plugins.oex.model.pricing.ConditionType;
import egr.eai.ws.plugins.oex.model.pricing.Pricing;
import egr.epr.ieee754.Decimal64;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CalculationSetup {
	
	private final ICalculation calculation;
	private final IPricingProcedure pricingProcedure;
	private final OEXHelper helper;
	
	private CalculationSetup(ICalculation calculation, OEXHelper helper) {
		this.calculation = calculation;
		this.helper = helper;
		// Cached so getFromReference can look up reference ranges in the procedure's levels
		// without asking the calculation again.
		this.pricingProcedure = calculation.getPricingProcedure();
	}
	
	// Builds the pricing data of the calculation, depending on the configuration.
	public static List<Pricing> setupPricingData(ICalculation calculation, OEXHelper helper, IArticleItem artItem) {
		// A null article means header pricing: the SNET/SGRO unit-price records are skipped, and
		// only header discount tags are accepted later on.
		boolean isItemPricing = artItem != null;
		List<Pricing> pricingData = new ArrayList<Pricing>();
		
		// If either argument is null, no records are built and the empty list is returned.
		if(calculation != null && helper != null) {
			OEXConfig config = helper.config;
			CalculationSetup cu = new CalculationSetup(calculation, helper);
			// Incremented after each record is added, so condition numbers stay consecutive across
			// all sections.
			int condNo = 1;
			// Collects the condition numbers of the TGRO records and of each written discount,
			// keyed by calculation level and counter, so later discounts can name the record they
			// apply to.
			List<LevelCounterRef> refCondNumbers = new ArrayList<LevelCounterRef>();
			
			/*
			 * Adding the purchase price of the item if available.
			 */
			if(isItemPricing) {
				// getPurchasePrice returns null if the article fails, and getMoneyValue passes a
				// null price through as null.
				Money opPrice = cu.getPurchasePrice(artItem);
				BigDecimal opValue = cu.getMoneyValue(opPrice);
				String value = formatNumber(opValue, 2, 2);
				if(StringUtils.isNotBlank(value)) {
					ConditionType type = new ConditionType("SNET", "OP");
					String currency = cu.getMoneyCurrencyCode(opPrice);
					pricingData.add(new Pricing(condNo, null, type, value, null, currency, null, null, null));
					condNo++;
				}
			}
			
			/* 
			 * Adding condition type lines for purchase prices, depending on the calculationPurchase setting.
			 */
			if(config.calculationPurchase) {
				ICalculationLine line = cu.getLineByTag("GROSS_PURCHASE_PRICE"); //TGRO P
				if(isItemPricing) {
					String value = formatNumber(cu.getUnitPrice(line), 2, 2); //SGRO P
					if(StringUtils.isNotBlank(value)) {
						ConditionType type = new ConditionType("SGRO", "P");
						String currency = line.getValue().getCurrency().getCurrencyCode();
						pricingData.add(new Pricing(condNo, null, type, value, null, currency, null, null, null));
						condNo++;
					}
				}
				String value = formatNumber(cu.getPrice(line), 2, 2);
				if(StringUtils.isNotBlank(value)) {
					ConditionType type = new ConditionType("TGRO", "P"); //TGRO P
					String currency = line.getValue().getCurrency().getCurrencyCode();
					pricingData.add(new Pricing(condNo, null, type, value, null, currency, null, null, null));
					// The gross purchase total is registered here so that purchase discounts whose
					// reference range starts at this line's level can use it as their condRef.
					refCondNumbers.add(new LevelCounterRef(condNo, line.getLevel(), line.getCounter()));
					condNo++;
				}
				
				// Net purchase value gives an SNET P unit price for items only, while the TNET P
				// total is written for both items and headers.
				ICalculationLine tnetPurchase = cu.getLineByTag("PURCHASE_VALUE");

				String tnetUnitPurchasePrice = formatNumber(cu.getUnitPrice(tnetPurchase), 2, 2);
				String tnetPurchasePrice = formatNumber(cu.getPrice(tnetPurchase), 2, 2);
				if(isItemPricing && StringUtils.isNotBlank(tnetUnitPurchasePrice)) {
					ConditionType type = new ConditionType("SNET", "P");
					String currency = tnetPurchase.getValue().getCurrency().getCurrencyCode();
					pricingData.add(new Pricing(condNo, null, type, tnetUnitPurchasePrice, null, currency, null, null, null));
					condNo++;
				}
				if(StringUtils.isNotBlank(tnetPurchasePrice)) {
					ConditionType type = new ConditionType("TNET", "P"); //TNET P
					String currency = tnetPurchase.getValue().getCurrency().getCurrencyCode();
					pricingData.add(new Pricing(condNo, null, type, tnetPurchasePrice, null, currency, null, null, null));
					condNo++;
				}
			}
			
			/*
			 * Adding the sales price of the item if available.
			 */
			if(isItemPricing) {
				Money osPrice = cu.getSalesPrice(artItem);
				BigDecimal osValue = cu.getMoneyValue(osPrice);
				String value = formatNumber(osValue, 2, 2);
				if(StringUtils.isNotBlank(value)) {
					ConditionType type = new ConditionType("SNET", "OS");
					String currency = cu.getMoneyCurrencyCode(osPrice);
					pricingData.add(new Pricing(condNo, null, type, value, null, currency, null, null, null));
					condNo++;
				}
			}
			
			/* 
			 * Adding condition type lines for sales prices, depending on the calculationSales setting.
			 */
			if(config.calculationSales) {
				ICalculationLine tgroSales = cu.getLineByTag("GROSS_SALES_PRICE");
				if(isItemPricing) {
					String value = formatNumber(cu.getUnitPrice(tgroSales), 2, 2);
					if(StringUtils.isNotBlank(value)) {
						ConditionType type = new ConditionType("SGRO", "S");
						String currency = tgroSales.getValue().getCurrency().getCurrencyCode();
						pricingData.add(new Pricing(condNo, null, type, value, null, currency, null, null, null));
						condNo++;
					}
				}
				
				String tgroSalesPrice = formatNumber(cu.getPrice(tgroSales), 2, 2);
				if(StringUtils.isNotBlank(tgroSalesPrice)) {
					ConditionType type = new ConditionType("TGRO", "S");
					String currency = tgroSales.getValue().getCurrency().getCurrencyCode();
					pricingData.add(new Pricing(condNo, null, type, tgroSalesPrice, null, currency, null, null, null));
					// Registered the same way as TGRO P, so sales and header discounts can point
					// back to the gross sales total.
					refCondNumbers.add(new LevelCounterRef(condNo, tgroSales.getLevel(), tgroSales.getCounter()));
					condNo++;
				}
				
				// For headers the TNET S total is written here, before the discounts; for items it
				// is written in the net section after them.
				if(!isItemPricing) {
					ICalculationLine tnetSales = cu.getLineByTag("ITEM_NET_VALUE");
					String tnetSalesPrice = formatNumber(cu.getPrice(tnetSales), 2, 2);
					if(StringUtils.isNotBlank(tnetSalesPrice)) {
						ConditionType type = new ConditionType("TNET", "S");
						String currency = tnetSales.getValue().getCurrency().getCurrencyCode();
						pricingData.add(new Pricing(condNo, null, type, tnetSalesPrice, null, currency, null, null, null));
						condNo++;
					}
				}
			}
			
			/* 
			 * Adding detailed data to specify discounts, if they were not set to be hidden in the configuration.
			 */
			List<ICalculationLine> lines = cu.getLines();
			if(!config.hideDiscounts) {
				// Creating and adding data for every calculation line.
				for(ICalculationLine line : lines) {
					BigDecimal price = cu.getPrice(line);
					BigDecimal amount = cu.getAmount(line);
					// A zero price writes no record. The amount must be present too, because a
					// percentage amount becomes the rate of the record.
					if(price == null || amount == null || BigDecimal.ZERO.compareTo(price) == 0) { // Only write non-zero values.
						continue;
					}
					
					IPricingProcedureLine ppLine = line.getPricingProcedureLine();
					List<String> tags = ppLine.getTags();
					
					String condType, condArea, condSign;
					String typeDis = null, typeSur = null;
					// Tags are checked in this order: header tags only for header pricing, then
					// item sales tags, then purchase tags, and any other line is skipped. A
					// negative price makes a discount and a positive one makes a surcharge. For
					// example, an item line tagged DISCOUNT with price -5.00 gives DISI, area S,
					// sign "-" and typeDis D2.
					if(!config.hideHeaderDiscounts && !isItemPricing && (tags.contains("HEADER_DISCOUNT") || tags.contains("HEADER_EXTRA_CHARGE"))) { //HEADER
						if(price.compareTo(BigDecimal.ZERO) < 0) { //H_DISCOUNT
							condType = "DISH";
							condArea = "S";
							condSign = "-";
							typeDis = "D1";
						} else { //H_SURCHARGE
							condType = "SURH";
							condArea = "S";
							condSign = "+";
							typeSur = "S1";
						}
					} else if(!config.hideSalesDiscounts && isItemPricing && (tags.contains("DISCOUNT") || tags.contains("EXTRA_CHARGE"))) { //ITEM SALES
						if(price.compareTo(BigDecimal.ZERO) < 0) { //I_DISCOUNT
							condType = "DISI";
							condArea = "S";
							condSign = "-";
							typeDis = "D2";
						} else { //I_SURCHARGE
							condType = "SURI";
							condArea = "S";
							condSign = "+";
							typeSur = "S2";
						}
					} else if(!config.hidePurchaseDiscounts && isItemPricing && (tags.contains("PURCHASE_DISCOUNT") || tags.contains("PURCHASE_EXTRA_CHARGE"))) {
						if(price.compareTo(BigDecimal.ZERO) < 0) { //I_DISCOUNT
							condType = "DISI";
							condArea = "P";
							condSign = "-";
							typeDis = "D1";
						} else { //I_SURCHARGE
							condType = "SURI";
							condArea = "P";
							condSign = "+";
							typeSur = "S1";
						}
					} else {
						continue;
					}
					
					// A discount is written only if its area's calculation is switched on, so
					// sales discounts need calculationSales and purchase discounts need
					// calculationPurchase.
					if(("S".equals(condArea) && config.calculationSales) || ("P".equals(condArea) && config.calculationPurchase)) {
						LevelCounter fromRef = cu.getFromReference(lines, line.getLevel(), line.getCounter());
						// Looks for a registered record at the discount's source level and
						// counter. If fromRef is (2,0) and TGRO S was written as condition 5 at
						// level 2 counter 0, condRef is "5". If none matches and condNo is 8, the
						// discount falls back to "7", the record just before it.
						String condRef = refCondNumbers.stream()
								.filter(ref -> ref.level == fromRef.level && ref.counter == fromRef.counter)
								.findFirst()
								.map(ref -> ref.condNo)
								.map(refCondNo -> Integer.toString(refCondNo))
								.orElse(Integer.toString(condNo - 1));
						
						String condRate = null;
						// A rate is written only for percentage amounts; sign is carried by
						// condSign, so both rate and price are written as absolute values.
						if(Percentage.class.isInstance(line.getAmount())) {
							condRate = formatNumber(amount.abs(), 2, 2);
						}
					
						ConditionType type = new ConditionType(condType, condArea, condRef, null, typeDis, typeSur, condSign);
						String currency = line.getValue().getCurrency().getCurrencyCode();
						String formattedPrice = formatNumber(price.abs(), 2, 2);
						String desc = line.getDescription(helper.productDataLanguages);
						pricingData.add(new Pricing(condNo, null, type, formattedPrice, condRate, currency, desc, null, null));
						
						// If this level and counter are already registered, the counter is raised
						// to the next free value, so each entry stays distinct and findFirst keeps
						// returning the earliest record for a given pair.
						int currentCounter = line.getCounter();
						while(cu.hasLevelCounterReference(refCondNumbers, line.getLevel(), currentCounter)) {
							currentCounter++;
						}
						refCondNumbers.add(new LevelCounterRef(condNo, line.getLevel(), currentCounter));
						condNo++;
					}
				}
			}
			
			/* 
			 * Adding net sales condition lines for item and header prices, depending on the calculationSales setting.
			 */
			if(config.calculationSales) {
				// Items get unit and total records for both ITEM_NET_VALUE (SNET/TNET) and
				// NET_VALUE (SNEH/TNEH), in that order.
				if(isItemPricing) { // Item pricing.
					ICalculationLine tItemNetSales = cu.getLineByTag("ITEM_NET_VALUE");
					String tItemNetUnitSalesPrice = formatNumber(cu.getUnitPrice(tItemNetSales), 2, 2);
					String tItemNetSalesPrice = formatNumber(cu.getPrice(tItemNetSales), 2, 2);

					if(StringUtils.isNotBlank(tItemNetUnitSalesPrice)) { //SNET S
						ConditionType type = new ConditionType("SNET", "S");
						String currency = tItemNetSales.getValue().getCurrency().getCurrencyCode();
						pricingData.add(new Pricing(condNo, null, type, tItemNetUnitSalesPrice, null, currency, null, null, null));
						condNo++;
					}
					if(StringUtils.isNotBlank(tItemNetSalesPrice)) { //TNET S
						ConditionType type = new ConditionType("TNET", "S");
						String currency = tItemNetSales.getValue().getCurrency().getCurrencyCode();
						pricingData.add(new Pricing(condNo, null, type, tItemNetSalesPrice, null, currency, null, null, null));
						condNo++;
					}
					
					ICalculationLine tnetSales = cu.getLineByTag("NET_VALUE");
					String tnetUnitSalesPrice = formatNumber(cu.getUnitPrice(tnetSales), 2, 2);
					String tnetSalesPrice = formatNumber(cu.getPrice(tnetSales), 2, 2);
					
					if(StringUtils.isNotBlank(tnetUnitSalesPrice)) { //SNEH S
						ConditionType type = new ConditionType("SNEH", "S");
						String currency = tnetSales.getValue().getCurrency().getCurrencyCode();
						pricingData.add(new Pricing(condNo, null, type, tnetUnitSalesPrice, null, currency, null, null, null));
						condNo++;
					}
					if(StringUtils.isNotBlank(tnetSalesPrice)) { //TNEH S
						ConditionType type = new ConditionType("TNEH", "S");
						String currency = tnetSales.getValue().getCurrency().getCurrencyCode();
						pricingData.add(new Pricing(condNo, null, type, tnetSalesPrice, null, currency, null, null, null));
						condNo++;
					}
				} else { // Header pricing.
					// Headers get only the TNEH total here, because their TNET S was already
					// written before the discounts.
					ICalculationLine tnehSales = cu.getLineByTag("NET_VALUE");
					String tnehSalesPrice = formatNumber(cu.getPrice(tnehSales), 2, 2);
					if(StringUtils.isNotBlank(tnehSalesPrice)) { //TNEH S
						ConditionType type = new ConditionType("TNEH", "S");
						String currency = tnehSales.getValue().getCurrency().getCurrencyCode();
						pricingData.add(new Pricing(condNo,	null, type, tnehSalesPrice, null, currency, null, null, null));
						condNo++;
					}
				}
			}
			
			/*
			 * Adding tax data.
			 */
			for(ICalculationLine line : lines) {
				IPricingProcedureLine ppLine = line.getPricingProcedureLine();
				List<String> tags = ppLine.getTags();
				IConditionType condType = ppLine.getConditionType();
				// Only lines tagged TAX whose condition type has an access method can become tax
				// records.
				if(!tags.contains("TAX") || condType == null || condType.getAccessMethod() == null) {
					continue;
				}
				
				BigDecimal price = cu.getPrice(line);
				if(price == null || BigDecimal.ZERO.compareTo(price) == 0) { // Only write non-zero values.
					continue;
				}
				
				// Access method names not listed below produce no record.
				switch(condType.getAccessMethod().getName()) {
					case "TAX00_VAT":
					case "TAX01_VAT":
						String condRate = null;
	
						BigDecimal ttneValue = null;
						BigDecimal amount = cu.getAmount(line);
						if(amount != null && Percentage.class.isInstance(line.getAmount())) {
							condRate = formatNumber(amount.abs(), 2, 2);
							// Works out the net base from tax and rate: 7.00 tax at 19 percent
							// gives 7/19 = 0.3684 (four places, HALF_EVEN), times 100 = 36.8400.
							// Rounding to four places before the multiply leaves about two
							// reliable decimals.
							ttneValue = price.abs().divide(amount.abs(), 4, RoundingMode.HALF_EVEN)
									.multiply(BigDecimal.valueOf(100));
						}
						String currency = line.getValue().getCurrency().getCurrencyCode();
						
						// Finds the VAT category whose rate equals this line's amount; no match
						// leaves taxCode null on both records.
						String taxCategory = cu.getTaxCategory("VAT", amount);
						
						String taxCode = null;
						if(taxCategory != null) {
							taxCode = Integer.toString(cu.getOEXTaxCode(taxCategory));
						}
						
						String condRef = null;
						String ttneSalesPrice = formatNumber(ttneValue, 2, 2);
						if(StringUtils.isNotBlank(ttneSalesPrice)) { //TTNE S
							// The TTAX record below refers to this TTNE record; if no net base
							// could be derived, TTAX carries no reference.
							condRef = Integer.toString(condNo);
							ConditionType type = new ConditionType("TTNE", "S", null, taxCode);
							pricingData.add(new Pricing(condNo, null, type, ttneSalesPrice, null, currency, null, null, null));
							condNo++;
						}
						
						// Each VAT line that got this far gets a TTAX record with the absolute tax
						// amount and, for percentages, its rate.
						pricingData.add(new Pricing(condNo, null, new ConditionType("TTAX", "S", condRef, taxCode), formatNumber(price.abs(), 2, 2), condRate, currency, line.getDescription(helper.productDataLanguages), null, null));
						condNo++;
						break;
					case "TAX00_ECO_FR":
					case "TAX01_ECO_FR":
						// Eco tax lines get a single ECFR record with no rate and no reference.
						pricingData.add(new Pricing(condNo, null, new ConditionType("ECFR", "S"), formatNumber(price.abs(), 2, 2), null, line.getValue().getCurrency().getCurrencyCode(), line.getDescription(helper.productDataLanguages), null, null));
						condNo++;
						break;
				}
			}
			
			return pricingData;
		}
		
		// Reached only when calculation or helper is null, so the list is still empty.
		return pricingData;
	}
	
	/**
	 * True if any registered entry has exactly this level and counter.
	 */
	public boolean hasLevelCounterReference(List<LevelCounterRef> refCondNumbers, int level, int counter) {
		return refCondNumbers.stream().anyMatch(ref -> ref.level == level && ref.counter == counter);
	}
	
	/**
	 * Finds the line with the given level and counter, then the procedure line at that level with
	 * the same counter. If it has a reference range, the result is (range start, 0); if not, it is
	 * the line just before it, or the first line itself if the match is first. No match returns
	 * the input pair. For lines (1,0),(1,1),(2,0), asking for (2,0) with no range gives (1,1). The
	 * list must not be empty; the only caller calls it from inside a loop over that same list.
	 */
	public LevelCounter getFromReference(List<ICalculationLine> lines, int level, int counter) {
		ICalculationLine lastLine = lines.get(0);
		for(ICalculationLine line : lines) {
			if(line.getLevel() == level && line.getCounter() == counter) {
				Integer from = pricingProcedure.getLevel(level).getLines().stream()
						.filter(ppLine -> ppLine.getCounter() == counter)
						.findFirst()
						.map(ppLine -> ppLine.getReferenceRange())
						.map(refRange -> refRange.getFrom())
						.orElse(null);
				if(from == null) {
					return new LevelCounter(lastLine.getLevel(), lastLine.getCounter());
				}
				return new LevelCounter(from, 0);
			}
			lastLine = line;
		}
		return new LevelCounter(level, counter);
	}
	
	/**
	 * Flattens the calculation: a line with detailed data becomes one CalculationLine per data
	 * entry, and a line without it is wrapped with itself. If iteration fails, the error is
	 * reported and the lines gathered so far are returned.
	 */
	public List<ICalculationLine> getLines() {
		List<ICalculationLine> lines = new ArrayList<ICalculationLine>();
		try {
			Iterator<? extends ICalculationLine> it = calculation.getLineIterator();
			while(it.hasNext()) {
				ICalculationLine line = it.next();
				List<? extends ICalculationLineData> data = line.getDetailedData();
				if(data.isEmpty()) {
					lines.add(new CalculationLine(line, line));
				} else {
					data.forEach(lineData -> lines.add(new CalculationLine(line, lineData)));
				}
			}
		} catch(RuntimeException | InconsistentStateException ex) {
			helper.supErrHandler.err("calculation-error", "calculation", ex, "Failed to get calculation lines!");
		}
		return lines;
	}
	
	/**
	 * Returns null after reporting a failure, so callers must cope with a missing line.
	 */
	public ICalculationLine getLineByTag(String tag) {
		try {
			return calculation.getLineByTag(tag);
		} catch(RuntimeException | InconsistentStateException ex) {
			helper.supErrHandler.err("calculation-error", "calculation", ex, "Failed to get calculation line by tag!");
		}
		
		return null;
	}
	
	/**
	 * Returns an empty list rather than null after reporting a failure.
	 */
	public List<? extends ICalculationLine> getLinesByTag(String tag) {
		try {
			return calculation.getLinesByTag(tag);
		} catch(RuntimeException | InconsistentStateException ex) {
			helper.supErrHandler.err("calculation-error", "calculation", ex, "Failed to get calculation line by tag!");
		}
		
		return new ArrayList<ICalculationLine>();
	}
	
	/**
	 * Divides the line's total by the calculation quantity: 30.00 at quantity 3 gives 10.00. If
	 * there is no quantity, the total itself is returned.
	 */
	public BigDecimal getUnitPrice(ICalculationLine line) {
		if(line == null) {
			return null;
		}
		Money money = line.getValue();
		if(money == null || money.getValue() == null) {
			return null;
		}
		Decimal64 quantity = line.getCalculation().getQuantity();
		if(quantity == null) {
			return money.getValue().bigDecimalValue();
		}
		return money.getValue().divide(quantity).bigDecimalValue();
	}
	
	/**
	 * The line's total value with no quantity scaling; null if the line or its value is missing.
	 */
	public BigDecimal getPrice(ICalculationLine line) {
		if(line == null) {
			return null;
		}
		Money money = line.getValue();
		if(money == null || money.getValue() == null) {
			return null;
		}
		
		return money.getValue().bigDecimalValue();
	}
	
	/**
	 * Null after reporting a failure; getMoneyValue and getMoneyCurrencyCode accept that null.
	 */
	public Money getPurchasePrice(IArticleItem artItem) {
		try {
			return artItem.getPurchasePrice();
		} catch(RuntimeException | InconsistentStateException | DataProcessingException | DatabaseException ex) {
			helper.supErrHandler.err("calculation-error", "calculation", ex, "Failed to get purchase price!");
		}
		
		return null;
	}
	
	/**
	 * Same failure handling as getPurchasePrice, for the sales price.
	 */
	public Money getSalesPrice(IArticleItem artItem) {
		try {
			return artItem.getSalesPrice();
		} catch(RuntimeException | InconsistentStateException | DataProcessingException | DatabaseException ex) {
			helper.supErrHandler.err("calculation-error", "calculation", ex, "Failed to get sales price!");
		}
		
		return null;
	}
	
	public BigDecimal getMoneyValue(Money money) {
		if(money == null || money.getValue() == null) {
			return null;
		}
		
		return money.getValue().bigDecimalValue();
	}
	
	public String getMoneyCurrencyCode(Money money) {
		if(money == null || money.getCurrency() == null) {
			return null;
		}
		
		return money.getCurrency().getCurrencyCode();
	}
	
	/**
	 * Gives the amount's raw number whatever kind of Value it is; callers check for Percentage
	 * themselves before using it as a rate.
	 */
	public BigDecimal getAmount(ICalculationLine line) {
		if(line == null) {
			return null;
		}
		
		Value amount = line.getAmount();
		if(amount == null || amount.getValue() == null) {
			return null;
		}
		
		return amount.getValue().bigDecimalValue();
	}
	
	/**
	 * Returns the id of the first category of the current tax scheme's type whose rate equals the
	 * given rate. compareTo ignores scale, so 19 matches 19.00. Any failure, including a basket
	 * that is not an IBasketConfig, is logged as a warning and returns null.
	 */
	public String getTaxCategory(String taxTypeId, BigDecimal rate) {
		try {
			IBasketConfig basketConfig = (IBasketConfig) helper.basket;
			ITaxScheme taxScheme = basketConfig.getTaxConfiguration().getCurrentTaxScheme();
			ITaxType taxType = taxScheme.getTaxType(taxTypeId);
			Collection<? extends ITaxCategory> taxCategories = taxType.getTaxCategories();
			
			return taxCategories.stream()
					.filter(taxCategory -> taxCategory.getRate() != null && taxCategory.getRate().bigDecimalValue().compareTo(rate) == 0)
					.findFirst()
					.map(taxCategory -> taxCategory.getId())
					.orElse(null);
		} catch(RuntimeException | UnknownTaxTypeException ex) {
			ExportPlugin.LOG.warn(ex, "Failed to resolve tax type and abbreviation!");
		}
		
		return null;
	}
	
	/**
	 * Maps a tax category id to a numeric code; any unlisted id gets 1, the same code as
	 * standard_rate.
	 */
	public int getOEXTaxCode(String taxCategoryId) {
		switch(taxCategoryId) {
			case "exemption":
				return 0;
			case "parking_rate":
				return 4;
			case "reduced_rate":
				return 2;
			case "super_reduced_rate":
				return 3;
			case "services":
				return 5;
			case "standard_rate":
				return 1;
			case "zero_rate":
				return 6;
			default:
				return 1;
		}
	}

}
