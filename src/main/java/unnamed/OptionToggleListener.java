/*
 * When an option turns on and the owner's background padding alpha is nonzero, clears that alpha,
 * blanks choice color index minus one, then rebuilds text.
 */
package unnamed;

class OptionToggleListener extends ColorOption {

	final NumberKeyHandler owner;
	private final int index;
	
	OptionToggleListener(NumberKeyHandler dialog, int i) {
		owner = dialog; 
		index = i;
	}
	
	@Override
	public void setOption(String optionId, boolean val) {
		
		if(!val || owner.owner.backgroundPanel.getFrame().getPadding().alpha == 0) {
			return;
		}
		
		owner.owner.setBackgroundAlpha(0);
		
		owner.owner.choiceColors[index - 1] = BallotDialog.BLANK_COLOR;
		
		owner.owner.rebuildText();
		
	}
	
}
