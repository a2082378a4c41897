package unnamed;

/** Specifies the scroll bar policy */
public enum ScrollPolicy {

	/** Scroll bars added as they become necessary */
	AS_NEEDED,

	/** Scroll bars always present */
	ALWAYS,

	/** Scroll bars never present */
	NEVER
}
