/*
 * Two public long fields for total and free storage amounts, with no checks between them.
 */
package cooler.phone.smart.dev.filmanager.model;

public class SDCardInfo {
    public long total;
    public long free;
}
