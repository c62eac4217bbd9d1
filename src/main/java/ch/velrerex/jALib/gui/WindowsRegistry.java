package ch.velrerex.jALib.gui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

/**
 * Reads values of the Windows registry through the registry access of java.util.prefs on
 * Windows (Java 17 needs "--add-opens java.prefs/java.util.prefs=ALL-UNNAMED" for it).
 * Elsewhere there is no registry and nothing is found.
 */
public class WindowsRegistry
{
    private static final int REG_SUCCESS = 0;
    private static final int KEY_READ = 0x20019;

    /**
     * Reads a string value.
     *
     * @param pHkey the registry root, e.g. 0x80000002 (-2147483646) for HKEY_LOCAL_MACHINE
     * @param pKey the key below the root
     * @param pValueName the name of the value, "" for the default value of the key
     * @return the value, null if it is not found or there is no registry
     */
    public static String readString(int pHkey, String pKey, String pValueName)
        throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
    {
        if (!System.getProperty("os.name").startsWith("Windows"))
            return null;

        Preferences root = Preferences.systemRoot();
        Method openKey;
        Method closeKey;
        Method queryValue;
        try
        {
            Class<?> preferencesClass = root.getClass();
            openKey = preferencesClass.getDeclaredMethod("WindowsRegOpenKey", long.class, byte[].class, int.class);
            closeKey = preferencesClass.getDeclaredMethod("WindowsRegCloseKey", long.class);
            queryValue = preferencesClass.getDeclaredMethod("WindowsRegQueryValueEx", long.class, byte[].class);
            openKey.setAccessible(true);
            closeKey.setAccessible(true);
            queryValue.setAccessible(true);
        }
        catch (NoSuchMethodException | RuntimeException ex)
        {
            // No access to the registry (other Java version, or the package is not opened).
            System.err.println("WindowsRegistry.readString(): " + ex);
            return null;
        }

        // The root keys are unsigned 32 bit handles.
        long[] handles = (long[]) openKey.invoke(root, pHkey & 0xFFFFFFFFL, toCString(pKey), KEY_READ);
        if (handles[1] != REG_SUCCESS)
            return null;
        byte[] value = (byte[]) queryValue.invoke(root, handles[0], toCString(pValueName));
        closeKey.invoke(root, handles[0]);
        // The value ends with a zero byte, which trim() removes.
        return (value != null) ? new String(value).trim() : null;
    }

    private static byte[] toCString(String pText)
    {
        byte[] bytes = new byte[pText.length() + 1];
        for (int ii = 0; ii < pText.length(); ii++)
            bytes[ii] = (byte) pText.charAt(ii);
        bytes[pText.length()] = 0;
        return bytes;
    }
}
