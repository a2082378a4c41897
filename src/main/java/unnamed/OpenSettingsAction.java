/*
 * When run, builds one hoop object from the dialog's options and the owner's pending resource,
 * keyed by a point at the origin, and passes that one-entry list to placeLuons.
 */
package unnamed;

import java.awt.Point;

class OpenSettingsAction extends ActionTask
{
    final CreateSpecialDialog screen;

    OpenSettingsAction(CreateSpecialDialog screen, String text,
            CanvasView canvas)
    {
        super(text, canvas);
        this.screen = screen;
    }

    @Override
    public void execute()
    {
        // create a new hoop object
        PairList hm = new PairList();
        hm.add(new Point(), new HoopObject(screen.options, new Node(
                screen.options.getOwner().getPendingResource())));
        screen.options.placeLuons(hm);
    }

}
