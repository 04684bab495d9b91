/*
 * Callback that receives one HybridFileParcelable per call, so results can arrive one at a time.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

import cooler.phone.smart.dev.filmanager.model.HybridFileParcelable;

public interface OnFileFound {
    void onFileFound(HybridFileParcelable file);
}
