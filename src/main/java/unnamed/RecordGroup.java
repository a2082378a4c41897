package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One numbered group of PacketSequencer records: a flag bit, set for the header of a split group,
 * then the records' bits back to back.
 */
public class RecordGroup {
	private List children = new ArrayList();
	private boolean leaf;

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public void addChild(NetPayload record) {
		children.add(record);
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * Bits the group takes when written: the flag bit and every record's bits.
	 */
	public int getWeight() {
		// Starts at 1 for the flag bit, and each record adds its id as bits, so records of 8 and
		// 12 bits give 21.
		int weight = 1;
		for (int i = 0; i < children.size(); i++) {
			weight += ((NetPayload) children.get(i)).getId();
		}
		return weight;
	}

	public void write(BitOutputStream stream) {
		// The flag bit, from leaf, comes first.
		stream.writeBoolean(leaf);
		writeChildren(stream);
	}

	public void writeChildren(BitOutputStream stream) {
		for (int i = 0; i < children.size(); i++) {
			NetPayload record = (NetPayload) children.get(i);
			// The id is the length in bits and must agree with getWeight.
			stream.writeByteArray(record.getData(), record.getId());
		}
	}
}
