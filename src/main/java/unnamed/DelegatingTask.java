package unnamed;

class DelegatingTask extends Animator {
	
	final ExperiencePopup owner;
	
	DelegatingTask(ExperiencePopup owner, Duration duration){
		super(duration);
		this.owner = owner;
	}

	@Override	
	public void onTick(){
		this.owner.levelUpSound.play();
	}
}
