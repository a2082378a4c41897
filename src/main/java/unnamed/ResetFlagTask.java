/*
 * When its delay expires, XORs the owner's enabled flag with itself, which always clears it, then
 * calls reset().
 */
package unnamed;

class ResetFlagTask extends Delay {
    final TextLabel owner;

    ResetFlagTask( TextLabel owner, Duration duration ) {
        super( duration );
        this.owner = owner;
    }

    @Override
    public void onExpire() {
        owner.enabled ^= owner.enabled;
        reset();
    }
}
