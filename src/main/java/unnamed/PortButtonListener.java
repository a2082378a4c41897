/*
 * Handles the OK click in the port window. It validates the typed port and asks the game to open a
 * server on it. On success it hides the window and saves the port in the options.
 */
package unnamed;

import java.net.BindException;

/**
 * Listens for OK button clicks.
 */
class PortButtonListener implements ActionEventListener
{
    PortButtonListener(Game owner, TextField port, TextBox status,
        String portHint, UiWindow windowUi)
    {
        this.owner = owner;
        this.port = port;
        this.status = status;
        this.portHint = portHint;
        this.windowUi = windowUi;
    }

    final Game owner;

    /**
     * Port text field.
     */
    private final TextField port;

    /**
     * Status text.
     */
    private final TextBox status;

    /**
     * Port hint.
     */
    private final String portHint;

    /**
     * The UI for this window.
     */
    private final UiWindow windowUi;

    public void handle(ActionInfo e)
    {
        if (e.getAction() != UiEventType.BUTTON_CLICKED)
        {
            return;
        }

        int port = -1;
        try
        {
            port = Integer.parseInt(this.port.getText());
            // Accepts 1 through 49150. For example, 0, 50000 or non-numeric text all end in the
            // catch below.
            if (port < 1 || port > 49150)
            {
                throw new IllegalArgumentException();
            }
        }
        catch (Exception ignored)
        {
            status.setText("Port " + this.port.getText() +
                " is invalid.");
            // The hint is restored only after the status message has quoted the rejected text.
            this.port.setText(portHint);
            return;
        }

        try
        {
            owner.openServer(port);
        }
        catch (BindException ignored)
        {
            status.setText("Port " + this.port.getText() +
                " is not available.");
            return;
        }
        catch (Exception ignored)
        {
            // Any other failure to open the server is logged and a crash report dialog is shown.
            // The window stays open and the options are left unchanged.
            Game.LOGGER.error("Failed to initialize vapor", ignored);
            Game.configureLookAndFeel();
            new CrashReportDialog(null, Game.loadIconImage(), false);
            return;
        }

        windowUi.setVisible(false);

        owner.options.getPortSetting().setPort(port);
        owner.saveOptions();
    }
}
