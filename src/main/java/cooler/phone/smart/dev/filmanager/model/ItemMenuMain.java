package cooler.phone.smart.dev.filmanager.model;

/**
 * Main menu entry; iBackground and idiCon are int ids.
 */
public class ItemMenuMain {
    public String sItemID;
    public String sItemName;
    public String sItemDescription;
    public int iBackground;
    public int idiCon;
}
