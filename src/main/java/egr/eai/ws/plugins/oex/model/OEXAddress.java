/*
 * Wraps a project address for the OEX export, adding a two-letter code for its address type and
 * OEX copies of its communication addresses and contacts. The base Address constructor runs first
 * and sets the address type that this class then reads to pick the code, so the super call must
 * stay at the top of the constructor.
 */
package egr.eai.ws.plugins.oex.model;

import egr.eai.project.addr.AddressType;
import egr.eai.project.addr.IAddress;
import egr.eai.ws.plugins.commons.exports.ExportHelper;
import egr.eai.ws.plugins.commons.exports.model.Address;

import java.util.List;
import java.util.stream.Collectors;

public class OEXAddress extends Address {

    private final String oexAddressType;
    private final List<OEXCommAddress> oexCommAddresses;
    private final List<OEXContact> oexContacts;

    public OEXAddress(IAddress addr, ExportHelper helper) {

        super(addr, helper);
        this.oexAddressType = this.getAddressType(this.addressType);
        this.oexCommAddresses = addr.getCommAddresses().stream()
                .map(OEXCommAddress::new)
                .collect(Collectors.toList());
        this.oexContacts = addr.getContacts().stream()
                .map(OEXContact::new)
                .collect(Collectors.toList());
    }

    public String getOexAddressType() {

        return oexAddressType;
    }

    public List<OEXCommAddress> getOexCommAddresses() {

        return oexCommAddresses;
    }

    public List<OEXContact> getOexContacts() {

        return oexContacts;
    }

    /**
     * Maps each listed address type to its code, e.g. ShipTo gives "SH" and BillTo gives "IN". Any
     * other type yields null, and a null type makes the switch throw NullPointerException.
     */
    private String getAddressType(AddressType addressType) {

        return switch (addressType) {
            case BillTo -> "IN";
            case EndUser -> "EU";
            case Branch -> "BR";
            case Carrier -> "CA";
            case InstallationCompany -> "IS";
            case InstallationLocation -> "IL";
            case Payer -> "PA";
            case ShipTo -> "SH";
            case SoldTo -> "SO";
            case Supplier -> "SU";
            default -> null;
        };
    }
}
