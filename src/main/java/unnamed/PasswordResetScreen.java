/*
 * A menu screen that asks for an email address to reset an account password. onEnter sends a
 * PasswordResetRequest with this screen as the response callback and shows the progress dialog. An
 * error response hides the dialog and shows an error box. A validation result either opens an
 * AccountFormScreen in reset mode for that email, with the owner disabled, or shows the failure
 * message and re-enables the owner. The constructor builds, wires, sizes and positions the
 * controls in that order.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

class PasswordResetScreen extends BaseMenuState implements ResponseCallback {
   private static final Logger log=Logger.getLogger(PasswordResetScreen.class);
   private TextPanel instructionLabel;
   private TextPanel emailLabel;
   private ElementFactory emailField;
   TextField emailModel;

   public PasswordResetScreen(MenuScreen context, VaporConnection client) {
      super(context, client);

      // Controls must exist before listeners are attached and before layout reads their sizes.
      createControls();
      addListeners();
      layoutControls();
      positionControls();
   }

   private void addListeners() {
      emailModel.setListener(new EmailFieldListener(this));
   }

   private void createControls() {
      instructionLabel=createTextPanel("Please enter your Email to retrieve your account password.", ServiceLocator.getFont(), ServiceLocator.getFontMetrics(), 0, 0);
      emailLabel=createTextPanel("Email", ServiceLocator.getFont(), ServiceLocator.getFontMetrics(), 0, 0);
      emailModel=new TextField("", ServiceLocator.getFont());
      // The text field is wrapped in a visible node and added as a child; that wrapper is what
      // gets laid out.
      emailField=new CompositeVisibleNode(emailModel); addChild(emailField);
      emailField.setSize(ServiceLocator.getFieldWidth(), ServiceLocator.getFieldHeight());
   }

   private void layoutControls() {
      // The email field is given a fixed width of 180.
      int width=180;
      emailLabel.setSize(emailLabel.getPreferredSize());
      emailModel.setSize(width, emailModel.getHeight());
      emailModel.setPreferredSize(emailModel.getSize());
      emailField.setSize(emailField.getPreferredSize());
      // The instruction label is first given the width of the whole email row (label, spacing,
      // field), then takes its preferred size.
      instructionLabel.setSize((emailLabel.getWidth()+ServiceLocator.getSpacing()+emailField.getWidth()),1);
      instructionLabel.setSize(instructionLabel.getPreferredSize());
      setSize(getPreferredSize());
   }

   private void positionControls() {
      int x=0,y=0;
      // The email label and field share the top row; the instructions go below the field. Example:
      // a label 40 wide with spacing 5 puts the field at x 45.
      emailLabel.setPosition(x,y);
      x+=emailLabel.getWidth()+ServiceLocator.getSpacing();
      emailField.setPosition(x,y);
      y+=emailField.getHeight()+ServiceLocator.getSpacing();
      instructionLabel.setPosition(0,y);
      setSize(getPreferredSize());
      setSize(getPreferredSize());
   }

   @Override public void onExit() {
      // The email text is cleared when the screen is left.
      emailModel.setText("");
   }

   @Override public void onEnter() {
      PasswordResetRequest request=new PasswordResetRequest();
      request.setEmail(emailModel.getText());
      owner.progressDialog.setVisible(true);
      try {
         // Sent with this screen as the callback, so the result arrives in one of the handle
         // methods; an IOException is only logged.
         controller.send(request, this);
      } catch (java.io.IOException e) {
         log.error(e, e);
      }
   }

   @Override public void handle(NamedText error) {
      // Request failures hide the busy indicator and show a dialog.
      owner.progressDialog.setVisible(false);
      new MessageDialog(owner.window, error.getText(), "Error", MessageLevel.ERROR);
   }

   @Override public void handle(ValidationResult result) {
      owner.progressDialog.setVisible(false);
      if (result.isSuccessful()) {
         // The owner is disabled while the reset form is shown.
         owner.setEnabled(false);
         OwnerCallbacks callbacks=new OwnerCallbacks(this);
         // The form gets the owner's window and connection, the entered email, and RESET_PASSWORD
         // as its action.
         AccountFormScreen form=new AccountFormScreen(callbacks, owner.window, owner.connection, emailModel.getText(), AccountAction.RESET_PASSWORD);
         form.setEnabled(true);
         form.confirmClose();
      } else {
        new MessageDialog(owner.window,result.getMessage(),"Error",MessageLevel.ERROR);
         // On failure the owner is enabled again so the user can retry.
         owner.setEnabled(true);
      }
   }
}
