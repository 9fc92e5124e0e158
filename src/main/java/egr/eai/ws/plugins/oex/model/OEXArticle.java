/*
 * Turns one basket view item into an OEX export article: it picks the element name for the item,
 * flags set parts whose set parent is an inactive position, builds price data from the item's
 * calculation and finds the room label from the nearest enclosing folder. All of these are
 * computed once in the constructor after the base constructor has run, since they read the fields
 * it fills. Only index and parentIndex stay mutable; they start at -1 until a caller assigns
 * positions.
 */
package egr.eai.ws.plugins.oex.model;

import egr.eai.basket.IArticleItem;
import egr.eai.basket.IBasketItem;
import egr.eai.basket.IBasketViewItem;
import egr.eai.basket.IFolderItem;
import egr.eai.basket.InconsistentStateException;
import egr.eai.basket.ItemType;
import egr.eai.basket.UnknownItemIdException;
import egr.eai.basket.pricing.ICalculation;
import egr.eai.exceptions.FeatureNotEnabledException;
import egr.eai.types.PMLText;
import egr.eai.ws.plugins.commons.exports.model.BaseExportArticle;
import egr.eai.ws.plugins.oex.OEXHelper;
import egr.eai.ws.plugins.oex.OEXVersion;
import egr.eai.ws.plugins.oex.calc.CalculationSetup;
import egr.eai.ws.plugins.oex.model.pricing.Pricing;
import egr.generic.DispRef;

import java.util.Collections;
import java.util.List;

public class OEXArticle extends BaseExportArticle {

    /**
     * Element names an item is exported under; initNodeName chooses one per item.
     */
    public static final String ARTICLE_ITEM = "docArticleItem";
    public static final String SET_ITEM = "docSetItem";
    public static final String FOLDER_ITEM = "docFolderItem";
    public static final String TEXT_ITEM = "docTextItem";
    public static final String DOC_ITEM = "docItem";

    private final List<Pricing> articlePrices;
    private int index;
    private final String nodeName;
    private int parentIndex;
    private final String roomInfo;
    private final boolean setParentIsAlternative;


    /**
     * Shorter constructors: no parent view item, and not a subtotal unless stated.
     */
    public OEXArticle(IBasketViewItem viewItem, OEXHelper helper) throws InconsistentStateException, FeatureNotEnabledException {
        this(viewItem, helper, false);
    }

    public OEXArticle(IBasketViewItem viewItem, OEXHelper helper, boolean isSubTotal) throws InconsistentStateException, FeatureNotEnabledException {
        this(null, viewItem, helper, isSubTotal);
    }

    public OEXArticle(IBasketViewItem parentViewItem, IBasketViewItem viewItem, OEXHelper helper, boolean isSubTotal) throws InconsistentStateException, FeatureNotEnabledException {

        super(parentViewItem, viewItem, helper, isSubTotal);
        this.nodeName = this.initNodeName();
        this.setParentIsAlternative = this.setParentIsAlternative();
        this.articlePrices = this.initArticlePrices();
        // -1 marks a position as not yet assigned; setIndex and setParentIndex fill in the real
        // positions later.
        this.index = -1;
        this.parentIndex = -1;
        this.roomInfo = this.initRoomInfo(this.basketItem);
    }

    private OEXHelper getHelper() {

        return (OEXHelper) this.helper;
    }


    public List<Pricing> getArticlePrices() {

        return articlePrices;
    }

    public int getIndex() {

        return index;
    }

    public void setIndex(int index) {

        this.index = index;
    }

    public String getNodeName() {

        return nodeName;
    }

    public int getParentIndex() {

        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {

        this.parentIndex = parentIndex;
    }

    public String getRoomInfo() {

        return roomInfo;
    }

    public boolean getSetParentIsAlternative() {

        return setParentIsAlternative;
    }

    private List<Pricing> initArticlePrices() {

        // The reference obtained here is released on both return paths below.
        DispRef<? extends ICalculation> itemCalcRef = this.initItemCalculation();
        // Items with no calculation, and text, folder and set-article items, get an empty price
        // list. A calculation reference that such an item holds is released as well.
        if (itemCalcRef == null || "Text".equals(this.itemType) || "Folder".equals(
                this.itemType) || "SetArticle".equals(this.itemType)) {
            if (itemCalcRef != null)
                itemCalcRef.dispose();
            return Collections.emptyList();
        }
        ICalculation calculation = itemCalcRef.get();
        List<Pricing> pricingList;
        // Only article items are priced; any other item kind that gets this far receives an empty
        // list, and its reference is still released.
        if (this.basketItem instanceof IArticleItem articleItem)
            pricingList = CalculationSetup.setupPricingData(calculation, this.getHelper(), articleItem);
        else
            pricingList = Collections.emptyList();

        // Released only after the pricing list is built, because the setup reads from the
        // calculation this reference holds.
        itemCalcRef.dispose();
        return pricingList;
    }

    private String initNodeName() throws InconsistentStateException {

        OEXVersion version = this.getHelper().version;

        // With version V2_3 every item shares the generic DOC_ITEM name. Otherwise the view item's
        // type decides, e.g. a BasketFolder gives FOLDER_ITEM and any type not listed gives
        // ARTICLE_ITEM.
        if (OEXVersion.V2_3.equals(version.toString()))
            return DOC_ITEM;

        ItemType type = this.viewItem.getItemType();

        return switch (type) {
            case AddText -> TEXT_ITEM;
            case Folder, BasketFolder -> FOLDER_ITEM;
            case SetArticle -> SET_ITEM;

            default -> ARTICLE_ITEM;
        };
    }


    /**
     * Walks up the father chain recursively and returns the label of the first folder ancestor as
     * plain text, in the helper's product data languages. It returns null when no ancestor is a
     * folder or that folder has no label. The walk starts at the father, so an item that is itself
     * a folder does not use its own label.
     */
    private String initRoomInfo(IBasketItem basketItem) {

        IBasketItem parent = basketItem.getFather();
        if (parent instanceof IFolderItem) {
            PMLText pmlText = parent.getLabel(this.helper.productDataLanguages);
            return pmlText != null ? pmlText.toPlainString() : null;
        }
        if (parent != null)
            return this.initRoomInfo(parent);
        return null;
    }

    //	Setzt ein Flag, wenn ein Unterartikel von der AlternativePosition ist
    private boolean setParentIsAlternative() {


        try {
            if (!this.basketItem.isSetArticlePart())
                return false;

            // The set parent is looked up by the set article id. It counts as alternative only if
            // it is an article item whose inactive position state reports inactive for the
            // helper's ppName.
            IBasketItem parentItem = this.basketItem.getBasket().getItem(basketItem.getSetArticleId());

            return parentItem instanceof IArticleItem parentArticle && parentArticle.getInactivePositionState().isInactivePosition(this.getHelper().ppName);

        } catch (RuntimeException | InconsistentStateException | UnknownItemIdException ex) {
            return false;
        }


    }
}
