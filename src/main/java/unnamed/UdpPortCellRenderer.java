/*
 * Swing list renderer that shows a Settings entry as its server name and UDP port in one row. One
 * panel is reused for every cell: each call recolours it for the selection state, fills in the
 * labels and returns the same instance.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

class UdpPortCellRenderer extends JPanel implements ListCellRenderer {
    private JLabel nameLabel;
    private JLabel portLabel;
    private JPanel filler;

    public UdpPortCellRenderer() {
        initComponents();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());
        nameLabel = new JLabel();
        portLabel = new JLabel();
        filler = new JPanel();

        GridBagConstraints grid = new GridBagConstraints();
        grid.insets.set(2, 2, 2, 2);
        grid.gridx = 1;
        grid.gridy = 1;
        add(nameLabel, grid);
        grid.gridx++;
        add(portLabel, grid);
        grid.gridx++;
        // Only the filler takes extra width, so the two labels stay packed at the left and the
        // filler colours the rest of the row.
        grid.weightx = 1;
        grid.fill = GridBagConstraints.BOTH;
        add(filler, grid);
    }

    private void showSettings(Settings settings) {
        nameLabel.setText(settings.getServerName());
        portLabel.setText("UDP port " + settings.getPort());
        // The filler copies the colours just set on this panel so the whole row shows the
        // selection colour.
        filler.setForeground(getForeground());
        filler.setBackground(getBackground());
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean isCellFocused) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        showSettings((Settings) value);
        return this;
    }
}
