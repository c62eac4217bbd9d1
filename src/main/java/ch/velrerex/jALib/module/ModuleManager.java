package ch.velrerex.jALib.module;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.AComboBox;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Keeps one manager per application name; each manager holds the module map filled by initialize()
 * and a cached table built from it.
 */
public class ModuleManager
{
	protected static int	   MODULE_LIST_INITIAL_CAPACITY = 3;
	protected static Map<String, ModuleManager>  mManagerList   = null;

	protected Map<String, ApplicationModule> mModuleList     = null;
	protected String				 mApplicationName = null;

	protected Vector<Vector<Object>>	mTableList	 = null;

	protected ModuleManager(String pApplicationName)
	{
		mApplicationName = pApplicationName;
	}

	/**
     * Diese Methode holt den ModuleManager-Singelton
     * f체r die angegebene Applikation.
     */

	public static ModuleManager getInstance(String pApplicationName)
	{
		// The registry is created on first request; later calls with the same name return the same
		// manager.
		if (mManagerList == null)
			mManagerList = new HashMap<String, ModuleManager>();

		ModuleManager moduleManager = mManagerList.get(pApplicationName);

		if (moduleManager == null)
		{
			moduleManager = new ModuleManager(pApplicationName);
			mManagerList.put(pApplicationName, moduleManager);
		}

		return moduleManager;
	}

	/**
     * Diese Methode initialisiert den Manager.
     *
     * @param pInitialModuleName	Default-Modulname f체r die Applikation
	 *
	 * @param pProperties 			Property-Objekt
     */

	public void initialize(String pInitialModuleName, ALibPropertiesDAO pProperties)
	{
		// initialize() must run before any other instance method, since the map is null until
		// then; a second call replaces the map but leaves mTableList as already built.
		mModuleList       = new HashMap<String, ApplicationModule>(MODULE_LIST_INITIAL_CAPACITY);
		ModuleInitializer initializer = new ModuleInitializer(mModuleList, mApplicationName, pInitialModuleName, pProperties);

		initializer.load();
	}

	/**
     * Diese Methode liefert die Liste mit allen Modulen.
     *
     * @return		Module-Liste
     */

	public Map<String, ApplicationModule> getModuleList()
	{
		return mModuleList;
	}

	/**
     * Diese Methode liefert die Anzahl Module.
     *
     * @return	Anzahl Module
     */

	public int getModuleCount()
	{
		return mModuleList.size();
	}

	/**
     * Diese Methode bildet eine Liste mit den Tabellenzeilen
     * f체r die Auswahl des Default-Moduls.
     *
     * @return	Liste mit Tabellenzeilen
     */

	public Vector<Vector<Object>> buildTableList()
	{
		// The table is built once and cached; after that, only the default and active columns are
		// refreshed, by the setters below.
		if (mTableList == null)
		{
			ModuleComparator             mc               = new ModuleComparator(mModuleList);
			// TreeMap treats keys the comparator reports as equal as one key, so such modules
			// would share a single row.
			TreeMap<String, ApplicationModule> sortedModuleMap = new TreeMap<String, ApplicationModule>(mc);
			sortedModuleMap.putAll(mModuleList);

			mTableList = new Vector<Vector<Object>>(sortedModuleMap.size());

			for (Map.Entry<String, ApplicationModule> entry : sortedModuleMap.entrySet())
			{
				// Column layout: 0 module, 1 default flag, 2 active flag, 3 group id, 4 short
				// description, 5 version; the setters rewrite columns 1 and 2 by these positions.
				Vector<Object> row = new Vector<Object>(6);

				ApplicationModule module = entry.getValue();

				row.add   ( 0, module);
				row.add   ( 1, Boolean.valueOf(module.isDefaultModule()));
				row.add   ( 2, Boolean.valueOf(module.isActive()));
				row.add   ( 3, module.getGroupId());
				row.add   ( 4, module.getShortDescription());
				row.add   ( 5, module.getVersion());

				mTableList.add(row);
			}
		}

		return mTableList;
	}

	/**
     * Diese Methode erstellt die RadioButtonMenuItems f체r die
     * Menuallisten (Bereich, MainMenu, etc.).
	 *
     * @param pModuleGroup	Name der Modulgruppe
     *
     * @param pMainMenu		Menuliste des Bereichs
     */

	public void buildRadioButtonMenuItems(String pModuleGroup, JMenu pMainMenu)
	{
		ModuleMenuBuilder menuBuilder = new ModuleMenuBuilder(mModuleList, pModuleGroup, pMainMenu);
		menuBuilder.start();
	}

	/**
     * Diese Methode erstellt eine Auswahlbox-Gruppe mit allen Modulen
     *
     * @param pModuleGroup	Name der Modulgruppe
     */

	public AComboBox buildComboBox(String pModuleGroup)
	{
		ModuleComboBoxBuilder comboBoxBuilder = new ModuleComboBoxBuilder(mModuleList, pModuleGroup);

		comboBoxBuilder.start();

		return comboBoxBuilder.getComboBox();
	}

	/**
     * Diese Methode liefert das zum Namen gehoerende Modul
     *
     * @param pModuleName	Modulname
     *
     * @return				Moduldaten
     */

	public ApplicationModule getModule(String pModuleName)
	{
		if (pModuleName == null)
			return null;

		// Synchronize the access to the module list instance to prevent
		// corruption by multiple concurrent access.

		synchronized(mModuleList)
		{
			// Lookup is by map key first; only if that misses are module names compared.
			ApplicationModule module = mModuleList.get(pModuleName);

			if (module != null)
				return module;

			// For the name "DIN1045-1", the module keyed "DIN1045-1_DE" is preferred; otherwise
			// the first name match in HashMap iteration order is returned.
			if (pModuleName.equals("DIN1045-1"))
			{
				for (Map.Entry<String, ApplicationModule> entry : mModuleList.entrySet())
				{
					module = entry.getValue();

					if (module.getModuleName().equals(pModuleName) && module.getModuleKey().equals("DIN1045-1_DE"))
					{
						return module;
					}
				}
			}

			for (Map.Entry<String, ApplicationModule> entry : mModuleList.entrySet())
			{
				module = entry.getValue();

				if (module.getModuleName().equals(pModuleName))
				{
					return module;
				}
			}
		}	// END synchronized

		return null;
	}

	/**
     * Diese Methode liefert das erste Modul in der Liste
     *
     * @return		Moduldaten
     */

	public ApplicationModule getFirstModule()
	{
		// Synchronize the access to the module list instance to prevent
		// corruption by multiple concurrent access.

		synchronized(mModuleList)
		{
			if(mModuleList.isEmpty())
			{
				return null;
			}

			// "First" means first in HashMap iteration order, not insertion or sorted order.
			Object[] modules = mModuleList.values().toArray();

			return (ApplicationModule)modules[0];
		}	// END synchronized
	}

	/**
     * Diese Methode setzt das zum Namen gehoerende Modul als Defaultmodul
	 * der Gruppe
     *
     * @param pModuleName	Modulname
     */

	public void setDefaultModule(String pModuleName)
	{
		ApplicationModule module = mModuleList.get(pModuleName);

		if (module != null)
			setDefaultModule(module);
	}

	/**
     * Diese Methode setzt die zur Tabellenzeilen-Nummer gehoerende
	 * Modulzeile als Defaultmodul der Gruppe.
     *
     * @param pTableRow		Reihennummer
     */

	public void setDefaultModule(int pTableRow)
	{
		if (mTableList != null)
		{
			// A row number outside the table throws ArrayIndexOutOfBoundsException; the null check
			// only covers a null row.
			Vector<Object> defaultRow = mTableList.get(pTableRow);

			if (defaultRow != null)
			{
				ApplicationModule defaultModule = (ApplicationModule)defaultRow.get(0);

				setDefaultModule(defaultModule);
			}
		}
	}

	/**
     * Diese Methode setzt das Modul als Defaultmodul
     *
     * @param	pModule		Modul
     */

	private void setDefaultModule(ApplicationModule pModule)
	{
		// Only modules in pModule's group change, and exactly one of them ends up as default; the
		// properties are saved once after the loop.
		ALibPropertiesDAO      properties   = (ALibPropertiesDAO)ALibGlobals.getProperties();
		ApplicationModule module;
		String group = pModule.getGroup();

		for (Map.Entry<String, ApplicationModule> entry : mModuleList.entrySet())
		{
			module = entry.getValue();

			if (module.getGroup().equals(group))
			{
				if (module == pModule)
				{
					module.setDefaultModule(true);
					properties.setDefaultModule(module.getModuleName(), group);
				}
				else
				{
					module.setDefaultModule(false);
				}
			}
		}

		properties.saveProperties();

		if (mTableList != null)
		{
			for (Vector<Object> row : mTableList)
			{
				module = (ApplicationModule)row.get(0);

				row.set(1, module.isDefaultModule());
			}
		}
	}

	/**
     * Diese Methode liefert das aktuelle Modul
     *
     * @return		Moduldaten
     */

	public ApplicationModule getActiveModule()
	{
		// Active flags are kept per group, so several modules can be active and whichever HashMap
		// yields first is returned.
		for (Map.Entry<String, ApplicationModule> entry : mModuleList.entrySet())
		{
			ApplicationModule module = entry.getValue();

			if (module.isActive())
			{
				return module;
			}
		}

		return null;
	}

	/**
     * Diese Methode setzt das zum Namen gehoerende Modul als aktuelles Modul.
     *
     * @param pModuleName	Modulname
     */

	public void setActiveModule(String pModuleName)
	{
		ApplicationModule module = mModuleList.get(pModuleName);

		if (module != null)
		{
			setActiveModule(module);

			// Den zugehoerigen RadioButton im Menu ebenfalls selektieren.

			Component component =  module.getComponent();

			if (component instanceof JRadioButtonMenuItem)
			{
				JRadioButtonMenuItem radioButton = (JRadioButtonMenuItem)component;

				radioButton.setSelected(true);
			}
		}
	}

	/**
     * Diese Methode setzt das Modul als aktuelles Modul
     *
     * @param	pModule		Modul
     */

	public void setActiveModule(ApplicationModule pModule)
	{
		// Modules of other groups keep their active flag.
		String group = pModule.getGroup();

		for (Map.Entry<String, ApplicationModule> entry : mModuleList.entrySet())
		{
			ApplicationModule module = entry.getValue();

			if (module.getGroup().equals(group))
			{
				if (module == pModule)
					module.setActive(true);
				else
					module.setActive(false);
			}
		}

		if (mTableList != null)
		{
			for (Vector<Object> row : mTableList)
			{
				ApplicationModule module = (ApplicationModule)row.get(0);

				row.set(2, module.isActive());
			}
		}
	}

	/**
     * Diese Methode ruft clearUp() des aktuellen Moduls auf.
     */

	public void clearUpActiveModule()
	{
		ApplicationModule activeModule = getActiveModule();

		if (activeModule != null)
			activeModule.clearUp();
	}
}
