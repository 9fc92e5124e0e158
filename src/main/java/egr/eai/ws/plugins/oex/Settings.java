/*
 * Declares an empty OWNER config interface, read from the listed config.xml paths and
 * hot-reloaded, with variable expansion and parameter formatting turned off.
 */
package egr.eai.ws.plugins.oex;

import org.aeonbits.owner.Accessible;
import org.aeonbits.owner.Config;
import org.aeonbits.owner.Reloadable;

@Config.DisableFeature(value = {Config.DisableableFeature.VARIABLE_EXPANSION, Config.DisableableFeature.PARAMETER_FORMATTING})
@Config.HotReload
@Config.Sources({"file:etc/plugins/oex/config.xml", "file:plugins/oex/config.xml"})
public interface Settings extends Config, Accessible, Reloadable {
}
