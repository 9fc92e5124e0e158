/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project.addr;

import java.util.List;

public interface IContact {
	ContactType getContactType();

	void setContactNumber(String contactNumber);

	String getTitle();

	void setTitle(String title);

	String getFirstName();

	void setFirstName(String firstName);

	String getLastName();

	void setLastName(String lastName);

	List<CommAddress> getCommAddresses();

	void setCommAddresses(List<CommAddress> commAddresses);
}
