/*
 * Builds and drives the server creation dialog: a config file selector, a config name field, one
 * text field per HostedServerSettings option, and Start and Cancel buttons. The constructor builds
 * the widgets, lays them out, fills the fields from fresh Settings, attaches listeners and
 * validates once; applyConfig enables Start only when every field is accepted. startServer runs a
 * ServerTask on a daemon thread behind a modal dialog. downloadMap posts progress tasks to a
 * RunnableQueue, and checkFinished drains that queue on its calling thread and, once the worker
 * has died, reports the error or starts a monitor thread and calls back the listener.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class GameHost {
   static final Logger LOG = Logger.getLogger(GameHost.class);
   UiWindow window;
   private ElementFactory form;
   private TextPanel configFileLabel;
   ListPanel mapSelector;
   private TextPanel configNameLabel;
   private ElementFactory configNameWrapper;
   TextField configNameField;
   private TextPanel[] fieldLabels;
   private ElementFactory[] fieldWrappers;
   TextField[] configFields;
   private TextInputField startButton;
   private TextInputField cancelButton;
   UpdateLocator session;
   HostedServerSettings serverList;
   ServerConfigSerializer threadRunner;
   ServerStartCallback listener;
   MessageDialog progress;
   VaporConnection hostOptions;
   VoteManager lockState;
   Settings server;
   /**
    * Set by startServer and cleared by checkFinished once the worker has died; together with a
    * live monitorThread, it makes startServer refuse a second start.
    */
   boolean creating;
   ConfirmDialog serverDialog;
   /**
    * Non-null from startServer until checkFinished finds the thread no longer alive.
    */
   Thread workerThread;
   GameServer serverSettings;
   /**
    * Reset to null on each start; when it is non-null after the worker ends, checkFinished shows
    * its message.
    */
   Exception creationError;
   /**
    * Started only after a creation succeeds; while it is alive, isCreating stays true.
    */
   private Thread monitorThread;
   private final Game owner;

   /**
    * The order matters: buildWidgets creates every widget that layoutCreate measures,
    * generateConfig needs serverList and the fields, listeners are attached only after the
    * generated text is in place, and applyConfig then checks those generated values.
    */
   public GameHost(Game owner, UpdateLocator session, VoteManager lockState, VaporConnection hostOptions, ServerStartCallback callback) {
      this.owner = owner;
      this.listener = callback;
      this.hostOptions = hostOptions;
      this.session = session;
      this.lockState = lockState;
      this.progress = new MessageDialog();
      this.progress.setWindowVisible(false);
      this.threadRunner = new ServerConfigSerializer(session, lockState);
      this.buildWidgets();
      this.layoutCreate();
      this.generateConfig();
      this.layoutPanels();
      this.applyConfig();
   }

   private void layoutPanels() {
      this.mapSelector.setListener(new ServerConfigButtonHandler(this));
      this.configNameField.setListener(new KeyTypedListener(this));

      for(int i = 0; i < this.configFields.length; ++i) {
         this.configFields[i].setListener(new ConfigFieldKeyTypedListener(this));
      }

      this.startButton.setListener(new ConfigSaveListener(this));
      this.cancelButton.setListener(new CreateServerCancelListener(this));
   }

   /**
    * Carries Runnables posted by downloadMap to checkFinished, which drains them.
    */
   private RunnableQueue queue = new RunnableQueue();

   /**
    * Downloads the first map of the rotation only when it is an official map whose local file does
    * not match; otherwise it returns at once. An empty rotation makes next() throw
    * NoSuchElementException. The download fails by throwing, and the downloader is shut down on
    * every path.
    */
   final void downloadMap(Settings server) throws Exception {
      String mapName = (String)server.getMapRotationList().iterator().next();
      FileEntry entry = (FileEntry)this.owner.getOfficialMaps().get(mapName);
      if(entry != null && !FileEntry.matchesFile(entry, Game.mapsDir)) {
         LOG.info(new StringBuilder("HostServer Downloading Official Map: ").append(entry).toString());
         MapDownloader downloader = new MapDownloader(Game.buildMapUrl(this.owner.getLocalVersion()));

         try {
            this.queue.post(new DownloadTask(this, mapName));
            downloader.downloadFile(entry, new File(Game.mapsDir, entry.getPath()));
            int lastProgress = -1;

            int progress;
            while(!downloader.isFinished()) {
               // Multiplying before dividing keeps a whole percentage, for example 100*512/2048 =
               // 25. A task is posted only when that number changes, and the loop polls every 10
               // ms.
               progress = 100 * downloader.getDownloadedBytes() / downloader.getTotalBytes();
               if(progress != lastProgress) {
                  lastProgress = progress;
                  this.queue.post(new DeferredInvoker(this, progress));
               }

               ThreadFactory.sleep(10);
            }

            if(!downloader.isSucceeded()) {
               throw new Exception("Map Download Failed");
            }

            this.queue.post(new MapResourceLoader(this));
         } finally {
            downloader.shutdown();
         }
      }

   }

   /**
    * Returns false with no side effects while a creation is flagged or the monitor thread is
    * alive. Otherwise it marks creation as in progress, gives serverSettings a new GameServer,
    * clears creationError, starts the ServerTask daemon thread and opens a modal dialog holding a
    * GameShutdown callback.
    */
   public boolean startServer(Settings settings) {
      if(this.isCreating()) {
         LOG.info(new StringBuilder("Failed to initiate server creation: inProgress=").append(this.creating).append(", thread=").append(this.monitorThread).toString());
         return false;
      } else {
         this.creating = true;
         this.serverSettings = new GameServer();
         this.creationError = null;
         this.workerThread = ThreadFactory.newDaemonThread(new ServerTask(this, settings));
         this.workerThread.start();
         GameShutdown shutdown = new GameShutdown(this);
         this.serverDialog = new ConfirmDialog(WindowManager.getInstance().getFocused(), shutdown, "Creating Altitude Server", "Preparing map resources ...");
         this.serverDialog.getWindow().setModal(true);
         return true;
      }
   }

   /**
    * Writes settings to the path serverDir gives, using threadRunner as the serializer.
    */
   void saveServer(Settings settings) {
      XmlUtils.saveObject(this.serverDir(), settings, this.threadRunner);
   }

   /**
    * The path is relative to the working directory and takes the field text as it is, so 'a.xml'
    * gives servers/a.xml.
    */
   File serverDir() {
      return new File(new StringBuilder("servers/").append(this.configNameField.getText()).toString());
   }

   /**
    * True while a creation is flagged, or while the monitor thread started after a successful
    * creation is still alive.
    */
   public boolean isCreating() {
      return this.creating || this.monitorThread != null && this.monitorThread.isAlive();
   }

   /**
    * While a worker exists, drains the queued tasks on the calling thread. Once that worker is
    * dead, it clears workerThread and creating and hides the dialog. An error is shown in a
    * message dialog and the play state is closed; on success, a LoggingRunnable monitor thread
    * starts and the listener receives that thread and serverSettings.
    */
   public void checkFinished() {
      if(this.workerThread != null) {
         this.queue.drain();
      }

      if(this.workerThread != null && !this.workerThread.isAlive()) {
         this.workerThread = null;
         this.serverDialog.setVisible(false);
         this.creating = false;
         if(this.creationError != null) {
            String msg = this.creationError.getMessage();
            new MessageDialog(WindowManager.getInstance().getFocused(), msg, "Server Creation Failed", MessageLevel.ERROR);
            this.owner.getUiManager().getPlayState().close();
         } else {
            this.monitorThread = ThreadFactory.newDaemonThread(new LoggingRunnable(this));
            this.monitorThread.start();
            this.listener.onEvent(this.monitorThread, this.serverSettings);
         }
      }

   }

   /**
    * Checks every field on each call by pushing its text into the matching setting; an empty
    * config name also makes the form invalid. The loop keeps going after a failure, so each field
    * gets its own error marker or cleared state, and Start is enabled only if all of them pass.
    */
   void applyConfig() {
      boolean valid = true;
      if(this.configNameField.getText().length() <= 0) {
         valid = false;
      }

      for(int i = 0; i < this.configFields.length; ++i) {
         try {
            // Index i pairs configFields[i] with getSettings()[i]; buildWidgets sized the field
            // arrays from this same serverList's settings.
            this.serverList.getSettings()[i].setValue(this.configFields[i].getText());
            ServiceLocator.clearError(this.fieldWrappers[i]);
            // Accepted input shows the setting's own form as the field's tooltip.
            this.configFields[i].showTooltip(this.serverList.getSettings()[i].getValue(), this.fieldWrappers[i], UiEventType.FOCUSED);
         } catch (AltitudeException ex) {
            valid = false;
            // A rejected field shows the error message as its tooltip while focused.
            this.configFields[i].showTooltip(ex.getMessage(), this.fieldWrappers[i], UiEventType.FOCUSED);
            ServiceLocator.markError(this.fieldWrappers[i]);
         }
      }

      this.startButton.setEnabled(valid);
   }

   /**
    * Replaces server with fresh Settings for the session, lets serverList save into it, sets the
    * default name generated_server.xml and copies the option values back into the fields.
    */
   void generateConfig() {
      this.server = new Settings(this.session);
      this.serverList.saveSettings(this.server);
      this.configNameField.setText("generated_server.xml");
      this.refreshFields();
   }

   /**
    * Copies each option's current value into its text field, in the same index order applyConfig
    * uses.
    */
   void refreshFields() {
      for(int i = 0; i < this.serverList.getSettings().length; ++i) {
         this.configFields[i].setText(this.serverList.getSettings()[i].getValue());
      }

   }

   /**
    * Gives every label the width of the widest one, then places the rows from the top with
    * getSpacing between them. The first row holds Cancel beside Start, then comes one label and
    * field per option, then the config name row, then the config file row. Finally the form is
    * sized to its preferred width plus padding, and the window to its preferred size.
    */
   private void layoutCreate() {
      List<TextPanel> aligned = new ArrayList<TextPanel>();
      aligned.addAll(Arrays.asList(new TextPanel[]{this.configFileLabel, this.configNameLabel}));
      aligned.addAll(Arrays.asList(this.fieldLabels));
      int labelWidth = 0;

      // all labels share the width of the widest one
      for(TextPanel label : aligned) {
         label.setSize(label.getPreferredSize());
         if(label.getSize().width > labelWidth) {
            labelWidth = label.getSize().width;
         }
      }

      for(TextPanel label : aligned) {
         label.setSize(labelWidth, label.getSize().height);
      }

      int x = 0;
      int y = 0;
      // Start was created at 0,0 and is not moved here, so Cancel goes to its right; for example,
      // a 100-wide Start with spacing 5 puts Cancel at x=105.
      int cancelX = x + (this.startButton.getWidth() + ServiceLocator.getSpacing());
      this.cancelButton.setPosition(cancelX, y);
      y += this.cancelButton.getHeight() + ServiceLocator.getSpacing();
      int fieldWidth = 270;

      for(int i = 0; i < this.fieldLabels.length; ++i) {
         int fieldX = 0;
         this.fieldLabels[i].setPosition(fieldX, y);
         fieldX += this.fieldLabels[i].getWidth() + ServiceLocator.getSpacing();
         this.configFields[i].setSize(fieldWidth, this.configFields[i].getHeight());
         // The field's preferred size is fixed at 270 wide before the wrapper's preferred size is
         // read on the next line.
         this.configFields[i].setPreferredSize(this.configFields[i].getSize());
         this.fieldWrappers[i].setSize(this.fieldWrappers[i].getPreferredSize());
         this.fieldWrappers[i].setPosition(fieldX, y);
         y += this.fieldWrappers[i].getHeight() + ServiceLocator.getSpacing();
      }

      int nameX = 0;
      this.configNameLabel.setPosition(nameX, y);
      nameX += this.configNameLabel.getWidth() + ServiceLocator.getSpacing();
      this.configNameField.setSize(fieldWidth, this.configNameField.getHeight());
      this.configNameField.setPreferredSize(this.configNameField.getSize());
      this.configNameWrapper.setSize(this.configNameWrapper.getPreferredSize());
      this.configNameWrapper.setPosition(nameX, y);
      int fileX = 0;
      // The config file row is placed one wrapper height plus spacing below the name row, without
      // advancing y.
      int fileY = y + (this.configNameWrapper.getHeight() + ServiceLocator.getSpacing());
      this.configFileLabel.setPosition(fileX, fileY);
      fileX += this.configFileLabel.getWidth() + ServiceLocator.getSpacing();
      this.mapSelector.setSize(fieldWidth, this.mapSelector.getHeight());
      this.mapSelector.setPosition(fileX, fileY);
      this.form.setSize(this.form.getPreferredSize().width + ServiceLocator.getPadding(), this.form.getPreferredSize().height);
      this.form.setPreferredSize(this.form.getSize());
      this.window.setSize(this.window.getPreferredSize());
   }

   /**
    * Creates the window, the form and every widget, with one label, field and wrapper per settings
    * option, all indexed alike. Start begins disabled until applyConfig enables it and takes
    * mnemonic S with key input; Cancel takes mnemonic A and responds to escape.
    */
   private void buildWidgets() {
      this.window = new UiWindow((UiWindow)null, "Create Altitude Server");
      this.form = this.window.createChild(0, 0);
      this.form.setSize(ServiceLocator.getFormSize(), ServiceLocator.getFormPadding());
      this.form.addChild(ServiceLocator.getGridStyle(), new LayoutLevels(1, 1, 3));
      this.configFileLabel = this.form.createTextPanel("Config File", ServiceLocator.getLabelStyle(), ServiceLocator.getButtonStyle(), 0, 0);
      String[] options = this.listServerFiles();
      this.mapSelector = new ListPanel(options);
      this.form.addChild(this.mapSelector);
      this.configNameLabel = this.form.createTextPanel("Config File Name", ServiceLocator.getLabelStyle(), ServiceLocator.getButtonStyle(), 0, 0);
      this.configNameField = new TextField("", ServiceLocator.getLabelStyle());
      this.configNameWrapper = new CompositeVisibleNode(this.configNameField);
      this.configNameWrapper.setSize(ServiceLocator.getFieldSize(), ServiceLocator.getFieldPadding());
      this.form.addChild(this.configNameWrapper);
      this.serverList = new HostedServerSettings();
      TextOption[] settings = this.serverList.getSettings();
      this.fieldLabels = new TextPanel[settings.length];
      this.fieldWrappers = new ElementFactory[settings.length];
      this.configFields = new TextField[settings.length];

      for(int i = 0; i < settings.length; ++i) {
         this.fieldLabels[i] = this.form.createTextPanel(settings[i].getDescription(), ServiceLocator.getLabelStyle(), ServiceLocator.getButtonStyle(), 0, 0);
         this.configFields[i] = new TextField("", ServiceLocator.getLabelStyle());
         this.configFields[i].showTooltip(settings[i].getValue(), this.fieldWrappers[i], UiEventType.FOCUSED);
         this.fieldWrappers[i] = new CompositeVisibleNode(this.configFields[i]);
         this.fieldWrappers[i].setSize(ServiceLocator.getFieldSize(), ServiceLocator.getFieldPadding());
         this.form.addChild(this.fieldWrappers[i]);
      }

      this.startButton = this.form.createElement("Start Server", 0, 0);
      this.startButton.setKeyInputEnabled(true);
      this.startButton.setMnemonic(Character.valueOf('S'));
      this.startButton.setEnabled(false);
      this.cancelButton = this.form.createElement("Cancel", 0, 0);
      this.cancelButton.setEscapeEnabled(true);
      this.cancelButton.setMnemonic(Character.valueOf('A'));
   }

   /**
    * Puts the fixed 'New Server Config' entry first, so index 0 is never a file; for example,
    * files a and b give [New Server Config, a, b].
    */
   private String[] listServerFiles() {
      String[] result = this.listFiles();
      String[] options = new String[result.length + 1];
      options[0] = "New Server Config";
      System.arraycopy(result, 0, options, 1, options.length - 1);
      return options;
   }

   /**
    * Creates the servers directory when it is missing and returns no names; otherwise it lists
    * only plain files, skipping subdirectories.
    */
   private String[] listFiles() {
      File dir = new File("servers");
      if(!dir.exists()) {
         dir.mkdirs();
         return new String[0];
      } else {
         File[] files = dir.listFiles();
         ArrayList array = new ArrayList();

         for(int i = 0; i < files.length; ++i) {
            if(files[i].isFile()) {
               array.add(files[i].getName());
            }
         }

         return (String[])array.toArray(new String[array.size()]);
      }
   }

   /**
    * Showing the window rereads the servers directory, so newly saved configs appear in the
    * selector.
    */
   public void setVisible(boolean visible) {
      this.window.setVisible(visible);
      if(visible) {
         this.mapSelector.setItems(this.listServerFiles());
      }

   }

   /**
    * Moves the window to x, y; its size is left unchanged.
    */
   public void setSize(int x, int y) {
      this.window.setPosition(x, y);
   }

   public Dimension getSize() {
      return this.window.getSize();
   }

   /**
    * Focuses the window and then the selector, and returns the selector's requestFocus result; no
    * field values are checked here.
    */
   public boolean validateFields() {
      this.window.requestFocus();
      return this.mapSelector.requestFocus();
   }

   public boolean isVisible() {
      return this.window.isVisible();
   }

}
