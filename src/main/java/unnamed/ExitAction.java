/*
 * Swing action labelled Exit that ends the app only when its confirm-exit check returns true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ExitAction extends AbstractAction{
	final ErrorLog app;
	
	public ExitAction(ErrorLog app){
		super("Exit");
		this.app = app;
	}

	public void actionPerformed(ActionEvent e) {
		if(app.isConfirmExit()){
			app.exit();
		}
	}
}
