/*
 * Runnable that shows a downloading message naming the URL in the host's server dialog and stops
 * the dialog's checkbox animating.
 */
package unnamed;

class DownloadTask implements Runnable {
   final GameHost owner;
   private final String url;

   DownloadTask(GameHost owner, String url) {
      this.owner = owner;
      this.url = url;
   }

   public void run() {
      // Display download status.
      owner.serverDialog.updateMessage("Downloading " + url);
      owner.serverDialog.getCheckBox().setAnimating(false);
   }
}
