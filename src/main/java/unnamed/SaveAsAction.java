/*
 * Action labelled "Save As..." that calls saveAs on the owner's current editor when executed.
 */
package unnamed;

public class SaveAsAction extends HostedComponent {

    final ErrorLog owner;
    
    public SaveAsAction(ErrorLog owner) {
        super(owner, "Save As...");
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.getCurrentEditor().saveAs();
    }

}
