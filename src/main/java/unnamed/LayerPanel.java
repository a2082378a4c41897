/*
 * Builds the map editor's layer side panel: a combo that picks the layer to edit, visibility check
 * boxes, All and Clear buttons, and darken and fade options that getLayerOverlays turns into
 * tinted renderers. Eleven fixed boxes (Under, 1 to 9, Over) sit in allBoxes, and their positions
 * match getLayerIndex and getSelectedIndices. There is also one box per map screen in boxesByName,
 * split around the current view into underBoxList and overBoxList. The build steps must run in
 * order, because syncLayerBoxes fills the lists that layoutPanels reads. refresh repeats only the
 * sync and the layout, reusing the combo, buttons and boxes.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class LayerPanel extends JPanel {
    MapEditor context;
    JComboBox layerCombo;
    JCheckBox underBox;
    private JCheckBox[] layerBoxes;
    JCheckBox overBox;
    /**
     * Fixed order: index 0 is Under, 1 to 9 are the numbered layers and 10 is Over, so combo entry
     * n is allBoxes entry n-1.
     */
    List allBoxes;

    /**
     * Maps each screen name to its check box; each sync rebuilds it but reuses a box whose name
     * already existed, so that box keeps its checked state across refresh.
     */
    Map boxesByName;
    List underBoxList;
    List overBoxList;

    private JButton clearButton;
    private JButton allButton;
    private JCheckBox darkenBox;
    private JCheckBox fadeBox;

    public LayerPanel( MapEditor context ) {
        this.context = context;
        buildUi();
    }

    private void buildUi() {
        createLayerBoxes();

        syncLayerBoxes();
        createLayerCombo();
        createButtons();

        createOptionBoxes();
        layoutPanels();
        validate();
    }

    private void createLayerBoxes() {
        underBox = new JCheckBox( "Under(Parallax)" );
        layerBoxes = new JCheckBox[9];
        for( int i = 0; i < layerBoxes.length; i++ ) {
            layerBoxes[i] = new JCheckBox( (i + 1) + "" );
        }
        overBox = new JCheckBox( "Over(Parallax)" );

        allBoxes = new ArrayList();
        allBoxes.add( underBox );
        for( JCheckBox box : layerBoxes ) {
            allBoxes.add( box );
        }
        allBoxes.add( overBox );

        for( Iterator iter = allBoxes.iterator(); iter.hasNext(); ) {
            JCheckBox box = (JCheckBox) iter.next();
            box.addActionListener( new LayerChangeListener( context ) );
        }
    }

    private void syncLayerBoxes() {
        // On the first call this is null, so every screen gets a new, checked box.
        Map previousBoxes = boxesByName;
        boxesByName = new HashMap();

        List layers = context.getMapData().getScreens();
        TypeRegistry currentView = context.getCurrentView();

        underBoxList = new ArrayList();
        overBoxList = new ArrayList();

        for( Iterator iter = layers.iterator(); iter.hasNext(); ) {
            TypeRegistry layer = (TypeRegistry) iter.next();
            String name = layer.getName();
            JCheckBox box;
            if( previousBoxes != null && previousBoxes.containsKey( name ) ) {
                box = (JCheckBox) previousBoxes.get( name );
            }
            else {
                box = new JCheckBox( name, true );
            }
            box.addActionListener( new LayerChangeListener( context ) );
            boxesByName.put( name, box );
        }

        // Screens before the current view go under it and screens after it go over it. For five
        // screens with the view at index 2, screens 0 and 1 go under, 3 and 4 go over, and the
        // view itself goes in neither. If the view is not in the list, indexOf gives -1, so this
        // loop runs zero times and every screen goes over.
        for( int i = 0; i < layers.indexOf( currentView ); i++ ) {
            TypeRegistry layer = (TypeRegistry) layers.get( i );
            underBoxList.add( boxesByName.get( layer.getName() ) );
        }
        for( int i = layers.indexOf( currentView ) + 1; i < layers.size(); i++ ) {
            TypeRegistry layer = (TypeRegistry) layers.get( i );
            overBoxList.add( boxesByName.get( layer.getName() ) );
        }

        FilterView.linkToggles( underBox, (JToggleButton[]) underBoxList.toArray( new JCheckBox[underBoxList.size()] ) );
        FilterView.linkToggles( overBox, (JToggleButton[]) overBoxList.toArray( new JCheckBox[overBoxList.size()] ) );
    }

    private void createLayerCombo() {
        List list = new ArrayList();
        list.add( "All" );
        for( Iterator iter = allBoxes.iterator(); iter.hasNext(); ) {
            JCheckBox box = (JCheckBox) iter.next();
            list.add( box.getText() );
        }
        layerCombo = new JComboBox( list.toArray() );
        layerCombo.addItemListener( new LayerSelectionListener( this ) );
        // The combo model starts on entry 0, so passing through entry 1 makes the listener just
        // added see a selection change that ends on All.
        layerCombo.setSelectedIndex( 1 );
        layerCombo.setSelectedIndex( 0 );
    }

    private void createButtons() {
        clearButton = new JButton( ActionFactory.createAction( "Clear", 0, 0, new ClearBoxesTask( this ) ) );
        allButton = new JButton( ActionFactory.createAction( "All", 0, 0, new SelectAllBoxesTask( this ) ) );
    }

    private void createOptionBoxes() {
        darkenBox = new JCheckBox( "Darken Background Layers", true );
        darkenBox.addActionListener( new LayerChangeListener( context ) );
        fadeBox = new JCheckBox( "Fade Foreground Layers", true );
        fadeBox.addActionListener( new LayerChangeListener( context ) );
    }

    /**
     * Creates three new stacked sub-panels on each call (the combo row, the indented box grid and
     * the button bar), so refresh clears the old ones with removeAll first.
     */
    private void layoutPanels() {
        JPanel panel1 = new JPanel();
        panel1.setLayout( new BoxLayout( panel1, BoxLayout.X_AXIS ) );
        panel1.add( new JLabel( "Edit Layer: " ) );
        panel1.add( layerCombo );

        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.addGriddedButtons( new JButton[]{allButton, clearButton} );
        JPanel panel2 = builder.getPanel();

        JPanel panel3 = new JPanel( new GridBagLayout() );
        GridBagConstraints gb = new GridBagConstraints();
        gb.anchor = GridBagConstraints.LINE_START;
        gb.weightx = 0.5f;
        gb.gridx = 0;
        gb.gridy = 0;
        // The first three rows span three columns from column 0, while box rows start in column 1
        // and use 25- or 50-pixel left insets to indent the groups.
        gb.gridwidth = 3;
        panel3.add( darkenBox, gb );
        gb.gridy++;
        panel3.add( fadeBox, gb );
        gb.gridy++;
        panel3.add( new JLabel( "Visible Layers" ), gb );

        gb.insets = new Insets( 0, 25, 0, 0 );
        gb.gridx = 1;
        gb.gridwidth = 2;
        gb.gridy++;
        panel3.add( underBox, gb );
        gb.insets = new Insets( 0, 50, 0, 0 );
        gb.gridx = 1;
        gb.gridwidth = 2;
        for( Iterator iter = underBoxList.iterator(); iter.hasNext(); ) {
            JCheckBox box = (JCheckBox) iter.next();
            gb.gridy++;
            panel3.add( box, gb );
        }

        // The numbered boxes share Under's 25-pixel indent, and Over reuses these same insets
        // below them.
        gb.insets = new Insets( 0, 25, 0, 0 );
        gb.gridx = 1;
        gb.gridwidth = 2;
        for( Iterator iter = allBoxes.iterator(); iter.hasNext(); ) {
            JCheckBox box = (JCheckBox) iter.next();
            if( box != underBox && box != overBox ) {
                gb.gridy++;
                panel3.add( box, gb );
            }
        }

        gb.gridy++;
        panel3.add( overBox, gb );
        gb.insets = new Insets( 0, 50, 0, 0 );
        gb.gridx = 1;
        gb.gridwidth = 2;
        for( Iterator iter = overBoxList.iterator(); iter.hasNext(); ) {
            JCheckBox box = (JCheckBox) iter.next();
            gb.gridy++;
            panel3.add( box, gb );
        }
        JPanel panel = panel3;

        setBorder( BorderFactory.createTitledBorder( "Layers" ) );
        setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
        add( panel1 );
        add( panel );
        add( panel2 );

    }

    /**
     * Combo entry minus one: -1 for All, 0 for Under, 1 to 9 for the numbered layers and 10 for
     * Over.
     */
    public int getLayerIndex() {
        return layerCombo.getSelectedIndex() - 1;
    }

    public boolean isAllLayers() {
        // Only the All entry gives -1; with nothing selected getSelectedIndex is -1, so the index
        // is -2.
        if( getLayerIndex() == -1 ) {
            return true;
        }
        else {
            return false;
        }
    }

    public List getLayerOverlays() {
        List list = new ArrayList();

        // Layers below the edited one get the (0.5, 0.5, 0.5, 1.0) colour; for index 3 these are
        // layers 0 to 2, and for All (-1) there are none.
        if( darkenBox.isSelected() ) {
            for( int i = 0; i < getLayerIndex(); i++ ) {
                int base = LayerIds.getBaseLayer( i );
                int shifted = LayerIds.getBaseShiftedLayer( i );
                list.add( new OffsetRenderer( base, shifted, new RgbaColor( 0.5f, 0.5f, 0.5f, 1.0f ) ) );
            }
        }
        if( fadeBox.isSelected() ) {
            // Layers above the edited one, up to Over at 10, get the (0.8, 0.8, 0.8, 0.5) colour;
            // for index 3 these are 4 to 10, and for All they are all eleven layers.
            for( int i = getLayerIndex() + 1; i <= 10; i++ ) {
                int base = LayerIds.getBaseLayer( i );
                int shifted = LayerIds.getBaseShiftedLayer( i );
                list.add( new OffsetRenderer( base, shifted, new RgbaColor( 0.8f, 0.8f, 0.8f, 0.5f ) ) );
            }
            return list;
        }
        return list;

    }

    public void refresh() {
        removeAll();
        syncLayerBoxes();
        layoutPanels();
        validate();
    }

    /**
     * Returns, as Integers, the allBoxes positions of the checked boxes; per-screen boxes are not
     * included.
     */
    public Set getSelectedIndices() {
        Set set = new HashSet();
        for( int i = 0; i < allBoxes.size(); i++ ) {
            if( ((JCheckBox) allBoxes.get( i )).isSelected() ) {
                set.add( i );
            }
        }
        return set;
    }

    /**
     * 0 selects All rather than Under, and any other i selects entry i+1 so that getLayerIndex
     * then returns i; for example, selectLayer(3) picks entry 4, the box labelled 3.
     */
    public void selectLayer( int i ) {
        if( i == 0 ) {
            layerCombo.setSelectedIndex( 0 );
        }
        else {
            layerCombo.setSelectedIndex( i + 1 );
        }
    }

    /**
     * The layer's name must be a key from the last sync; for an unknown name get returns null, and
     * the isSelected call throws a NullPointerException.
     */
    public boolean isLayerChecked( TypeRegistry layer ) {
        return ((JCheckBox) boxesByName.get( layer.getName() )).isSelected();
    }

    public void resetSelection() {
        selectLayer( 0 );
        for( Iterator iter = allBoxes.iterator(); iter.hasNext(); ) {
            JCheckBox box = (JCheckBox) iter.next();
            // setSelected fires no ActionEvent, so this reset of both box sets does not notify the
            // LayerChangeListener instances.
            box.setSelected( true );
        }
        for( Iterator iter = boxesByName.values().iterator(); iter.hasNext(); ) {
            JCheckBox box = (JCheckBox) iter.next();
            box.setSelected( true );
        }
    }
}
