package unnamed;

class ChildUpdateStep extends UiWindow {
    final HangarPanel panel;

    ChildUpdateStep(final HangarPanel panel, final UiWindow parent) {
        super(parent);
        this.panel = panel;
    }

    @Override
    protected void paint(final float interpolation) {
        super.paint(interpolation);
        // Draws the panels hidden while their picker is open, above the dim; each is made visible
        // only for the render and is left hidden afterwards.
        if (!this.panel.listPanel.isVisible()) {
            this.panel.listPanel.setVisible(true);
            this.panel.listPanel.render(interpolation);
            this.panel.listPanel.setVisible(false);
        }
        for (int i = 0; i < this.panel.planeRows.size(); ++i) {
            final CustomizationButtonPanel row = (CustomizationButtonPanel) this.panel.planeRows.get(i);
            if (!row.isVisible()) {
                row.setVisible(true);
                row.render(interpolation);
                row.setVisible(false);
            }
        }
    }
}
