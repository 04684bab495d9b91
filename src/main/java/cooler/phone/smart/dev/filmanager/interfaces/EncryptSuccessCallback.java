/*
 * Single no-argument callback that carries no result, only the call itself.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

public interface EncryptSuccessCallback {
    void success();
}
