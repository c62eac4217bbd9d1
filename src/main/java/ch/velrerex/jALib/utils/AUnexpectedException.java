/*
 * Unchecked exception that keeps a wrapped throwable in its own field, readable through
 * getNestedException.
 */
package ch.velrerex.jALib.utils;

public class AUnexpectedException extends RuntimeException {
    
    /** Nested exception. */
    private Throwable nestedException;    
    
    public AUnexpectedException(String msg, Throwable nestedException) {
        super(msg);
        
        this.nestedException = nestedException;
    }

    public AUnexpectedException(Throwable nestedException) {
        // The message stays null with this constructor.
        this.nestedException = nestedException;
    }

    public Throwable getNestedException() {
        return nestedException;
    }
    
}
