/*
 * Maps a file element with url and name children through JAXB. With access type NONE only the two
 * annotated fields are bound, so the getters and setters play no part in reading or writing the
 * XML.
 */
package egr.eai.ws.plugins.oex.http;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "file")
@XmlAccessorType(XmlAccessType.NONE)
public class ExportFile {
    @XmlElement(required = true)
    private String url;
    @XmlElement(required = true)
    private String name;

    /**
     * JAXB needs this no-argument constructor to unmarshal a file.
     */
    public ExportFile() {
    }

    public ExportFile(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
