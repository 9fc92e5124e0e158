/*
 * Holds an export's delivery settings, a date string and two flags, exposed both as public fields
 * and as getters.
 */
package egr.eai.ws.plugins.oex.http;

public class DeliveryData {
    public String date;
    public boolean isWeek;
    public boolean partialDelivery;

    public String getDate() {
        return date;
    }

    public boolean getIsWeek() {
        return isWeek;
    }

    public boolean getPartialDelivery() {
        return partialDelivery;
    }

}
