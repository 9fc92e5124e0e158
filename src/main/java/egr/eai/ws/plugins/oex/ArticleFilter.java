/*
 * Decides which basket items an export includes, using the request's config, the document type
 * parsed from it and the calculation scheme name. isValidItem runs its checks in order: the item
 * type against the export flags, a non-negative quantity, and for ORDERS the exclusion of
 * alternative positions on the item or its parent set article. When the document is split by
 * manufacturer, an item is kept only if its own manufacturer is listed or some descendant's is.
 * Failed lookups give the permissive answer instead of throwing.
 */
package egr.eai.ws.plugins.oex;

import egr.eai.basket.IArticleItem;
import egr.eai.basket.IBasketItem;
import egr.eai.basket.InconsistentStateException;
import egr.eai.basket.ItemType;
import egr.eai.basket.UnknownItemIdException;
import egr.eai.ws.plugins.commons.exports.ExportPlugin;
import egr.eai.ws.plugins.oex.http.ExportRequest;
import egr.eai.ws.plugins.oex.http.OEXConfig;
import egr.epr.ieee754.Decimal64;

public class ArticleFilter {
	
	
	private final OEXConfig config;
	private final String ppName;
	private final DocumentType type;
	
	public ArticleFilter(ExportRequest request) {
		this.config = request.config;
		// DocumentType.from maps an unknown or missing documentType to ORDERS, so the ORDERS-only
		// exclusions also apply then.
		this.type = DocumentType.from(config.documentType);
		// The scheme name selects which calculation's inactive state marks an article as
		// alternative in isAlternativeArticle.
		this.ppName = request.calculationScheme;
	}


	public boolean isValidItem(IBasketItem item) {
		if (item == null || !isValidItemType(item) || !hasValidQuantity(item)) {
			return false;
		}
		
		// This is null when no parent set article can be resolved, and isAlternativeArticle(null)
		// is false, so an item outside a set is judged only on itself.
		IBasketItem parentSet = getParentSetArticle(item);
		if (DocumentType.ORDERS.equals(type) && (isAlternativeArticle(item) || isAlternativeArticle(parentSet))) {
			return false;
		}
		
		boolean isIncluded = true;
		// splitting document enabled -> verify manufacturer is part of included manufacturers
		if (config.splitDocumentByManufacturers) {
			// artItem is null for non-article items such as folders, so only hasMatchedChildren
			// can keep them; for example, a folder stays if any nested article comes from a listed
			// manufacturer.
			IArticleItem artItem = getArticleItem(item);
			// make sure this is an article and the manufacturer is indeed part of the list
			isIncluded = isIncludedManufacturer(artItem) || hasMatchedChildren(item);
		}
		
		return isIncluded;
	}

	/**
	 * Accepts every item, null included.
	 */
	public boolean noFilter(IBasketItem item) {
		return true;
	}


	private static boolean isFolder(IBasketItem item) {
		return isFolder(item.getItemType());
	}

	/**
	 * A null item type counts as not a folder.
	 */
	private static boolean isFolder(ItemType type) {
		if (type == null) {
			return false;
		}
		// if folder
		switch (type) {
			case Folder:
			case BasketFolder:
				return true;
			default:
				return false;
		}
	}
	
	private IArticleItem getArticleItem(IBasketItem item) {
		return item instanceof IArticleItem ? (IArticleItem) item : null;
	}

	private IBasketItem getParentSetArticle(IBasketItem basketItem) {
		try {
			return basketItem.getBasket().getItem(basketItem.getSetArticleId());
		}
		catch (RuntimeException | InconsistentStateException | UnknownItemIdException ex) {
			return null;
		}
	}

	/**
	 * This is a depth-first search through folders and set articles that stops at the first match.
	 * Under ORDERS, alternative children and their subtrees are skipped, so a folder holding only
	 * alternatives is not kept by them.
	 */
	private boolean hasMatchedChildren(IBasketItem item) {
		if (!isFolder(item) && !ItemType.SetArticle.equals(item.getItemType())) {
			return false;
		}
		for (IBasketItem child : item.getChildren()) {
			// skip if child is a alternative article
			if (DocumentType.ORDERS.equals(type) && isAlternativeArticle(child)) {
				continue;
			}
			
			// if manufacturer or any child matched, return true
			if (isIncludedManufacturer(getArticleItem(child)) || hasMatchedChildren(child)) {
				return true;
			}
		}
		
		return false;
	}

	private boolean isIncludedManufacturer(IArticleItem artItem) {
		// Non-articles (null) never match, whatever manufacturer ids are configured.
		return artItem != null && config.manufacturerIds.contains(artItem.getManufacturerId());
	}

	private boolean isAlternativeArticle(IBasketItem bItem) {
		if (bItem == null) {
			return false;
		}
		try {
			if (!(bItem instanceof IArticleItem item)) {
				return false;
			}
			// An article is alternative when its position is inactive in the request's calculation
			// scheme. Failures count as not alternative, so the item is treated as a regular
			// position.
			return item.getInactivePositionState().isInactivePosition(ppName);
		}
		catch (RuntimeException | InconsistentStateException ex) {
			return false;
		}
	}

	private boolean isValidItemType(IBasketItem item) {
		ItemType itemType = item.getItemType();
		
		// A folder passes only if both exportFolders and structuralInformation are set; either
		// flag alone is not enough.
		if (isFolder(itemType) && !config.exportFolders) 
			return false;
		if (isFolder(itemType) && !config.structuralInformation) 
			return false;
		if (ItemType.AddText.equals(itemType) && !config.exportTextArticles) 
			return false;
		// This applies to every document type; the ORDERS-only exclusion in isValidItem comes on
		// top of it.
		if (isAlternativeArticle(item) && !config.exportAlternativeArticles) 
			return false;
		
		return true;
	}

	private boolean hasValidQuantity(IBasketItem item) {
		IArticleItem artItem = getArticleItem(item);
		if (artItem == null) {
			return true;
		}
		
		try {
			Decimal64 quantity = artItem.getQuantity();
			// A null or zero quantity passes and a negative one fails; for example -1 gives false
			// and 0 gives true. A quantity that cannot be read is logged at debug level and
			// treated as valid.
			return quantity == null || quantity.isGreaterEqual(Decimal64.ZERO);
		}
		catch (RuntimeException | InconsistentStateException ex) {
			ExportPlugin.LOG.debug("Could not resolve article quantity!", ex);
			return true;
		}
	}
}
