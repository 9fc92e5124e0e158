/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import com.fasterxml.jackson.databind.JsonNode;

import egr.eai.basket.ArticleItem.Adjustment;
import egr.eai.basket.tax.ITaxCategory;
import egr.eai.basket.tax.ITaxConfiguration;
import egr.eai.basket.tax.UnknownTaxTypeException;
import egr.eai.exceptions.ArgumentException;
import egr.epr.ieee754.Decimal64;
import egr.generic.Flags;
import egr.generic.LanguageList;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.XMLWriter;

/** A basket read from a basket file in JSON (see stubs/example/basket.json). */
public class Basket implements IBasket, IBasketConfig {
	public static final ViewId STANDARD_VIEW = new ViewId("standard");

	public final Currency currency;
	public final LanguageList languages;
	/** VAT rate by tax category id. */
	public final Map<String, BigDecimal> taxRates;
	public final List<Adjustment> headerAdjustments;
	/** The calculation scheme that the views judge alternatives by; null for a session's own basket. */
	final String ppName;
	final List<IBasketItem> roots = new ArrayList<>();
	private final Map<BItemId, BasketItem> items = new HashMap<>();
	private final Map<ViewId, IBasketView> views = new HashMap<>();

	private Basket(Currency currency, LanguageList languages, Map<String, BigDecimal> taxRates, List<Adjustment> headerAdjustments,
			String ppName) {
		this.currency = currency;
		this.languages = languages;
		this.taxRates = taxRates;
		this.headerAdjustments = headerAdjustments;
		this.ppName = ppName;
		views.put(STANDARD_VIEW, new BasketView(this, STANDARD_VIEW, new StandardViewConfig()));
	}

	public static Basket fromJson(JsonNode json, Path baseDir) {
		List<String> langs = new ArrayList<>();
		json.path("languages").forEach(lang -> langs.add(lang.asText()));
		Map<String, BigDecimal> rates = new LinkedHashMap<>();
		json.path("taxRates").fields().forEachRemaining(e -> rates.put(e.getKey(), e.getValue().decimalValue()));
		Basket basket = new Basket(Currency.getInstance(json.path("currency").asText("EUR")), new LanguageList(langs), rates,
				adjustments(json.path("headerAdjustments")), null);
		json.path("items").forEach(item -> basket.add(basket.read(item, baseDir), null));
		return basket;
	}

	private BasketItem read(JsonNode json, Path baseDir) {
		ItemType type = ItemType.valueOf(json.path("type").asText("Article"));
		BItemId id = json.has("id") ? BItemId.fromString(json.get("id").asText()) : BItemId.createNew();
		BasketItem item;
		if (type == ItemType.Article || type == ItemType.SetArticle) {
			Set<String> alternativeIn = new HashSet<>();
			json.path("alternativeIn").forEach(pp -> alternativeIn.add(pp.asText()));
			item = new ArticleItem(this, id, type, texts(json.path("text")), json.path("articleNumber").asText(null),
					json.path("manufacturerId").asText(null), texts(json.path("manufacturerName")),
					decimal(json.path("quantity")), decimal(json.path("purchasePrice")), decimal(json.path("salesPrice")),
					adjustments(json.path("purchaseAdjustments")), adjustments(json.path("salesAdjustments")),
					json.path("taxCategory").asText(null), new InactivePositionState(alternativeIn),
					json.has("image") ? baseDir.resolve(json.get("image").asText()).toAbsolutePath().normalize() : null);
		} else if (type == ItemType.Folder || type == ItemType.BasketFolder) {
			item = new FolderItem(this, id, type, texts(json.path("text")));
		} else {
			item = new BasketItem(this, id, type, texts(json.path("text")));
		}
		for (JsonNode child : json.path("children")) {
			add(read(child, baseDir), item);
		}
		return item;
	}

	private static Map<String, String> texts(JsonNode json) {
		Map<String, String> texts = new LinkedHashMap<>();
		if (json.isTextual()) {
			texts.put("*", json.asText());
		} else {
			json.fields().forEachRemaining(e -> texts.put(e.getKey(), e.getValue().asText()));
		}
		return texts;
	}

	private static BigDecimal decimal(JsonNode json) {
		return json.isNumber() ? json.decimalValue() : null;
	}

	private static List<Adjustment> adjustments(JsonNode json) {
		List<Adjustment> list = new ArrayList<>();
		json.forEach(a -> list.add(new Adjustment(decimal(a.path("percent")), decimal(a.path("amount")), a.path("text").asText(null))));
		return list;
	}

	private void add(BasketItem item, BasketItem father) {
		item.father = father;
		(father != null ? father.children : roots).add(item);
		items.put(item.itemId, item);
	}

	/**
	 * A new basket with copies of the items that pass the filter. An item that fails is left out,
	 * and its children are tested on their own and take its place. The copy keeps the scheme.
	 */
	public Basket copyFiltered(Predicate<IBasketItem> filter, String ppName) {
		Basket copy = new Basket(currency, languages, taxRates, headerAdjustments, ppName);
		roots.forEach(item -> copy.copyItem((BasketItem) item, null, filter));
		return copy;
	}

	private void copyItem(BasketItem item, BasketItem newFather, Predicate<IBasketItem> filter) {
		BasketItem target = newFather;
		if (filter.test(item)) {
			target = item.copyTo(this);
			add(target, newFather);
		}
		for (IBasketItem child : item.children) {
			copyItem((BasketItem) child, target, filter);
		}
	}

	/** Removes the set-article items; their parts take their place. */
	public void removeSetArticles() {
		for (BasketItem set : new ArrayList<>(items.values())) {
			if (set.itemType != ItemType.SetArticle) {
				continue;
			}
			List<IBasketItem> siblings = set.father != null ? set.father.children : roots;
			int at = siblings.indexOf(set);
			siblings.remove(at);
			siblings.addAll(at, set.children);
			set.children.forEach(part -> ((BasketItem) part).father = set.father);
			items.remove(set.itemId);
		}
	}

	public List<IBasketItem> getRootItems() {
		return roots;
	}

	@Override
	public IBasketItem getItem(BItemId itemId) throws UnknownItemIdException {
		BasketItem item = itemId != null ? items.get(itemId) : null;
		if (item == null) {
			throw new UnknownItemIdException("Unknown item id: " + itemId);
		}
		return item;
	}

	@Override
	public IBasketView getView(ViewId viewId) throws ArgumentException {
		IBasketView view = views.get(viewId);
		if (view == null) {
			throw new ArgumentException("Unknown view id");
		}
		return view;
	}

	@Override
	public void addView(ViewId viewId, String name, IBasketViewConfig config) throws ArgumentException {
		if (views.containsKey(viewId)) {
			throw new ArgumentException("View exists already: " + name);
		}
		views.put(viewId, new BasketView(this, viewId, config));
	}

	@Override
	public ITaxConfiguration getTaxConfiguration() {
		return () -> taxTypeId -> {
			if (!"VAT".equals(taxTypeId)) {
				throw new UnknownTaxTypeException("Unknown tax type: " + taxTypeId);
			}
			List<ITaxCategory> categories = new ArrayList<>();
			taxRates.forEach((id, rate) -> categories.add(new ITaxCategory() {
				public String getId() {
					return id;
				}

				public Decimal64 getRate() {
					return new Decimal64(rate);
				}
			}));
			return () -> categories;
		};
	}

	@Override
	public Map<BItemId, List<BItemId>> prepareForCutOrCopy(List<BItemId> itemIds, Flags<OperationMode> mode, boolean withSubItems)
			throws UnknownItemIdException {
		Map<BItemId, List<BItemId>> tree = new LinkedHashMap<>();
		for (BItemId id : itemIds) {
			List<BItemId> subItems = new ArrayList<>();
			if (withSubItems) {
				collectIds(getItem(id).getChildren(), subItems);
			}
			tree.put(id, subItems);
		}
		return tree;
	}

	private static void collectIds(List<IBasketItem> children, List<BItemId> into) {
		for (IBasketItem child : children) {
			into.add(child.getItemId());
			collectIds(child.getChildren(), into);
		}
	}

	@Override
	public void copy(Map<BItemId, List<BItemId>> tree, BasketCopyOptions options, Writer writer) throws IOException {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("obx");
		for (Map.Entry<BItemId, List<BItemId>> entry : tree.entrySet()) {
			writeObx(root, items.get(entry.getKey()), entry.getValue(), options.isOmitPriceData());
		}
		new XMLWriter(writer).write(doc);
	}

	/** Writes all items as OBX: plain XML of the items. */
	public void writeObx(Writer writer) throws IOException {
		Map<BItemId, List<BItemId>> tree = new LinkedHashMap<>();
		for (IBasketItem root : roots) {
			List<BItemId> subItems = new ArrayList<>();
			collectIds(root.getChildren(), subItems);
			tree.put(root.getItemId(), subItems);
		}
		copy(tree, new BasketCopyOptions(), writer);
	}

	private void writeObx(Element parent, BasketItem item, List<BItemId> included, boolean omitPrices) {
		Element el = parent.addElement("item").addAttribute("id", item.itemId.getId()).addAttribute("type", item.itemType.name());
		String text = languages.pick(item.label);
		if (text != null) {
			el.addElement("customDescription").setText(text);
		}
		if (item instanceof ArticleItem article) {
			el.addElement("articleNumber").setText(String.valueOf(article.articleNumber));
			el.addElement("manufacturer").setText(String.valueOf(article.manufacturerId));
			if (article.quantity != null) {
				el.addElement("quantity").setText(article.quantity.toPlainString());
			}
			if (!omitPrices && article.salesPrice != null) {
				el.addElement("salesPrice").setText(article.salesPrice.toPlainString());
			}
			Element changes = el.addElement("docCalculationChanges");
			for (Adjustment adj : article.salesAdjustments) {
				changes.addElement("adjustment").setText(String.valueOf(adj.percent() != null ? adj.percent() + "%" : adj.amount()));
			}
		}
		for (IBasketItem child : item.children) {
			if (included.contains(child.getItemId())) {
				writeObx(el, (BasketItem) child, included, omitPrices);
			}
		}
	}
}
