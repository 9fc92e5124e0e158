/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import java.util.List;

/** A view of the basket; it answers for the config it was built from. */
public interface IBasketView extends IBasketViewConfig {
	ViewId getViewId();

	List<IBasketViewItem> getRootItems();
}
