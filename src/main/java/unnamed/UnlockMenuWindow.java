/*
 * Paints onto the unlock menu. A lock icon is drawn at each entry of positions, scaled by
 * iconScale and centred there, a "new" icon at each newPositions entry and a full-game icon at
 * each lockedPositions entry. Under each lock, "Lvl" and that entry's unlock number are drawn in
 * gold. Key handling drops Tab and lets children go first; for unconsumed presses, the throttle
 * and turn bindings move focus and any weapon binding presses the root when it is a
 * TextInputField.
 */
package unnamed;

import java.util.Iterator;

import org.lwjgl.input.Keyboard;

/**
 * Extension of UiWindow that allows lock icons, the "new" icon and "escape"
 * icon to be drawn onto the window.
 * 
 */
class UnlockMenuWindow extends UiWindow {
    final UnlockMenu menu;

    UnlockMenuWindow(UnlockMenu lc, UiWindow y) {
        super(y);
        this.menu = lc;
    }
    
    @Override
    protected void paint(float delta) {
        super.paint(delta);
        GlDraw.setColor(RgbaColor.WHITE);
        int ii;
        IntPoint pt;
        // positions and unlockIds are read with the same index, so unlockIds needs at least as
        // many entries as positions.
        for(ii=0; ii < menu.positions.size(); ii++) {
            pt = (IntPoint) menu.positions.get(ii); 
            GlDraw.pushMatrix();
            GlDraw.translateBy(pt.x, pt.y);
            // Scaling first puts the half-icon offset into scaled units, so the icon's centre
            // lands on the point.
            GlDraw.scaleUniform(menu.iconScale);
            GlDraw.translateBy(-menu.lockIcon.getWidth()/2, -menu.lockIcon.getHeight()/2);
            menu.lockIcon.drawAll();
            GlDraw.popMatrix();
        }
        for(ii=0; ii < menu.newPositions.size(); ii++) {
            pt = (IntPoint) menu.newPositions.get(ii);
            menu.newIcon.drawAligned(pt.x, pt.y, 36);
        }
        for(ii=0; ii < menu.lockedPositions.size(); ii++) {
            pt = (IntPoint) menu.lockedPositions.get(ii);
            menu.fullGameIcon.drawAligned(pt.x, pt.y, 36);
        }
        GlDraw.setColor(RgbaColor.GOLD);
        for(ii=0; ii < menu.positions.size(); ii++) {
            // Copied so that moving the text does not shift the stored point.
            pt = new IntPoint((IntPoint) menu.positions.get(ii));
            pt.y-=15;
            menu.escapeIcon.draw("Lvl", pt.x, pt.y, 1);
            int w = menu.escapeIcon.getGlyph('L').getWidth();
            // The number is offset from "Lvl" by the width of the 'L' glyph.
            menu.escapeIcon.draw(((Integer) menu.unlockIds.get(ii)).toString(), pt.x, pt.y-w, 1);
        }
    }    
    
    @Override
    public void dispatchEvent(KeyboardEvent evt) {
        // Tab is dropped before child widgets see it.
        if(evt.getKeyCode() == Keyboard.KEY_TAB)
            return;
        super.dispatchEvent(evt);
        // Only events that no child consumed are translated into game-control actions.
        if(evt.isConsumed())
            return;
        if(evt.isPressed()) {
            if(evt.matches(menu.background.throttleUp)) {
                moveFocus(Direction.UP);
                // Clearing the event keeps the same press from being handled again.
                evt.clearState();
            }
            else if(evt.matches(menu.background.turnRight)) {    
                moveFocus(Direction.RIGHT);
                evt.clearState();
            }
            else if(evt.matches(menu.background.throttleDown)) {
                moveFocus(Direction.DOWN);
                evt.clearState();
            }
            else if(evt.matches(menu.background.turnLeft)) {
                moveFocus(Direction.LEFT);
                evt.clearState();
            }
            else {
                for(Iterator iter = menu.background.weaponControls.iterator(); iter.hasNext();) {
                    InputAction action = (InputAction) iter.next();
                    if(evt.matches(action)) {
                        // Only the root widget is checked; if it is not a TextInputField, a weapon
                        // press has no effect here.
                        Widget widget = getRoot();
                        if(widget instanceof TextInputField) {
                            ((TextInputField) widget).press();
                            evt.clearState();
                            return;
                        }
                    }
                } 
            }
        }
    }

    @Override
    public void showTooltip() {
        super.showTooltip();
        // Icon positions are recomputed each time a tooltip shows, after the superclass has
        // displayed it.
        menu.updateIconPositions();
    }        
}
