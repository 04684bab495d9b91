/*
 * No-argument completion callback that does not pass along any sorted data.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

public interface OnSortCompleteCallBack {
    void onSuccess();
}
