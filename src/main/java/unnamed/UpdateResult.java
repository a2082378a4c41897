/*
 * Outcome of one update check: an error, an already current version, or a newly downloaded update.
 */
package unnamed;

public enum UpdateResult {
    ERROR,
    LOCAL_VERSION_IS_UP_TO_DATE,
    DOWNLOADED_NEW_UPDATE
}
