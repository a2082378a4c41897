/*
 * Loads six UI wave files at construction and creates a source for each through the audio manager.
 * Click, notification and chat sounds start only when they are not already playing, so rapid
 * triggers do not restart them.
 */
package unnamed;

public class UiSoundPlayer
implements UiSounds
{
	private OpenALSourceBinding clickSound;
	private WaveSound clickAsset;
	
	private OpenALSourceBinding notificationSound;
	private WaveSound notificationAsset;
	
	private OpenALSourceBinding chatSound;
	private WaveSound chatAsset;
	
	private WaveSound errorAsset;
	private OpenALSourceBinding errorSound;
	
	private WaveSound transitionInAsset;
	private OpenALSourceBinding transitionInSound;
	
	private WaveSound transitionOutAsset;
	private OpenALSourceBinding transitionOutSound;
	
	public UiSoundPlayer( ProjectResources resources, AudioManager audioManager )
	{	
		this.clickAsset = resources.getShader( "ui/button_clicked.wav" );
		this.clickSound = audioManager.createLoopingSource( this.clickAsset );
		
		this.notificationAsset = resources.getShader( "ui/notification.wav" );
		this.notificationSound = audioManager.createLoopingSource( this.notificationAsset );
		
		this.chatAsset = resources.getShader( "ui/in_game_chat.wav" );
		this.chatSound = audioManager.createLoopingSource( this.chatAsset );
		
		this.errorAsset = resources.getShader( "ui/modal_window_focus_error.wav" );
		this.errorSound = audioManager.createLoopingSource( this.errorAsset );
		
		this.transitionInAsset = resources.getShader( "ui/window_transition_in.wav" );
		this.transitionInSound = audioManager.createLoopingSource( this.transitionInAsset );
		
		this.transitionOutAsset = resources.getShader( "ui/window_transition_out.wav" );
		this.transitionOutSound = audioManager.createLoopingSource( this.transitionOutAsset );
	}
	
	private void playSound( OpenALSourceBinding sound )
	{
		// Don't restart a sound that is still playing
		if( !sound.isPlaying() )
			sound.play();
	}
	
	public void playButtonClick()
	{
		this.playSound( this.clickSound );
	}
	
	public void playNotification()
	{
		this.playSound( this.notificationSound );
	}
	
	public void playChatSound()
	{
		this.playSound( this.chatSound );
	}
	
	public void playErrorSound()
	{
		// Calls play() even while the error sound is still playing.
		this.errorSound.play();
	}
	
	public void playTransitionIn()
	{
		// Stopping an unfinished transition-out lets the transition-in sound play alone.
		if( this.transitionOutSound.isPlaying() )
			this.transitionOutSound.stop();
		
		this.transitionInSound.play();
	}
	
	public void playTransitionOut()
	{
		// Transition-out is skipped entirely while transition-in is still playing, so the opening
		// sound takes precedence.
		if( this.transitionInSound.isPlaying() )
			return;
		
		this.transitionOutSound.play();
	}
}
