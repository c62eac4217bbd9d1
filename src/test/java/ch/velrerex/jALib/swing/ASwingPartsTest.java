/*
 * Builds jALib Swing parts on the event thread and puts them in a 600×300 frame of the test's own
 * through show. It then checks them as a caller would: formatting and focus of input fields,
 * spinner limits, combo box editing and tab order, the language and screen-size menus, title bar
 * commands, tool tips, tabs that expand and close, picture dialogs and tool bar sizes. Before each
 * test TestProperties supplies fresh properties. After each test every window is disposed, and the
 * text bundle and global properties captured when the instance was made are put back. Assertions
 * that touch components run inside invokeAndWait, so they see the state the event thread left.
 */
package ch.velrerex.jALib.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.TestProperties;
import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Swing parts offered to callers, built and used as a caller does, on a window of their own.
 */
public class ASwingPartsTest {

    static {
        // MouseEvent is initialised before any window shows: its first use on the event thread while the
        // toolkit thread handles a pointer crossing deadlocks on Xvfb
        MouseEvent.getMouseModifiersText(0);
    }

    /**
     * Field initialisers run when JUnit creates the instance, before openWindow installs fresh
     * properties, so closeWindows can restore the ones in place before.
     */
    private final Object mOldProperties = ALibGlobals.getProperties();
    private final Locale mOldLocale = ATextResource.getLocale();
    private ALibPropertiesDAO mProperties;
    private JFrame mFrame;

    @Before
    public void openWindow() throws Exception {
        // The focus colour and the saved window bounds checked later are read from this object.
        mProperties = TestProperties.fresh("swingParts");
        SwingUtilities.invokeAndWait(() -> {
            mFrame = new JFrame();
            mFrame.setSize(600, 300);
        });
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disposes every window, including dialogs and expanded tab windows, not only mFrame,
            // so none carries over into the next test.
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        // Restores the locale, since the input field test switches to German.
        ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, mOldLocale);
        ALibGlobals.setProperties(mOldProperties);
    }

    /**
     * Replaces the frame's content with a new panel holding the given components in order, then
     * shows the frame, all on the event thread.
     */
    private void show(JComponent... pComponents) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = new JPanel();
            for (JComponent component : pComponents) {
                panel.add(component);
            }
            mFrame.setContentPane(panel);
            mFrame.setVisible(true);
        });
    }

    @Test
    public void inputFieldsSpinnerComboBoxAndTabOrder() throws Exception {
        // The German locale uses a dot for grouping and a comma for decimals, and the expected
        // texts "1.234.567" and "3,50" rely on that.
        ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.GERMANY);
        List<Object> selected = new ArrayList<>();
        // The parts are built on the event thread and handed out through this array, because a
        // lambda cannot assign the test's local variables.
        Object[] parts = new Object[6];
        SwingUtilities.invokeAndWait(() -> {
            AInputField amount = new AInputField(1234567, 8);
            AInputField price = new AInputField(3.5, 6, "#,##0.00");
            ASpinner spinner = new ASpinner(9, 3, 0, 10, 1);
            AInputField readOnly = new AInputField("fixed", 5);
            readOnly.setEditable(false);
            AComboBox<String> wood = new AComboBox<>(new Vector<>(List.of("Beech", "Pine")));
            wood.setFocusTraversable(true);
            wood.setEditable(true);
            wood.addItemListener(event -> selected.add(event.getItem()));
            parts[0] = amount;
            parts[1] = price;
            parts[2] = spinner;
            parts[3] = readOnly;
            parts[4] = wood;
            // The tab order holds amount, readOnly, price and spinner; the combo box is not part
            // of it.
            parts[5] = new AFocusTraversal(new JComponent[] {amount, readOnly, price, spinner});
        });
        AInputField amount = (AInputField) parts[0];
        AInputField price = (AInputField) parts[1];
        ASpinner spinner = (ASpinner) parts[2];
        AComboBox<?> wood = (AComboBox<?>) parts[4];
        show(amount, price, spinner, (JComponent) parts[3], wood);
        SwingUtilities.invokeAndWait(() -> {
            // number formats of the locale
            assertEquals("1.234.567", amount.getText());
            assertEquals("3,50", price.getText());
            // "1234,5" is read as 1234.5 in the German format and written back as "1.234,50" by
            // the pattern "#,##0.00".
            price.setText("1234,5");
            assertEquals(1234.5, price.getDoubleValue(), 0);
            assertEquals("1.234,50", price.getText());
            // focus colour while focused, white again when left; a change is noted
            amount.focusGained(false);
            assertEquals(mProperties.getFocusedBackground(), amount.getBackground());
            amount.setText("42");
            // Reading the value as on focus loss returns 42, brings the background back to white
            // and marks the field as changed, as the next two checks show.
            assertEquals(42, amount.getIntegerValueWhenFocusLost());
            assertEquals(Color.white, amount.getBackground());
            assertTrue(amount.getChangedFlag());
            // the spinner keeps to its limits, its field follows the model and back
            SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
            // The spinner starts at 9 with maximum 10, so the next value is 10; at 10 getNextValue
            // gives null because the model's upper limit is reached.
            spinner.setValue(model.getNextValue());
            assertEquals("10", ((AInputField) spinner.getEditor()).getText());
            assertNull(model.getNextValue());
            spinner.setValue(4);
            assertEquals(4, model.getValue());
            assertEquals(4, spinner.getIntegerValue());
            // an edited combo box reports the typed item when it loses the focus
            AInputField editor = (AInputField) wood.getEditor();
            wood.focusGained(null);
            assertEquals(mProperties.getFocusedBackground(), editor.getBackground());
            editor.setText("Oak");
            wood.focusLost(null);
            // The item listener received exactly one item, the typed "Oak".
            assertEquals(List.of("Oak"), selected);
            // the tab order skips the read-only field and wraps round
            AFocusTraversal order = (AFocusTraversal) parts[5];
            // After amount comes price, since the read-only field is skipped; before price comes
            // amount; after spinner, the last, the order wraps to amount.
            assertSame(price, order.getComponentAfter(mFrame, amount));
            assertSame(amount, order.getComponentBefore(mFrame, price));
            assertSame(amount, order.getComponentAfter(mFrame, spinner));
        });
    }

    @Test
    public void menusTitleBarToolTipAndListBox() throws Exception {
        List<String> done = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // The language menu starts at "de"; clicking item 3 switches it to "en" and fires the
            // listener once.
            AMenuLanguage language = new AMenuLanguage("de");
            language.addActionListener(event -> done.add(language.getLanguageID()));
            language.getItem(3).doClick();
            assertEquals("en", language.getLanguageID());
            AMenuScreenSize screen = new AMenuScreenSize(2);
            // AMenuScreenSize(2) starts at 1024×745; clicking item 0 selects id 1, which is
            // 800×600.
            assertEquals(new Dimension(1024, 745), screen.getScreenDimension());
            screen.addActionListener(event -> done.add("" + screen.getScreenDimensionID()));
            screen.getItem(0).doClick();
            assertEquals(new Dimension(800, 600), screen.getScreenDimension());
            // Each click fired its listener exactly once, in click order.
            assertEquals(List.of("en", "1"), done);

            ATitleBar bar = new ATitleBar("MENU_OPTION_LANGUAGE");
            ACommand command = new ACommand("COMMAND_CLOSE", false) {
                @Override
                public void doIt() {
                    done.add("command");
                }

                @Override
                public void undoIt() {
                }
            };
            // Once added to the title bar, the command's component is a button whose click runs
            // doIt.
            bar.addCommand(command);
            ((AbstractButton) command.getComponent()).doClick();
            // Index 2, after the two entries added by the menu listeners.
            assertEquals("command", done.get(2));

            javax.swing.JToolTip toolTip = new ALabel().createToolTip();
            toolTip.setTipText("first\nsecond");
            // Line breaks in the tip text become <br>, and the whole text is wrapped in <html>.
            assertEquals("<html>first<br>second</html>", toolTip.getTipText());

            AListBox<String> listBox = new AListBox<>();
            // The list box's first child is a panel of two components, the second of them a button
            // with an icon.
            JPanel listPanel = (JPanel) listBox.getComponent(0);
            assertEquals(2, listPanel.getComponentCount());
            assertTrue(((JButton) listPanel.getComponent(1)).getIcon() != null);
        });
    }

    @Test
    public void titleBarGivenItsKeyLaterIsWideEnoughForTheTitle() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // as the settings window does with the title bar of its pages
            ATitleBar bar = new ATitleBar();
            bar.setTitleKey("MENU_OPTION_LANGUAGE");
            JLabel title = (JLabel) bar.getComponent(0);
            assertEquals(title.getPreferredSize().width, bar.getPreferredSize().width);
        });
    }

    @Test
    public void tabClosesAndMovesToAWindowOfItsOwnAndBack() throws Exception {
        JTabbedPane pane = new JTabbedPane();
        JPanel content = new JPanel();
        ATabComponent[] tab = new ATabComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            pane.addTab("", new JPanel());
            pane.addTab("", content);
            tab[0] = new ATabComponent(pane, "MENU_OPTION_LANGUAGE", null);
            tab[0].showCloseButton(true);
            tab[0].showExpandButton(true);
            pane.setTabComponentAt(1, tab[0]);
        });
        pane.setPreferredSize(new Dimension(500, 200));
        show(pane);
        SwingUtilities.invokeAndWait(() -> {
            // expand: the content goes to a window of its own
            ((AbstractButton) tab[0].getComponent(2)).doClick();
            assertEquals(1, pane.getTabCount());
            JFrame expanded = (JFrame) SwingUtilities.getWindowAncestor(content);
            assertTrue(expanded != mFrame && expanded.isShowing());
            assertEquals(ATextResource.getText("MENU_OPTION_LANGUAGE"), expanded.getTitle());
            // dispatchEvent handles WINDOW_CLOSING at once on this thread, so the checks that
            // follow already see the tab returned.
            expanded.dispatchEvent(new WindowEvent(expanded, WindowEvent.WINDOW_CLOSING));
            // closed: back as the last tab, its bounds saved
            assertFalse(expanded.isDisplayable());
            assertEquals(2, pane.getTabCount());
            assertSame(content, pane.getComponentAt(1));
            assertSame(tab[0], pane.getTabComponentAt(1));
            // Closing the expanded window saved its bounds in the properties.
            assertEquals(expanded.getBounds(), mProperties.getExpandedScreenBounds());
            // close removes the tab
            ((AbstractButton) tab[0].getComponent(1)).doClick();
            assertEquals(1, pane.getTabCount());
        });
    }

    @Test
    public void pictureOpensItsOriginalInADialog() throws Exception {
        JDialog[] parent = new JDialog[1];
        APicture[] picture = new APicture[1];
        SwingUtilities.invokeAndWait(() -> {
            parent[0] = new JDialog(mFrame, "parent");
            picture[0] = new APicture(parent[0], 8, 8);
            // The 24 px icon is shown scaled to 8 px, and the dialog opened by a click shows it at
            // 24 px.
            picture[0].setImageResource(AConstants.RESOURCE_CLASS.getResource("icons/project24.gif"), "MENU_OPTION_LANGUAGE");
            parent[0].add(picture[0]);
            parent[0].pack();
            parent[0].setVisible(true);
        });
        assertEquals(8, picture[0].getIcon().getIconWidth());
        JLabel original = (JLabel) clickForItsDialog(picture[0]).getMainPanel().getComponent(0);
        assertEquals(24, original.getIcon().getIconWidth());
    }

    @Test
    public void pictureInAFrameOpensItsOriginalInADialog() throws Exception {
        APicture picture = new APicture(mFrame, 8, 8);
        picture.setImageResource(AConstants.RESOURCE_CLASS.getResource("icons/project24.gif"), "MENU_OPTION_LANGUAGE");
        show(picture);
        // When the picture is built for a frame, its dialog is owned by that frame.
        assertSame(mFrame, clickForItsDialog(picture).getOwner());
    }

    /** Clicks the picture later, as its modal dialog blocks; the dialog when shown */
    private static ADialog clickForItsDialog(APicture pPicture) throws Exception {
        // invokeLater is used because the click opens a modal dialog that blocks until closed, and
        // invokeAndWait would hang here; the event is a single click at (2, 2).
        SwingUtilities.invokeLater(() -> pPicture.dispatchEvent(
                new MouseEvent(pPicture, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false)));
        ADialog dialog = null;
        // Polls up to 50 times, 100 ms apart, about 5 s; gives null if no ADialog is showing by
        // then.
        for (int ii = 0; ii < 50 && dialog == null; ii++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof ADialog && window.isShowing()) {
                    dialog = (ADialog) window;
                }
            }
        }
        return dialog;
    }

    @Test
    public void toolBarLengthAndToggleButtonSize() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AToolBar bar = new AToolBar(100);
            JButton first = new JButton();
            first.setPreferredSize(new Dimension(40, 20));
            JButton second = new JButton();
            second.setPreferredSize(new Dimension(40, 20));
            bar.add(first);
            bar.add(second);
            bar.remove(second);
            // Removing the second button takes its 40 px off again, leaving only the first
            // button's preferred width.
            assertEquals(40, bar.getLength());

            ACommand command = new ACommand("COMMAND_CLOSE", false) {
                @Override
                public void doIt() {
                }

                @Override
                public void undoIt() {
                }
            };
            command.setSmallIcon(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
            // A 16 px icon gives an 18×18 button, 2 px more than the icon in each direction.
            assertEquals(new Dimension(18, 18), new AToolBarToggleButton(command).getPreferredSize());
        });
    }
}
