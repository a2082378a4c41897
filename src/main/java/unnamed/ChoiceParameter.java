/*
 * A parameter whose value must be one of a fixed set of options, each option paired with an
 * optional tag string. complete() returns the display strings that contain a filter, ignoring
 * case. validate() matches the input first exactly, then ignoring case, and stores the matched
 * option object for getValue(). On failure it writes an error listing all choices to the setting
 * item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChoiceParameter extends OptionItem 
{
	protected Object value;

	private KeyPair[] options;

	public ChoiceParameter(String key, String description, Object[] options, String[] optionStrings) 
	{
		super(key, description);

		List filteredOptions = new ArrayList();

		if (options != null)
		{
			for (int i = 0; i < options.length; i++) 
			{
				String optionString = null;
				if (optionStrings != null) 
				{
					// optionStrings, when given, must be at least as long as options; entry i tags
					// option i.
					optionString = optionStrings[i];
				}
				filteredOptions.add(new KeyPair(options[i], optionString));
			}
		}

		this.options = (KeyPair[]) filteredOptions.toArray(new KeyPair[filteredOptions.size()]);
	}

	protected KeyPair[] getOptions()
	{
		return this.options;
	}
	
	@Override
	public KeyPair[] complete(String filterString)
	{
		List filteredOptions = new ArrayList();
		// A null filter matches every option.
		String lowerFilterString = filterString == null ? null : filterString.toLowerCase();

		KeyPair[] keyPairs = this.getOptions();

		for (int i = 0; i < keyPairs.length; i++) 
		{
			KeyPair pair = keyPairs[i];
			Object value = pair.getKey();
			
			String s = this.toDisplayString(value).toLowerCase();
			if (filterString == null || s.contains(lowerFilterString)) 
			{
				String tag = pair.getTag();

				// Results carry the display string as their key, not the original option object.
				filteredOptions.add(new KeyPair(this.toDisplayString(value), tag));
			}
		}
		return (KeyPair[]) filteredOptions.toArray(new KeyPair[filteredOptions.size()]);
	}


	@Override
	public boolean validate(ColorOption settingItem, String value) 
	{
		// Cleared first, so a failed match leaves getValue() returning null.
		this.value = null;

		StringBuilder errorBuilder = new StringBuilder();
		errorBuilder.append("Parameter ");
		errorBuilder.append(this.getName());
		errorBuilder.append(" has an invalid value ");
		errorBuilder.append(value);
		errorBuilder.append(". Must be ");

		KeyPair[] keyPairs = this.getOptions();

		for (int i = 0; i < keyPairs.length; i++) 
		{
			KeyPair pair = keyPairs[i];
			Object optionValue = pair.getKey();

			if (i > 0) 
			{
				errorBuilder.append(", ");
			}
			// Builds "A, B, or C" for three options and "A, B" for two. The list is reported only
			// when no exact match has broken the loop early.
			if (i == keyPairs.length - 1 && i > 1) 
			{
				errorBuilder.append("or ");
			}
			String nextOption = this.toDisplayString(optionValue);
			errorBuilder.append(nextOption);

			if (nextOption.equals(value)) 
			{
				this.value = optionValue;
				break;
			}
		}

		// The second pass ignores case, e.g. input "PLAY" matches option "Play".
		if(this.value == null && value != null)
		{
			value = value.toLowerCase();
			for (int i = 0; i < keyPairs.length; i++) 
			{
				KeyPair pair = keyPairs[i];
				Object optionValue = pair.getKey();

				if (this.toDisplayString(optionValue).toLowerCase().equals(value)) 
				{
					this.value = optionValue;
					break;
				}
			}
		}

		errorBuilder.append(". ");

		if (this.getDescription() != null) 
		{
			errorBuilder.append(this.getDescription());
		}

		// With no options at all, this always fails.
		if (this.value == null) 
		{
			settingItem.setOption(MarkupParser.colorTag(settingItem.getFallbackColor()) + errorBuilder.toString(), false);
			return false;
		}

		return true;
	}

	public Object getValue()
	{
		return this.value;
	}

	protected String toDisplayString(Object o) 
	{
		return o.toString();
	}
}
