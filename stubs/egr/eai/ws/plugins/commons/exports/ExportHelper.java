/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports;

import egr.eai.basket.ArticleItem;
import egr.eai.basket.Basket;
import egr.eai.basket.IBasket;
import egr.eai.basket.IBasketItem;
import egr.eai.basket.IBasketView;
import egr.eai.basket.ItemType;
import egr.eai.basket.pricing.Calculation;
import egr.eai.basket.pricing.IDocumentCalculation;
import egr.eai.exceptions.ArgumentException;
import egr.eai.project.IProject;
import egr.eai.project.IProjectManager;
import egr.eai.project.IProjectSettings;
import egr.eai.server.IHttpExchange;
import egr.eai.server.IServerSession;
import egr.eai.server.LockedSession;
import egr.eai.ws.plugins.commons.exports.utils.AbstractImageUtil;
import egr.generic.LanguageList;
import egr.generic.ObjectKey;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/** The state of one export request: session, project, basket, languages, scheme and errors. */
public abstract class ExportHelper {
	public final ExportPlugin plugin;
	public final IHttpExchange exchange;
	public final LockedSession lockedSession;
	public final IServerSession session;
	public final IProject project;
	public final IBasket basket;
	public final IProjectSettings projectData;
	public final LanguageList productDataLanguages;
	public final Locale locale;
	/** The calculation scheme (pricing procedure) asked for. */
	public final String ppName;
	public final LocalDateTime now = LocalDateTime.now();
	public final ExportErrorHandler supErrHandler = new ExportErrorHandler();
	protected final ExportRequestBody exportRequest;
	private IDocumentCalculation calculation;

	/** Works on the project of the given key, or on the session's current project without one. */
	protected ExportHelper(ExportPlugin plugin, IHttpExchange exchange, LockedSession lockedSession, ExportRequestBody request,
			ObjectKey projectKey) throws ArgumentException {
		this.plugin = plugin;
		this.exchange = exchange;
		this.lockedSession = lockedSession;
		this.exportRequest = request;
		this.session = lockedSession.getSession();
		IProjectManager manager = session.getProjectManager();
		this.project = projectKey != null ? manager.getProject(projectKey) : manager.getCurrentProject();
		this.basket = project.getBasket();
		this.projectData = project.getProjectSettings();
		this.productDataLanguages = session.getLocale().getUILanguages();
		this.locale = productDataLanguages.isEmpty() ? Locale.ROOT : Locale.forLanguageTag(productDataLanguages.get(0));
		this.ppName = request.calculationScheme;
	}

	public abstract AbstractImageUtil getImageUtil();

	public abstract boolean hasViewId();

	public abstract Optional<IBasketView> getView();

	public abstract ExportPlugin getPlugin();

	public abstract ExportRequestBody getExportRequest();

	public abstract boolean ignoreFallbackTexts();

	/**
	 * The document calculation of the basket's articles. An alternative in the scheme counts with
	 * none of its parts; a set article counts by its parts, not by its own price.
	 */
	public synchronized Optional<IDocumentCalculation> getCalculation() {
		if (calculation == null) {
			List<Calculation> items = new ArrayList<>();
			collect(((Basket) basket).getRootItems(), items);
			calculation = Calculation.ofDocument(((Basket) basket).currency, items);
		}
		return Optional.of(calculation);
	}

	private void collect(List<IBasketItem> basketItems, List<Calculation> into) {
		for (IBasketItem item : basketItems) {
			if (item instanceof ArticleItem article) {
				if (article.getInactivePositionState().isInactivePosition(ppName)) {
					continue;
				}
				if (item.getItemType() != ItemType.SetArticle) {
					into.add(Calculation.ofItem(article, (Basket) basket));
				}
			}
			collect(item.getChildren(), into);
		}
	}
}
