package cooler.phone.smart.dev.filmanager.exceptions;

/**
 * Custom {@link Exception} which is thrown when an action requires root, which is not
 * permitted or failed to do
 */
public class RootNotPermittedException extends Exception {

  /**
   * A default exception message which is used if one is not explicitly given while throwing the
   * exception
   */
  private static final String MESSAGE = "Exception thrown when root is";

  public RootNotPermittedException(){
    super(MESSAGE);
  }

  public RootNotPermittedException(String message) {
    super(message);
  }

  public RootNotPermittedException(String message, Throwable throwable){
    super(message, throwable);
  }

  /**
   * Keeps the default message while chaining the underlying cause.
   */
  public RootNotPermittedException(Throwable throwable) {
    super(MESSAGE, throwable);
  }

}
