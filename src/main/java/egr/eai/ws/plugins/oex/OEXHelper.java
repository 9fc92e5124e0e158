/*
 * Holds the state of one export request on top of ExportHelper. It parses the document type and
 * OEX version from the request config and derives the order name that default file names use. It
 * then adds a dedicated basket view wrapping the standard view in OEXBasketViewConfig, writes that
 * view's id back into the request and builds the ArticleList from it. The order matters: type and
 * version feed the order name and the view config, and the view must be set before ArticleList
 * reads it through getView. A failed article list is reported and replaced by the shared empty
 * list.
 */
package egr.eai.ws.plugins.oex;

import egr.eai.basket.IBasketConfig;
import egr.eai.basket.IBasketView;
import egr.eai.basket.IBasketViewConfig;
import egr.eai.basket.ViewId;
import egr.eai.exceptions.ArgumentException;
import egr.eai.exceptions.OperationNotSupportedException;
import egr.eai.server.IHttpExchange;
import egr.eai.server.LockedSession;
import egr.eai.ws.plugins.OEXPlugin;
import egr.eai.ws.plugins.commons.exceptions.ViewNotFoundException;
import egr.eai.ws.plugins.commons.exports.ExportHelper;
import egr.eai.ws.plugins.commons.exports.ProjectFactory;
import egr.eai.ws.plugins.commons.exports.utils.AbstractImageUtil;
import egr.eai.ws.plugins.oex.http.ExportRequest;
import egr.eai.ws.plugins.oex.http.OEXConfig;
import egr.eai.ws.plugins.oex.utils.ImageUtil;
import egr.generic.ObjectKey;

import java.time.format.DateTimeFormatter;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class OEXHelper extends ExportHelper {
	public final String orderName;
	public final OEXConfig config;
	public final DocumentType type;
	public final OEXVersion version;
	public final ArticleList articleList;
	
	private final IBasketView view;
	private final ImageUtil imageUtil;


	public OEXHelper(OEXPlugin plugin, IHttpExchange exchange, LockedSession lockedSession, ExportRequest request) throws ViewNotFoundException, ArgumentException, OperationNotSupportedException {
		// Delegates with no project key.
		this(plugin, exchange, lockedSession, request, null);
	}

	public OEXHelper(OEXPlugin plugin, IHttpExchange exchange, LockedSession lockedSession, ExportRequest request, ObjectKey projectKey) throws ViewNotFoundException, ArgumentException, OperationNotSupportedException {
		super(plugin, exchange, lockedSession, request, projectKey);

		this.config = request.config;
		this.type = DocumentType.from(config.documentType);
		// parseVersion falls back to 3.0.2 for unknown strings.
		this.version = OEXVersion.parseVersion(config.oexVersion);

		this.orderName = createOrderName();
		// getOEXView reads type, so it must run after type is assigned.
		this.view = getOEXView();
		// set current view
		request.viewId = view.getViewId().getId();
		this.imageUtil = new ImageUtil(this, view);

		ArticleList artList;
		try {
			// ArticleList reads the view through getView while this constructor is still running,
			// so view must be assigned above; articleList itself is not set yet during that call.
			artList = new ArticleList(this);
		}
		catch (RuntimeException | ViewNotFoundException ex) {
			artList = ArticleList.emptyList();
			supErrHandler.err("item-list-error", "item", ex, "Failed to initialize article list!");
		}
		this.articleList = artList;
	}

	@Override
	public AbstractImageUtil getImageUtil() {
		return imageUtil;
	}
	
	
	@Override
	public boolean hasViewId() {
		// True only when the request's view id is set, its string form is not blank, and a view
		// was found.
		return exportRequest.viewId != null && StringUtils.isNotBlank(exportRequest.viewId.toString()) && view != null;
	}
	@Override
	public Optional<IBasketView> getView() {
		return Optional.ofNullable(view);
	}

	@Override
	public OEXPlugin getPlugin() {
		return (OEXPlugin)plugin;
	}
	@Override
	public ExportRequest getExportRequest() {
		return (ExportRequest)exportRequest;
	}
	@Override
	public boolean ignoreFallbackTexts() {
		// ignore fallback texts for document type 'ORDERS'
		return type == DocumentType.ORDERS;
	}


	public String getZipFilename() {
		// A configured name wins unless it is blank; otherwise the order name gets the extension,
		// as in "<orderName>.zip". The other three name getters work the same way.
		if (StringUtils.isNotBlank(config.archiveFilename)) {
			return config.archiveFilename;
		}
		return orderName + ".zip";
	}

	public String getXMLFilename() {
		if (StringUtils.isNotBlank(config.oexFilename)) {
			return config.oexFilename;
		}
		return orderName + ".xml";
	}

	public String getOBXFilename() {
		if (StringUtils.isNotBlank(config.obxFilename)) {
			return config.obxFilename;
		}
		return orderName + ".obx";
	}

	public String getPDFFilename() {
		if (StringUtils.isNotBlank(config.pdfFilename)) {
			return config.pdfFilename;
		}
		return orderName + ".pdf";
	}
	
	
	/**
	 * A fresh ViewId on each call means each helper adds another view named "oex-export-view" to
	 * the basket. If addView rejects its arguments, the error is ignored and the result is
	 * whatever basket.getView returns for the new id.
	 */
	private IBasketView getOEXView() throws OperationNotSupportedException, ArgumentException {
		IBasketViewConfig standardView = ProjectFactory.getBasketView(basket, null);
		IBasketConfig basketConfig = (IBasketConfig)basket;
		ViewId viewId = ViewId.createNew();
		try {
			basketConfig.addView(viewId, "oex-export-view", new OEXBasketViewConfig(standardView, type));
		}
		catch (ArgumentException ex) {
			// just noop if argument exception
		}
		catch (OperationNotSupportedException ex) {
			// throw if operation not supported
			throw ex;
		}
		
		return basket.getView(viewId);
	}

	private String createOrderName() {
		// A null clientNo drops the sender part. An empty string still adds it, which gives two
		// underscores in a row before the timestamp.
		String senderId = config.clientNo;
		// now comes from ExportHelper, so all file names of one helper share one timestamp.
		String dateSuffix = now.format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"));

		// Example: ORDERS with version 3.1.1, client C1 and sales org S1 with the prefix flag on
		// gives "oex-S1_orders_v3-1_C1_" followed by the yyyyMMdd-HHmmss timestamp.
		String prefix = String.format("%s_v%s-%s", type.lName(), version.getMajor(), version.getMinor());
		if (config.useSalesOrgAsFilePrefix && StringUtils.isNotBlank(config.salesOrganisation)) {
			prefix = String.format("%s_%s", config.salesOrganisation, prefix);
		}

		if (senderId != null) {
			return String.format("oex-%s_%s_%s", prefix, senderId, dateSuffix);
		}
		else {
			return String.format("oex-%s_%s", prefix, dateSuffix);
		}
	}
}
