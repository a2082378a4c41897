/*
 * Holds one UI event type with a consumable flag and a repeat count. The shorter constructors
 * chain to the three-argument one, which defaults consumable to true and repeat count to 0.
 */
package unnamed;

public class ActionInfo {

	private UiEventType
		action
	;

	private boolean 
		consumed
	,	consumable
	;

	private int
		repeatCount
	;

	public ActionInfo(UiEventType action) { 
		this(action, true); 
	}

	public ActionInfo(UiEventType action, boolean consumable) { 
		this(action, consumable, 0); 
	}

	public ActionInfo(UiEventType action, boolean consumable, int repeatCount) {

		this.action = action;
		this.consumable = consumable;
		this.repeatCount = repeatCount;

	}

	public UiEventType getAction() { 
		return action; 
	}

	/**
	 * The output reports action, consumed and consumable but leaves out repeatCount.
	 */
	public String toString() {

		StringBuilder 
		out = new StringBuilder();

		out.append("<");
		out.append("action=`").append(action).append("'");
		out.append(",");
		out.append("consumed=`").append(consumed).append("'");
		out.append(",");
		out.append("consumable=`").append(consumable).append("'");

		return out.toString();

	}

}
