/*
 * Float callback that ignores its value and asks the owner to refresh.
 */
package unnamed;

class RefreshCallback implements FloatCallback {
    final Refreshable owner;

    RefreshCallback(Refreshable owner) {
        this.owner = owner;
    }

    public void onValue(float value) {
        owner.refresh();
    }
}
