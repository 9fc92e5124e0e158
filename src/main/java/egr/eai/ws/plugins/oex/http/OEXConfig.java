/*
 * Holds every option of an order export as public fields with matching getters, and sets its
 * defaults in the constructor; booleans and strings not set there start as false or null. An
 * ExportRequest owns one instance, and its toReportRequest converts that instance with Jackson
 * into a map, so each getter and public field becomes one entry. The deprecated single
 * manufacturerId is merged into manufacturerIds by ExportRequest.addLegacyManufacturer, which
 * relies on the mutable list the constructor creates. Getters return the stored references, so
 * changing a returned list changes this config.
 */
package egr.eai.ws.plugins.oex.http;

import egr.eai.ws.plugins.oex.model.AppVersion;
import egr.eai.ws.plugins.oex.model.addr.RAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OEXConfig {
    public String appName;
    /**
     * Set to new AppVersion(2, 14) by the constructor, so it is non-null unless a caller clears
     * it.
     */
    public AppVersion appVersion;
    /**
     * Off by default, like every flag the constructor does not assign.
     */
    public boolean splitDocumentByManufacturers;
    public boolean calculationPurchase;
    public boolean calculationSales;
    /**
     * The four discount-hiding flags all start false, because the constructor sets none of them.
     */
    public boolean hideDiscounts;
    public boolean hideHeaderDiscounts;
    public boolean hidePurchaseDiscounts;
    public boolean hideSalesDiscounts;
    public boolean structuralInformation;
    /**
     * attachOBX and attachOEX default to true, while attachPDF keeps the Java default of false.
     */
    public boolean attachOBX;
    public boolean attachPDF;
    public boolean attachOEX;
    public boolean versionInOrder;
    public boolean exportAlternativeArticles;
    public boolean exportTextArticles;
    public boolean exportInvisibleFeatures;
    public boolean exportFolders;
    public boolean exportSetArticle;
    /**
     * Of refNumber through ignoreITEMText, only exportRoomInformation is set by the constructor;
     * the rest start false.
     */
    public boolean refNumber;
    public boolean featureInARTL;
    public boolean exportRoomInformation;
    public boolean identicateUser;
    public boolean useSCOrderInfo;
    public boolean dealerAsSGR;
    public boolean ignoreITEMText;
    /**
     * Defaults to the string 3.0; docNumber and clientILN have no default and start null.
     */
    public String oexVersion;
    public String docNumber;
    public String clientILN;
    /**
     * useShipToCode and shipToCode are independent fields here; they start as false and null.
     */
    public boolean useShipToCode;
    public String shipToCode;
    /**
     * No default, so getDelivery returns null until a DeliveryData is assigned.
     */
    public DeliveryData delivery;
    public String orderType;
    /**
     * Only documentType gets a default, ORDERS; orderType, salesOrganisation and salesGroup start
     * null.
     */
    public String documentType;
    public String salesOrganisation;
    public String salesGroup;
    public boolean useSalesOrgAsFilePrefix;
    public String projectUserName;
    /**
     * The four file name fields have no defaults and start null.
     */
    public String archiveFilename;
    public String oexFilename;
    public String obxFilename;
    public String pdfFilename;
    /**
     * The free-text fields from orderInfo to projectNumber all start null.
     */
    public String orderInfo;
    public String commission;
    public String additionalAgreement;
    public String dispatchNotes;
    public String projectNumber;

    /**
     * Deprecated single id. ExportRequest.addLegacyManufacturer copies it into manufacturerIds
     * when it is non-blank, without clearing it here.
     */
    public @Deprecated
    String manufacturerId;
    /**
     * Initialised to a mutable ArrayList so entries can be appended; nothing here prevents
     * duplicates.
     */
    public List<String> manufacturerIds;
    /**
     * vendorNo, clientNo, conditionNo and vendorILN have no defaults.
     */
    public String vendorNo;
    public String clientNo;
    public String conditionNo;
    public String vendorILN;
    /**
     * Starts as an immutable empty list, so callers must assign a new list rather than add to this
     * one.
     */
    public List<RAddress> addresses;
    /**
     * Both text ids get fixed string defaults in the constructor.
     */
    public String specialModelInfoTextId;
    public String additionalTextId;

    /**
     * Explicitly set to false in the constructor, which matches the Java default.
     */
    public boolean exportImages;
    public String reporterTemplateKey;
    /**
     * Read by ExportRequest.toReportRequest, which forwards a non-blank value as the logoUrl
     * template option.
     */
    public String pdfLogoImage;

    public OEXConfig() {
        // init default values
        this.appName = "pCon.basket Online";
        this.appVersion = new AppVersion(2, 14);
        this.documentType = "ORDERS";
        this.oexVersion = "3.0";
        // Both calculation flags and the structural information flag start true.
        this.calculationSales = true;
        this.calculationPurchase = true;
        this.structuralInformation = true;
        // The article, folder and set export flags start true, together with invisible features
        // and room information.
        this.exportAlternativeArticles = true;
        this.exportTextArticles = true;
        this.exportFolders = true;
        this.exportSetArticle = true;
        this.exportInvisibleFeatures = true;
        this.exportRoomInformation = true;
        this.attachOBX = true;
        this.attachOEX = true;
        // Collections.emptyList is immutable; adding to it throws UnsupportedOperationException.
        this.addresses = Collections.emptyList();
        this.specialModelInfoTextId = "71";
        this.additionalTextId = "@add";
        this.exportImages = false;
        // A fresh ArrayList for each instance, so two configs built here do not share one list.
        this.manufacturerIds = new ArrayList<>();
    }

    /**
     * @return the appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * @return the appVersion
     */
    public AppVersion getAppVersion() {
        // Non-null after construction, since the constructor creates an AppVersion.
        return appVersion;
    }

    /**
     * @return the splitDocumentByManufacturers
     */
    public boolean getSplitDocumentByManufacturers() {
        // Boolean getters use get rather than is, which Jackson also accepts, so the property name
        // stays the field name.
        return splitDocumentByManufacturers;
    }

    /**
     * @return the calculationPurchase
     */
    public boolean getCalculationPurchase() {
        return calculationPurchase;
    }

    /**
     * @return the calculationSales
     */
    public boolean getCalculationSales() {
        return calculationSales;
    }

    /**
     * @return the hideDiscounts
     */
    public boolean getHideDiscounts() {
        return hideDiscounts;
    }

    /**
     * @return the hideHeaderDiscounts
     */
    public boolean getHideHeaderDiscounts() {
        return hideHeaderDiscounts;
    }

    /**
     * @return the hidePurchaseDiscounts
     */
    public boolean getHidePurchaseDiscounts() {
        return hidePurchaseDiscounts;
    }

    /**
     * @return the hideSalesDiscounts
     */
    public boolean getHideSalesDiscounts() {
        return hideSalesDiscounts;
    }

    /**
     * @return the structuralInformation
     */
    public boolean getStructuralInformation() {
        return structuralInformation;
    }

    /**
     * @return the attachOBX
     */
    public boolean getAttachOBX() {
        return attachOBX;
    }

    /**
     * @return the attachPDF
     */
    public boolean getAttachPDF() {
        return attachPDF;
    }

    /**
     * @return the attachOEX
     */
    public boolean getAttachOEX() {
        return attachOEX;
    }

    /**
     * @return the versionInOrder
     */
    public boolean getVersionInOrder() {
        return versionInOrder;
    }

    /**
     * @return the exportAlternativeArticles
     */
    public boolean getExportAlternativeArticles() {
        return exportAlternativeArticles;
    }

    /**
     * @return the exportTextArticles
     */
    public boolean getExportTextArticles() {
        return exportTextArticles;
    }

    /**
     * @return the exportInvisibleFeatures
     */
    public boolean getExportInvisibleFeatures() {
        return exportInvisibleFeatures;
    }

    /**
     * @return the exportFolders
     */
    public boolean getExportFolders() {
        return exportFolders;
    }

    /**
     * @return the exportSetArticle
     */
    public boolean getExportSetArticle() {
        return exportSetArticle;
    }

    /**
     * @return the refNumber
     */
    public boolean getRefNumber() {
        return refNumber;
    }

    /**
     * @return the featureInARTL
     */
    public boolean getFeatureInARTL() {
        return featureInARTL;
    }

    /**
     * @return the exportRoomInformation
     */
    public boolean getExportRoomInformation() {
        return exportRoomInformation;
    }

    /**
     * @return the identicateUser
     */
    public boolean getIdenticateUser() {
        return identicateUser;
    }

    /**
     * @return the useSCOrderInfo
     */
    public boolean getUseSCOrderInfo() {
        return useSCOrderInfo;
    }

    /**
     * @return the dealerAsSGR
     */
    public boolean getDealerAsSGR() {
        return dealerAsSGR;
    }

    /**
     * @return the ignoreITEMText
     */
    public boolean getIgnoreITEMText() {
        return ignoreITEMText;
    }

    /**
     * @return the oexVersion
     */
    public String getOexVersion() {
        return oexVersion;
    }

    /**
     * @return the docNumber
     */
    public String getDocNumber() {
        return docNumber;
    }

    /**
     * @return the clientILN
     */
    public String getClientILN() {
        return clientILN;
    }

    /**
     * @return the useShipToCode
     */
    public boolean getUseShipToCode() {
        return useShipToCode;
    }

    /**
     * @return the shipToCode
     */
    public String getShipToCode() {
        return shipToCode;
    }

    /**
     * @return the delivery
     */
    public DeliveryData getDelivery() {
        // May return null, since delivery has no default.
        return delivery;
    }

    /**
     * @return the orderType
     */
    public String getOrderType() {
        return orderType;
    }

    /**
     * @return the documentType
     */
    public String getDocumentType() {
        // Returns ORDERS unless the field was reassigned.
        return documentType;
    }

    /**
     * @return the salesOrganisation
     */
    public String getSalesOrganisation() {
        return salesOrganisation;
    }

    /**
     * @return the salesGroup
     */
    public String getSalesGroup() {
        return salesGroup;
    }

    /**
     * @return the useSalesOrgAsFilePrefix
     */
    public boolean getUseSalesOrgAsFilePrefix() {
        return useSalesOrgAsFilePrefix;
    }

    /**
     * @return the projectUserName
     */
    public String getProjectUserName() {
        return projectUserName;
    }

    /**
     * @return the archiveFilename
     */
    public String getArchiveFilename() {
        return archiveFilename;
    }

    /**
     * @return the oexFilename
     */
    public String getOexFilename() {
        return oexFilename;
    }

    /**
     * @return the obxFilename
     */
    public String getObxFilename() {
        return obxFilename;
    }

    /**
     * @return the pdfFilename
     */
    public String getPdfFilename() {
        return pdfFilename;
    }

    /**
     * @return the orderInfo
     */
    public String getOrderInfo() {
        return orderInfo;
    }

    /**
     * @return the manufacturerId
     */
    public String getManufacturerId() {
        // The field is deprecated but this getter is not, so Jackson still includes the value in
        // the map built by toReportRequest.
        return manufacturerId;
    }

    /**
     * @return the manufacturerIds
     */
    public List<String> getManufacturerIds() {
        // Returns the live list, so additions through it change this config.
        return manufacturerIds;
    }

    /**
     * @return the vendorNo
     */
    public String getVendorNo() {
        return vendorNo;
    }

    /**
     * @return the clientNo
     */
    public String getClientNo() {
        return clientNo;
    }

    /**
     * @return the conditionNo
     */
    public String getConditionNo() {
        return conditionNo;
    }

    /**
     * @return the vendorILN
     */
    public String getVendorILN() {
        return vendorILN;
    }

    /**
     * @return the addresses
     */
    public List<RAddress> getAddresses() {
        // Returns the immutable empty default list unless addresses was reassigned.
        return addresses;
    }

    /**
     * @return the specialModelInfoTextId
     */
    public String getSpecialModelInfoTextId() {
        return specialModelInfoTextId;
    }

    /**
     * @return the additionalTextId
     */
    public String getAdditionalTextId() {
        return additionalTextId;
    }

    public boolean getExportImages() {
        return exportImages;
    }

    public String getReporterTemplateKey() {
        return reporterTemplateKey;
    }

    /**
     * Returns the raw value; blankness is checked only in ExportRequest.toReportRequest.
     */
    public String getPdfLogoImage() {
        return pdfLogoImage;
    }

    public String getCommission() {
        return commission;
    }

    public String getAdditionalAgreement() {
        return additionalAgreement;
    }

    public String getDispatchNotes() {
        return dispatchNotes;
    }

    /**
     * Like the other free-text getters, it returns null until the field is set.
     */
    public String getProjectNumber() {
        return projectNumber;
    }
}
