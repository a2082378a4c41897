package unnamed;

/**
 * Refreshes the owner on every value; the value itself is ignored.
 */
class RefreshListener2 implements FloatCallback {
    final Refreshable owner;

    RefreshListener2(Refreshable owner) {
        this.owner = owner;
    }

    public void onValue(float value) {
        owner.refresh();
    }
}
