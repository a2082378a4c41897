/*
 * Holds a message and two flags for a username check. A new result counts as successful until
 * setUsernameValid(false) or setReady(false) clears a flag.
 */
package unnamed;

/**
 * Result of a username validation, carrying a message and whether the username is valid.
 */
public class ValidationResult {

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public ValidationResult() {
    }

    public boolean isUsernameValid() {
        return usernameValid;
    }

    public void setUsernameValid(boolean usernameValid) {
        this.usernameValid = usernameValid;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Both flags must be true. For example, a valid username with ready set to false is not
     * successful.
     */
    public boolean isSuccessful() {
        return this.ready && this.usernameValid;
    }

    /**
     * A fresh result prints as <message=`null', usernameValid=`true', successful=`true'>.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("<");
        buffer.append("message=`").append(message).append("'");
        buffer.append(", usernameValid=`").append(usernameValid).append("'");
        buffer.append(", successful=`").append(isSuccessful()).append("'");
        buffer.append(">");
        return buffer.toString();
    }

    private String message;
    private boolean usernameValid;
    private boolean ready;

    {
        // Both flags start true, before any constructor body runs.
        ready = true;
        usernameValid = true;
    }

    public static final Codec codec = new ValidationResultSerializer();


}
