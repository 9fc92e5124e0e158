/*
 * Collects the project header data for an OEX export from the helper. The project number, external
 * reference, customer number and addresses come from the project settings, while the version comes
 * from the project itself. Every value is read once in the constructor, so later changes to the
 * settings do not show here.
 */
package egr.eai.ws.plugins.oex.model;

import egr.eai.project.IProjectSettings;
import egr.eai.ws.plugins.oex.OEXHelper;

import java.util.List;
import java.util.stream.Collectors;

public class ProjectData {

    public final List<OEXAddress> addresses;

    public final String customerNumber;

    public final String externalReferenceNumber;

    public final String projectNumber;

    public final int projectVersion;

    public ProjectData(OEXHelper helper) {

        IProjectSettings settings = helper.projectData;

        this.projectNumber = settings.getProjectNumber();
        this.externalReferenceNumber = settings.getExternalReferenceNumber();
        // Each settings address becomes an OEXAddress built with the same helper, in the settings
        // order.
        this.addresses = settings.getAddresses().stream().map(
                addr -> new OEXAddress(addr, helper)).collect(Collectors.toList());
        this.projectVersion = helper.project.getProjectVersion();
        this.customerNumber = settings.getCustomerNumber();
    }

    public List<OEXAddress> getAddresses() {

        return addresses;
    }

    public String getCustomerNumber() {

        return customerNumber;
    }

    public String getExternalReferenceNumber() {

        return externalReferenceNumber;
    }

    public String getProjectNumber() {

        return projectNumber;
    }
    public int getProjectVersion(){
        return projectVersion;
    }

}
