/*
 * Builds the radio-button menu of one module group for a Swing main menu. Modules are first
 * bucketed by country, the countries are sorted by a ModuleComparator built from the usage
 * country's code, and each country gets a submenu of its modules ordered by order number. All
 * items share one ButtonGroup, so only one can be selected at a time. Some labels are dropped or
 * renamed depending on the application's file extension. Each item is stored on its module through
 * setComponent, which ModuleManager.setActiveModule(String) reads to select the matching radio
 * button.
 */
package ch.velrerex.jALib.module;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * buildRadioButtonMenuItems() calls start(), so the menu's entries are built on this thread while
 * holding the module map lock, and added to the menu on the event dispatch thread.
 */
public class ModuleMenuBuilder extends Thread
{
	/**
	 * The same map ModuleManager locks in getModule and getFirstModule, so locking it in run()
	 * keeps those lookups out while the menu is built.
	 */
	private Map<String, ApplicationModule> mModuleList  = null;
	private String                         mModuleGroup = null;
	private JMenu                          mMainMenu    = null;

	public ModuleMenuBuilder(Map<String, ApplicationModule> pModuleList, String pModuleGroup, JMenu pMainMenu)
	{
		mModuleList  = pModuleList;
		mModuleGroup = pModuleGroup;
		mMainMenu    = pMainMenu;
	}

	@Override
	public void run()
	{
		// Synchronize the access to the module list instance to prevent
		// corruption by multiple concurrent access.

		synchronized(mModuleList)
		{
			Map<String, ArrayList<ApplicationModule>>          countryMap = new WeakHashMap<String, ArrayList<ApplicationModule>>();
			ArrayList<ApplicationModule> moduleList;

			// Erstellen Modul-Gruppen fuer jedes Land

			for (Map.Entry<String, ApplicationModule> entry1 : mModuleList.entrySet())
			{
				ApplicationModule module = entry1.getValue();

				moduleList = countryMap.get(module.getModuleCountry());

				if (moduleList == null)
				{
					moduleList = new ArrayList<ApplicationModule>();
					countryMap.put(module.getModuleCountry(), moduleList);
				}

				moduleList.add(module);
			}

			// Sortierte CountryList erstellen

			ALibPropertiesDAO   properties         = (ALibPropertiesDAO)ALibGlobals.getProperties();
			AInitialDB          initialDB          = AInitialDB.load(properties.getConfigDir());
			String              usageCountry       = initialDB.getUsageCountry();
			// The sort order of the country submenus comes from the comparator, seeded with the
			// code of the usage country read from the config directory.
			ModuleComparator    cc                 = new ModuleComparator(initialDB.getCountryCode(usageCountry));
			TreeMap<String, ArrayList<ApplicationModule>> sortedCountryMap   = new TreeMap<String, ArrayList<ApplicationModule>>(cc);

			sortedCountryMap.putAll(countryMap);

			boolean             isSchub            = false;
			boolean             isDurchstanzen     = false;
			boolean             isAncosan          = false;
			String              fileExtension      = ALibGlobals.getFileExtension();

			// The extension decides below whether the EC2 item is hidden and how the ETA item is
			// labelled.
			if (fileExtension.equals(".acp"))
				isDurchstanzen = true;
			else if (fileExtension.equals(".aps"))
				isSchub = true;
			else if (fileExtension.equals(".acs"))
				isAncosan = true;

			boolean modulFound = false;

			ButtonGroup modulGroup = new ButtonGroup();

			// Bilden MenuList mit allen Ländern und fuegen Module hinzu

			for (Map.Entry<String,ArrayList<ApplicationModule>> entry2 : sortedCountryMap.entrySet())
			{
				JMenu countryMenu = new JMenu(ATextResource.getText(entry2.getKey()));
				// the country's name follows the language, as the module items do
				ATextResource.addObserver((observable, data) -> countryMenu.setText(ATextResource.getText(entry2.getKey())));

				// Module nach Ordnungsnummer erfassen
				TreeMap<Integer, ApplicationModule> map = new TreeMap<Integer, ApplicationModule>();
				for (ApplicationModule module : entry2.getValue())
				{
					// Only modules of this builder's group get items; modules sharing an order
					// number overwrite each other in the map, so only the last one listed for a
					// country survives.
					if (module.getGroup().equals(mModuleGroup))
					    {
						ModuleMenuItem moduleMenuItem = new ModuleMenuItem(module);

						String moduleKey = module.getModuleKey();

						if (moduleKey.indexOf('_') != moduleKey.lastIndexOf('_'))
							{
							    String moduleName = moduleKey.substring(moduleKey.indexOf('_')+1,moduleKey.lastIndexOf('_'));
							    moduleMenuItem.setText(moduleName);
							}
						// fuegen Module in die OrderedMap
						map.put(module.getOrderNumber(), module);
					    }
				}
				Set<Map.Entry<Integer, ApplicationModule>> s = map.entrySet();

				Iterator<Map.Entry<Integer, ApplicationModule>> it = s.iterator();

				// fuegen Module in die MenuList
				while(it.hasNext())
				{
					Map.Entry<Integer, ApplicationModule>    me     = it.next();
					ApplicationModule  module = me.getValue();

					String       moduleKey      = module.getModuleKey();

					ModuleMenuItem moduleMenuItem = new ModuleMenuItem(module);

					// A key with at least two underscores is labelled with the text between the
					// first and last one, e.g. "A_EC2_DE" gives "EC2"; with fewer underscores the
					// label set by configurePropertiesFromAction stays.
					if (moduleKey.indexOf('_') != moduleKey.lastIndexOf('_'))
					{
					    String moduleName = moduleKey.substring(moduleKey.indexOf('_')+1,moduleKey.lastIndexOf('_'));
					    moduleMenuItem.setText(moduleName);
					}

					// DIN1045-1 is shown only when it would be the first item of its country menu,
					// and EC2 is hidden for .acp and .acs files.
					if ((moduleMenuItem.getText() != null && moduleMenuItem.getText().equals("DIN1045-1") && countryMenu.getItemCount() > 0) ||
							(moduleMenuItem.getText() != null && moduleMenuItem.getText().equals("EC2"      ) && (isDurchstanzen || isAncosan)))
					{
						continue;
					}

					if (moduleMenuItem.getText() != null && moduleMenuItem.getText().equals("ETA"))
					{
						if (isDurchstanzen)
						{
							moduleMenuItem.setText("ETA / Zulassung");
						}
						else if (isAncosan)
						{
							moduleMenuItem.setText("Zulassung");
						}
					}

					countryMenu .add     (moduleMenuItem);
					// Set for each added item, so the country menu ends up with the icon of its
					// last module.
					countryMenu.setIcon(module.getSmallIcon());

					module.setComponent(moduleMenuItem);
					modulGroup.add(moduleMenuItem);

					modulFound = true;
				}

				// With the ETA modul property, the BG and HU menus are built but never attached,
				// although their items already joined the button group and were stored on their
				// modules.
				if (properties.getModul().equals("ETA") && (entry2.getKey().equals("BG") || entry2.getKey().equals("HU")))
				{
					continue;
				}

				// the menu may be shown already, so it is changed on the event dispatch thread
				SwingUtilities.invokeLater(() -> mMainMenu.add(countryMenu));
			}

			// Only true when no item was added to any country menu, in which case a single
			// placeholder entry is shown.
			if (modulFound == false)
			{
				JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(ATextResource.getText("MENU_OPTIONS_NO_MODULE"));

				SwingUtilities.invokeLater(() -> mMainMenu.add(menuItem));
			}

		}	// END synchronized

	}// run

	/**
	 * Built with a module as its action; Swing calls configurePropertiesFromAction when the action
	 * is set, and the override makes the label the module name passed twice through
	 * ATextResource.getText instead of the action's own properties.
	 */
	private class ModuleMenuItem extends JRadioButtonMenuItem
	{
		public ModuleMenuItem(ACommand command)
		{
			super(command);
		}

		// Der Menutext wird aus dem Modulnamen gebildet.

		@Override
		public void configurePropertiesFromAction(Action pAction)
		{
			// The builder only ever passes ApplicationModule instances, which this cast relies on.
			ApplicationModule module = (ApplicationModule)pAction;

			setText(ATextResource.getText(ATextResource.getText(module.getModuleName())));
		}
	}
}
