package unnamed;

class ResetListener6
    implements LinkCallback
{
    final Dialog2 owner;

    ResetListener6( Dialog2 owner )
    {
        this.owner = owner;
    }

    public void handle( EventArgs area )
    {
      // The parent is cleared first so the layout update sees the emptied container.
      owner.parent.disableAll();
      owner.parent.getToolbar().refreshAccount();
    }
}
