/*
 * Copies one communication address into OEX form: a three-letter type code, the raw value and a
 * one-letter scope.
 */
package egr.eai.ws.plugins.oex.model;

import egr.eai.project.addr.CommAddrType;
import egr.eai.project.addr.CommAddress;
import egr.eai.project.addr.ScopeInfo;

public class OEXCommAddress {

    private final String type;
    private final String scopeInfo;
    private final String value;


    public OEXCommAddress(CommAddress commAddress) {

        this.type = getComType(commAddress.getType());
        this.value = commAddress.getValue();
        // Scope defaults to "B"; only ScopeInfo.Private turns it into "P", so a null or any other
        // scope stays "B".
        String scope = "B";
        if (ScopeInfo.Private.equals(commAddress.getScope()))
            scope = "P";
        this.scopeInfo = scope;
    }

    /**
     * Unlisted types map to null, e.g. Phone gives "TEL".
     */
    private static String getComType(CommAddrType commAddrType) {

        return switch (commAddrType) {

            case EMail -> "EMA";
            case Fax -> "FAX";
            case Mobile -> "MOB";
            case Phone -> "TEL";
            case WWW -> "WWW";
            default -> null;
        };
    }

    public String getScopeInfo() {

        return this.scopeInfo;
    }

    public String getType() {

        return type;
    }

    public String getValue() {

        return value;
    }
}
