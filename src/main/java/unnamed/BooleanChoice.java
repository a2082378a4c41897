/*
 * A choice parameter with exactly two values, true then false; the second constructor gives them
 * labels in that same order.
 */
package unnamed;

public class BooleanChoice extends ChoiceParameter
{
	public BooleanChoice(String name, String description)
	{
		super(name, description, new Boolean[] {true, false}, null);
	}

	public BooleanChoice(String name, String description, String trueString, String falseString)
	{
		super(name, description, new Boolean[] {true, false}, new String[] {trueString, falseString});
	}
}
