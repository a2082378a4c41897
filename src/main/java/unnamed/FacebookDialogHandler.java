/*
 * Reacts to the two buttons of the main menu's message dialog, choosing an action by each button's
 * current label. start handles the Ok button: one label sends an account info request, two others
 * open the account URL through Game.openUrl, and any other label is logged as an error. stop
 * handles the other button and hides the options' graphics settings for its one known label.
 */
package unnamed;

import java.io.IOException;

class FacebookDialogHandler implements Startable {
    final MainMenu menu;

    FacebookDialogHandler(final MainMenu menu) {
        super();
        this.menu = menu;
    }

    public void start() {
        if (Comparisons.equalNullSafe("Link", menu.messageDialog.getOkButton().getText())) {
            final FacebookInfoRequest request = new FacebookInfoRequest();
            request.setCount(menu.client.getFriendHandler().getFacebookAccount().getFacebookInfo().getFacebookUID());
            request.setEnabled(true);
            try {
                menu.client.getFriendHandler().sendFacebookRequest(request);
            }
            catch (IOException ex) {
                MainMenu.log.error(ex, ex);
            }
        }
        else if (Comparisons.equalNullSafe("Open Altitude App", menu.messageDialog.getOkButton().getText()) || Comparisons.equalNullSafe("Publish", menu.messageDialog.getOkButton().getText())) {
            Game.openUrl(menu.client.getFriendHandler().getFacebookAccount().getFacebookUrl());
        }
        else {
            // The new Throwable puts the stack trace of the unexpected state into the log.
            MainMenu.log.error("Unknown facebook ui ok state!", new Throwable());
        }
    }

    public void stop() {
        if (Comparisons.equalNullSafe("Don't show again", menu.messageDialog.getOtherButton().getText())) {
            menu.gameContext.getGame().getOptions().getGraphicsSettings().setVisible(false);
        }
        else {
            MainMenu.log.error("Unknown facebook ui otherButton state!", new Throwable());
        }
    }
}
