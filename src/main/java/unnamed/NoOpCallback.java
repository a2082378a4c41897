package unnamed;

class NoOpCallback implements Callback {
}
