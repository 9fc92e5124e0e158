/*
 * Describes the outcome of an export as a JAXB document with root element result: the produced
 * files, the item list, optional errors and the deprecated url and name. Because the accessor type
 * is NONE, only the annotated fields are bound, so getters and setters, deprecated or not, play no
 * part in the XML. The full constructor fills everything except errors, which only setErrors
 * assigns.
 */
package egr.eai.ws.plugins.oex.http;

import egr.eai.ws.plugins.commons.exports.model.ExportError;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "result")
@XmlAccessorType(XmlAccessType.NONE)
public class ExportResult {
    /**
     * One annotation covers both variables on the next line, so archive and oex are each declared
     * as required elements.
     */
    @XmlElement(required = true)
    private ExportFile archive, oex;
    /**
     * obx and pdf are optional elements; by JAXB default a null value is simply left out of the
     * XML.
     */
    @XmlElement(required = false)
    private ExportFile obx, pdf;
    @XmlElement(required = true)
    private String url;
    @XmlElement(required = true)
    private String name;
    /**
     * With no wrapper annotation, each string is written as its own repeated items element.
     */
    @XmlElement(required = true)
    private List<String> items;
    /**
     * Not part of the full constructor; it stays null until setErrors is called, and each error
     * then appears as a separate errors element.
     */
    @XmlElement(name = "errors")
    private List<ExportError> errors;

    /**
     * JAXB needs this no-argument constructor to create instances when reading XML.
     */
    public ExportResult() {
    }

    public ExportResult(ExportFile archive, ExportFile oex, ExportFile obx, ExportFile pdf, String url, String name, List<String> items) {
        this.archive = archive;
        this.oex = oex;
        this.obx = obx;
        this.pdf = pdf;
        this.url = url;
        this.name = name;
        this.items = items;
    }

    public ExportFile getArchive() {
        return archive;
    }

    public void setArchive(ExportFile archive) {
        this.archive = archive;
    }

    public ExportFile getOex() {
        return oex;
    }

    public void setOex(ExportFile oex) {
        this.oex = oex;
    }

    public ExportFile getObx() {
        return obx;
    }

    public void setObx(ExportFile obx) {
        this.obx = obx;
    }

    public ExportFile getPdf() {
        return pdf;
    }

    public void setPdf(ExportFile pdf) {
        this.pdf = pdf;
    }

    /**
     * Only the accessors are deprecated; the url field is still annotated and is therefore still
     * written.
     */
    @Deprecated
    public String getUrl() {
        return url;
    }

    @Deprecated
    public void setUrl(String url) {
        this.url = url;
    }

    @Deprecated
    public String getName() {
        return name;
    }

    @Deprecated
    public void setName(String name) {
        this.name = name;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public List<ExportError> getErrors() {
        return errors;
    }

    public void setErrors(List<ExportError> errors) {
        this.errors = errors;
    }
}
