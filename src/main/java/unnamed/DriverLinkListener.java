/*
 * Handles the hyperlinks in the video-driver frame's editor pane. Hovering shows a tooltip with no
 * delay, and leaving a link restores the frame's usual tooltip timing. Clicking opens only search
 * links, and only after the user confirms an external-link warning. Other links are ignored.
 */
package unnamed;

import com.install4j.api.Util;

import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class DriverLinkListener implements HyperlinkListener {
   final VideoDriverFrame owner;

   DriverLinkListener(VideoDriverFrame owner) {
      this.owner = owner;
   }

   public void hyperlinkUpdate(HyperlinkEvent event) {
      // The delays are set to 0 with a dismiss delay of Integer.MAX_VALUE ms, so the tooltip
      // appears at once and stays while the pointer is over the link.
      if (event.getEventType() == HyperlinkEvent.EventType.ENTERED) {
         ToolTipManager.sharedInstance().setInitialDelay(0);
         ToolTipManager.sharedInstance().setDismissDelay(2147483647);
         ToolTipManager.sharedInstance().setReshowDelay(0);
         // The fixed link is matched case-insensitively and gets a fixed explanation. Search links
         // get their own URL as the tooltip.
         if (event.getURL().toString().equalsIgnoreCase("http://en.wikipedia.org/wiki/Device_Driver")) {
            this.owner.editorPane.setToolTipText("In computing, a device driver or software driver is a computer program allowing higher-level computer programs to interact with a hardware device.");
         } else if (event.getURL().toString().startsWith("http://www.google.com")) {
            this.owner.editorPane.setToolTipText(event.getURL().toString());
         }
      } else if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
         // showConfirmDialog uses OK/Cancel buttons (2) with a warning icon (2). The URL opens
         // only when it returns 0, which is OK.
         if (event.getURL().toString().startsWith("http://www.google.com") && JOptionPane.showConfirmDialog(this.owner.frame, "Northwind Interactive has provided this link for your convenience, but assumes no responsibility for the content, links, privacy policy, or security policy of this Web site.\nPlease download drivers from trusted sites such as those of your system or video card manufacturer.\n\nClick OK to proceed.", "External link warning", 2, 2) == 0) {
            Util.showUrl(event.getURL());
         }
      } else {
         // Any event other than ENTERED or ACTIVATED clears the tooltip and puts back the frame's
         // default delays.
         this.owner.editorPane.setToolTipText((String)null);
         ToolTipManager.sharedInstance().setInitialDelay(VideoDriverFrame.TOOLTIP_INITIAL_DELAY);
         ToolTipManager.sharedInstance().setDismissDelay(VideoDriverFrame.TOOLTIP_DISMISS_DELAY);
         ToolTipManager.sharedInstance().setReshowDelay(VideoDriverFrame.TOOLTIP_RESHOW_DELAY);
      }

   }
}
