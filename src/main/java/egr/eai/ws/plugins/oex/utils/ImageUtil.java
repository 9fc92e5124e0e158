/*
 * An AbstractImageUtil variant that reports neither article images nor image columns as disabled.
 * Both hooks always return false, whatever the helper or view.
 */
package egr.eai.ws.plugins.oex.utils;

import egr.eai.basket.IBasketView;
import egr.eai.ws.plugins.commons.exports.ExportHelper;
import egr.eai.ws.plugins.commons.exports.utils.AbstractImageUtil;

public class ImageUtil extends AbstractImageUtil {

	public ImageUtil(ExportHelper helper, IBasketView view) {
		super(helper, view);
	}

	@Override
	public boolean articleImageDisabled() {
		return false;
	}

	@Override
	public boolean imageColumnsDisabled() {
		return false;
	}

}
