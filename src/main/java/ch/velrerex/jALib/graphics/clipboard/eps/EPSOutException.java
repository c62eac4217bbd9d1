/*
 * Unchecked exception that wraps an IOException as its cause, so callers need not declare it.
 */
package ch.velrerex.jALib.graphics.clipboard.eps;

import java.io.IOException;

public class EPSOutException extends RuntimeException
{

	public EPSOutException(IOException e) {
		super(e);
	}

}
