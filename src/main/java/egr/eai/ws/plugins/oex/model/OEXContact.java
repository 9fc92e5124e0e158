/*
 * Copies one project contact into OEX form: a two-letter type code, the title and names as given,
 * and the contact's communication addresses, each converted through OEXCommAddress in their
 * original order.
 */
package egr.eai.ws.plugins.oex.model;

import egr.eai.project.addr.ContactType;
import egr.eai.project.addr.IContact;

import java.util.List;
import java.util.stream.Collectors;

public class OEXContact {

    private final String type;
    private final String title;
    private final String firstName;
    private final String lastName;

    private final List<OEXCommAddress> commAddresses;
    public OEXContact(IContact contact) {

        this.type = getContactType(contact.getContactType());
        this.title = contact.getTitle();
        this.firstName = contact.getFirstName();
        this.lastName = contact.getLastName();
        this.commAddresses = contact.getCommAddresses().stream()
                .map(OEXCommAddress::new)
                .collect(Collectors.toList());
    }

    /**
     * Maps Installer, Sale, Support and Warehouse to their codes, e.g. Sale gives "SC". Other
     * types give null, and a null type makes the switch throw NullPointerException.
     */
    private static String getContactType(ContactType contactType) {

        return switch (contactType) {

            case Installer -> "IN";
            case Sale -> "SC";
            case Support -> "SU";
            case Warehouse -> "WC";
            default -> null;
        };
    }

    public List<OEXCommAddress> getCommAddresses() {

        return commAddresses;
    }

    public String getFirstName() {

        return firstName;
    }

    public String getLastName() {

        return lastName;
    }

    public String getTitle() {

        return title;
    }

    public String getType() {

        return type;
    }
}
