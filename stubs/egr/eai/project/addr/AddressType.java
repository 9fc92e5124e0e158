/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project.addr;

public enum AddressType {
	SoldTo, ShipTo, BillTo, EndUser, Branch, Carrier, InstallationCompany, InstallationLocation, Payer, Supplier
}
