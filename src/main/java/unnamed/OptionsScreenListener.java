package unnamed;

/**
 * Saves the game's options to the options file whenever they change.
 */
class OptionsScreenListener implements ConfigListener
{
    final Game owner;

    OptionsScreenListener(Game owner)
    {
        this.owner = owner;
    }

    public void onChange()
    {
        // Runs on every change, so each change writes the options file.
        owner.saveOptions();
    }
}
