/*
 * Checked exception type with no fields, messages or constructors of its own.
 */
package cooler.phone.smart.dev.filmanager.exceptions;

public class CryptException extends Exception {
}
