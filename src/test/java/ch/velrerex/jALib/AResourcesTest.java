/*
 * Loads the English bundle afresh and builds the main window's commands and menus, as well as a
 * search pane, so that a missing icon or text key fails the test. An untranslated text is
 * recognised by RAW_KEY, because a missing key shows as the key itself. The first test checks the
 * icon widths (16 for menu items and 24 for the tool bar), every static icon getter of AUtil and
 * that the file-menu mnemonics are unique. The second checks the menu texts and the language keys.
 * It then walks the compiled classes to check every static ..._KEY string of each command class
 * against the bundle.
 */
package ch.velrerex.jALib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.commands.ACommandAbout;
import ch.velrerex.jALib.commands.ACommandDatas;
import ch.velrerex.jALib.commands.ACommandExit;
import ch.velrerex.jALib.commands.ACommandManageFavorites;
import ch.velrerex.jALib.commands.ACommandNew;
import ch.velrerex.jALib.commands.ACommandOpen;
import ch.velrerex.jALib.commands.ACommandOpenDefaultvalues;
import ch.velrerex.jALib.commands.ACommandPDF;
import ch.velrerex.jALib.commands.ACommandPreview;
import ch.velrerex.jALib.commands.ACommandPrint;
import ch.velrerex.jALib.commands.ACommandPrintFavorites;
import ch.velrerex.jALib.commands.ACommandReleasenotes;
import ch.velrerex.jALib.commands.ACommandResizeWindow;
import ch.velrerex.jALib.commands.ACommandSave;
import ch.velrerex.jALib.commands.ACommandSaveAndCopy;
import ch.velrerex.jALib.commands.ACommandSaveAs;
import ch.velrerex.jALib.gui.AFastSearchPane;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;
import ch.velrerex.jALib.swing.AMenuLanguage;
import ch.velrerex.jALib.swing.AMenuScreenSize;
import ch.velrerex.jALib.utils.AUtil;

/**
 * Fails when an icon or a text key that a screen loads is missing from src/main/resources.
 */
public class AResourcesTest
{
    /**
     * Capitals and digits joined by at least one underscore: "BUTTON_ONLINE" matches, while "Save"
     * and "SAVE" do not.
     */
    private static final String RAW_KEY = "[A-Z0-9]+(_[A-Z0-9]+)+";

    /** The commands of the main window's menus and tool bar get their icons and texts. */
    @Test
    public void mainWindowCommandsFindTheirIconsAndTexts() throws Exception
      { ATextResource.clear();
	// The bundle is cleared first so that one loaded by another test does not decide the result.
	ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.ENGLISH);
	assertEquals(16, AConstants.SELECTABLE_ICON.getIconWidth());
	// Each public static getter of AUtil that takes no arguments and returns an Icon must give a
	// non-null icon.
	for ( Method getter : AUtil.class.getMethods() )
	  if ( Modifier.isStatic(getter.getModifiers()) && getter.getParameterCount() == 0
	       && Icon.class.isAssignableFrom(getter.getReturnType()) )
	    assertNotNull(getter.getName(), getter.invoke(null));
	// The menu-item instances must carry 16-pixel icons, while the tool bar instances below must
	// carry 24-pixel icons.
	ACommand[] fileMenu = { ACommandNew.getMenuItemInstance(), ACommandOpen.getMenuItemInstance(),
				ACommandSave.getMenuItemInstance(), new ACommandSaveAs(), ACommandDatas.getMenuItemInstance(),
				new ACommandPrint(true), new ACommandPreview(true), new ACommandPDF(true),
				new ACommandPrintFavorites(true), new ACommandManageFavorites(true) };
	ACommand[] toolBar = { ACommandNew.getInstance(), ACommandOpen.getInstance(), ACommandSave.getInstance(),
			       ACommandDatas.getInstance(), ACommandSaveAndCopy.getInstance(), new ACommandPrint(),
			       new ACommandPreview(), ACommandPDF.getInstance(), new ACommandPrintFavorites() };
	ACommand[] textOnly = { ACommandExit.getInstance(), ACommandOpenDefaultvalues.getInstance(),
				ACommandReleasenotes.getInstance(), ACommandAbout.getInstance() };
	// Set.add returns false for a mnemonic already seen, so two file-menu items sharing one fail
	// the test; items without a mnemonic are skipped.
	Set<Object> mnemonics = new HashSet<Object>();
	for ( ACommand command : fileMenu )
	  { command.textInit();
	    assertFalse(command.getName(), command.getName().matches(RAW_KEY));
	    assertEquals(command.getName(), 16, command.getSmallIcon().getIconWidth());
	    assertTrue(command.getName(), command.getValue(Action.MNEMONIC_KEY) == null
		       || mnemonics.add(command.getValue(Action.MNEMONIC_KEY)));
	  }
	for ( ACommand command : toolBar )
	  assertEquals(command.getName(), 24, command.getSmallIcon().getIconWidth());
	for ( ACommand command : textOnly )
	  assertFalse(command.getName(), command.getName().matches(RAW_KEY));
	assertEquals(24, AUtil.getToolBarSeparator24().getIcon().getIconWidth());
	// The resize command must also load its icon for the selected state.
	assertNotNull(new ACommandResizeWindow(new JPanel()).getSmallSelectedIcon());
	// Only the construction of the search pane is checked: it must not throw.
	new AFastSearchPane(new JTextField(10));
	// their static icons load when the classes initialise
	Class.forName("ch.velrerex.jALib.project.gui.AProjectTreeCellRenderer");
	Class.forName("ch.velrerex.jALib.project.gui.ProjectTreeCellRenderer");
      }

    /**
     * The menus show text for every key they read (a missing key shows as the key itself), and the
     * text keys that the compiled commands name in their ..._KEY constants are in the bundle.
     */
    @Test
    public void menuAndCommandKeysAreInTheBundle() throws Exception
      { ATextResource.clear();
	ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.ENGLISH);
	// Both menus are built with sample arguments; each must have a capital letter A to Z as its
	// mnemonic and no raw key in its own text or in the text of any item.
	for ( JMenu menu : new JMenu[] { new AMenuLanguage("en"), new AMenuScreenSize(1) } )
	  { assertTrue(menu.getText(), menu.getMnemonic() >= 'A' && menu.getMnemonic() <= 'Z');
	    assertFalse(menu.getText(), menu.getText().matches(RAW_KEY));
	    for ( int ii = 0; ii < menu.getItemCount(); ii++ )
	      assertFalse(menu.getItem(ii).getText(), menu.getItem(ii).getText().matches(RAW_KEY));
	  }
	// Both keys are built from the upper-cased language code; "en", for example, needs
	// COMMAND_LANGUAGE_EN and LANGUAGE_EN.
	for ( String language : ALibPropertiesKeys.LANGUAGES )
	  { assertTrue(language, ATextResource.isKeyValid("COMMAND_LANGUAGE_" + language.toUpperCase()));
	    assertTrue(language, ATextResource.isKeyValid("LANGUAGE_" + language.toUpperCase()));
	  }
	// The code source of AConstants is the directory of the compiled main classes; walking it
	// lists every .class file.
	Path classes = Paths.get(AConstants.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	List<Path> files;
	try ( Stream<Path> walk = Files.walk(classes) )
	  { files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
	  }
	int checked = 0;
	for ( Path file : files )
	  { String name = classes.relativize(file).toString().replace(".class", "").replace('/', '.');
	    // Classes are loaded without initialising; only command classes get initialised, once one
	    // of their static fields is read.
	    Class<?> type = Class.forName(name, false, getClass().getClassLoader());
	    if ( !ACommand.class.isAssignableFrom(type) ) continue;
	    for ( Field field : type.getDeclaredFields() )
	      { if ( field.getType() != String.class || !Modifier.isStatic(field.getModifiers())
		     || !field.getName().endsWith("KEY") ) continue;
		field.setAccessible(true);
		String key = (String) field.get(null);
		if ( key.endsWith("_") ) continue; // prefix of a key family
		assertTrue(name + "." + field.getName() + " = " + key, ATextResource.isKeyValid(key));
		// Mnemonic and accelerator keys must map to a single capital letter.
		if ( field.getName().startsWith("MNEMONIC") || field.getName().startsWith("ACCELERATOR") )
		  assertTrue(key, ATextResource.getText(key).matches("[A-Z]"));
		checked++;
	      }
	  }
	// If no key was checked, the walk found no command classes, and the test would otherwise pass
	// without testing anything.
	assertTrue(checked > 0);
      }
}
