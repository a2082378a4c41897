package unnamed;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Corresponds to a field of some object (defined by a {@link FieldDescriptor})
 * and maps it to a visual component in a {@link BaseWidget} panel. When the
 * user changes values of the component, it changes the corresponding accessed
 * field.
 */
@SuppressWarnings("unchecked")
public class FieldBinding {
	private static final Logger LOG = Logger.getLogger(FieldBinding.class);

	private BaseWidget owner;
	private FieldDescriptor binding;
	private ValueComponent component;

	public FieldBinding(BaseWidget owner, FieldDescriptor binding) {
		// Creating the component reads the field value, so the value must be non-null.
		this(owner, binding, createComponent(binding));
	}

	public FieldBinding(BaseWidget owner, FieldDescriptor binding, ValueComponent xc) {
		this.owner = owner;
		this.binding = binding;
		this.component = xc;
		// The component is filled from the field as soon as it is bound.
		this.refresh();
	}

	/**
	 * Sets the value of the {@code JComponent} to the current value from the
	 * object field that we are bound to access.
	 */
	public void refresh() {
		component.setValue(binding.getValue());
	}

	public BaseWidget getOwner() {
		return owner;
	}

	public String getName() {
		return binding.getName();
	}

	public Class getComponentClass() {
		// Reports the class of the value the component currently holds, not the declared type of
		// the field.
		return this.component.getValue().getClass();
	}

	public void setValue(Object value) {
		binding.setValue(value);
	}

	public Object getValue() {
		return binding.getValue();
	}

	public Object getComponent() {
		return this.component.getValue();
	}

	public JComponent getSwingComponent() {
		return this.component.getComponent();
	}

	/**
	 * Creates a LuonComponentManager for the specified FieldDescriptor,
	 * throwing if the field is null or its type is not supported.
	 */
	private static ValueComponent createComponent(FieldDescriptor binding) {
		Object value = binding.getValue();
		// The editor type comes from the runtime value, so a null field cannot be bound.
		if (value == null) {
			throw new NullPointerException("Field " + binding.getName() + " is null");
		}

		Class valueClass = value.getClass();
		// Boxed classes are the ones that can match, since getClass() on a value never returns a
		// primitive class.
		if (valueClass == boolean.class || valueClass == Boolean.class) {
			return new BooleanComponentFactory();
		}
		if (valueClass == int.class || valueClass == Integer.class) {
			return new IntegerField(Integer.MIN_VALUE, Integer.MAX_VALUE);
		}
		if (valueClass == float.class || valueClass == Float.class) {
			// The lower bound is -Float.MAX_VALUE, the most negative float, rather than
			// Float.MIN_VALUE, which is the smallest positive one.
			return new FormattedFloatField(-Float.MAX_VALUE, Float.MAX_VALUE);
		}
		if (valueClass == String.class) {
			return new StringComponentFactory();
		}
		// Only boolean, int, float and String fields are supported.
		throw new RuntimeException("No LuonComponentManager defined for type: " + valueClass);
	}

}
