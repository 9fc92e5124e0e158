/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project;

import com.fasterxml.jackson.databind.JsonNode;

import egr.eai.project.addr.ProjectAddress;
import egr.eai.project.addr.AddressType;
import egr.eai.project.addr.CommAddrType;
import egr.eai.project.addr.CommAddress;
import egr.eai.project.addr.Contact;
import egr.eai.project.addr.ContactType;
import egr.eai.project.addr.IAddress;
import egr.eai.project.addr.IContact;
import egr.eai.project.addr.ScopeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The project's header data and addresses, one address per type. */
public class ProjectSettings implements IProjectSettings {
	private final String projectNumber;
	private final String externalReferenceNumber;
	private final String customerNumber;
	final int projectVersion;
	private final Map<AddressType, IAddress> addresses = new LinkedHashMap<>();

	private ProjectSettings(String projectNumber, String externalReferenceNumber, String customerNumber, int projectVersion) {
		this.projectNumber = projectNumber;
		this.externalReferenceNumber = externalReferenceNumber;
		this.customerNumber = customerNumber;
		this.projectVersion = projectVersion;
	}

	public static ProjectSettings fromJson(JsonNode json) {
		ProjectSettings settings = new ProjectSettings(json.path("projectNumber").asText(null),
				json.path("externalReferenceNumber").asText(null), json.path("customerNumber").asText(null),
				json.path("version").asInt(1));
		for (JsonNode a : json.path("addresses")) {
			ProjectAddress addr = new ProjectAddress(AddressType.valueOf(a.path("addressType").asText()));
			addr.setName(a.path("name").asText(null));
			addr.setStreet(a.path("street").asText(null));
			addr.setPostalCode(a.path("postalCode").asText(null));
			addr.setCity(a.path("city").asText(null));
			addr.setCountry(a.path("country").asText(null));
			addr.setCommAddresses(commAddresses(a.path("commAddresses")));
			for (JsonNode c : a.path("contacts")) {
				Contact contact = new Contact(ContactType.valueOf(c.path("contactType").asText()));
				contact.setContactNumber(c.path("contactNumber").asText(null));
				contact.setTitle(c.path("title").asText(null));
				contact.setFirstName(c.path("firstName").asText(null));
				contact.setLastName(c.path("lastName").asText(null));
				contact.setCommAddresses(commAddresses(c.path("commAddresses")));
				addr.addContact(contact);
			}
			settings.addresses.put(addr.getAddressType(), addr);
		}
		return settings;
	}

	private static List<CommAddress> commAddresses(JsonNode json) {
		List<CommAddress> list = new ArrayList<>();
		json.forEach(c -> list.add(new CommAddress(CommAddrType.valueOf(c.path("type").asText()),
				ScopeInfo.valueOf(c.path("scope").asText("Business")), c.path("value").asText(null))));
		return list;
	}

	/** A copy whose addresses can be changed without touching these. */
	public ProjectSettings copy() {
		ProjectSettings copy = new ProjectSettings(projectNumber, externalReferenceNumber, customerNumber, projectVersion);
		addresses.forEach((type, addr) -> copy.addresses.put(type, ((ProjectAddress) addr).copy()));
		return copy;
	}

	public String getProjectNumber() {
		return projectNumber;
	}

	public String getExternalReferenceNumber() {
		return externalReferenceNumber;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public Collection<IAddress> getAddresses() {
		return new ArrayList<>(addresses.values());
	}

	public IAddress getAddress(AddressType type) {
		return addresses.get(type);
	}

	public IAddress newAddress(AddressType type) {
		return new ProjectAddress(type);
	}

	public void setAddress(IAddress address) {
		addresses.put(address.getAddressType(), address);
	}

	public void removeAddress(AddressType type) {
		addresses.remove(type);
	}

	public IContact newContact(ContactType type) {
		return new Contact(type);
	}
}
