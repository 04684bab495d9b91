/*
 * Single no-argument callback, so implementers receive no password or other data.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

public interface EncryptButtonCallback {
    void onButtonPressed();
}
