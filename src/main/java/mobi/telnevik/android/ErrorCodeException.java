/*
 * Checked exception carrying an integer error code, read back through getCode.
 */
package mobi.telnevik.android;

public class ErrorCodeException extends Exception {
	private int code;
	
	public ErrorCodeException(int code )
	{
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
}
