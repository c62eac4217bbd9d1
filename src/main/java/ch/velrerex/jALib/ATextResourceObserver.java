/*
 * Singleton Observable that holds the text resource state behind ATextResource: a list of resource
 * base names that starts with the library's own resource, the current locale, and the bundles
 * loaded for each name in that locale. Each setTextbundle call adjusts the name list and the
 * locale, then createNewResourceBundleList reloads every bundle and notifies observers with
 * "textResource". Lookups search the first loaded bundle and then the others in registration
 * order. Locale parts can be limited to allowed lists, with defaults standing in for parts outside
 * them; these settings take effect at the next setTextbundle call.
 */
package ch.velrerex.jALib;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Vector;

public class ATextResourceObserver extends Observable
{ private ResourceBundle         mFirstTextbundle;
  private Locale                 mLocale;
  /**
   * Base names in registration order, without duplicates; the library resource is added first, on
   * the first setTextbundle or clear call.
   */
  private ArrayList<String>      mResourceFileList     = new ArrayList<String>(5);
  /**
   * Bundles loaded for mResourceFileList in the same order, minus any name whose bundle was
   * missing.
   */
  private List<ResourceBundle>   mResourceBundleList   = new Vector<ResourceBundle>(5);
  private ArrayList<ResourceBundle>       mTemporaryResourceBundleList = null;
  private static ATextResourceObserver mTextResourceObserver = null;
  private String[]               mPossibleCountries = null;
  private String[]               mPossibleLanguages = null;
  private String[]               mPossibleVariants = null;
  private String                 mDefaultCountry = null;
  private String                 mDefaultLanguage;
  private String                 mDefaultVariant;
  private String                 mLibResourceFile = null;

    /**
     * Creates the instance lazily on the first call; every later call returns that same object.
     */
    public static ATextResourceObserver getInstance()
      { if ( mTextResourceObserver == null ) mTextResourceObserver = new ATextResourceObserver();
	return mTextResourceObserver;
      }

    public void refresh()
      { setChanged();
	notifyObservers("textResource");
      }

    public void clear()
      { mResourceFileList.clear();
	mLibResourceFile = "resources.ALibResource";
	mResourceFileList.add(mLibResourceFile);
      }

    /**
     * Adds pResource when it is non-empty and not yet listed. A non-empty pLocale becomes the new
     * locale; otherwise the current locale is kept, or the JVM default is taken when none is set
     * yet. The bundles are then reloaded with pClassLoader, or with the default lookup when it is
     * null.
     */
    public Locale setTextbundle(final String pResource, Locale pLocale, final ClassLoader pClassLoader)
      { boolean isNewResourceFile = true;
	if ( mLibResourceFile == null ) { mLibResourceFile = "resources.ALibResource";
					  mResourceFileList.add(mLibResourceFile);
					}
	if ( pResource != null && pResource.length() > 0 )
	  { for ( String resourceFile : mResourceFileList )
	      { if ( pResource.equals(resourceFile) )
		  { isNewResourceFile = false;
		    break;
		  }
	      }

	    if ( isNewResourceFile == true ) mResourceFileList.add(pResource);
	  }
	if ( pLocale != null && pLocale.toString().length() != 0 ) setLocale(pLocale);
	  else if ( mLocale == null || mLocale.toString().length() == 0 ) setLocale(null);

	createNewResourceBundleList(pClassLoader);
	return mLocale;
      }

    public Locale setTextbundle(final String pLanguage, final String pCountry, final String pVariant, final ClassLoader pClassLoader)
      { setLocale(pLanguage, pCountry, pVariant);
	createNewResourceBundleList(pClassLoader);
	return mLocale;
      }

    /**
     * A missing bundle is reported on standard output and skipped, so the list can hold fewer
     * bundles than names. When nothing loads, mFirstTextbundle keeps its previous bundle and
     * observers are not notified.
     */
    private void createNewResourceBundleList(final ClassLoader pClassLoader)
      { mResourceBundleList.clear();

	if ( pClassLoader != null )
	  { for ( String resourceFile : mResourceFileList )
	      try { ResourceBundle bundle = ResourceBundle.getBundle(resourceFile, mLocale, pClassLoader);
		    mResourceBundleList.add(bundle);
		  }
	        catch(MissingResourceException mre)
		  { System.out.println(mre.getMessage());
		  }
	  }
	else
	  { for ( String resourceFile : mResourceFileList )
	      try { ResourceBundle bundle = ResourceBundle.getBundle(resourceFile, mLocale);
		    mResourceBundleList.add(bundle);
		  }
	        catch(MissingResourceException mre)
		  { System.out.println(mre.getMessage());
		  }
	  }

	if ( mResourceBundleList.size() > 0 )
	  { final ResourceBundle newBundle;
	    newBundle = mResourceBundleList.get(0);
	    mFirstTextbundle = newBundle;
	    setChanged();
	    notifyObservers("textResource");
	  }
      }

    public Locale getLocale()
      { return mLocale;
      }

    private void setLocale(final Locale pLocale)
      { if ( pLocale != null ) setLocale(pLocale.getLanguage(), pLocale.getCountry(), pLocale.getVariant());
	  else setLocale(null, null, null);
      }

    private void setLocale(final String pLanguage, final String pCountry)
      { setLocale(pLanguage, pCountry, null);
      }

    /**
     * Null or empty arguments take the matching part of the current locale, or of the JVM default
     * before any locale exists. Each part not found in its allowed list is replaced by its default
     * when that default is non-empty, and kept otherwise. Example: current de_CH, allowed
     * languages {de, en}, default language de; setLocale("fr", null, null) first gives fr_CH, then
     * the language becomes de, giving de_CH.
     */
    private void setLocale(final String pLanguage, final String pCountry, final String pVariant)
      { String language = "";
	String country = "";
	String variant = "";
	
        if ( mLocale == null ) mLocale = Locale.getDefault();

	if ( pLanguage != null && pLanguage.length() != 0 ) language = pLanguage; else language = mLocale.getLanguage();
	if ( pCountry  != null && pCountry.length() != 0 )  country = pCountry; else country = mLocale.getCountry();
	if ( pVariant  != null && pVariant.length() != 0) variant = pVariant; else variant = mLocale.getVariant();
	
	boolean ok = false;
	if ( mPossibleCountries != null )
	  { for ( int ii = 0; ii < mPossibleCountries.length; ii++ )
	      { if ( country.equals(mPossibleCountries[ii]) ) { ok = true;
								break;
							      }
	      }
	    if ( ok == false && mDefaultCountry != null && mDefaultCountry.length() > 0 ) country = mDefaultCountry;
	  }

	ok = false;
	if ( mPossibleLanguages != null )
	  { for ( int ii = 0; ii < mPossibleLanguages.length; ii++ )
	      { if ( language.equals(mPossibleLanguages[ii]) ) { ok = true;
								 break;
							       }
	      }
	    if ( ok == false && mDefaultLanguage != null && mDefaultLanguage.length() > 0 ) language = mDefaultLanguage;
	  }

	ok = false;
	// An empty variant is checked too: once an allowed variant list is set, "" has to be in it or
	// the default variant replaces it.
	if ( mPossibleVariants != null )
	  { for ( int ii = 0; ii < mPossibleVariants.length; ii++ )
	      { if ( variant.equals(mPossibleVariants[ii]) ) { ok = true;
								 break;
							       }
	      }
	    if ( ok == false && mDefaultVariant != null && mDefaultVariant.length() > 0 ) variant = mDefaultVariant;
	  }

	mLocale = new Locale(language, country, variant);
      }

    /**
     * Loads the bundles afresh for pLanguage with the current country and variant, and returns the
     * first match in registration order, or null. It needs a current locale, so setTextbundle has
     * to be called first.
     */
    public String getText(final String pKey, final String pLanguage)
      { if ( mTemporaryResourceBundleList == null ) mTemporaryResourceBundleList = new ArrayList<ResourceBundle>(5);

	mTemporaryResourceBundleList.clear();
	final Locale locale = new Locale(pLanguage, mLocale.getCountry(), mLocale.getVariant());
	
	for ( String resourceFile : mResourceFileList )
	  { try { mTemporaryResourceBundleList.add(ResourceBundle.getBundle(resourceFile, locale));
		}
	      catch(MissingResourceException e) {}
	  }

	for ( ResourceBundle resourceBundle : mTemporaryResourceBundleList )
	  { try { return resourceBundle.getString(pKey);
		}
	      catch(MissingResourceException e) {}
	  }

	return null;
      }

    /**
     * A null key gives an empty string, and a state with no loaded bundle gives the key itself; a
     * key found in no bundle gives null, which ATextResource turns into further fallbacks.
     */
    public String getText(final String pKey)
      { if ( pKey == null ) return "";
	if ( mFirstTextbundle != null )
	  { try { return mFirstTextbundle.getString(pKey);
		}
	    catch(MissingResourceException mre)
	      { for ( int ii = 1; ii < mResourceBundleList.size(); ii++ )
		  { try { if ( ii < mResourceBundleList.size() )
			    { final ResourceBundle textBundle;
			      textBundle = mResourceBundleList.get(ii);
			      return textBundle.getString(pKey);
			    }
			}
		      catch(MissingResourceException e) { }
		  }
	      }
	  }
	  else return pKey;
	return null;
      }

    /**
     * Same search as getText, but it yields the first character, with a space for a null key,
     * empty text, a missing key or no loaded bundle.
     */
    public char getChar(final String pKey)
      { if ( pKey == null ) return ' ';
	if ( mFirstTextbundle != null )
	  { try { final String text = mFirstTextbundle.getString(pKey);
		  return text.length() > 0 ? text.charAt(0) : ' ';
		}
	    catch(MissingResourceException mre)
	      { for ( ResourceBundle resourceBundle : mResourceBundleList )
		  { try { final String text = resourceBundle.getString(pKey);
			  return text.length() > 0 ? text.charAt(0) : ' ';
			}
		      catch(MissingResourceException e) { }
		  }

		return ' ';
	      }
	  }
	  else
	    return ' ';
      }

    /**
     * True as soon as the first bundle or any later bundle has the key; false when nothing has
     * loaded.
     */
    public boolean isKeyValid(final String pKey)
      { if ( mFirstTextbundle != null )
	  { try { mFirstTextbundle.getString(pKey);
		}
	    catch(MissingResourceException mre)
	      { for ( int ii = 1; ii < mResourceBundleList.size(); ii++ )
		  { try { final ResourceBundle textBundle;
			  textBundle = mResourceBundleList.get(ii);
			  textBundle.getString(pKey);
			}
		      catch(MissingResourceException e) { continue; }
					       
		    return true;
		  }
		return false;
	      }
	    return true;
	  }
	  else
	    return false;
      }

    /**
     * The array references are stored as given; the current locale is not recomputed until the
     * next setTextbundle call.
     */
    public void setPossibleLocaleValues(final String[] pPossibleCountries, final String[] pPossibleLanguages, final String[] pPossibleVariants)
      { mPossibleCountries = pPossibleCountries;
	mPossibleLanguages = pPossibleLanguages;
	mPossibleVariants = pPossibleVariants;
      }

    public void setPossibleCountries(final String[] pPossibleCountries)
      { mPossibleCountries = pPossibleCountries;
      }

    public String[] getPossibleCountries()
      { return mPossibleCountries;
      }

    public void setPossibleLanguages(final String[] pPossibleLanguages)
      { mPossibleLanguages = pPossibleLanguages;
      }

    public String[] getPossibleLanguages()
      { return mPossibleLanguages;
      }

    public void setPossibleVariants(final String[] pPossibleVariants)
      { mPossibleVariants = pPossibleVariants;
      }

    public String[] getPossibleVariants()
      { return mPossibleVariants;
      }

    /**
     * Returns the first loaded bundle; while none has loaded, the result is null.
     */
    public ResourceBundle getResourceBundle()
      { if ( mFirstTextbundle != null ) return mFirstTextbundle;
	if ( mResourceBundleList != null && mResourceBundleList.isEmpty() )
	  { for ( int ii = 1; ii < mResourceBundleList.size(); ii++ )
	      { final ResourceBundle textBundle;
		textBundle = mResourceBundleList.get(ii);
		return textBundle;
	      }
	  }
	return null;
      }

    /**
     * A default acts only where an allowed list is set for that part.
     */
    public void setDefaultLocaleValues(final String pDefaultCountry, final String pDefaultLanguage, final String pDefaultVariant)
      { mDefaultCountry  = pDefaultCountry;
        mDefaultLanguage = pDefaultLanguage;
	mDefaultVariant  = pDefaultVariant;
      }
  }
