package unnamed;

import java.util.List;

class ClassRegistrar extends TypeRegistry2 {

	private final List classes;

    ClassRegistrar(Object[] arr, List classList) {
		this.classes = classList;
		super(arr);
	}

	/**
	 * Every list element must be a Class; anything else throws ClassCastException.
	 */
	@Override
	public void registerTypes() {
		for (Object c2 : classes) {
			Class c1 = (Class) c2;
			register(c1);
		}
	}
	
}
