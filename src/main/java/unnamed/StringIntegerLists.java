/*
 * Holds two pairs of parallel lists: names with values, and extra names with extra values. add
 * appends to the main pair together so an index matches across both. Each setter replaces one
 * list's contents in place without touching its partner, so callers must keep lengths matched. The
 * getters return the live lists, so changes made through them show here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class StringIntegerLists {
	public static final Codec EMPTY_ORDER = new PairSerializer();
	private ArrayList names;
	private ArrayList values;
	private ArrayList extraNames;
	private ArrayList extraValues;

	public StringIntegerLists() {
		this.names = new ArrayList();
		this.values = new ArrayList();
		this.extraNames = new ArrayList();
		this.extraValues = new ArrayList();
	}

	public void add(String s, Integer i) {
		this.names.add(s);
		this.values.add(i);
	}

	public ArrayList getNames() {
		return this.names;
	}

	public ArrayList getExtraNames() {
		return this.extraNames;
	}

	public void setNames(Collection list) {
		this.names.clear();
		this.names.addAll(list);
	}

	public void setExtraNames(Collection list) {
		this.extraNames.clear();
		this.extraNames.addAll(list);
	}

	public ArrayList getValues() {
		return this.values;
	}

	public ArrayList getExtraValues() {
		return this.extraValues;
	}

	public void setValues(Collection list) {
		this.values.clear();
		this.values.addAll(list);
	}

	public void setExtraValues(Collection list) {
		this.extraValues.clear();
		this.extraValues.addAll(list);
	}
}
