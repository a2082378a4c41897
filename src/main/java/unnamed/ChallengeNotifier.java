/*
 * Collects level-up, challenge and unlock notifications into a queue of animated popups. update()
 * shows them one at a time, and only while the HUD overlay is idle and no live unit exists. Each
 * incoming event also adds a chat line to the right-hand stats. When a live unit exists it also
 * plays a sound, and the sound sources are loaded on first use. Level flags set by onResult are
 * checked once the queue has drained and the last popup has finished, and are then cleared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChallengeNotifier implements CompositeListener
{
	private Colors game;
	private AnimatedEffect currentPopup;
	/**
	 * Raw list of pending AnimatedEffect popups, taken from the front, so they show in arrival
	 * order.
	 */
	private List queue = new ArrayList();
	private OpenALSourceBinding levelUpSound;
	private OpenALSourceBinding challengeSound;
	private boolean levelTenReached;
	/**
	 * Set for any level of 6 or more, so reaching level 10 sets both flags.
	 */
	private boolean levelSixReached;
	/**
	 * Set once showLevelUpDialog has run; isDone reports it.
	 */
	boolean active;
	
	public ChallengeNotifier(Colors notifySoundm)
	{
		this.game = notifySoundm;
	}
	
	private void loadSounds()
	{
		// Both sources are created together, so checking one is enough; later calls reuse them.
		if(this.levelUpSound == null)
		{
			ExceptionSafeLookup fileSystem = this.game.getGameState().getResources();
			AudioManager soundManager = this.game.getGameState().getRenderer();
			this.levelUpSound = soundManager.createLoopingSource(fileSystem.getShader("experience_system/challenge_xp/level_up.wav"));
			this.challengeSound = soundManager.createLoopingSource(fileSystem.getShader("experience_system/challenge_xp/challenge_completed.wav"));
		}
	}
	
	public boolean isShowing()
	{
		if(this.currentPopup != null)
		{
			return true;
		}
		return false;
	}
	
	public void clear()
	{
		queue.clear();
		if(currentPopup != null)
		{
			currentPopup = null;
		}
	}
	
	public void update()
	{
		// The popup is advanced only while active, and cleared once it reports inactive so the
		// next queued one can take its place.
		if(this.currentPopup != null)
		{
			if(this.currentPopup.isActive())
			{
				this.currentPopup.update();
			}
			
			if(!this.currentPopup.isActive())
			{
				this.currentPopup = null;
			}
		}
		
		// At most one popup is taken per call.
		if(this.queue.size() > 0 && this.game.getHudOverlay().isIdle() && this.currentPopup == null && !this.game.hasLiveUnit())
		{
			this.currentPopup = (AnimatedEffect)this.queue.remove(0);
		}
		
		// In the call that dequeues a popup, currentPopup is already set, so this block waits for
		// a later call after the last popup has ended.
		if(this.queue.size() == 0 && this.game.getHudOverlay().isIdle() && this.currentPopup == null && !this.game.hasLiveUnit())
		{
			if(this.levelTenReached || this.levelSixReached)
			{
				VaporConnection vapor = this.game.getGameState().getSession();
				// The account dialog wins when the account is anonymous: level 10 also sets the
				// level-six flag, so an anonymous player reaching level 10 gets the account
				// dialog, not the buy panel.
				if(this.levelSixReached && vapor != null && vapor.isSessionReady() && vapor.getSession().getState().isAnonymousAccount())
				{
					this.showLevelUpDialog();
				}
				else
				if(this.levelTenReached && this.game.getGameState().getSession() != null && this.game.getGameState().getSession().isSessionReady() && (!this.game.getGameState().getSession().getRelay().isGameValid() || !this.game.getGameState().getSession().getRelay().isUserOwnsGame()))
				{
					// Gameplay is deactivated before the buy panel is shown.
					this.game.getGameState().setActive(false);
					DemoBuyNowPanel panel = new DemoBuyNowPanel(null, this.game.getGameState());
					panel.setVisible(true);
					panel.requestFocus();
				}
			}
			// Flags are cleared whether or not a prompt appeared, so each is considered once per
			// drained queue.
			this.levelTenReached = false;
			this.levelSixReached = false;
		}
	}
	
	public void setVolume(float volume)
	{
		if(this.currentPopup != null)
		{
			// Forwards the value to the current popup; with no popup it does nothing.
			this.currentPopup.renderFrame(volume);
		}
	}
	
	public void onResult(ExperienceLevel level)
	{
		// Open menus are closed before the popup is queued.
		if(this.game.isAnyMenuOpen())
		{
			this.game.closeMenus();
		}
		
		this.queue.add(new ExperiencePopup(this.game.getGameState(), level));
		
		if(this.game.hasLiveUnit())
		{
			this.loadSounds();
			this.levelUpSound.play();
		}
		
		if(this.game.getChat() != null)
		{
			String prefix = MarkupParser.colorTag(RgbaColor.WHITE);
			String gold = KillRewardHandler.goldTag;
			// For level 7 this reads "You leveled up! Level 7", with a white prefix and a gold tag
			// before the number.
			String message = prefix+"You leveled up! "+gold+" Level "+level.getNumber();
			this.game.getRightStats().addEntry(message, false, (int)Colors.longDuration.getValue());
		}
		
		if(this.game.getGameState().hasDataCache())
		{
			this.game.getGameState().updateAchievements();
		}
		
		if(level.getNumber() == 10)
		{
			this.levelTenReached = true;
		}
		
		if(level.getNumber() >= 6)
		{
			this.levelSixReached = true;
		}
	}
	
	public void handle(Challenge challenge)
	{
		// The game is told about the XP before the popup is queued.
		this.game.onXpGained(challenge);
		this.queue.add(new ChallengeCompletePopup(this.game.getGameState(), challenge));
		
		if(this.game.hasLiveUnit())
		{
			this.loadSounds();
			this.challengeSound.play();
		}
		
		if(this.game.getChat() != null)
		{
			String prefix = MarkupParser.colorTag(RgbaColor.WHITE);
			String green = MarkupParser.colorTag(RgbaColor.GREEN);
			String gold = KillRewardHandler.goldTag;
			String message = prefix+"Challenge complete! "+green+challenge.getName()+prefix+" for "+gold+challenge.getPoints()+" XP";
			this.game.getRightStats().addEntry(message, false, (int)Colors.longDuration.getValue());
		}
	}
	
	public void handle(Unlockable unlockable)
	{
		this.game.onPerkUnlocked(unlockable);
		TrophyType trophyType = unlockable.getType();
		
		// RANK and NULL unlocks get no popup; NULL ones also get no chat line, while RANK gets its
		// own wording.
		if(!trophyType.equals(TrophyType.RANK) && !trophyType.equals(TrophyType.NULL))
		{
			this.queue.add(new ExperiencePopup(this.game.getGameState(), unlockable));
		}
		
		if(this.game.getChat() != null && !trophyType.equals(TrophyType.NULL))
		{
			String prefix = MarkupParser.colorTag(RgbaColor.WHITE);
			String category = MarkupParser.colorTag(trophyType.getCategory());
			String message;
			
			if(trophyType == TrophyType.RANK)
			{
				message = prefix+"Achieved New Rank: "+category+unlockable.getName();
			}
			else
			{
				message = prefix+"Unlocked "+trophyType.getLabel()+": "+category+unlockable.getName();
			}
			
			this.game.getRightStats().addEntry(message, false, (int)Colors.longDuration.getValue());
		}
	}
	
	private void showLevelUpDialog()
	{
		
		// Deactivates gameplay, then builds a window filling the client area, with an overlay
		// texture behind an account form dialog.
		this.game.getGameState().setActive(false);
		UiWindow panel = new UiWindow(null);
		panel.setFocusable(false);
		panel.setAutoLayout(false);
		panel.reset(true);
		ElementFactory scene = new ElementFactory();
		panel.addChild(scene);
		scene.addChild(ServiceLocator.getOverlayTexture(), new LayoutLevels(0, 0, 0));

		scene.setSize(panel.getClientSize());

		ChallengeStatusListener callback = new ChallengeStatusListener(this, panel);
		AccountFormScreen alert = new AccountFormScreen(callback, null, this.game.getGameState().getSession(), "", AccountAction.UPDATE, false);
		alert.getDialog().setZOrder(21474796);
		alert.setVisible(true);
		alert.setEnabled(true);
		alert.confirmClose();
		panel.addChild(alert.getDialog());
		
		
		// One below the dialog's z-order, so the dialog sits above the overlay window.
		panel.setZOrder(alert.getDialog().getZOrder() - 1);
		
		panel.setVisible(true);
		
		active = true;

	}

	public boolean isDone() 
	{
		return active;
	}
}
