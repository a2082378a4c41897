/*
 * A Delay that, when it expires, adds the owner popup's appear animation to its children.
 */
package unnamed;

class PendingAddTimer extends Delay {
    final ExperiencePopup owner;

    PendingAddTimer(ExperiencePopup owner, Duration d) {
        super(d);
        this.owner = owner;
    }

    @Override
    public void onExpire() {
        owner.children.add(owner.appearAnimation);
    }
}
