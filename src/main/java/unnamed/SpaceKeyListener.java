/*
 * Pressing space makes the owning slider field apply its currentValue again through setValue;
 * other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SpaceKeyListener extends KeyAdapter {
	final SliderField owner;

	SpaceKeyListener(SliderField owner){
		this.owner = owner;
	}
	
	@Override
	public void keyPressed(KeyEvent keyEvent) {
		if (keyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
			owner.setValue(owner.currentValue);
		}
	}
}
