/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports.utils;

import egr.eai.basket.ArticleItem;
import egr.eai.basket.IBasketItem;
import egr.eai.basket.IBasketView;
import egr.eai.ws.plugins.commons.exports.ExportHelper;

/** Finds the images of an export's items. */
public abstract class AbstractImageUtil {
	protected final ExportHelper helper;
	protected final IBasketView view;

	protected AbstractImageUtil(ExportHelper helper, IBasketView view) {
		this.helper = helper;
		this.view = view;
	}

	public abstract boolean articleImageDisabled();

	public abstract boolean imageColumnsDisabled();

	/** The item's image as an absolute file: URI, or null. */
	public String getImage(IBasketItem item) {
		if (articleImageDisabled() || !(item instanceof ArticleItem article) || article.image == null) {
			return null;
		}
		return article.image.toUri().toString();
	}
}
