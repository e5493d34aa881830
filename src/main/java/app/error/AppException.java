/*
 * Checked application-level exception, optionally wrapping an underlying cause.
 */
package app.error;

/**
 * 描述: 应用程序异常
 */
public class AppException extends Exception 
{
    public AppException() {
        super();
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }
}
