/*
 * Opens a Swing window for editing a Settings object, either loaded from an XML file or passed in
 * directly. It builds a frame with a File > Close menu and a scrollable SettingsPanel, then
 * registers the settings as a listener on the panel. saveConfig unregisters them. The window
 * listener and the Close action both receive this owner so they can reach it.
 */
package unnamed;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

public class DialogOwner {

    static final Logger LOGGER = Logger.getLogger(DialogOwner.class);

    Settings config = new Settings(null);
    public static ServerConfigSerializer defaultConfig = new ServerConfigSerializer(null, new VoteManager(null, false));
    JFrame frame;
    SettingsPanel panel;

    public DialogOwner() {
        this("TestSaveConfig.xml");
    }

    public DialogOwner(String path) {
        this((Settings) XmlUtils.loadObject(new File(path), defaultConfig));
    }

    public DialogOwner(Settings settings) {
        this.config = settings;
        // buildFrame must run first: it reads config for the title and creates panel, which
        // addListener then uses.
        buildFrame();
        panel.addListener(config);
    }

    private void buildFrame() {
        frame = new JFrame(config.getServerName() + " - Server Configurator - Altitude");

        frame.addWindowListener(new ConfiguratorWindowListener(this));

        JMenuBar menu = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('f');

        JMenuItem close = new JMenuItem("Close");
        close.setMnemonic('c');
        fileMenu.add(close);
        menu.add(fileMenu);

        frame.setJMenuBar(menu);

        close.addActionListener(new DisposeListener(this));

        panel = new SettingsPanel();
        JScrollPane scroller = new JScrollPane(panel.getPanel(),
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        frame.getContentPane().add(scroller);

        frame.pack();
        // After pack sets the preferred size, the height is cut by 50 pixels and the width is
        // kept. The vertical scrollbar is always shown, so the hidden part can still be scrolled.
        frame.setSize(frame.getWidth(), frame.getHeight() - 50);
        // Passing null centres the frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

    }

    void saveConfig() {
        panel.removeListener(config);
    }
}
