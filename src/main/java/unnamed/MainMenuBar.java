/*
 * Builds a Swing menu bar with a File and an Edit menu whose actions all take the ErrorLog. It
 * keeps the save, save-as, undo and redo items so their enabled state can be changed later. The
 * count of fixed menus is recorded at the end of the constructor so setDynamicMenus can swap any
 * menus appended after them without touching File or Edit.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public class MainMenuBar extends JMenuBar {
   static final Logger logger = Logger.getLogger(MainMenuBar.class);

   private JMenu fileMenu;
   private EnabledIconMenuItem saveItem;
   private EnabledIconMenuItem saveAsItem;
   private EnabledIconMenuItem undoItem, redoItem;
   private int baseComponentCount;

   protected JMenu getFileMenu() {
      return fileMenu;
   }

   /**
    * Sets the action's key and mask through ActionFactory, then wraps it in a plain item.
    */
   public static JMenuItem createMenuItem(Action action, int keyEvent, int keyMask) {
      ActionFactory.configureAction(action, keyEvent, keyMask);
      return new JMenuItem(action);
   }

   public static EnabledIconMenuItem createToolItem(Action action, int keyEvent, int keyMask, String icon) {
      ActionFactory.configureAction(action, keyEvent, keyMask);
      // Enabled icons are loaded from "etool/" and disabled ones from "dtool/"; a null icon name
      // leaves the item without icons.
      ImageIcon normal = (icon == null) ? null : ErrorLog.loadIcon(new StringBuilder().append("etool/").append(icon).toString());
      ImageIcon disabled = (icon == null) ? null : ErrorLog.loadIcon(new StringBuilder().append("dtool/").append(icon).toString());
      return new EnabledIconMenuItem(action, normal, disabled);
   }

   public MainMenuBar(final ErrorLog errorLog, RecentFilesMenu rfMenu) {
      JMenu menu = ErrorLog.createMenu("File");
      menu.setMnemonic('F');

      // "New" is a submenu, not an item, and is exposed through getFileMenu so other code can fill
      // it.
      fileMenu = ErrorLog.createMenu(ActionFactory.configureAction(new NamedAction(errorLog, "New"), KeyEvent.VK_N, 0));
      menu.add(fileMenu);
      menu.add(createMenuItem(new OpenAction(errorLog), KeyEvent.VK_O, KeyEvent.VK_O));
      JMenu recentFiles = rfMenu.getMenu();
      recentFiles.setAction(new NamedAction(errorLog, "Recent Files"));
      recentFiles.setMnemonic('R');
      menu.add(recentFiles);

      menu.add(createMenuItem(new ImportAction(errorLog), KeyEvent.VK_I, 0));

      menu.add(saveItem = createToolItem(new SaveButton(errorLog), KeyEvent.VK_S, KeyEvent.VK_S, "save_edit.gif"));

      menu.add(saveAsItem = createToolItem(new SaveAsAction(errorLog), KeyEvent.VK_A, 0, "saveas_edit.gif"));

      menu.addSeparator();
      menu.add(createMenuItem(new ExitAction(errorLog), KeyEvent.VK_X, 0));

      this.add(menu);

      menu = ErrorLog.createMenu("Edit");
      menu.setMnemonic('E');

      menu.add(undoItem = createToolItem(new UndoAction(errorLog), KeyEvent.VK_U, KeyEvent.VK_Z, "undo_edit.gif"));
      menu.add(redoItem = createToolItem(new RedoAction(errorLog), KeyEvent.VK_R, KeyEvent.VK_Y, "redo_edit.gif"));

      menu.addSeparator();

      // Runs through an ExecutorTask bound to the GL canvas; F5 is set as the accelerator
      // explicitly.
      JMenuItem item = new JMenuItem(ActionFactory.createAction("Refresh Resources", KeyEvent.VK_R, 0,
            new ExecutorTask(errorLog.getGlCanvas(), new RefreshResourcesAction(this, errorLog))));
      item.setAccelerator(KeyStroke.getKeyStroke("F5"));
      menu.add(item);
      // JMenu.add(Action) creates the menu item from the action.
      menu.add(ActionFactory.createAction("Configure Images", KeyEvent.VK_C, KeyEvent.VK_COMMA,
            new ExecutorTask(errorLog.getGlCanvas(), new FileTouchTask(this, errorLog))));

      menu.addSeparator();
      menu.add(errorLog.getSharedViewDialog().getMenuItem());

      this.add(menu);

      // Taken after File and Edit were added, so it is 2 here.
      baseComponentCount = getComponentCount();
   }

   public void setSaveEnabled(boolean flag) {
      saveItem.setEnabled(true);
      saveAsItem.setEnabled(true);
   }

   public void setUndoRedoEnabled(boolean undo, boolean redo) {
      undoItem.setEnabled(undo);
      redoItem.setEnabled(redo);
   }

   public void setDynamicMenus(List menus) {
      // Removing at the same index each time works because later menus shift down, until only the
      // fixed ones remain.
      while (getComponentCount() > baseComponentCount)
         remove(baseComponentCount);
      // The unchecked cast means a non-JMenu entry throws ClassCastException midway, after the old
      // dynamic menus were already removed.
      for (JMenu menu : (List<JMenu>) menus)
         this.add(menu);
   }
}
