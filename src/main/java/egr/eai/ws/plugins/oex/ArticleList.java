/*
 * Holds the exported articles, built once in the constructor from the helper's basket view. The
 * articles are numbered from 1 in view order, and each gets its parent's index by matching view
 * ids. From the same articles it then fills two lookup maps keyed by item id string: base64 image
 * references and OBX references. Lookups report errors through the helper's error handler. A
 * shared instance without helper, view or caches serves as the empty list.
 */
package egr.eai.ws.plugins.oex;

import egr.eai.basket.IBasketItem;
import egr.eai.basket.IBasketView;
import egr.eai.basket.IBasketViewItem;
import egr.eai.basket.InconsistentStateException;
import egr.eai.basket.UnknownItemIdException;
import egr.eai.exceptions.FeatureNotEnabledException;
import egr.eai.ws.plugins.commons.exceptions.ViewNotFoundException;
import egr.eai.ws.plugins.commons.exports.ProjectFactory;
import egr.eai.ws.plugins.oex.model.OEXArticle;
import egr.eai.ws.plugins.oex.model.Reference;
import egr.eai.ws.plugins.oex.utils.Base64ImageConverter;
import egr.eai.ws.plugins.oex.utils.OBXTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ArticleList extends ArrayList<OEXArticle> {
	private final OEXHelper helper;
	private final IBasketView view;
	/**
	 * Set anew on each buildList call; it only collects the view items that
	 * ProjectFactory.forEachArticle hands over.
	 */
	private Stream.Builder<IBasketViewItem> articleListBuilder;
	/**
	 * Every emptyList call returns this same instance; its helper, view and caches are null.
	 */
	private static final ArticleList EMPTY_LIST = new ArticleList();

	private final Map<String, List<Reference>> base64ImageCache;
	private final Map<String, Reference> obxItemCache;


	private ArticleList() {
		this.helper = null;
		this.view = null;
		this.articleListBuilder = null;
		this.base64ImageCache = null;
		this.obxItemCache = null;
	}

	public ArticleList(OEXHelper helper) throws ViewNotFoundException {
		super();
		this.helper = helper;
		// Fails before any list is built when the helper has no view.
		this.view = helper.getView().orElseThrow(() -> new ViewNotFoundException("View not found!"));
		// go through article view and build list
		List<OEXArticle> articles = buildList().stream().map(this::createArticle).collect(Collectors.toList());
		// build article index
		for (int i = 0; i < articles.size(); i++) {
			OEXArticle article = articles.get(i);
			// The index is 1-based: the first article gets 1 and the third gets 3.
			article.setIndex(i + 1);
		}
		// build parent-child relation
		articles.forEach((article) -> {
			String parentViewId = article.getParentViewId();
			if (parentViewId == null) {
				return;
			}

			// This is a linear search for each article. When the parent view item is not in the
			// list, for example because it was filtered out, setParentIndex is not called for that
			// article.
			OEXArticle parent = articles.stream().filter(art -> parentViewId.equals(art.getViewId())).findFirst().orElse(null);
			if (parent == null) {
				return;
			}
			article.setParentIndex(parent.getIndex());
		});

		this.addAll(articles);

		// Both caches are computed from the finished, indexed article list, so they reflect the
		// same articles and order as this list.
		this.base64ImageCache = Base64ImageConverter.getBase64ArticleImages(articles, helper);
		this.obxItemCache = OBXTransformer.getOBXArticleReferences(articles, helper);
	}

	public static ArticleList emptyList() {
		return EMPTY_LIST;
	}


	@Override
	public void clear() {
		// Clearing also empties both caches, so lookups by id find nothing afterwards; the null
		// checks cover the empty instance.
		super.clear();
		
		// the empty list has no caches
		if (base64ImageCache != null) {
			base64ImageCache.clear();
		}
		if (obxItemCache != null) {
			obxItemCache.clear();
		}
	}


	/**
	 * Map.get gives null for an id that is not cached, not an empty list; the empty list is
	 * returned only after a runtime error.
	 */
	public List<Reference> getArticleImageReferences(String itemId) {
		try {
			return base64ImageCache.get(itemId);
		}
		catch (RuntimeException ex) {
			helper.supErrHandler.err("item-image-error", "item", ex, "Failed to get base64 images from cache!");
		}
		return Collections.emptyList();
	}

	public List<Reference> getArticleImageReferences(IBasketItem bItem) {
		try {
			// The key is built as getItemId().getId().toString(); it has to match the id strings
			// the caches were filled with, or the lookup yields null.
			String itemId = bItem.getItemId().getId().toString();
			return base64ImageCache.get(itemId);
		}
		catch (RuntimeException ex) {
			helper.supErrHandler.err("item-image-error", "item", ex, "Failed to get base64 images from cache!");
		}
		return Collections.emptyList();
	}

	/**
	 * Returns null both for an unknown id and after an error, so callers cannot tell the two
	 * apart.
	 */
	public Reference getArticleOBXReference(String itemId) {
		try {
			return obxItemCache.get(itemId);
		}
		catch (RuntimeException ex) {
			helper.supErrHandler.err("item-obx-error", "item", ex, "Failed to get obx reference from cache!");
		}
		return null;
	}

	public Reference getArticleOBXReference(IBasketItem bItem) {
		try {
			String itemId = bItem.getItemId().getId().toString();
			return obxItemCache.get(itemId);
		}
		catch (RuntimeException ex) {
			helper.supErrHandler.err("item-obx-error", "item", ex, "Failed to get obx reference from cache!");
		}
		return null;
	}


	private List<IBasketViewItem> buildList() {
		try {
			this.articleListBuilder = Stream.builder();
			ProjectFactory.forEachArticle(view, articleListBuilder::add);
			// Items keep the order in which forEachArticle visits the view, and that order becomes
			// the article indexes.
			return articleListBuilder.build().collect(Collectors.toList());

		} 
		catch (RuntimeException | UnknownItemIdException ex) {
			// A failure is reported and gives an empty list, so the export goes on with no
			// articles instead of failing.
			helper.supErrHandler.err("item-list-error", "item", ex, "Failed to build article list!");
		}
		return Collections.emptyList();
	}

	private OEXArticle createArticle(IBasketViewItem viewItem) {
		if (viewItem == null) {
			throw new NullPointerException("viewItem cannot be null!");
		}
		
		try {
			return new OEXArticle(viewItem, helper);
		}
		catch (InconsistentStateException | FeatureNotEnabledException e) {
			throw new RuntimeException(e);
		}
	}
}
