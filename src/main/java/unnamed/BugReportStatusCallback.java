/*
 * Receives the outcome of a bug report submission on behalf of a BugReportSubmitListener. Both
 * callbacks hide the progress dialog if one exists, then hide and reset the outer owner. onEvent
 * also builds a status message and shows a restart prompt. An error MessageDialog appears only on
 * failure or exception.
 */
package unnamed;

class BugReportStatusCallback implements ReportCallback {
        /**
         * Holds the restart prompt most recently created by onEvent; it is null until the first
         * event.
         */
        DialogWindow file;
        final BugReportSubmitListener owner;

        BugReportStatusCallback(BugReportSubmitListener owner_) {
            owner = owner_;
        }

        public void onEvent(SettingsEntry response) {
            if (owner.progressDialog != null) {
                owner.progressDialog.setVisible(false);
            }
            final StringBuilder msg = new StringBuilder();
            MessageLevel level = MessageLevel.INFORMATION;
            // isEnabled false marks a failed submission: the level becomes ERROR and the message
            // starts with the failure line.
            if (!response.isEnabled()) {
                msg.append("Failed to file a bug report.").append("\n");
                level = MessageLevel.ERROR;
            } else {
                msg.append("Bug report successfully submitted.").append("\n");
            }
            // The label is added as a detail line only when present.
            if (response.getLabel() != null) {
                msg.append(response.getLabel()).append("\n");
            }

            // The prompt text does not use msg, and the prompt is shown on both success and
            // failure.
            file = new DialogWindow(null,
                    "Due to the hardware diagnostics that were run,\n some sound effects may not play correctly.\nIt is recommended that you restart Altitude",
                    "Bug Report Status", DialogType.INFORMATION,
                    new RestartListener(this),
                    new String[]{"Restart", "Don't Restart"},
                    new Character[]{'R', 'D'},
                    null);
            file.setVisible(true);
            file.setEnabled(true);


            owner.owner.setVisible(false);
            owner.owner.reset();
            // Only a failure gets a MessageDialog carrying msg; on success the user sees just the
            // restart prompt.
            if (!response.isEnabled()) {
                new MessageDialog(owner.owner.frame, msg.toString(), "Bug Report Status", level);
            }

        }

        public void handle(NamedText exceptionType) {
            if (owner.progressDialog != null) {
                owner.progressDialog.setVisible(false);
            }
            // The exception type's text is appended directly after the fixed prefix.
            new MessageDialog(owner.owner.frame, "Failed to file a bug report " + exceptionType.getText(), "Bug Report Status", MessageLevel.ERROR);
            owner.owner.setVisible(false);
            owner.owner.reset();
        }
    }
