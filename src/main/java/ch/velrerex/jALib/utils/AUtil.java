package ch.velrerex.jALib.utils;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.project.util.ALibProjectKeys;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.image.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Utility methods for files, URLs, icons and the clipboard.
 */
public class AUtil 
{
    /**
     * Shared separator icons, loaded on the first request and reused for every label after that.
     */
    private static ImageIcon mToolBarSeparatorIcon;
    private static ImageIcon mToolBarSeparatorIcon24;
 
    /**
     * Creates a new instance of AUtil
     */
    private AUtil()
    {
    }
    
    /**
     * Converts a filename to a URI compatible string.
     */
    public static final String filenameToURI(String pFilename)
    {
        // Reverse slashes
        pFilename = pFilename.replace(File.separatorChar, '/');
        
        // URI should start with '/' if this is a Windows 
        // filename 
        if (pFilename.length() >= 2 && pFilename.charAt(1) == ':')
        {
            // Check that first character is a letter
            char ch0 = Character.toUpperCase(pFilename.charAt(0));
            if (ch0 >= 'A' && ch0 <= 'Z')
            {
                // Example: "C:\data\a.txt" becomes "C:/data/a.txt" and then "/C:/data/a.txt".
                // Paths without a drive letter only get their separators turned.
                pFilename = '/' + pFilename;
            }
        }
        return pFilename;
    }
    
    /**
     * Converts a file to a URL.
     */
    public static final URL fileToURL(File pFile) throws MalformedURLException, IOException
    {
        // The canonical path resolves "." and ".." and may throw IOException. The host is empty,
        // giving e.g. "file:/C:/data/a.txt", and this constructor escapes no characters.
        return new URL("file", "", filenameToURI(pFile.getCanonicalPath()));
    }

    
    /**
     * Ensures that the URL ends with the specified extension.
     * If the url's filename does not end with the extension,
     * a new URL is created that has that extension.
     *
     * @param url              the URL
     * @param desiredExtension the desired extension including the dot: '.'
     *
     * @return a URL ending in <em>desiredExtension</em>
     *
     * @throws AUnexpectedException.
     */
    public static final URL fixURLExtension(URL url, String desiredExtension)
    {
        // The comparison is case-sensitive and covers any query: "file:/x/doc.XML" with ".xml"
        // becomes "file:/x/doc.XML.xml".
        if (!url.getFile().endsWith(desiredExtension))
        {
            try
            {
                // Resolved against url. An absolute path such as "/x/doc" replaces the old path on
                // the same host.
                url = new URL(url, url.getFile() + desiredExtension);
            }
            catch (MalformedURLException e)
            {
                throw new AUnexpectedException(e);
            }
        }
    
        return url;
    }
    
    
    /**
     * Replace forbidden file name characters by a given character.
     * 
     * @param pString the string in which the chars are replaced
     * @return a string without any character that are forbidden in a 
     *         filename of the operating system
     */
    public static String replaceForbiddenChars(String pString)
    {
        String tmpString = pString;
        for (int ii = 0; ii < ALibProjectKeys.PROJECTFILE_FORBIDDEN_CHARS.length; ii++)
        {       
            // Each forbidden character becomes '~'. The length is kept, but distinct names can
            // collapse into the same file name.
            tmpString = tmpString.replace(ALibProjectKeys.PROJECTFILE_FORBIDDEN_CHARS[ii], '~');
        }
        return tmpString;
    }
    
    /**
     * Returns a tool bar compatible separator label. 
     *
     * @return the fixed size tool bar compatible separator
     *         label
     */
    public static JLabel getToolBarSeparator()
    {
        if (mToolBarSeparatorIcon == null)
        {
            mToolBarSeparatorIcon = loadIconResource("toolBarSeparator", null, "toolBarSeparator");
        }
        return new JLabel(mToolBarSeparatorIcon);
    }
    
    /**
     * Returns a tool bar compatible separator label. 
     *
     * @return the fixed size tool bar compatible separator  
     *         label for big tool bars
     */
    public static JLabel getToolBarSeparator24()
    {
        if (mToolBarSeparatorIcon24 == null)
        {
            mToolBarSeparatorIcon24 = loadIconResource("toolBarSeparator24", null, "toolBarSeparator");
        }
        return new JLabel(mToolBarSeparatorIcon24);
    }    
    
    /**
     * These getters load a new ImageIcon on every call; only the separator icons are cached.
     */
    public static ImageIcon getPropertiesIcon()
    {
        return loadIconResource("properties", null, "properties");
    }
    
    public static ImageIcon getProjectIcon()
    {
        return loadIconResource("project", null, "project");
    }
    
    public static ImageIcon getPositionIcon()
    {
        return loadIconResource("position", null, "position");
    }  
    
    public static ImageIcon getAddressIcon()
    {
        return loadIconResource("address", null, "address");
    }
    
    public static ImageIcon getBugTrackerIcon()
    {
        return loadIconResource("bugTracker", null, "bugTracker");
    }  
    
    public static ImageIcon getContactIcon()
    {
        return loadIconResource("contact", null, "contact");
    }    
    
    public static ImageIcon getExpertIcon()
    {
        return loadIconResource("expert", null, "expert");
    }
    
    public static ImageIcon getOpenIcon()
    {
        return loadIconResource("open", null, "open");
    }
    
    public static ImageIcon getNewIcon()
    {
        return loadIconResource("new", null, "new");
    }
    
    public static ImageIcon getHelpIcon()
    {
        return loadIconResource("help", null, "help");
    }
    
    public static ImageIcon getSearchIcon()
    {
        return loadIconResource("search", null, "search");
    }

    public static ImageIcon getOkIcon()
    {
        return loadIconResource("ok", null, "ok");
    }
    public static ImageIcon getErrorIcon()
    {
        // The message icons use "windows-" image names but plain descriptions.
        return loadIconResource("windows-error", null, "error");
    }
    
    public static ImageIcon getWarningIcon()
    {
        return loadIconResource("windows-warning", null, "warning");
    }  
    
    public static ImageIcon getInfoIcon()
    {
        return loadIconResource("windows-info", null, "info");
    }        
    
    public static ImageIcon getStopIcon()
    {
        return loadIconResource("stop", null, "stop");
    }    
    
    /**
     * Loads the icon with specified name.
     * <p>
     * Uses the jALib' Constants Class for locating
     * and loading the icon resource.
     *
     * @param pImageName name of the icon
     * @return the icon, null if it couldn't be found, or a dummy on error
     */
    public static ImageIcon loadIconResource(String pImageName)
    {
        return loadIconResource(pImageName, null, pImageName);
    }
    
    /**
     * Loads the icon with specified name.
     * <p>
     * Uses the special Constants Class for locating
     * and loading the icon resource.
     *
     * @param pImageName name of the icon
     * @param pResourceClassName the class name that has the getResource info
     * @return the icon, null if it couldn't be found, or a dummy on error
     */
    public static ImageIcon loadIconResource(String pImageName, String pResourceClassName)
    {
        return loadIconResource(pImageName, pResourceClassName, pImageName);
    }
    
    /**
     * Loads the icon with specified name.
     * <p>
     * Uses the special Constants Class for locating
     * and loading the icon resource.
     *
     * @param pImageName name of the icon
     * @param pResourceClassName the class name that has the getResource info
     * @param pDescription description of the icon
     * @return the icon, null if it couldn't be found, or a dummy on error
     */
    public static ImageIcon loadIconResource(String pImageName, String pResourceClassName, String pDescription)
    {
        try
        {
            // A Class.forName failure lands in the catch below and yields the placeholder icon.
            Class resourceClass = AConstants.RESOURCE_CLASS; //default
            if (pResourceClassName != null){
                resourceClass = Class.forName(pResourceClassName); // can pass the class if we want to modify
            }
            // Lookup order: .gif, then .png under imageLocation, then .gif and .png under
            // "icons/"; the first hit wins. A name without a leading '/' resolves relative to the
            // package of resourceClass, e.g. "icons/open.gif" beside that class.
            URL imgURL = resourceClass.getResource(imageName(pImageName, ".gif", false));
            if (imgURL != null)
            {
                // The description gets a trailing space appended.
                return new ImageIcon(imgURL, pDescription + " ");
            }
            else 
            {
                imgURL = resourceClass.getResource(imageName(pImageName, ".png", false));
                if (imgURL != null) 
                {
                    return new ImageIcon(imgURL, pDescription + " ");
                }
                else 
                {
                    imgURL = resourceClass.getResource(imageName(pImageName, ".gif", true));
                    if (imgURL != null) 
                    {
                        return new ImageIcon(imgURL, pDescription + " ");
                    }
                    else 
                    {
                        imgURL = resourceClass.getResource(imageName(pImageName, ".png", true));
                        if (imgURL != null) 
                        {
                            return new ImageIcon(imgURL, pDescription + " ");
                        }
                    }
                }
            }
            // When nothing is found, a stack trace is printed and null is returned. An exception
            // returns a placeholder icon instead.
            System.out.println("Icon for " + pImageName + " not found");
            Exception ex = new Exception("Icon for " + pImageName + " not found");
            ex.printStackTrace();
        }
        catch (Exception ex)
        {
            System.out.println("Exception in loadIconResource");
            ex.printStackTrace();
            // ImageIcon(String) treats pDescription as a file name, so this icon is loaded from
            // that name rather than from a resource.
            return new ImageIcon(pDescription);
        }
        return null;
    }

    public static Image loadImageFXResource(String pImageName)
    {
        return loadImageFXResource(pImageName, null);
    }

    public static Image loadImageFXResource(String pImageName, String pResourceClassName)
    {
        try
        {
            Class resourceClass = AConstants.RESOURCE_CLASS; //default
            if (pResourceClassName != null){
                resourceClass = Class.forName(pResourceClassName); // can pass the class if we want to modify
            }
            // Same lookup order as loadIconResource, but a missing image and an exception both
            // give null here.
            InputStream is = resourceClass.getResourceAsStream(imageName(pImageName, ".gif", false));
            if (is == null)
            {
                is = resourceClass.getResourceAsStream(imageName(pImageName, ".png", false));
                if (is == null) 
                {
                    is = resourceClass.getResourceAsStream(imageName(pImageName, ".gif", true));
                    if (is == null) 
                    {
                        is = resourceClass.getResourceAsStream(imageName(pImageName, ".png", true));
                        if (is == null) 
                        {
                        System.out.println("Icon for " + pImageName + " not found");
                            Exception ex = new Exception("Icon for " + pImageName + " not found");
                            ex.printStackTrace();
                            return null;
                        }
                    }
                }
            }
            try
            {
                return new Image(is);
            }
            finally
            {
                is.close();
            }
        }
        catch (Exception ex)
        {
            System.out.println("Exception in loadIconResource");
            ex.printStackTrace();
        }
        return null;
    } 
    
    /**
     *  uses the System property imageLocation if set and the default
     *  location is not requested, otherwise icons/
     */
    protected static String imageName(String pName, String pImageExtension, boolean defaultLocation)
    {
        String imageLocation = "icons/";
        if (!defaultLocation) {
            imageLocation = System.getProperty("imageLocation", "icons/");
        }
        // Plain concatenation: ("open", ".png", true) gives "icons/open.png". An imageLocation of
        // "img" without a trailing slash gives "imgopen.png".
        return imageLocation + pName + pImageExtension;
    }
    
    /**
     * Strips all illegal chars from the specified String.
     * This leaves us with a decent Java identifier - hopefully!
     *
     * @param pText text to strip of junk
     * @return the String without "illegal" characters; the first
     *         illegal character is always dropped.
     */
    public static final String stripJunk(String pText)
    {
        int len = pText.length();
        int pos  = 0;
    
        // Fast path: counts the leading identifier characters. If all of them are, the input is
        // returned as it is, which also covers the empty string.
        for (int i = 0; i < len; i++)
        {
            char c = pText.charAt(i);
            if (Character.isJavaIdentifierPart(c))
            {
                pos++;
            }
            else
            {
                break;
            }
        }
    
        if (pos == len)
        {
            return pText;
        }
    
        StringBuffer buf = new StringBuffer(len);
    
        for (int i = 0; i < pos; i++)
        {
           buf.append(pText.charAt(i));
        }
    
        // Skips the illegal character at pos and keeps only identifier characters after it, so
        // every illegal character is dropped: "my file-1" becomes "myfile1". Leading digits
        // survive, so the result need not be a valid identifier.
        for (int i = pos+1; i < len; i++)
        {
            char c = pText.charAt(i);
            if (Character.isJavaIdentifierPart(c))
            {
                buf.append(c);
            }
        }
        return buf.toString();
    }
    
    /**
     * Converts an URI compatible filename to plain filename.
     */
    public static final String URIToFilename(String pUri)
    {
        // A URI filename that starts with '/' should remove
        // the slash if this is a Windows system 
        if (pUri.length() >= 3 && pUri.charAt(0) == '/' && pUri.charAt(2) == ':')
        {
            // Check that first character, after '/', is a letter
            char ch1 = Character.toUpperCase(pUri.charAt(1));
            if (ch1 >= 'A' && ch1 <= 'Z')
            {
                // Example: "/C:/data/a.txt" becomes "C:/data/a.txt" and then, on Windows,
                // "C:\data\a.txt". The check looks at the string only, not at the operating
                // system.
                pUri = pUri.substring(1);
            }
        }
        pUri = pUri.replace('/', File.separatorChar);
        return pUri;
    }
    
    
    /**
     * Converts a file URL to a simple filename.
     */
    public static final File URLToFile(URL pUrl) throws MalformedURLException
    {
        if (!"file".equals(pUrl.getProtocol()))
        {
            throw new MalformedURLException("URL protocol must be 'file'.");
        }
        // Escapes such as "%20" are decoded; a literal "+" is kept as it is.
        return new File(URIToFilename(URLDecoder.decode(pUrl.getFile().replace("+", "%2B"), StandardCharsets.UTF_8)));
    }
    
    /**
     * Gets the short name of an URL.
     */
    public static final String URLToShortName(URL url)
    {
        String name = url.getFile();
    
        // Without a '/', lastIndexOf is -1 and the whole string is returned. A trailing '/' gives
        // "", and a query stays attached.
        return name.substring(name.lastIndexOf('/') + 1);
    }
    
    /**
     * Takes in the path of a Java class file, and the serial version UID to change 
     * and will the replace the old UID with the new one in the class file.
     * 
     * @param pFile the Java class file in which the serial version UID 
     *        is replaced
     * @param pOldVersionUID old serial version UID, checked before replacing
     * @param pNewVersionUID new serial version UID.
     * @param pPos the position of the old serial version
     * @return a boolean value: true when method was able to replace the 
     *         old serial vesion UID by the new one, otherwise false. 
     */
    public static boolean replaceSerialVersionUID(File pFile, long pOldVersionUID, long pNewVersionUID, int pPos)
    {
        boolean retValue = false;
        try 
        {
            FileChannel fc = new RandomAccessFile(pFile, "rw").getChannel();
            try
            {
            // Maps the whole file read-write. The int cast limits this to sizes below 2 GB.
            MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_WRITE, 0, (int) fc.size());
            mbb.load();
            mbb.rewind();
              // getLong reads 8 bytes big-endian, which is the ByteBuffer default and the byte
              // order of class files. pPos must lie within 0..size-8, otherwise
              // IndexOutOfBoundsException propagates. An IOException only yields false.
              if (mbb.getLong(pPos) == pOldVersionUID)
              {
                  // The new value is written only when the current one matches, and it is forced
                  // to disk before success is reported.
                  mbb.putLong(pPos, pNewVersionUID);
                  mbb.force();
                  retValue = true;
              }      
            }
            finally
            {
                fc.close();
            }
            
        } 
        catch (IOException ioex) 
        {
        }  
        return retValue;
    
    }

    /**
     * Takes in the path of a Java class file, and the serial version UID to change 
     * and will the replace the old UID with the new one in the class file.
     *  
     * @param pFile the Java class file in which the serial version UID 
     *        is replaced
     * @param pOldVersionUID old serial version UID, checked before replacing
     * @param pNewVersionUID new serial version UID.
     * @param pClassName the class name of the class file
     * @return a boolean value: true when method was able to replace the 
     *         old serial vesion UID by the new one, otherwise false. 
     */
    public static boolean replaceSerialVersionUID(File pFile, long pOldVersionUID, long pNewVersionUID, String pClassName)
    {
        System.out.println("replaceSerialVersionUID()");
        boolean retValue = false;
        try 
        {
            FileChannel fc = new RandomAccessFile(pFile, "rw").getChannel();
            try
            {
            MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_WRITE, 0, (int) fc.size());
            mbb.load();
            mbb.rewind();
            // position is going to be the position of the UID 
            int pos = 0;
            // the length of the class name
            int classNameLength = pClassName.length();
            // the number of loop steps
            int end = mbb.limit() - classNameLength;
            // loop counter
            int ii = 0;     // index to the byte buffer
            // check every position 
            while (ii <= end)
            {
                int jj = 0; // index to compare class name
                // match the class name against the class name string
                while (jj < classNameLength)
                {
                    // Each byte is cast to char with sign extension, so only ASCII characters of
                    // pClassName can match.
                    char cc = (char) mbb.get(ii + jj);
                    if (cc != pClassName.charAt(jj))
                    {
                        jj = 0;
                        break;
                    }
                    jj++;
                }
                // check whether we found the class name in the class file
                if (jj > 0)
                {
                    // set the position and check the UID
                    pos = ii + jj;
                    // jj is non-zero only after a full match, because a mismatch resets it, so an
                    // empty class name never matches. The 8 bytes right after the name are taken
                    // as the UID: a name "Foo" found at offset 100 leads to a long read at offsets
                    // 103 to 110.
                    if (mbb.getLong(pos) == pOldVersionUID)
                    {
                        mbb.putLong(pos, pNewVersionUID);
                        mbb.force();
                        retValue = true;
                        // Stops at the first replacement. A match with a different UID lets the
                        // scan go on at the next offset.
                        break;
                    }
                }
                ii++;
            }      
            }
            finally
            {
                fc.close();
            }
            
        } 
        catch (IOException ioex) 
        {
            System.err.println("replaceSerialVersionUID() Exception");
            ioex.printStackTrace();
        }  
        return retValue;
    
    }
    
    /**
     * Copies files to Clipboard
     * 
     * @param pFiles the list of files to copy to the clipboard
     */
    public static void copyFilesToClipboard(File ... pFiles)
    {
        List<File> fileList = new ArrayList<File>();
        for (int ii = 0; ii < pFiles.length; ii++)
        {
            fileList.add(pFiles[ii]);
        }
        FileSelection fileSel = new FileSelection(fileList);
        // With a null owner, no one is notified when another application replaces the clipboard
        // contents. A call without files places an empty list.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(fileSel, null);            
    }
    
    /**
     * Copies image to Clipboard
     * 
     * @param pImage the image to copy to the clipboard
     */
    public static void copyImageToClipboard(java.awt.Image pImage)
    {
        ImageSelection imageSel = new ImageSelection(pImage);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(imageSel, null);
    }
    
    /**
     * Holds the list of Project Files to move over
     * a Transferable
     */
    private static class FileSelection implements Transferable 
    {
        private List<File> projectFileList;

        public FileSelection(List<File> projectFileList) 
        {
            this.projectFileList = projectFileList;
        }

        @Override        
        public DataFlavor[] getTransferDataFlavors() 
        {
            // Only the file-list flavor is offered, and getTransferData rejects any other.
            return new DataFlavor[] { java.awt.datatransfer.DataFlavor.javaFileListFlavor };
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) 
        {
            return DataFlavor.javaFileListFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
        {
            if (!DataFlavor.javaFileListFlavor.equals(flavor)) throw new UnsupportedFlavorException(flavor);
            // Hands out the stored list itself, not a copy.
            return projectFileList;
        }
    }
    
    /**
     * Holds the image to move over a Transferable
     */
    private static class ImageSelection implements Transferable 
    {
        private java.awt.Image image;

        public ImageSelection(java.awt.Image image) 
        {
            this.image = image;
        }

        @Override        
        public DataFlavor[] getTransferDataFlavors() 
        {
             return new DataFlavor[] { java.awt.datatransfer.DataFlavor.imageFlavor };
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            return DataFlavor.imageFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
        {
            if (!DataFlavor.imageFlavor.equals(flavor)) throw new UnsupportedFlavorException(flavor);
            return image;
        }
    }

    /**
     * Closes the stream, if there is one; an error on closing is ignored.
     */
    public static void closeQuietly(Closeable pStream)
    {
        if (pStream != null)
        {
            try
            {
                pStream.close();
            }
            catch (IOException ex)
            {
            }
        }
    }
}
