package unnamed;

class GameModeListener implements UnlockMenuListener {
	   
	/**
	 * The host using this listener.
	 */
	final ShowPlanePickerListener owner;
	
	private final Selection slot;
	   
	/**
	 * Constructs the listener.
	 */
	GameModeListener(ShowPlanePickerListener h, Selection s) {
		owner = h;
		slot = s;
	}
	   
	/**
	 * Sets the PlaneType on the temp plane copy and renews the plane
	 * icon's plane.
	 * @param r The chosen item.
	 */
	public void onResult(Unlockable r) {
		
		final PlaneType prevType = owner.owner.planeCopy.getPlane();
		
		// Picking the current type leaves the variant and icon untouched.
		if(Catalog.planeItems.get(prevType) == r) {
			// same plane type, do not modify
			return;
		}

		owner.owner.planeCopy.setPlane((PlaneType) Catalog.planeTypes.get(r));
		
		// The slot's variant is kept only when its type is chosen again; any other type resets the
		// variant to 0.
		if(owner.owner.planeCopy.getPlane() == slot.getPlane()) {
			owner.owner.planeCopy.setRedPerk(slot.getRedPerk());
		} else {
			owner.owner.planeCopy.setRedPerk(0);
		}
		
		// The editor receives a clone, so edits there do not change planeCopy.
		owner.owner.planeEditor.setSelection(owner.owner.planeCopy.clone());
		
		Plane updated = PlaneType.create(owner.owner.game, owner.owner.planeCopy, 0, 
				HangarPanel.resolveIcon(owner.owner.planeCopy));
		owner.owner.planeIcon.setPlane(updated);
		((MissionPanel) owner.owner.planeInfo.get(0)).setUnlockable(owner.owner.planeCopy.getRedPerkItem());
		
	}
	   
	/**
	 * Shows the listPanel again, making any necessary changes.
	 */
	public void onDone() {
		// The panel is unlocked and shown before focus goes to the first row.
		owner.owner.listPanel.setToggled(false);
		owner.owner.listPanel.requestFocus();
		owner.owner.listPanel.setVisible(true);
		((CustomizationButtonPanel) owner.owner.planeRows.get(0)).requestFocus();
		if(owner.owner.editable) {
			((CustomizationButtonPanel) owner.owner.planeRows.get(0)).setToggled(true);
		}
		owner.owner.updateSlotPositions();
		owner.owner.dimmer.setZOrder(owner.owner.header.getZOrder());
	}
	
}
