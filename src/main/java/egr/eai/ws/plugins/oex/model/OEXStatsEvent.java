/*
 * Session statistics event that records one OEX export: the format version, a type string, the
 * manufacturers involved and a total. It is built either directly from a session id or through the
 * nested factory. The factory's public fields hold the same four values, and its createInstance
 * passes the factory to the private constructor.
 */
package egr.eai.ws.plugins.oex.model;

import egr.eai.fw.statistics.SessionStatsEvent;
import egr.generic.gdr.convert.annotation.GDCElement;
import egr.generic.gdr.convert.annotation.GDCType;

import java.util.Collection;
import java.util.UUID;

/**
 * Tags the type with a fixed UUID and its factory class. Each getter below carries an element id
 * from 100 to 103 and a name.
 */
@GDCType(
        uuid = "44b79fc2-0e2b-4a4d-aa53-adabf6ae8f35", factoryClass = OEXStatsEvent.GDCFactory.class
)
public class OEXStatsEvent extends SessionStatsEvent {

    private final String version;
    private final String type;
    private final Collection<String> manufacturers;
    private final double total;

    public OEXStatsEvent(UUID sessionId, String version, String type, Collection<String> manufacturers, double total) {

        super(sessionId);

        this.version = version;
        this.type = type;
        this.manufacturers = manufacturers;
        this.total = total;

    }


    /**
     * Called only from GDCFactory.createInstance. The base class takes its own state from the
     * factory first, then the four values are copied from the factory's public fields.
     */
    private OEXStatsEvent(GDCFactory f) {

        super(f);

        this.version = f.version;
        this.type = f.type;
        this.manufacturers = f.manufacturers;
        this.total = f.total;

    }

    @GDCElement(id = 100, name = "version")
    public String getVersion() {

        return version;
    }

    @GDCElement(id = 101, name = "type")
    public String getType() {

        return type;
    }

    @GDCElement(id = 102, name = "manufacturers")
    public Collection<String> getManufacturers() {

        return manufacturers;
    }

    @GDCElement(id = 103, name = "total")
    public double getTotal() {

        return total;
    }

    static final class GDCFactory extends AbstractGDCFactory {

        public String version;
        public String type;
        public Collection<String> manufacturers;
        public double total;

        @Override
        public OEXStatsEvent createInstance() {

            return new OEXStatsEvent(this);
        }

    }
}
