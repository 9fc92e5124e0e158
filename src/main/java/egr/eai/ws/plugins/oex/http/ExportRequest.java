/*
 * Extends the shared export request body with an export configuration and a file storage path, and
 * converts itself into a report request. toReportRequest copies the inherited view, image and
 * calculation fields, and when a configuration is present it passes that configuration as a nested
 * map under the key oexconfig. Calling flushUnusedFields before toReportRequest leaves the report
 * request without a view id.
 */
package egr.eai.ws.plugins.oex.http;

import com.fasterxml.jackson.databind.ObjectMapper;

import egr.eai.ws.plugins.commons.exports.ExportRequestBody;
import egr.eai.ws.plugins.reporter.ReportRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ExportRequest extends ExportRequestBody {
    /**
     * Starts with the defaults from OEXConfig's constructor; it is public and may be replaced,
     * even with null, which toReportRequest tolerates but addLegacyManufacturer does not.
     */
    public OEXConfig config = new OEXConfig();
    public String fileStoragePath;

    //fix unwanted fields
    public void flushUnusedFields() {
        viewId = null;
        // Collections.emptyList is immutable, so any later code that adds to items gets an
        // UnsupportedOperationException.
        items = Collections.emptyList();
        matchBasketItemIds = false;
    }

    public ReportRequest toReportRequest() {
        ReportRequest rr = new ReportRequest();
        rr.sessionId = sessionId;
        rr.viewId = viewId;
        rr.preferredImageColumn = preferredImageColumn;
        rr.externalRefColumn = externalRefColumn;
        rr.calculationScheme = calculationScheme;
        rr.imageOptions = imageOptions;
        rr.imageColumns = imageColumns;
        if (config != null) {
            // Template options are created only for a non-blank logo; otherwise templateOptions
            // keeps whatever value a new ReportRequest has.
            if (StringUtils.isNotBlank(config.pdfLogoImage)) {
                rr.templateOptions = new HashMap<>();
                rr.templateOptions.put("logoUrl", config.pdfLogoImage);
            }
            Map<String, Object> data = new HashMap<>();
            ObjectMapper oMapper = new ObjectMapper();
            // Jackson turns the config's public fields and getters into a map keyed by property
            // name; nested objects such as appVersion, delivery and addresses become nested maps
            // or lists, and a null delivery stays a null entry.
            Map oexconfig = oMapper.convertValue(config, Map.class);
            data.put("oexconfig", oexconfig);

            rr.data = data;
        }
        return rr;
    }

    public OEXConfig getConfig() {
        return config;
    }

    public String getFileStoragePath() {
        return fileStoragePath;
    }

    /**
     * Appends the deprecated single manufacturerId to manufacturerIds when it is non-blank.
     * Calling it twice adds the id twice, and it needs a non-null config whose list is mutable, as
     * the OEXConfig constructor provides.
     */
    public @Deprecated
    void addLegacyManufacturer() {
        if (StringUtils.isNotBlank(config.manufacturerId)) {
            config.manufacturerIds.add(config.manufacturerId);
        }
    }
}
