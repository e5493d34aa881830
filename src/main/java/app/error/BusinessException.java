/*
 * Checked exception for business-level errors; carries no message or cause.
 */
package app.error;

/**
 * 描述: 业务级异常
 */
public class BusinessException extends Exception{
	public BusinessException() {
		super();
	}
}
