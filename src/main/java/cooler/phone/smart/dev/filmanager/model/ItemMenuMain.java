package cooler.phone.smart.dev.filmanager.model;

/**
 * Main menu entry; iBackground and idIcon are int ids.
 */
public class ItemMenuMain {
    public String sItemID;
    public String sItemName;
    public String sItemDescription;
    public int iBackground;
    public int idIcon;
}
