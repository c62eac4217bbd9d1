/*
 * Base for Swing actions whose name, mnemonic, accelerator and tooltip come from ATextResource
 * keys and whose icons are loaded through AUtil. Each constructor may load an icon, either a Swing
 * Icon or a JavaFX Image depending on a static flag, and subscribes the command as an
 * ATextResource observer. A notification from ATextResource runs textInit, which resolves the keys
 * again. A Swing event reaches actionPerformed, which calls the subclass's doIt. A command can
 * also carry a lazily created argument table, a list of bound components whose enabled state and
 * tooltip it drives, and an entry in a shared static registry.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.utils.AUtil;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javafx.scene.image.Image;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * ACommand
 * <p>
 * Base class of all commands
 */

public abstract class ACommand extends AbstractAction implements
                Serializable, Observer {
        /**
         * Readable values for the pHasIcon constructor flags.
         */
        public static final boolean HAS_ICON = true;
        public static final boolean NO_ICON = false;

        /**
         * Keys in the action's value map for the selected Swing icon and the JavaFX images, read
         * and written through getValue and putValue like the standard Action keys.
         */
        public static final String SMALL_SELECTED_ICON = "SmallSelectedIcon";
        public static final String SMALL_IMAGE_FX = "SmallImageFX";
        public static final String SMALL_SELECTED_IMAGE_FX = "SmallSelectedImageFX";

        /**
         * Shared by all instances; when true, the icon loaders fetch a JavaFX Image instead of a
         * Swing Icon. Each constructor except the no-argument one resets it to false in a finally
         * block, so setCommandFX(true) applies only to the next such construction, even if loading
         * throws.
         */
        private static boolean mCommandFX = false;

        /**
         * These hold text-resource keys, not display texts; textInit resolves only the non-null
         * ones.
         */
        private String mNameKey = null, mMnemonicKey, mAcceleratorKey = null,
                        mActionCommand = null;
        /**
         * Optional named arguments; may stay null, and the accessors below treat null as an empty
         * table.
         */
        protected Hashtable<String, Object> _args;

        /**
         * Created on the first setComponent; once it is non-null, setEnabled and textInit act on
         * these components.
         */
        private ArrayList<Component> mComponentList = null;

        /**
         * Looks up an icon under the action name itself before storing the arguments and
         * subscribing to text changes.
         */
        public ACommand(Hashtable<String, Object> pArgs, String pName) {
                super(pName);

                try {
                        setSmallImageIcon(pName, null);
                        _args = pArgs;
                        ATextResource.addObserver(this);
                } finally {
                        mCommandFX = false;
                }



        }

        public ACommand(Hashtable<String, Object> pArgs, String pName, boolean pHasIcon) {

                super(pName);

                try {

                        if (pHasIcon) {
                                setSmallImageIcon(pName, null);
                        }

                        _args = pArgs;
                        ATextResource.addObserver(this);

                } finally {
                        mCommandFX = false;
                }

        }

        public ACommand(String pName, boolean pHasIcon) {
                super(pName);

                try {

                        if (pHasIcon) {
                                setSmallImageIcon(pName, null);
                        }

                        ATextResource.addObserver(this);

                } finally {
                        mCommandFX = false;
                }

        }

        /**
         * The only constructor that sets the name key itself, and it uses the given name for this.
         * Subclasses that pass already resolved text replace the key afterwards: ACommandCalculate
         * passes the text for BUTTON_CALCULATE_POSITION and then calls setNameKey with that key.
         */
        public ACommand(String pName, String pIconName) {

                super(pName);

                try {
                        mNameKey = pName;

                        setSmallImageIcon(pIconName, null);

                        ATextResource.addObserver(this);

                } finally {
                        mCommandFX = false;
                }

        }

        public ACommand(String pName, String pIconName,
                        String pResourceClassName) {
                super(pName);

                try {
                        setSmallImageIcon(pIconName, pResourceClassName);

                        ATextResource.addObserver(this);

                } finally {
                        mCommandFX = false;
                }

        }

        /**
         * Loads the normal icon under pName and, if requested, the selected icon under pName +
         * ".selected". For example, "save" leads to a second lookup of "save.selected", both from
         * pResourceClassName.
         */
        public ACommand(String pName, String pResourceClassName,
                        boolean pHasSelectedIcon) {
                super(pName);

                try {
                        setSmallImageIcon(pName, pResourceClassName);

                        if (pHasSelectedIcon) {
                                setSmallSelectedImageIcon(pName + ".selected",
                                                pResourceClassName);
                        }

                        ATextResource.addObserver(this);

                } finally {
                        mCommandFX = false;
                }

        }

        /**
         * The icon is given directly, so no resource lookup happens; the finally block still
         * resets the shared FX flag.
         */
        public ACommand(Hashtable<String, Object> args, String pName, ImageIcon icon) {
                super(pName, icon);

                try {
                        _args = args;
                        ATextResource.addObserver(this);

                } finally {
                        mCommandFX = false;
                }

        }

        /**
         * Delegates with an icon lookup under the same name.
         */
        public ACommand(String pName) {
                this(pName, true);
        }

        /**
         * Konstruiert ein ACommand Objekt, Namen oder default Bild muss nachträglich von Hand
         * gesetzt werden.
         */
        public ACommand() {
                // Leaves mCommandFX untouched, so a pending setCommandFX(true) stays in effect for
                // the next command built by another constructor.
                ATextResource.addObserver(this);
        }

        public void updateEnabled() {
                // Routes the subclass's shouldBeEnabled result through the overridden setEnabled,
                // so bound components follow it.
                setEnabled(shouldBeEnabled());
        }

        public boolean shouldBeEnabled() {
                return true;
        }

        private void setSmallImageIcon(String pImageIconName,
                        String pResourceClassName) {

                // A null result from the loader leaves the property unset instead of storing null.
                if (mCommandFX) {

                        Image imageFX = AUtil.loadImageFXResource(
                                        pImageIconName, pResourceClassName);

                        if (imageFX != null) {
                                setSmallImageFX(imageFX);
                        }

                        // Ansonsten Swing ImageIcon
                } else {

                        Icon icon = AUtil.loadIconResource(pImageIconName,
                                        pResourceClassName);

                        if (icon != null) {
                                setSmallIcon(icon);
                        }
                }

        }

        private void setSmallSelectedImageIcon(String pImageIconName,
                        String pResourceClassName) {

                if (mCommandFX) {

                        Image imageFX = AUtil.loadImageFXResource(
                                        pImageIconName, pResourceClassName);

                        if (imageFX != null) {
                                setSmallSelectedImageFX(imageFX);
                        }
                        // Ansonsten Swing ImageIcon
                } else {

                        Icon icon = AUtil.loadIconResource(pImageIconName,
                                        pResourceClassName);

                        if (icon != null) {
                                setSmallSelectedIcon(icon);
                        }
                }

        }

        public void setAcceleratorKey(String acceleratorKey) {
                mAcceleratorKey = acceleratorKey;
        }

        /*
         * X) Name
         */
        public String getName() {
                return (String) getValue(Action.NAME);
        }

        public void setName(String pName) {
                putValue(Action.NAME, pName);
        }

        public void setNameKey(String nameKey) {
                mNameKey = nameKey;
        }

        // X) Text von Properties oder Text von MessageExplain
        public String getNameKey() {
                return mNameKey;
        }

        /*
         * X) Kurze Beschreibung, default ist toolTipText.
         */
        public String getShortDescription() {
                return (String) getValue(Action.SHORT_DESCRIPTION);
        }

        public void setShortDescription(String pShortDescription) {
                putValue(Action.SHORT_DESCRIPTION, pShortDescription);
        }

        /*
         * X) Lange Beschreibung
         */
        public String getLongDescription() {
                return (String) getValue(Action.LONG_DESCRIPTION);
        }

        public void setLongDescription(String pLongDescription) {
                putValue(Action.LONG_DESCRIPTION, pLongDescription);
        }

        public void setMnemonicKey(String mnemonic) {
                mMnemonicKey = mnemonic;
        }

        // X)Mnemonic von Properties
        public String getMnemonicKey() {
                return mMnemonicKey;
        }

        public void setMnemonic(int mnemonic) {
                putValue(Action.MNEMONIC_KEY, mnemonic);
        }

        // X) Accelerator mit Ctrl + Zeichen
        public void setAccelerator(char acceleratorCharacter) {
                // The char widens to the int key-code overload, so it is read as a virtual key
                // code; for example 'S' (83) equals VK_S, giving Ctrl+S.
                KeyStroke ks = KeyStroke.getKeyStroke(acceleratorCharacter,
                                Event.CTRL_MASK);
                putValue(Action.ACCELERATOR_KEY, ks);
        }

        public String getAcceleratorKey() {
                return mAcceleratorKey;
        }

        /*
         * X) Kleines Icon
         */
        public Icon getSmallIcon() {
                return (Icon) getValue(Action.SMALL_ICON);
        }

        public void setSmallIcon(Icon pSmallIcon) {
                putValue(Action.SMALL_ICON, pSmallIcon);
        }

        /*
         * X) Kleines Icon wenn ausgewählt
         */
        public Icon getSmallSelectedIcon() {
                return (Icon) getValue(SMALL_SELECTED_ICON);
        }

        public void setSmallSelectedIcon(Icon pSmallSelectedIcon) {
                putValue(SMALL_SELECTED_ICON, pSmallSelectedIcon);
        }

        public Image getSmallImageFX() {
                return (Image) getValue(SMALL_IMAGE_FX);
        }

        public void setSmallImageFX(Image pSmallImageFX) {
                putValue(SMALL_IMAGE_FX, pSmallImageFX);
        }

        /*
         * X) Kleines Icon wenn ausgewählt
         */
        public Image getSmallSelectedImageFX() {
                return (Image) getValue(SMALL_SELECTED_IMAGE_FX);
        }

        public void setSmallSelectedImageFX(Image pSmallImageFX) {
                putValue(SMALL_SELECTED_IMAGE_FX, pSmallImageFX);
        }

        /**
         * x)returns the value of the argument with the given key
         */
        protected Object getArg(String key) {
                if (_args == null) {
                        return null;
                }
                return _args.get(key);
        }

        /**
         * x)returns the value of the argument with the given key if present
         */
        protected Object getArg(String key, Object defaultValue) {
                if (_args == null) {
                        return defaultValue;
                }
                // Hashtable stores no null values, so null here means the key is absent.
                Object res = _args.get(key);

                if (res == null) {
                        return defaultValue;
                }

                return res;
        }

        /**
         * x)sets the value of the argument with the given key
         */
        protected void setArg(String key, Object value) {
                if (_args == null) {
                        // Created on first use; Hashtable.put throws NullPointerException for a
                        // null key or value.
                        _args = new Hashtable<String, Object>();
                }
                _args.put(key, value);
        }

        /**
         * x)returns whether the arguments contain the key
         */
        protected boolean containsArg(String key) {
                return ((_args != null) && (_args.containsKey(key)));
        }

        public void setComponent(Component pComponent) {
                if (mComponentList == null) {
                        mComponentList = new ArrayList<Component>();
                }

                // Duplicates and nulls are accepted; setEnabled and textInit skip null entries.
                mComponentList.add(pComponent);
        }

        public Component getComponent() {
                // Returns the first registered component.
                if (mComponentList == null || mComponentList.isEmpty()) {
                        return null;
                }

                return mComponentList.get(0);
        }

        public Component getComponent(Class pClass) {
                if (mComponentList == null) {
                        return null;
                }

                for (Component component : mComponentList) {
                        // Compares exact runtime classes, so an instance of a subclass of pClass
                        // doesn't match; the first match wins.
                        if (component.getClass() == pClass) {
                                return component;
                        }
                }

                return null;
        }

        public void removeAllComponents() {
                if (mComponentList != null) {
                        mComponentList.clear();
                }
        }

        @Override
        public void setEnabled(boolean pEnabled) {
                // Without bound components, the action's own enabled flag changes. Once components
                // have been registered, only they are changed. After removeAllComponents the list
                // is empty but not null, so the call then changes nothing.
                if (mComponentList == null) {
                        super.setEnabled(pEnabled);
                        return;
                }

                for (Component component : mComponentList) {
                        if (component != null) {
                                component.setEnabled(pEnabled);
                        }
                }
        }

        @Override
		public void update(Observable o, Object arg) {
                // ATextResource calls this on change notifications; both arguments are ignored.
                textInit();
        }

        public void textInit() {
                if (mNameKey != null) {
                        setName(ATextResource.getText(mNameKey));
                }

                if (mMnemonicKey != null) {
                        setMnemonic(ATextResource.getChar(mMnemonicKey));
                }

                if (mAcceleratorKey != null) {
                        setAccelerator(ATextResource.getChar(mAcceleratorKey));
                }

                if (mComponentList == null) {
                        return;
                }

                // Only JComponents get a tooltip; plain AWT components are passed over.
                for (int ii = 0; ii < mComponentList.size(); ii++) {
                        Component component = mComponentList.get(ii);

                        if (component == null) {
                                continue;
                        }

                        if (component instanceof JComponent) {
                                JComponent swingComponent = (JComponent) component;
                                // The short description holds a key, not text. For example,
                                // ACommandChooseDate stores TOOLTIP_CHOOSE_DATE, and this call
                                // resolves it into the tooltip each time the texts are refreshed.
                                swingComponent.setToolTipText(ATextResource.getText(getShortDescription()));
                        }
                }
        }

        /**
         * Call immediately before constructing the command that should receive JavaFX images; the
         * constructor resets the flag afterwards.
         */
        public static void setCommandFX(boolean isCommandFX) {
                mCommandFX = isCommandFX;
        }

        /**
         * returns the URL of the html-Description of the Command
         */
        public String about() {
                // Appends the runtime class's fully qualified name as the fragment, so each
                // subclass gets its own anchor.
                return "http://www.library.example/Docs.html#" + getClass().getName();
        }

        @Override
		public void actionPerformed(ActionEvent ae) {
                // Every Swing activation, whether from a button, a menu or the accelerator, is
                // handled by the subclass's doIt.
                doIt();
        }

        /**
         * must override this method
         */
        public abstract void doIt();

        public abstract void undoIt();

        /*
         * _ _ Commands
         */
        private static Vector<ACommand> _registeredCmds = new Vector<>();

        /**
         * The registry is static and shared by all commands. Constructors don't add to it; only
         * register does, so the order of entries follows the order of register calls.
         */
        public static Enumeration registeredCmds() {
                return _registeredCmds.elements();
        }

        public static void register(ACommand c) {
                _registeredCmds.addElement(c);
        }

        public static ACommand cmdAtIndex(int i) {
                // Vector.elementAt throws ArrayIndexOutOfBoundsException when i is outside 0 to
                // size - 1.
                return _registeredCmds.elementAt(i);
        }

}
