/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import egr.eai.exceptions.ArgumentException;
import egr.eai.exceptions.FeatureNotEnabledException;
import egr.generic.Flags;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

public interface IBasket {
	IBasketItem getItem(BItemId itemId) throws UnknownItemIdException;

	IBasketView getView(ViewId viewId) throws ArgumentException;

	/** Each chosen item with the ids of the items that go with it. */
	Map<BItemId, List<BItemId>> prepareForCutOrCopy(List<BItemId> itemIds, Flags<OperationMode> mode, boolean withSubItems)
			throws InconsistentStateException, UnknownItemIdException, ArgumentException;

	/** Writes the prepared items as OBX. */
	void copy(Map<BItemId, List<BItemId>> tree, BasketCopyOptions options, Writer writer) throws FeatureNotEnabledException, IOException;
}
