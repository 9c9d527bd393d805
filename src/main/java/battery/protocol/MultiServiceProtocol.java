/*
 * Reuses all of JbdProtocol's behaviour and changes only the tag that identifies the handler.
 */
package battery.protocol;

/**
 * JBD frames (DD … 77) over the other BLE modules such a BMS ships with: ff00, ffe0, ff12, ff7d,
 * 00001000 or the stored custom UUIDs. BleUuidSelector marks its ff00 branch as the classic JBD
 * service and binds it where the generic branch binds JbdProtocol, so the polls and parsing are
 * JbdProtocol's; only the tag differs.
 */
public class MultiServiceProtocol extends JbdProtocol {

    @Override
    public String getTag() {
        return "MultiService";
    }
}
