package ch.velrerex.jALib.module;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.utils.AUtil;

/**
 * Base class of all application modules.
 * <p>
 * A module is created by the {@code ModuleInitializer} from the class named by
 * the manifest attribute <code>Module-Class</code> (public no-argument
 * constructor) and filled with the values of the other <code>Module-*</code>
 * attributes. Selecting it (menu item, toggle button) runs {@code doIt()}.
 */
public abstract class ApplicationModule
    extends ACommand
{
  private String  mModuleKey     = null;
  private String  mModuleCountry = null;
  private String  mModuleName    = null;
  private String  mClassName     = null;
  private String  mGroup         = null;
  private String  mGroupId       = null;
  private String  mVersion       = null;
  private String  mIcon          = null;
  private String  mResources     = null;
  private String  mNormCountry   = null;
  private int     mOrderNumber   = 0;
  private boolean mActive        = false;
  private boolean mDefaultModule = false;


  public ApplicationModule()
  {
    super();
  }

  /**
   * Returns the base URL of the module's online help; the help id is appended to it.
   */
  public abstract String getHelpUrl();

  /**
   * Frees the resources of the module when it is left as the active module.
   */
  public void clearUp()
  {
  }

  public String getModuleKey()
  {
    return mModuleKey;
  }

  public void setModuleKey(String pModuleKey)
  {
    mModuleKey = pModuleKey;
  }

  public String getModuleCountry()
  {
    return mModuleCountry;
  }

  public void setModuleCountry(String pModuleCountry)
  {
    mModuleCountry = pModuleCountry;
  }

  public String getModuleName()
  {
    return mModuleName;
  }

  public void setModuleName(String pModuleName)
  {
    mModuleName = pModuleName;
  }

  public void setClassName(String pClassName)
  {
    mClassName = pClassName;
  }

  public String getGroup()
  {
    return mGroup;
  }

  public void setGroup(String pGroup)
  {
    mGroup = pGroup;
  }

  public String getGroupId()
  {
    return mGroupId;
  }

  public void setGroupId(String pGroupId)
  {
    mGroupId = pGroupId;
  }

  public String getVersion()
  {
    return mVersion;
  }

  public void setVersion(String pVersion)
  {
    mVersion = pVersion;
  }

  /**
   * Sets the icon file name (e.g. "acc_DE.gif") and loads the icon from the
   * "icons/" folder beside the module class as the small icon.
   */
  public void setIcon(String pIcon)
  {
    mIcon = pIcon;
    String iconName = pIcon;
    int index = pIcon.lastIndexOf('.');
    if (index > 0)
    {
      iconName = pIcon.substring(0, index);
    }
    setSmallIcon(AUtil.loadIconResource(iconName, getClass().getName()));
  }

  /**
   * Sets the name of the module's resource bundle and adds it to the text resources.
   */
  public void setResources(String pResources)
  {
    mResources = pResources;
    ATextResource.addResource(pResources);
  }

  public void setNormCountry(String pNormCountry)
  {
    mNormCountry = pNormCountry;
  }

  public int getOrderNumber()
  {
    return mOrderNumber;
  }

  public void setOrderNumber(int pOrderNumber)
  {
    mOrderNumber = pOrderNumber;
  }

  public boolean isActive()
  {
    return mActive;
  }

  public void setActive(boolean pActive)
  {
    mActive = pActive;
  }

  public boolean isDefaultModule()
  {
    return mDefaultModule;
  }

  public void setDefaultModule(boolean pDefaultModule)
  {
    mDefaultModule = pDefaultModule;
  }

  /**
   * Returns the text key of the module title; combo box and table show it translated.
   */
  @Override
  public String toString()
  {
    return getNameKey();
  }
}
