/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

public interface BaseView {
}
