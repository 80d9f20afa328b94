/*
 * Checked exception for too little free space; callers must catch or declare it.
 */
package by.soldalio.dictionary.exception;

public class NotEnoughFreeSpaceException extends Exception {

    public NotEnoughFreeSpaceException(String detailMessage) {
        super(detailMessage);
    }

    public NotEnoughFreeSpaceException() {
        super();
    }
}
