package cooler.phone.smart.dev.filmanager.interfaces;

/**
 * Notified when a package item is clicked.
 */
public interface OnPackageClickListener {
    /**
     * Package here is java.lang.Package, since no other Package type is imported.
     */
    void onClick(Package pkg);
}
