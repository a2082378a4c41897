/*
 * Fills a shared response holder when the account status for the requested user arrives.
 */
package unnamed;

class ResponseWaiter implements AccountStatusListener
{
  final ServerValidationHandler owner;
  private final ResponseHolder resultHolder;
  private final UserGameInfo request;

  ResponseWaiter(ServerValidationHandler handler, ResponseHolder result, UserGameInfo requestInfo)
  {
    this.owner = handler;
    this.resultHolder = result;
    this.request = requestInfo;
  }

  public void handle(HostAddress context, AccountStatus message)
  {
    // Both fields are set under the holder's lock before notifyAll, so a thread waiting on it sees
    // received and response together; statuses for other ids are dropped.
    synchronized (this.resultHolder) {
      if (this.request.getUserInfo().getVaporId().equals(message.getUserInfo().getVaporId())) {
        this.resultHolder.received = true;
        this.resultHolder.response = message;

        this.resultHolder.notifyAll();
      }
    }
  }
}
