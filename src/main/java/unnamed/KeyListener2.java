package unnamed;

public abstract interface KeyListener2 {
    public abstract void onKey(KeyboardEvent event);
}
