/*
 * Single no-argument callback that passes no result data back to its caller.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

public interface DecryptSuccessCallback {
    void success();
}
