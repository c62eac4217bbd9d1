/*
 * Static facade over the single ATextResourceObserver. Each method first fetches the shared
 * instance if it has not been fetched yet and then forwards the call, so callers never handle the
 * instance themselves. The methods cover observer registration, choice of resources and locale,
 * limits on allowed locale values, and text lookup. getText adds a German-language fallback and
 * finally returns the key itself, so it never returns null.
 */
package ch.velrerex.jALib;

import java.util.Locale;
import java.util.Observer;
import java.util.ResourceBundle;

public class ATextResource
{ private static ATextResourceObserver mTextResourceObserver = null;
       /**
        * Observers receive the argument "textResource" whenever the bundles reload or refresh is
        * called.
        */
       public static void addObserver(Observer pObserver)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   mTextResourceObserver.addObserver(pObserver);
	 }

       public static void removeObserver(Observer pObserver)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   mTextResourceObserver.deleteObserver(pObserver);
	 }

       /**
        * Notifies all observers without reloading any bundle.
        */
       public static void refresh()
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   mTextResourceObserver.refresh();
	 }

       /**
        * Drops every registered resource name except the library's own; the bundles already loaded
        * stay in use until the next setTextbundle call rebuilds them.
        */
       public static void clear()
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   mTextResourceObserver.clear();
	 }

       /**
        * Takes the JVM default locale, adjusted by the allowed and default locale values, and
        * reloads every registered resource.
        */
       public static Locale setTextbundle()
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.setTextbundle(null, Locale.getDefault(), null);
	 }

       public static Locale setTextbundle(final Locale pLocale)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.setTextbundle(null, pLocale, null);
	 }

       /**
        * Registers an extra resource base name and reloads all bundles in the current locale; a
        * name that is already registered is not added twice. Before any locale is set, getLocale
        * gives null and the JVM default is used.
        */
       public static void addResource(String pResource)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   final Locale locale = mTextResourceObserver.getLocale();
	   mTextResourceObserver.setTextbundle(pResource, locale, null);
	 }

       public static ResourceBundle getResourceBundle()
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.getResourceBundle();
	 }

       /**
        * Registers pResource and switches the locale in a single reload; a null or empty pLocale
        * keeps the current locale.
        */
       public static Locale setTextbundle(final String pResource, final Locale pLocale)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.setTextbundle(pResource, pLocale, null);
	 }

       public static Locale setTextbundle(final String pResource, final Locale pLocale, final ClassLoader pClassLoader)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.setTextbundle(pResource, pLocale, pClassLoader);
	 }

       /**
        * The single String is a language code, not a resource name; addResource is the call for
        * resource names. Null or empty parts keep the value from the current locale, so
        * setTextbundle("fr") while in de_CH yields fr_CH.
        */
       public static Locale setTextbundle(final String pLanguage)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.setTextbundle(pLanguage, null, null, null);
	 }

       public static Locale setTextbundle(final String pLanguage,final String pCountry)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.setTextbundle(pLanguage, pCountry, null, null);
	 }

       public static Locale setTextbundle(final String pLanguage, final String pCountry,final  String pVariant)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.setTextbundle(pLanguage, pCountry, pVariant, null);
	 }

       public static Locale setTextbundle(final String pLanguage, final String pCountry,final String pVariant, final ClassLoader pClassLoader)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.setTextbundle(pLanguage, pCountry, pVariant, pClassLoader);
	 }

       public static Locale getLocale()
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.getLocale();
	 }

       /**
        * Lookup order is the loaded bundles in the current locale, then the same resources for
        * language de with the current country and variant, then the key itself. A null key gives
        * an empty string. When no bundle has loaded, the observer already returns the key, so the
        * de step is skipped.
        */
       public synchronized static String getText(final String pKey)
	 { String text;
	   if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   text = mTextResourceObserver.getText(pKey);
	   if ( text == null ) text = mTextResourceObserver.getText(pKey, "de");
	   return (text == null ? pKey : text);
	 }

       /**
        * Unlike getText(String), this returns null when no resource has the key in that language.
        */
       public synchronized static String getText(final String pKey, final String pLanguage)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.getText(pKey, pLanguage);
	 }

       /**
        * Returns the first character of the text, or a space when the key, the text or the bundle
        * is missing.
        */
       public synchronized static char getChar(final String pKey)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.getChar(pKey);
	 }

       /**
        * True when any loaded bundle has the key; false when no bundle has loaded.
        */
       public static boolean isKeyValid(final String pKey)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.isKeyValid(pKey); 
	 }

       /**
        * Countries come before languages in the argument order; the lists affect only locales
        * chosen by later setTextbundle calls.
        */
       public static void setPossibleLocaleValues(final String[] pPossibleCountries, final String[] pPossibleLanguages)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   mTextResourceObserver.setPossibleLocaleValues(pPossibleCountries, pPossibleLanguages, null);
	 }

       public static void setPossibleLocaleValues(final String[] pPossibleCountries, final String[] pPossibleLanguages, final String[] pPossibleVariants)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   mTextResourceObserver.setPossibleLocaleValues(pPossibleCountries, pPossibleLanguages, pPossibleVariants);
	 }

       public static void setPossibleCountries(final String[] pPossibleCountries)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   mTextResourceObserver.setPossibleCountries(pPossibleCountries);
	 }

       public static String[] getPossibleCountries()
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.getPossibleCountries();
	 }

       public static void setPossibleLanguages(final String[] pPossibleLanguages)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   mTextResourceObserver.setPossibleLanguages(pPossibleLanguages);
	 }

       public static String[] getPossibleLanguages()
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.getPossibleLanguages();
	 }

       public static void setPossibleVariants(final String[] pPossibleVariants)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   mTextResourceObserver.setPossibleVariants(pPossibleVariants);
	 }

       public static String[] getPossibleVariants()
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   return mTextResourceObserver.getPossibleVariants();
	 }

       /**
        * A default replaces a locale part that is not in that part's allowed list; country comes
        * first here, then language.
        */
       public static void setDefaultLocaleValues(final String pDefaultCountry, final String pDefaultLanguage)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   mTextResourceObserver.setDefaultLocaleValues(pDefaultCountry, pDefaultLanguage, null);
	 }

       public static void setDefaultLocaleValues(final String pDefaultCountry, final String pDefaultLanguage, final String pDefaultVariant)
	 { if ( mTextResourceObserver == null ) mTextResourceObserver = ATextResourceObserver.getInstance();
	   mTextResourceObserver.setDefaultLocaleValues(pDefaultCountry, pDefaultLanguage, pDefaultVariant);
	 }
  }
