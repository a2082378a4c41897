package unnamed;

import com.install4j.api.Util;
import com.install4j.api.launcher.SplashScreen;
import com.install4j.api.launcher.StartupNotification;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class ErrorLog
{
   static final Logger logger = Logger.getLogger(ErrorLog.class);
   private UpdateLocator application;

   private File initialFile;

   JFrame frame;

   private MainMenuBar menuBar;

   private EditToolBar toolBar;

   private RecentFilesMenu recentFiles;

   private ExportMapConfig exportMapConfig = new ExportMapConfig();

   /** Whether Exit and closing the frame end the program; kept in the editor config. */
   private boolean confirmExit = true;

   ExceptionSafeLookup pendingResource;

   private ExceptionSafeLookup resource;

   /**
    * Holds (in memory) this editor's preferences and various other application state information.
    */
   private XmlDocumentHolder configStore;

   /**
    * The application's OpenGL canvas instance.
    */
   GameInputHandler glCanvas;

   private GridConfigDialog sharedViewDialog;

   Host currentEditor;

   private List editors;

   private Map editorsByClass;

   private ResourceChooserDialog resourceChooser;

   static File dataDir;

   private JFileChooser fileChooser = new FileChooserDialog(this);

   /**
    * Runs once when the class loads, before any instance, so the editor directory exists before
    * icons or config are read from it.
    */
   static
   {
      Game.editorDir.mkdirs();
      logger.info("AltEditUI directory is " + Game.editorDir.getAbsolutePath());
      dataDir = Game.mapsDir;
   }

   /**
    * Installs JGoodies' PlasticXP look and feel on Windows, or the system look and feel elsewhere.
    */
   public static void installLookAndFeel()
   {
      try
      {
         if (Util.isWindows())
         {
            PlasticXPLookAndFeel.setPlasticTheme(new ExperienceBlue());
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
         } else
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

         // Points the look-and-feel defaults at this class's loader so UI delegate classes resolve
         // from the same loader as the editor.
         UIManager.getLookAndFeelDefaults()
            .put("ClassLoader", ErrorLog.class.getClassLoader());
      } catch (Throwable t)
      {
         logger.error(t, t);
      }
   }

   /**
    * Configures popup menus and tool tips to use heavy-weight windows.
    */
   public static void configurePopups()
   {
      try
      {
         // Heavy-weight popups and tool tips are needed to draw above heavy-weight components such
         // as an OpenGL canvas; light-weight ones are painted beneath them.
         JPopupMenu.setDefaultLightWeightPopupEnabled(false);
         ToolTipManager.sharedInstance()
            .setLightWeightPopupEnabled(false);
         // Tool tips appear after 100 ms instead of the Swing default.
         ToolTipManager.sharedInstance()
            .setInitialDelay(100);
         if (Util.isWindows())
            Options.setPopupDropShadowEnabled(false);
      } catch (Throwable t)
      {
         logger.error(t, t);
      }
   }

   /**
    * Attempts to load an icon file from the "icons" sub-directory of the editor directory .
    */
   public static ImageIcon loadIcon(String fileName)
   {
      // Icons are resolved only from the "icons" folder under the editor directory. A missing file
      // does not throw; it yields an icon with no usable image.
      File editorDir = new File(Game.editorDir, "icons");
      File iconFile = new File(editorDir, fileName);
      return new ImageIcon(iconFile.getAbsolutePath());
   }

   /**
    * @param initialFile
    *           If non-null, this file will automatically be loaded at startup.
    */
   public ErrorLog(UpdateLocator application, File initialFile)
   {
      // Look and feel and popup settings are applied before initUI builds the frame, so its
      // components pick them up.
      installLookAndFeel();
      configurePopups();
      this.application = application;
      this.initialFile = initialFile;
      // Lets install4j hand later launch requests to this running instance.
      StartupNotification.registerStartupListener(new StartupListener(this));
   }

   /**
    * Starts the main program GUI.
    */
   private void initUI()
   {

      /* Create main frame; closing is handled by the window listener. */
      frame = new JFrame();
      frame.setTitle("AltEditUI - Initializing");
      frame.setLocation(150, 150);
      frame.setPreferredSize(new Dimension(500, 400));
      frame.setIconImage(loadIcon("altedit.png").getImage());
      // Closing is left to ExitOnCloseListener so the exit path can save configuration first.
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      frame.addWindowListener(new ExitOnCloseListener(this));
      // Makes the static showError dialogs parent to this frame.
      JOptionPane.setRootFrame(frame);
      try
      {
         glCanvas = new GameInputHandler(this);
      } catch (Exception e)
      {
         // A canvas failure is only logged; startup carries on.
         logError("Failed to initialize GL Canvas", e);
      }
      // Must exist before loadConfig, which tracks its bounds and loads its settings.
      sharedViewDialog = new GridConfigDialog(frame, 0, 0, this);
      getGlCanvas()
         .postRunnable(new StatusRefresher(this));

      toolBar = new EditToolBar(this);
      toolBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);

      /* Create menus */
      recentFiles = new FileHandler(this, 20);
      // The menu bar and recent-files menu must exist before loadConfig fills the recent list and
      // before initEditors rebuilds the File menu.
      menuBar = new MainMenuBar(this, recentFiles);
      menuBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);

      /* Load editor configuration */
      configStore = new XmlDocumentHolder();
      loadConfig();
      // The game's resources until a file brings its own: the map editor's palettes read them when
      // it is activated, before the file it opens or makes is read.
      setResource(Game.createDefaultLookup());

      // Also activates the start editor, which setModified and refreshState below require.
      initEditors();

      /* Add menus, tool bars, and gl canvas */
      frame.setJMenuBar(menuBar);
      frame.getContentPane()
         .add(toolBar, BorderLayout.NORTH);
      frame.getContentPane()
         .add(glCanvas, BorderLayout.CENTER);

      frame.setVisible(true);
      frame.requestFocus();
      // Runs after the frame is shown, so any dialogs raised while opening have a visible parent.
      openInitialFile();
      /* Refresh UI state */
      try
      {
         setModified(false);
      } catch (Exception e)
      {
         logError("Invalid Initial State", e);
      }

      /* Hide splash screen */
      try
      {
         // Hidden last so the splash covers the whole startup; a failure here is only cosmetic and
         // is logged as a warning.
         SplashScreen.hide();
      } catch (Throwable t)
      {
         logger.warn("Failed to hide splash", t);
      }
   }

   public void addCanvas()
   {
      frame.getContentPane()
         .add(glCanvas, BorderLayout.CENTER);
   }

   public void removeCanvas()
   {
      frame.getContentPane()
         .remove(glCanvas);
   }

   final void openFile(File file)
   {
      // Only an exact lowercase "altx" extension is imported; every other file is opened.
      if (FileUtils.getExtension(file)
         .equals("altx"))
         fireAction(new ImportAction(this, file));
      else
         fireAction(new OpenAction(this, file));
   }

   /**
    * Opens the "initial" file, if one was specified at startup; otherwise, opens the most recent
    * file opened.
    */
   private void openInitialFile()
   {
      if (initialFile != null)
         openFile(initialFile);
      else
      {
         // Falls back to the file recorded as "open-file" by saveConfig, and only if it still
         // exists on disk.
         final File openFile = getSettings().getFile("open-file");
         if (FileUtils.isExistingFile(openFile))
            fireAction(new OpenAction(this, openFile));
      }
   }

   /**
    * Sets whether the current file has been modified since the last "save".
    *
    * @param modified
    *           True indicates unsaved modifications have been made to the current file; false
    *           indicates the current file matches/should match what's on disk.
    */
   public void setModified(boolean modified)
   {
      // Title format: "*" when modified, then the document title, then " - AltEdit"; e.g. "*level1
      // - AltEdit". Requires a current editor.
      StringBuilder builder = new StringBuilder();
      if (modified)
         builder.append("*");
      builder.append(getCurrentEditor().getDocumentTitle());
      builder.append(" - ");
      builder.append("AltEdit");
      frame.setTitle(builder.toString());
      menuBar.setSaveEnabled(modified);
      toolBar.setSaveEnabled(modified);
      refreshState();
   }

   /**
    * Updates the enabled state of those menu-bar/tool-bar commands whose state may vary depending on
    * the current editing context.
    */
   final void refreshState()
   {
      boolean canUndo = getCurrentEditor().getUndoHistory()
         .canUndo();
      boolean canRedo = getCurrentEditor().getUndoHistory()
         .canRedo();
      menuBar.setUndoRedoEnabled(canUndo, canRedo);
      toolBar.setUndoRedoEnabled(canUndo, canRedo);
   }

   /**
    * Deactivates the current editor, saves the configuration, closes the program and exits this
    * JVM.
    */
   final void exit()
   {
      // Config is saved while the frame still reports its maximized state and the current editor
      // still reports its file.
      getCurrentEditor().setActive(false);
      sharedViewDialog.saveSettings();
      saveConfig();
      frame.setVisible(false);
      frame.dispose();
      // Ends the JVM even if other non-daemon threads are still running.
      System.exit(0);
   }

   public void fireAction(Action action)
   {
      // Actions receive a synthetic event with this window as source, id 0 and an empty command.
      action.actionPerformed(new ActionEvent(this, 0, ""));
   }

   /**
    * Convenience method that constructs a JMenu whose title and events are specified by Action.
    */
   public static JMenu createMenu(Action action)
   {
      return new JMenu(action);
   }

   /**
    * Convenience method that constructs a JMenu with the specified title.
    */
   public static JMenu createMenu(String name)
   {
      return new JMenu(name);
   }

   /**
    * Shows an error to the user, in the form of a dialog with the specified message and window
    * title.
    */
   public static void showError(String title, String message)
   {
      JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), message, title, JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Logs an error to the console.
    */
   public static void logError(String message, Object error)
   {
      logger.error("AltEditError: " + message);
      // The error may be a plain message object, as syncResource passes; then only the message
      // line is logged.
      if (error instanceof Throwable)
         logger.warn(error, (Throwable) error);
   }

   /**
    * Changes the current editor mode to the specified editor.
    *
    * @param editor
    *           The new editor mode.
    */
   void setCurrentEditor(Host editor)
   {
      // Re-selecting the same editor is a no-op. The old editor is deactivated before menus
      // switch; the new one must be non-null.
      if (this.currentEditor != editor)
      {
         if (this.currentEditor != null)
            this.currentEditor.setActive(false);
         this.currentEditor = editor;
         refreshMenuBar(this.currentEditor);
         this.currentEditor.setActive(true);
      }
   }

   /**
    * Reloads the contents of the selected resource folder from disk, and updates all modes to
    * reflect the new contents.
    *
    */
   public void reloadResource()
   {
      // Requires a resource to have been set; the fonts are taken up again and the map editor's
      // palettes are rebuilt.
      getResource().syncResources();
      getResource().getDataManager()
         .reload();
      if (currentEditor instanceof MapEditor)
         ((MapEditor) currentEditor).refreshPalettes();
   }

   /**
    * Activates the "default" editor mode on startup.
    */

   public void activateStartEditor()
   {
      setCurrentEditor(new DefaultMode(this));
   }

   /**
    * Shows a dialog that prompts the user to choose a file.
    *
    * @param activeDir
    *           the path from where file selection will begin, if applicable.
    * @return the "chosen" file, or null if the user doesn't choose a file.
    */
   final File chooseFile(File activeDir)
   {

      // activeDir must be non-null; when it names a file, that file is also preselected.
      fileChooser.setCurrentDirectory(activeDir);
      if (activeDir.isFile())
         fileChooser.setSelectedFile(activeDir);
      if (fileChooser.showDialog(frame, "Select File") == JFileChooser.APPROVE_OPTION)
         return fileChooser.getSelectedFile();
      return null;
   }

   public Host getEditor(Class c)
   {
      // Keyed by document class; returns null when no editor handles that class.
      return (Host) editorsByClass.get(c);
   }

   public Host findEditor(File file)
   {
      String extension = FileUtils.getExtension(file);
      // The first editor whose extension matches, ignoring case, wins; null when none matches.
      for (Iterator i = editors.iterator(); i.hasNext();)
      {
         Host editor = (Host) i.next();
         if (editor.getFileExtension()
            .equalsIgnoreCase(extension))
            return editor;
      }
      return null;
   }

   /**
    * @return The "recently opened files" menu.
    */
   public RecentFilesMenu getRecentFiles()
   {
      return recentFiles;
   }

   /**
    * @return The configuration for exporting maps.
    */
   public ExportMapConfig getExportMapConfig()
   {
      return exportMapConfig;
   }

   public boolean isConfirmExit()
   {
      return confirmExit;
   }

   public void setConfirmExit(boolean confirmExit)
   {
      this.confirmExit = confirmExit;
   }

   private void initEditors()
   {
      // The start editor is activated before the list is built and is not added to it, so it gets
      // no File menu entry.
      activateStartEditor();
      editors = new ArrayList();
      editors.add(new MapEditor(this));
      editors.add(new TexturedPolyTool(this));
      editors.add(new AnimatedPolyEditor(this));
      JMenu fileMenu = menuBar.getFileMenu();
      fileMenu.removeAll();
      editorsByClass = new HashMap();
      for (Iterator i = editors.iterator(); i.hasNext();)
      {
         Host editor = (Host) i.next();
         // The mnemonic is the first character of the editor name, so names must be non-empty.
         fileMenu.add(MainMenuBar.createMenuItem(new ClientHost(this, editor), editor.getName()
            .charAt(0), 0));
         // Editors sharing a document class overwrite earlier entries.
         editorsByClass.put(editor.getDocument()
            .getClass(), editor);
      }
   }

   /**
    * Walks up from the file until a directory has an existing config dir, e.g. /a/b/x.map checks
    * x.map, /a/b, /a, /; null past the root.
    */
   private File findResourceRoot(File file)
   {
      File resourceRoot = file;
      while (resourceRoot != null)
      {
         if (new ProjectResources(resourceRoot, false).getConfigDir()
            .exists())
            return resourceRoot;
         resourceRoot = resourceRoot.getParentFile();
      }
      return null;
   }

   /**
    * Updates the active resource to be consistent with the given file, if necessary.
    */
   public boolean syncResource(File file)
   {
      File resourceRoot = findResourceRoot(file);
      if (resourceRoot == null)
      {
         logError("Orphaned Resource", "Failed to find resource directory associated with file " + file);
         return false;
      }
      // A new resource is built when none is set, the root differs, or the map editor is current,
      // which always reloads it.
      if (getResource() == null || !getResource().getRootDir()
         .equals(resourceRoot)
         || getCurrentEditor() instanceof MapEditor)
      {
         ExceptionSafeLookup resource = new ExceptionSafeLookup(resourceRoot, false);
         // A resource rooted at the pending resource's root builds temporary fonts for missing ones.
         if (resource.getRootDir()
            .equals(getPendingResource().getRootDir()))
            resource.getDataManager()
               .setTempDisabled(false);
         try
         {
            logger.info("AltEditUI synch resource -> update files: " + resourceRoot);
            resource.syncResources();
         } catch (Exception e)
         {
            // A failed file scan is logged and the resource is still installed.
            logger.warn(e, e);
         }
         setResource(resource);
      }
      return true;
   }

   public void setResource(ExceptionSafeLookup resource)
   {
      this.resource = resource;
      // Each resource gets a new chooser dialog, tracked under the same bounds key so its
      // placement persists.
      resourceChooser = new ResourceChooserDialog(resource);
      WindowPlacement.restore("resource-chooser", resourceChooser, new Point(100, 100), new Dimension(400, 500),
         getConfigStore());
   }

   private void loadConfig()
   {
      /* Load configuration from disk. */
      File configFile = new File(Game.editorDir, "alt-edit-config.xml");
      Document document;
      try
      {

         document = XmlUtils.readDocument(configFile);
      } catch (Exception e)
      {
         logger.error("Failed to load config from " + configFile, e);
         // An unreadable config yields an empty root document, so every setting below falls back
         // to its default.
         document = new Document(new Element("root"));
      }
      configStore.setDocument(document);
      /* Update app state from config store. */
      WindowPlacement.restore("main-frame", frame, new Point(50, 50), new Dimension(600, 400),
         getConfigStore());
      recentFiles.setFiles(getSettings().getList("recent-files", new FileSerializer(),
         new ArrayList()));
      WindowPlacement.restore("shared-view-dialog", sharedViewDialog, new Point(100, 100),
         sharedViewDialog.getSize(), getConfigStore());
      sharedViewDialog.loadSettings();
      // The restored size shrinks to 4/5 before maximizing, e.g. 600x400 becomes 480x320, so
      // un-maximizing gives a visibly smaller window.
      if (getSettings().getBoolean("maximized", Boolean.valueOf(false)))
      {
         /* Reduce the restored size to 4/5, then maximize. */
         int w = frame.getWidth() * 4 / 5;
         int h = frame.getHeight() * 4 / 5;
         frame.setSize(w, h);
         frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
      }
      exportMapConfig = (ExportMapConfig) getSettings().getObject("export-map-config",
         ExportMapConfig.DEFAULT_LISTENER, exportMapConfig);
      confirmExit = getSettings().getBoolean("confirm-exit", Boolean.valueOf(confirmExit));
   }

   private void saveConfig()
   {
      File configFile = new File(Game.editorDir, "alt-edit-config.xml");
      try
      {
         getSettingsWriter().setCollection("recent-files", recentFiles.getFiles(), new FileSerializer());
         getSettingsWriter().setFile("open-file", getCurrentEditor().getDocumentFile());
         getSettingsWriter().setBoolean("maximized", frame.getExtendedState() == JFrame.MAXIMIZED_BOTH);
         getSettingsWriter().setObject("export-map-config", exportMapConfig, ExportMapConfig.DEFAULT_LISTENER);
         getSettingsWriter().setBoolean("confirm-exit", confirmExit);
         XmlUtils.saveDocument(configFile, configStore.getDocument());
      } catch (Exception e)
      {
         logError("Failed to save editor conifguration", e);
      }
   }

   /**
    * @return The currently active resource set.
    */
   public ExceptionSafeLookup getResource()
   {
      return resource;
   }

   /**
    * @return The document that holds the application's preferences, recently opened files, and
    *         various other "persuistent" configuration information.
    */
   public XmlDocumentHolder getConfigStore()
   {
      return configStore;
   }

   /**
    * @return A convenience object for obtaining (typed) values from {@link #getConfigStore()}.
    */
   public XmlAttributeReader getSettings()
   {
      return configStore.getSettings();
   }

   /**
    * @return A convenience object for setting values in {@link #getConfigStore()}.
    */
   public ElementWriter getSettingsWriter()
   {
      return configStore.getPreferences();
   }

   /**
    * @return This application's menu bar.
    */
   public MainMenuBar getMenuBar()
   {
      return menuBar;
   }

   /**
    * @return The application's main GL Canvas
    */
   public CanvasView getGlCanvas()
   {
      return glCanvas;
   }

   /**
    * @return The dialog that prompts the user to choose a resource to load.
    */
   public ResourceChooserDialog getResourceChooser()
   {
      return resourceChooser;
   }

   /**
    * @return Current editing mode.
    */
   final Host getCurrentEditor()
   {
      return currentEditor;
   }

   public GridConfigDialog getSharedViewDialog()
   {
      return sharedViewDialog;
   }

   public void refreshMenuBar(Host editor)
   {
      menuBar.setDynamicMenus(editor.getMenus());
      menuBar.validate();
      menuBar.repaint();
   }

   public ExceptionSafeLookup getPendingResource()
   {
      return pendingResource;
   }

   public UpdateLocator getApplication()
   {
      return application;
   }

   public JFrame getFrame()
   {
      return frame;
   }

   public File chooseOpenFile(String title, String name, FileFilter filter, File currentFile)
   {
      return showFileDialog(title, name, filter, JFileChooser.OPEN_DIALOG, currentFile);
   }

   public File chooseSaveFile(String title, String name, FileFilter filter, File currentFile)
   {
      return showFileDialog(title, name, filter, JFileChooser.SAVE_DIALOG, currentFile);
   }

   public File showFileDialog(String title, String name, FileFilter filter, int dialogType, File currentFile)
   {
      File lastFile = getConfigStore().getSettings()
            .getFile(name);
      // The last choice is remembered per name key; a missing or deleted one falls back to
      // currentFile.
      if (lastFile == null || !lastFile.exists())
         lastFile = currentFile;

      File result = FileUtils.showFileChooser(frame, title, lastFile, filter, dialogType);
      // Only a confirmed choice is remembered; cancelling keeps the previous entry.
      if (result != null)
         getConfigStore().getPreferences()
            .setFile(name, result);
      return result;
   }

   public static void main(UpdateLocator application, String[] args)
   {
      try
      {
         File initialFile = null;
         // Only the first argument is used, as the file to open at startup.
         if (args.length > 0)
            initialFile = new File(args[0]);
         new ErrorLog(application, initialFile).initUI();
      } catch (OutOfMemoryError error)
      {
         logger.error(error, error);
         new CrashReportDialog(null, Game.loadIconImage(), true);
      } catch (Throwable t)
      {
         logger.error(t, t);
         new CrashReportDialog(null, Game.loadIconImage(), false);
      }
   }
}
