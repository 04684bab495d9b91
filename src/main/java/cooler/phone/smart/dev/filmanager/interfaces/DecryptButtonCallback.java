/*
 * Callback with two outcomes: confirm carries the password string, while failed carries no data.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

public interface DecryptButtonCallback {

    void confirm(String password);

    void failed();
}
