/*
 * Lets list entries report whether each one is a section row or a content row.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

public interface Item {

    boolean isSection();
}
