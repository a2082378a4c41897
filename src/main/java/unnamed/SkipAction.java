/*
 * Tutorial step with no text that blocks, and completes the current hoop as soon as it is shown.
 */
package unnamed;

class SkipAction extends HudElement
{
    final TutorialState owner;
    
    public SkipAction(TutorialState tutorialState)
    {
        super("");
        this.owner = tutorialState;
    }

    @Override
    public void onShow()
    {
        owner.completeHoop();
    }

    @Override
    public boolean isBlocking()
    {
        return true;
    }
}
