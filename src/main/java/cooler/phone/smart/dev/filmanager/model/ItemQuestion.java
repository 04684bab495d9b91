/*
 * Key and value string pair with public fields and no behavior.
 */
package cooler.phone.smart.dev.filmanager.model;

public class ItemQuestion {
    public String key;
    public String value;
}
