/*
 * Merges a contact received as XML into an IAddress. copyToAddress reuses the address's contact of
 * the same ContactType, or creates one through the project settings. It then hands each incoming
 * field, with the contact's matching setter, to FunctionUtils.setNonNull. A contact is attached to
 * the address only when it was newly created, and only after it has been filled. As with the other
 * model classes, only annotated fields take part in marshalling.
 */
package egr.eai.ws.plugins.oex.model.addr;

import egr.eai.exceptions.EAIException;
import egr.eai.project.IProjectSettings;
import egr.eai.project.addr.ContactType;
import egr.eai.project.addr.IAddress;
import egr.eai.project.addr.IContact;
import egr.eai.ws.plugins.commons.exports.utils.FunctionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "contact")
@XmlAccessorType(value = XmlAccessType.NONE)
public class RContact {
	
	@XmlElement(required = true)
	private int id;
	
	@XmlElement()
	private ContactType contactType;
	
	@XmlElement()
	private String contactNumber;
	
	@XmlElement()
	private String title;
	
	@XmlElement()
	private String firstName;
	
	@XmlElement()
	private String lastName;
	
	/**
	 * Starts as an empty list so the full constructor can addAll into it. setCommAddresses
	 * replaces the list instance, and the getter returns the live list rather than a copy.
	 */
	@XmlElement()
	private List<RCommAddress> commAddresses = new ArrayList<>();
	
	public RContact() {
		super();
	}

	public RContact(int id, ContactType contactType, String contactNumber, String title,
			String firstName, String lastName, List<RCommAddress> commAddresses) {
		this();
		this.id = id;
		this.contactType = contactType;
		this.contactNumber = contactNumber;
		this.title = title;
		this.firstName = firstName;
		this.lastName = lastName;
		// A null argument keeps the default empty list. Otherwise the elements are copied into
		// this object's own list, so later changes to the caller's list are not seen here.
		if(commAddresses != null)
			this.commAddresses.addAll(commAddresses);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ContactType getContactType() {
		return contactType;
	}

	public void setContactType(ContactType contactType) {
		this.contactType = contactType;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public List<RCommAddress> getCommAddresses() {
		return commAddresses;
	}

	public void setCommAddresses(List<RCommAddress> commAddresses) {
		this.commAddresses = commAddresses;
	}
	
	/**
	 * Returns null without touching the address when contactType is missing, since both the lookup
	 * and the creation key on it. Example: an address holding contacts of types A and B, given an
	 * incoming type B, has its existing B contact updated in place and gets no extra contact.
	 */
	public IContact copyToAddress(IProjectSettings settings, IAddress address) 
			throws EAIException {
		
		if(contactType == null)
			return null;
		
		IContact contact;
		List<IContact> contacts = address.getContacts();
		// A null contact list counts as no match. When several contacts share the type, the first
		// one in list order is updated and the others are left alone.
		contact = contacts != null ? contacts.stream()
			.filter(c -> contactType.equals(c.getContactType()))
			.findFirst().orElse(null) : null;
		
		boolean newContact = false;
		if(contact == null) {
			contact = settings.newContact(contactType);
			newContact = true;
		}
			
		
		// The strings are not assigned directly but passed with the setters to
		// FunctionUtils.setNonNull, so how absent incoming fields are treated is decided there.
		FunctionUtils.setNonNull(contactNumber, contact::setContactNumber);
		FunctionUtils.setNonNull(title, contact::setTitle);
		FunctionUtils.setNonNull(firstName, contact::setFirstName);
		FunctionUtils.setNonNull(lastName, contact::setLastName);
		
		// The incoming RCommAddress list is mapped element by element through toCommAddress into a
		// new list. That mapping is given to setNonNull as the step between the value and the
		// contact's setter.
		FunctionUtils.setNonNull(commAddresses, 
				commAddrs -> commAddrs.stream()
					.map(commAddr -> commAddr.toCommAddress())
					.collect(Collectors.toList()),
				contact::setCommAddresses);
		
		// An existing contact is already in the address's list, and adding it again would
		// duplicate it. Only a contact created above is added.
		if(newContact) {
			address.addContact(contact);
		}
		
		return contact;
	}
}
