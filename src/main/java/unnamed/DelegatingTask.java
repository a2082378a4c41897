/*
 * Delay subclass whose onExpire plays the owning ExperiencePopup's levelUpSound.
 */
package unnamed;

class DelegatingTask extends Delay {
	
	final ExperiencePopup owner;
	
	DelegatingTask(ExperiencePopup owner, Duration duration){
		super(duration);
		this.owner = owner;
	}

	@Override	
	public void onExpire(){
		this.owner.levelUpSound.play();
	}
}
