package ch.velrerex.jALib.module;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.swing.AComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * getComboBox can be called at once. The box is filled only when run() executes, whether on this
 * thread or called directly; its items, selection and listener are set on the event dispatch
 * thread.
 */
public class ModuleComboBoxBuilder extends Thread {

    private Map<String, ApplicationModule> mModuleList = null;
    private String mModuleGroup = null;
    private AComboBox mModuleComboBox = null;




    /**
     * Creates a {@code ModuleComboBoxBuilder} for the modules of the specified group.
     */
    public ModuleComboBoxBuilder(Map<String, ApplicationModule> pModuleList, String pModuleGroup) {
        mModuleList = pModuleList;
        mModuleGroup = pModuleGroup;
        ComboBoxCellRenderer renderer = new ComboBoxCellRenderer();
        mModuleComboBox = new AComboBox();
        mModuleComboBox.setRenderer(renderer);
    }

    /**
     * Returns the module combo box.
     */
    public AComboBox getComboBox() {
        return mModuleComboBox;
    }

    /**
     * Fills the combo box with the modules of the group and links each module
     * to a toggle button.
     */
    @Override
    public void run() {
        // Locks the same map that ModuleInitializer.load locks, so filling never overlaps with
        // loading. If this runs first, it sees only the modules already in the map.
        synchronized (mModuleList) {
            ApplicationModule defaultModule = null;
            ButtonGroup modulGroup = new ButtonGroup();
            for (Map.Entry<String, ApplicationModule> entry : mModuleList.entrySet()) {
                ApplicationModule module = entry.getValue();
                // Every module in the map must have a non-null group, or this throws
                // NullPointerException.
                if (module.getGroup().equals(mModuleGroup)) {
                    JToggleButton button = new JToggleButton(module);
                    // Button Referenz setzen
                    module.setComponent(button);
                    // The ButtonGroup keeps only one button of this group selected.
                    modulGroup.add(button);
                    // the box may be shown already, so it is changed on the event dispatch thread
                    SwingUtilities.invokeLater(() -> mModuleComboBox.addItem(module));
                    if (module.isDefaultModule()) {
                        // If several modules of the group are marked default, the last one in the
                        // map's iteration order wins.
                        defaultModule = module;
                    }
                }
            }
            // Without a default, no button of the group is preselected.
            if (defaultModule != null) {
                // Selektiertes Item in der ComboBox
                ApplicationModule selectedModule = defaultModule;
                SwingUtilities.invokeLater(() -> mModuleComboBox.setSelectedItem(selectedModule));
                // Default Item in der ButtonGruppe
                AbstractButton button = (AbstractButton) defaultModule.getComponent();
                button.setSelected(true);
            }
            // The listener is added after the default is selected, so that initial selection does
            // not click a button.
            ItemListener listener = new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent pEvent) {
                    if (pEvent.getStateChange() == ItemEvent.SELECTED) {
                        Object source = pEvent.getItem();
                        if (source instanceof ApplicationModule) {
                            ApplicationModule module = (ApplicationModule) source;
                            // Linked auf den zugehörigen Button in der Buttonleiste
                            AbstractButton button = (AbstractButton) module.getComponent();
                            // doClick fires the button's action as if the user had pressed it, and
                            // selects it within the ButtonGroup.
                            button.doClick();
                        }
                    }
                }
            };
            SwingUtilities.invokeLater(() -> mModuleComboBox.addItemListener(listener));
        }
    }

    // Implementation der default renderer.
    class ComboBoxCellRenderer extends JLabel implements ListCellRenderer {

        public ComboBoxCellRenderer() {
            // Without opaque, the JLabel would not paint the background colors set below.
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value instanceof ApplicationModule) {
                ApplicationModule module = (ApplicationModule) value;
                // The module's toString() is used as the text resource key.
                setText(ATextResource.getText(module.toString()));
                setIcon(module.getSmallIcon());
            }
            Color background;
            Color foreground;
            // check if this cell represents the current DnD drop location
            JList.DropLocation dropLocation = list.getDropLocation();
            // The drop highlight applies only to a drop onto this cell, not to an insert between
            // cells.
            if (dropLocation != null
                    && !dropLocation.isInsert()
                    && dropLocation.getIndex() == index) {
                background = Color.BLUE;
                foreground = Color.WHITE;
            } // check if this cell is selected
            else if (isSelected) {
                background = list.getSelectionBackground();
                foreground = list.getSelectionForeground();
            } // unselected, and not the DnD drop location
            else {
                background = list.getBackground();
                foreground = list.getForeground();
            }
            setBackground(background);
            setForeground(foreground);
            // One label is reused for every cell, so text and icon must be set on each call.
            return this;
        }
    }
}
