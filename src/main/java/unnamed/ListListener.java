/*
 * Callbacks for single records, for a batch of items and for completion of a listing.
 */
package unnamed;

import java.util.List;

public interface ListListener {
    public void onRecord(EncodedRecord record);

    public void onItems(List items);

    public void onComplete();
}
