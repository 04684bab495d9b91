/*
 * Single callback whose only data is a path name string passed on success.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

public interface OnCompressSuccessCallBack {
    public void onSuccess(String pathname);
}
