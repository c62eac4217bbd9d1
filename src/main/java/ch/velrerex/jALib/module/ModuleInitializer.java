package ch.velrerex.jALib.module;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipException;

/**
 * <p>
 * To find out all the application modules the following application logical steps are taken:</p>
 * <ul>
 * <li> Open and read all files <code>META-INF/MANIFEST.MF</code></li>
 * <li> Find the Manifest attribute <code>Module-Key</code>; several keys are separated by ";".</li>
 * <li> for each found Module-Key create an instance of type {@code ApplicationModule}
 * and add this instance as value for the key into the module map</li>
 * </ul>
 * <p>
 * For the initialization of this instance the following steps are taken:</p>
 * <ul>
 * <li> The Manifest attribute <code>Module-Parents</code> contains the name(s) of the
 * application(s), separated by ";", one of which must match the application name.</li>
 * <li> The attribute <code>Module-Name</code> contains the name of the application module.</li>
 * <li> The attribute <code>Module-Title-Id</code> specifies the resource id of the module title.</li>
 * <li> The attribute <code>Module-Description-Id</code> contains the resource id of the
 * description of the module.</li>
 * <li> The attribute <code>Module-Version</code> contains the version of the module.</li>
 * <li> The attribute <code>Module-Resources</code> contains the name of the
 * resource bundle for the module.</li>
 * <li> The attribute <code>Module-Class</code> specifies the name of the class that will be
 * instantiated. Every module must inherit from {@code ApplicationModule}</li>
 * </ul>
 */
public class ModuleInitializer extends Thread {

    /** The module entry in the base {@code HashMap}.
     *  The key is the keyword according to which it is decided whether a module belongs
     *  to the executing application or not. This name must be different for each module.
     */
    private Map<String, ApplicationModule> mModuleList = null;

    /** The name of the application whose modules are loaded. */
    private String mApplicationName = null;

    /** The name of the module to check by the start. */
    private String mInitialModuleName = null;

    /** The properties holding the default modules */
    private ALibPropertiesDAO mProperties = null;

    private static final String MANIFEST = "META-INF/MANIFEST.MF";

    /**
     * Creates a {@code ModuleInitializer} object.
     *
     * @param pModuleList the module list to fill with modules found
     * @param pApplicationName the name of the application using this module initializer
     * @param pInitialModuleName the name of the initial module, or {@code null}
     * @param pProperties the default modules must be set in the corresponding properties instance
     */
    public ModuleInitializer(
            Map<String, ApplicationModule> pModuleList,
            String pApplicationName,
            String pInitialModuleName,
            ALibPropertiesDAO pProperties) {
        mModuleList = pModuleList;
        mApplicationName = pApplicationName;
        mInitialModuleName = pInitialModuleName;
        mProperties = pProperties;
    }

    /**
     * Creates the module list.
     */
    @Override
    public void run() {
        // load() can also be called directly to load on the calling thread.
        load();
    }

    /**
     * Creates the module list.
     */
    public void load() {
        // The whole load holds the module map's lock. ModuleComboBoxBuilder.run locks the same
        // map, so it waits until loading is done.
        synchronized (mModuleList) {
            try {
                // *******************************
                // **  Initialisation parts **
                // *******************************
                Set<Integer> orderNumberSet = new HashSet<Integer>();

                // getClassLoader returns null when the class was loaded by the bootstrap loader.
                // The context class loader is used in that case.
                ClassLoader classLoader = AConstants.class.getClassLoader();
                if (classLoader == null) {
                    classLoader = Thread.currentThread().getContextClassLoader();
                }
                // Gives one URL for each classpath entry that holds a manifest.
                Enumeration<?> e = classLoader.getResources(MANIFEST);
                while (e.hasMoreElements()) {
                    URL url = (URL) e.nextElement();
                    Manifest manifest = getManifest(url);
                    // Entries whose jar cannot be opened as a zip, or cannot be found, are
                    // skipped.
                    if (manifest == null) {
                        continue;
                    }

                    Attributes attributes = manifest.getMainAttributes();
                    String keyString = attributes.getValue("Module-Key");
                    if ((keyString != null) && (keyString.length() > 0)) {
                        // Mehrere Modulkeys für einen Manifest Eintrag (MANIFEST.MF) sind durch
                        // ";" getrennt.
                        // Es wird für jeden Modulkey ein Modul instanziert.
                        String[] keys = keyString.split(";");
                        for (int ii = 0; ii < keys.length; ii++) {
                            ApplicationModule module = null;
                            try {
                                module = createApplicationModule(keys[ii], attributes, orderNumberSet);
                            } catch (Exception exc) {
                                exc.printStackTrace();
                                continue;
                            }
                            if (module != null) {
                                // When a later manifest has the same key, it replaces the earlier
                                // module.
                                mModuleList.put(module.getModuleKey(), module);
                            }
                        }
                    }
                }

                // ********************************
                // **  Default module treatment  **
                // ********************************
                Map<String, String> defaultModuleList = mProperties.getDefaultModuleList();
                if (defaultModuleList != null) {
                    String defaultModuleKey = null;
                    ApplicationModule defaultModule = null;
                    for (Map.Entry<String, String> defaultEntry : defaultModuleList.entrySet()) {
                        // The value may be a module key or a module name. It is looked up as a key
                        // first.
                        defaultModuleKey = defaultEntry.getValue();
                        defaultModule = mModuleList.get(defaultModuleKey);
                        if (defaultModule != null) {
                            // Modul als Default markieren
                            defaultModule.setDefaultModule(true);
                            // A key match is marked here, so the name search and marking below are
                            // skipped.
                            continue;
                        } else {
                            // Module nach dem Modulnamen durchsuchen
                            for (Map.Entry<String, ApplicationModule> entry : mModuleList.entrySet()) {
                                ApplicationModule module = entry.getValue();
                                // Module names are never null here, because
                                // createApplicationModule returns null when Module-Name is
                                // missing.
                                if (module.getModuleName().equals(defaultModuleKey)) {
                                    defaultModule = module;
                                    defaultModuleKey = module.getModuleKey();
                                    break;
                                }
                            }
                        }
                        if (defaultModule != null) {
                            // Modul als Default markieren
                            defaultModule.setDefaultModule(true);
                        } else {
                            // nicht definierte Default-Module-Property löschen
                            defaultEntry.setValue(null);
                        }
                    }

                    // defaultModule holds only the result of the last entry. If that entry matched
                    // nothing, the current module is left unset even when earlier entries matched.
                    String currentModule = mProperties.getModul();
                    if ((defaultModule != null) && (currentModule == null)) {
                        mProperties.setModul(defaultModule.getModuleName());
                    }
                }

                // *******************************
                // **    Initial module check   **
                // *******************************
                // Das Startmodul wird Default seiner Gruppe, wenn die Gruppe noch keinen Default hat.
                if (mInitialModuleName != null) {
                    ApplicationModule initialModule = null;
                    // Module nach dem Modulnamen durchsuchen
                    for (Map.Entry<String, ApplicationModule> entry : mModuleList.entrySet()) {
                        ApplicationModule module = entry.getValue();
                        // The first module in map iteration order with this name is used.
                        if (module.getModuleName().equals(mInitialModuleName)) {
                            initialModule = module;
                            break;
                        }
                    }
                    if (initialModule != null) {
                        String group = initialModule.getGroup();
                        String moduleName = mProperties.getDefaultModule(group);
                        if (moduleName == null) {
                            // The arguments go in the order module name, then group.
                            mProperties.setDefaultModule(mInitialModuleName, group);
                            initialModule.setDefaultModule(true);
                            // Startmodul auch in der Hauptleiste anwählen, wenn kein anderes gesetzt
                            String currentModule = mProperties.getModul();
                            if (currentModule == null) {
                                mProperties.setModul(mInitialModuleName);
                            }
                        }
                    }
                }

                // *********************************
                // **  ModuleList ATextResource   **
                // *********************************
                String[] variants = new String[mModuleList.size()];
                int index = 0;
                for (Map.Entry<String, ApplicationModule> entry : mModuleList.entrySet()) {
                    ApplicationModule module = entry.getValue();
                    variants[index] = module.getModuleName();
                    index++;
                }
                ATextResource.setPossibleVariants(variants);
            } catch (Exception exc) {
                exc.printStackTrace();
                System.out.println("ModuleInitializer.load() exception: " + exc);
            }
        }
    }

    /**
     * Returns the {@code Manifest} object of the JAR archive containing the specified manifest URL.
     *
     * @return the manifest from this JAR archive, or {@code null}
     */
    private Manifest getManifest(URL pManifestFileName) throws IOException {
        // Expects a jar URL. Example: file part "file:/opt/app/a.jar!/META-INF/MANIFEST.MF".
        String urlStrManifest = pManifestFileName.getFile();
        // "!/" vor dem Manifest-Pfad mit entfernen
        String urlStrJar = urlStrManifest.substring(0,
                urlStrManifest.length() - MANIFEST.length() - 2);
        urlStrJar = urlStrJar.replace("/",  File.separator);
        urlStrJar = urlStrJar.replace("\\", File.separator);
        // Keeps the text from the first separator on, which drops "file:" and leaves
        // "/opt/app/a.jar". With no separator, indexOf is -1 and substring throws, which ends the
        // load.
        int index = urlStrJar.indexOf(File.separator);
        urlStrJar = urlStrJar.substring(index, urlStrJar.length());
        // A Windows drive letter follows the leading separator; that separator is dropped.
        if ((File.separatorChar == '\\') && (urlStrJar.length() > 2) && (urlStrJar.charAt(2) == ':')) {
            urlStrJar = urlStrJar.substring(1);
        }
        // Percent escapes are decoded; a literal "+" is kept as it is.
        urlStrJar = URLDecoder.decode(urlStrJar.replace("+", "%2B"), "UTF-8");

        JarFile jarFile = null;
        try {
            // IOExceptions other than the two caught below reach load() and end the whole load.
            jarFile = new JarFile(urlStrJar);
        } catch (ZipException ex) {
            System.err.println("ModuleInitializer.getManifest()" + ex.getMessage());
            return null;
        } catch (FileNotFoundException ex) {
            return null;
        }
        try {
            return jarFile.getManifest();
        } finally {
            jarFile.close();
        }
    }

    /**
     * Creates the application module for the given module key and its module attributes.
     *
     * @param pModuleKey the keyword of the module
     * @param pAttributes
     * @param pOrderNumberSet
     * @return the new module instance
     * @throws Exception
     */
    private ApplicationModule createApplicationModule(String pModuleKey, Attributes pAttributes,
            Set<Integer> pOrderNumberSet) throws Exception {
        // Returns null when Module-Parents is missing or empty, or when no parent equals the
        // application name.
        String parentsString = pAttributes.getValue("Module-Parents");
        if ((parentsString != null) && (parentsString.length() > 0)) {
            // Mehrere Parents sind durch ";" getrennt.
            String[] parents = parentsString.split(";");
            for (int ii = 0; ii < parents.length; ii++) {
                String application = parents[ii];
                // The match is exact and case-sensitive, without trimming.
                if ((application != null) && application.equals(mApplicationName)) {
                    String moduleName = pAttributes.getValue("Module-Name");
                    if (moduleName != null) {
                        String moduleClassName = pAttributes.getValue("Module-Class");
                        // Class.forName throws NullPointerException when Module-Class is missing,
                        // and ClassNotFoundException when the class cannot be found. Either skips
                        // only this module.
                        Class<?> moduleClass = Class.forName(moduleClassName);

                        // The new module is now created.
                        ApplicationModule module = createNewApplicationModule(moduleClass);

                        // Identity Section
                        module.setModuleKey(pModuleKey);
                        module.setModuleCountry(filterModuleCountry(pModuleKey));
                        module.setModuleName(moduleName);
                        module.setClassName(moduleClassName);
                        // Example: Title-Id "mod.title" and key "acc_DE" give "mod.title.DE". A
                        // missing Title-Id gives "null.DE".
                        module.setNameKey(pAttributes.getValue("Module-Title-Id") + "."
                                + module.getModuleCountry());
                        module.setShortDescription(pAttributes.getValue("Module-Description-Id"));
                        module.setGroup(pAttributes.getValue("Module-Group"));
                        module.setGroupId(pAttributes.getValue("Module-Group-Id"));
                        module.setVersion(pAttributes.getValue("Module-Version"));

                        // Example: key "acc_DE" gives the icon name "acc_DE.gif".
                        module.setIcon(pModuleKey + ".gif");

                        module.setResources(pAttributes.getValue("Module-Resources"));

                        module.setNormCountry(pAttributes.getValue("Module-Country"));

                        // Order Number
                        String moduleOrderNumber =
                                pAttributes.getValue("Module-Order-Number");
                        if (moduleOrderNumber != null) {
                            try {
                                int orderNumber = Integer.parseInt(moduleOrderNumber);
                                // Es darf keine 2 Modul existieren, welches die gleiche Order-Number haben
                                while (pOrderNumberSet.contains(orderNumber)) {
                                    orderNumber++;
                                }
                                pOrderNumberSet.add(orderNumber);
                                module.setOrderNumber(orderNumber);
                            } catch (NumberFormatException nfe) { }
                        }

                        // Called after all attributes have been set on the module.
                        module.textInit();

                        return module;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Creates a new instance of the application module.
     *
     * @param pClassName the class to create the module instance from
     * @return the new module instance
     * @throws Exception
     */
    protected ApplicationModule createNewApplicationModule(Class<?> pClassName) throws Exception {
        // The class needs an accessible no-argument constructor. A class that is not an
        // ApplicationModule fails with ClassCastException. Subclasses may override this to create
        // modules another way.
        return (ApplicationModule) pClassName.newInstance();
    }

    /**
     * Filter the country value from the specified key.
     * This country is the part after the last underscore.
     * If no country is found the Swiss country will be return.
     *
     * @param pKey the key to parse for the supported country
     * @return the country for the country specific applications
     */
    private String filterModuleCountry(String pKey) {
        // Example: "acc_DE" and "a_b_DE" both give "DE". A key without an underscore gives "CH".
        int index = pKey.lastIndexOf("_");
        if (index >= 0) {
            return pKey.substring(index + 1);
        }
        return "CH";
    }

}
