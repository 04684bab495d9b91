/*
 * Single no-argument callback for a component that handles a back press itself.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

public interface OnBackPressedListener {
    void onBackPressed();
}
