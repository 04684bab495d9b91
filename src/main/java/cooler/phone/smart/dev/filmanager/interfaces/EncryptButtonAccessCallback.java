/*
 * Single-method callback that hands one password string to its implementer on a button press.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

public interface EncryptButtonAccessCallback {
    void onButtonPressed(String password);
}
