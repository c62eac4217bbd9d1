package ch.velrerex.jALib.graphics;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.properties.dao.ALibPrintableGraphicProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.dao.ALibViewableGraphicProperties;

import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * Static facade over the global properties DAO. The lazily created instance serves only as the
 * Observable for change notifications.
 */
public class GraphicPropertiesManager
    extends Observable
{

    // Reference to properties 
    private static ALibPropertiesDAO mProperties;

    // Singleton 
    private static GraphicPropertiesManager mInstance;
    
    /**
     * Initialize default values for ViewableGraphicProperties and PrintableGraphicProperties
     */
    public static void init()
    {
        boolean changed = false;

        // Null means the global properties are not available yet. mProperties then stays null, so
        // every later getter calls init again.
        mProperties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        if (mProperties == null)
        {
            return;
        }

        // Create default values if needed
        
        ALibViewableGraphicProperties vgp = mProperties.getViewableGraphicProperties();
        if (vgp == null)
        {
            vgp = new ViewableGraphicProperties();
            vgp.setDefaultValues();
            mProperties.setViewableGraphicProperties(vgp);
            changed = true;
        }
                
        ALibPrintableGraphicProperties pgp = mProperties.getPrintableGraphicProperties();
        if (pgp == null)
        {
            pgp = new PrintableGraphicProperties();
            pgp.setDefaultValues();
            mProperties.setPrintableGraphicProperties(pgp);
            changed = true;
        }
        
        // Writes only when a default set had to be created.
        if (changed)
        {
            mProperties.saveProperties();
        }
    }

    /**
     * Return default ViewableGraphicProperties of ALib
     * @return
     */
    public static GraphicProperties getDefaultViewableGraphicProperties()
    {
        // init prepares the stored properties. The stored object is returned; a fresh default
        // object only when none is available.
        if (mProperties == null)
        {
            init();
        }
        if ((mProperties != null) && (mProperties.getViewableGraphicProperties() instanceof GraphicProperties))
        {
            return (GraphicProperties) mProperties.getViewableGraphicProperties();
        }
        return new ViewableGraphicProperties();
    }
    
    /**
     * Return ViewableGraphicProperties for a special element.
     * @param pElementKey
     * @param pElementClass - class from which the default layout is taken in case no layout yet exists for the given element
     * @return
     */
    public static GraphicProperties getViewableGraphicProperties(String pElementKey, Class<?> pElementClass)
    {
        if (mProperties == null)
        {
            init();
        }
        
        // init may have returned without finding properties.
        if (mProperties == null)
        {
            return null;
        }

        ALibViewableGraphicProperties vgp = mProperties.getSpecialViewableGraphicProperties(pElementKey);
        // A stored entry that is not a GraphicProperties is replaced by a new default, since
        // callers receive that type.
        if ((vgp != null) && (!(vgp instanceof GraphicProperties)))
        {
            vgp = null;
        }
        
        if (vgp == null)
        {
            try
            {
                vgp = new ViewableGraphicProperties();
                // Let the element class set its own default layout
                Method calculate = pElementClass.getMethod("initDefaultViewableGraphicProperties", new Class[] {GraphicProperties.class});
                calculate.invoke(null, new Object[] {vgp});
            }
            catch (Exception be)
            {
                // Element class offers no own defaults; the general ones are kept.
            }
            
            // Stored and saved at once, so later calls for the same key get the stored object and
            // the element class defaults run only once per key.
            mProperties.addSpecialViewableGraphicProperties(pElementKey, vgp);
            mProperties.saveProperties();
        }

        // Cannot fail: vgp is either a stored GraphicProperties or a new
        // ViewableGraphicProperties.
        return (GraphicProperties) vgp;
    }
    
    /**
     * Return default PrintableGraphicProperties of ALib
     * @return
     */
    public static GraphicProperties getDefaultPrintableGraphicProperties()
    {
        if (mProperties == null)
        {
            init();
        }
        if ((mProperties != null) && (mProperties.getPrintableGraphicProperties() instanceof GraphicProperties))
        {
            return (GraphicProperties) mProperties.getPrintableGraphicProperties();
        }
        return new PrintableGraphicProperties();
    }

    /**
     * Return PrintableGraphicProperties for a special element.
     * @param pElementKey
     * @param pElementClass - class from which the default layout is taken in case no layout yet exists for the given element
     * @return
     */
    public static GraphicProperties getPrintableGraphicProperties(String pElementKey, Class<?> pElementClass)
    {
        if (mProperties == null)
        {
            init();
        }
        
        if (mProperties == null)
        {
            return null;
        }

        // Mirrors getViewableGraphicProperties, using initDefaultPrintableGraphicProperties for
        // the element defaults.
        ALibPrintableGraphicProperties pgp = mProperties.getSpecialPrintableGraphicProperties(pElementKey);
        if ((pgp != null) && (!(pgp instanceof GraphicProperties)))
        {
            pgp = null;
        }
        
        if (pgp == null)
        {
            try
            {
                pgp = new PrintableGraphicProperties();
                // Let the element class set its own default layout
                Method calculate = pElementClass.getMethod("initDefaultPrintableGraphicProperties", new Class[] {GraphicProperties.class});
                calculate.invoke(null, new Object[] {pgp});
            }
            catch (Exception be)
            {
                // Element class offers no own defaults; the general ones are kept.
            }
            
            mProperties.addSpecialPrintableGraphicProperties(pElementKey, pgp);
            mProperties.saveProperties();
        }

        return (GraphicProperties) pgp;
    }
    
    /**
     * Register Observer for changes in the GraphicProperties.
     * @param pObserver
     */
    public static void registerObserver(Observer pObserver)
    {
        // The Observable instance is created on the first register or refresh.
        if (mInstance == null)
        {
            mInstance = new GraphicPropertiesManager();
        }
        
        mInstance.addObserver(pObserver);
    }
    
    /**
     * Remove Observer.
     * @param pObserver
     */
    public static void unregisterObserver(Observer pObserver)
    {
        // Before any registration there is no instance, so nothing is removed.
        if (mInstance != null)
        {
            mInstance.deleteObserver(pObserver);
        }
    }
    
    /**
     * Notify all observers of a change.
     */
    public static void refresh()
    {
        if (mInstance == null)
        {
            mInstance = new GraphicPropertiesManager();
        }
        // Without setChanged, Observable.notifyObservers does nothing.
        mInstance.setChanged();
        mInstance.notifyObservers();
    }
    
    /**
     * Notify all observers of a change, passing the given argument.
     */
    public static void refresh(Object arg)
    {
        if (mInstance == null)
        {
            mInstance = new GraphicPropertiesManager();
        }
        mInstance.setChanged();
        mInstance.notifyObservers(arg);
    }

    /**
     * Save ALib properties for layout
     */
    public static void save()
    {
	// Does nothing until init has found the properties.
	if (mProperties != null)
	{
	    mProperties.saveProperties();
	}
    }

    private static void invokeGC()
    {
	SwingUtilities.invokeLater(new Runnable()
	    {
		public void run()
		{
		    System.err.println("GraphicPropertiesManager.invokeGC()");

		    System.err.println("Total Memory         : "
			+ Runtime.getRuntime().totalMemory());
		    System.err.println("Free Memory before gc: "
			+ Runtime.getRuntime().freeMemory());

		    System.gc();

		    System.err.println("Free Memory after gc : "
			+ Runtime.getRuntime().freeMemory());
		}
	    });
    }
}
