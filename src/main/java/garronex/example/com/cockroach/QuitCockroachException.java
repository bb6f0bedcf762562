package garronex.example.com.cockroach;

/**
 * An exception that will to quit the Cockroach.
 */
final class QuitCockroachException extends RuntimeException {

    /**
     * Unchecked, so any code can throw it without declaring it.
     */
    public QuitCockroachException(String message) {
        super(message);
    }
}
