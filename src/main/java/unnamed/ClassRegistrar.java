package unnamed;

import java.util.List;

class ClassRegistrar extends TypeIdRegistry {

	private final List classes;

	/**
	 * The base constructor registers the types before this class's fields are set, so the list
	 * is handed over through here.
	 */
	private static List pendingClasses;

    ClassRegistrar(Object[] arr, List classList) {
		super(handOver(arr, classList));
		this.classes = classList;
	}

	private static Object[] handOver(Object[] arr, List classList) {
		pendingClasses = classList;
		return arr;
	}

	/**
	 * Every list element must be a Class; anything else throws ClassCastException.
	 */
	@Override
	public void registerTypes() {
		for (Object c2 : pendingClasses) {
			register((Class) c2);
		}
	}
	
}
