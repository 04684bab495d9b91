/*
 * Generic callback whose type parameter fixes what each update carries.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

public interface OnProgressUpdate<T> {

    void onUpdate(T t);
}
