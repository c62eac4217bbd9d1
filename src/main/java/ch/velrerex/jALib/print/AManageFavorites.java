/*
 * Keeps a static registry of favourite-print commands and a single dialog that lists them, where a
 * click toggles a command's favourite state. registerCommand and changeState both read the
 * favourites set from ALibPropertiesDAO by the command's name key and give the command's button,
 * and any linked button, either the favourite icon or the empty one. changeState also saves the
 * properties. The dialog takes its list from the registry when it is built, so commands registered
 * later appear only after the singleton is rebuilt. A text-resource change disposes the dialog and
 * clears the singleton.
 */
package ch.velrerex.jALib.print;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommandPrintFavouriteDocument;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.ADialog;
import ch.velrerex.jALib.utils.AUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

public class AManageFavorites extends ADialog implements ActionListener, MouseListener, Observer {

    public static final Icon FAVOURITE_ICON = AUtil.loadIconResource("favorite", null, "favorite");
    public static final Icon EMPTY_ICON = AUtil.loadIconResource("empty", null, "empty");

    private static final String ACTION_CLOSE = "CLOSE";

    private JButton mButtonCancel = new JButton();

    /**
     * Keyed by the caller's key, so registering the same key again replaces the earlier command.
     * Being a HashMap, the dialog list does not follow registration order.
     */
    private static Map<String, ACommandPrintFavouriteDocument> mComponentList = new HashMap<String, ACommandPrintFavouriteDocument>();
    private static AManageFavorites mInstance = null;

    /**
     * If initComponents throws, the exception is printed and the observer registration in the same
     * try is skipped.
     */
    private AManageFavorites(Frame pFrame) {
        super(pFrame, "COMMAND_MANAGE_FAVORITE", AUtil.loadIconResource("favorite", null, "favorite"));
        try {
            initComponents();
            ATextResource.addObserver(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static AManageFavorites getInstance(Component pParent) {
        if (mInstance == null) {
            // Uses the parent itself if it is a Frame, otherwise its nearest Frame ancestor. The
            // parent matters only on the call that creates the instance.
            Frame frame = pParent instanceof Frame ? (Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(
                    Frame.class, pParent);
            mInstance = new AManageFavorites(frame);
        }
        return mInstance;
    }

    public void showDialog() {
        // Texts are set before pack so the button is sized to its localized label.
        textInit();

        pack();
        setResizable(false);
        setLocationRelativeTo(ALibGlobals.getFrame());
        setVisible(true);
    }

    /* Component initialization */
    private void initComponents() throws Exception {

        mButtonCancel.setPreferredSize(new Dimension(100, 27));
        mButtonCancel.setActionCommand(ACTION_CLOSE);
        mButtonCancel.addActionListener(this);
        // Escape anywhere in the window triggers the same close action as the button.
        mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                ACTION_CLOSE);
        mButtonCancel.getActionMap().put(ACTION_CLOSE, new AbstractAction(ACTION_CLOSE) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonCancel_actionPerformed(evt);
            }
        });

        // A snapshot of the registry at build time; later registrations do not reach this list.
        Collection<ACommandPrintFavouriteDocument> col = mComponentList.values();
        ACommandPrintFavouriteDocument[] array = col
                .toArray(new ACommandPrintFavouriteDocument[col.size()]);

        JList<ACommandPrintFavouriteDocument> list = new JList<ACommandPrintFavouriteDocument>(array);
        list.setFixedCellHeight(25);
        list.addMouseListener(this);
        list.setCellRenderer(new FavouritCellRenderer(this));

        JPanel listPanel = new JPanel();
        listPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
        listPanel.add(list);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(mButtonCancel);

        JPanel mainPanel = getMainPanel();
        mainPanel.setLayout(new BorderLayout(10, 10));
        mainPanel.add(listPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Precondition: the command's component must be an AbstractButton, or the cast below throws.
     */
    public static void registerCommand(String pKey, ACommandPrintFavouriteDocument pCommand) {
        mComponentList.put(pKey, pCommand);

        ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
        Set<String> favourites = properties.getDocumentFavourites();

        Icon icon = EMPTY_ICON;
        // Favourite state is looked up by name key, not by the registry key.
        if (favourites.contains(pCommand.getNameKey())) {
            icon = FAVOURITE_ICON;
        }

        Component component = pCommand.getComponent();

        ((AbstractButton) component).setIcon(icon);

        Object correspondingObject = pCommand.getCorrespondingObject();
        // The linked object is optional and gets the same icon only when it is a button.
        if (correspondingObject != null && correspondingObject instanceof AbstractButton) {
            ((AbstractButton) correspondingObject).setIcon(icon);
        }
    }

    /**
     * Toggles the persisted state. Example: a name key already in the set is removed and both
     * buttons get EMPTY_ICON; an absent key is added and they get FAVOURITE_ICON.
     */
    public static void changeState(ACommandPrintFavouriteDocument pPrintCommand) {

        Object correspondingObject = pPrintCommand.getCorrespondingObject();

        ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
        Set<String> favourites = properties.getDocumentFavourites();

        Icon icon = EMPTY_ICON;
        // The set is changed in place, then saveProperties persists the properties object.
        if (favourites.contains(pPrintCommand.getNameKey())) {
            favourites.remove(pPrintCommand.getNameKey());
        } else {
            favourites.add(pPrintCommand.getNameKey());
            icon = FAVOURITE_ICON;
        }
        properties.saveProperties();

        Component component = pPrintCommand.getComponent();
        ((AbstractButton) component).setIcon(icon);
        if (correspondingObject != null && correspondingObject instanceof AbstractButton) {
            ((AbstractButton) correspondingObject).setIcon(icon);
        }
    }

    /**
     * Unknown keys yield 0.
     */
    public static int getPrintOption(String pKey) {
        ACommandPrintFavouriteDocument cmd = mComponentList.get(pKey);
        if (cmd != null) {
            return cmd.getPrintOption();
        }
        return 0;
    }

    /**
     * Finds the command whose linked object is this exact instance and returns its button's
     * current icon, or EMPTY_ICON when none matches.
     */
    public static Icon getIcon4PrintPreviewFavourite(Object pKey) {

        Collection<ACommandPrintFavouriteDocument> commands = mComponentList.values();
        if (commands != null && commands.size() > 0) {
            Iterator<ACommandPrintFavouriteDocument> iter = commands.iterator();
            while (iter.hasNext()) {
                ACommandPrintFavouriteDocument cmd = iter.next();
                Object co = cmd.getCorrespondingObject();
                // Compared by identity, so an equal but distinct object does not match.
                if (co != null && co == pKey) {
                    Component component = cmd.getComponent();
                    return ((AbstractButton) component).getIcon();
                }
            }
        }
        return EMPTY_ICON;

    }

    /**
     * The singleton is kept, so the next showDialog reuses this disposed dialog.
     */
    private void buttonCancel_actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    public void actionPerformed(ActionEvent pEvent) {
        // Only the close button registers this listener, so the cast holds.
        JButton button = (JButton) pEvent.getSource();
        if (button == mButtonCancel) {
            buttonCancel_actionPerformed(pEvent);
        }

    }

    /**
     * A single click toggles. locationToIndex gives -1 only for an empty list; a click below the
     * last row maps to the last row and toggles it.
     */
    public void mouseClicked(MouseEvent e) {
        JList<ACommandPrintFavouriteDocument> list = (JList<ACommandPrintFavouriteDocument>) e.getSource();
        int index = list.locationToIndex(e.getPoint());
        if (index < 0) {
            return;
        }
        ACommandPrintFavouriteDocument item = list.getModel().getElementAt(index);
        changeState(item);
        // The renderer reads the icon from the command's button, which changeState has just
        // updated, so repainting this cell shows the new state.
        list.repaint(list.getCellBounds(index, index));

    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    private void textInit() {
        mButtonCancel.setText(ATextResource.getText("BUTTON_CLOSE"));

    }

    /**
     * Called on a text-resource change. Clearing the singleton makes the next getInstance build a
     * new dialog with current texts and registry.
     */
    public void update(Observable o, Object arg) {
        textInit();
        o.deleteObserver(this);
        dispose();
        mInstance = null;
    }

    /**
     * Renderer for the Command Objects in the list.
     */
    class FavouritCellRenderer extends JLabel implements ListCellRenderer<ACommandPrintFavouriteDocument> {

        public FavouritCellRenderer(ActionListener al) {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
        }

        /**
         * Shows the localized name key and mirrors the command button's icon, falling back to
         * EMPTY_ICON when it has none.
         */
        public Component getListCellRendererComponent(
                JList<? extends ACommandPrintFavouriteDocument> list, ACommandPrintFavouriteDocument value,
                int index, boolean isSelected, boolean cellHasFocus) {

            if (value != null) {
                setText(ATextResource.getText(value.getNameKey()));

                Component component = value.getComponent();

                Icon icon = ((AbstractButton) component).getIcon();

                if (icon != null) {
                    setIcon(icon);
                } else {
                    setIcon(EMPTY_ICON);
                }
            }
            return this;
        }
    }

}
