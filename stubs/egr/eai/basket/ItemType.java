/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

public enum ItemType {
	Article, SetArticle, Folder, BasketFolder, AddText
}
