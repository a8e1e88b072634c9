/*
 * Checked exception that carries an integer error code in a public field.
 */
package mobi.telnevik.android;

class ActivityErrorException extends Exception {
	public int code;
	
	public ActivityErrorException( GDActivity p, int code )
	{
		this.code = code;
	}
}
