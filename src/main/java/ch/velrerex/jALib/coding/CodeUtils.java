package ch.velrerex.jALib.coding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.google.zxing.multi.qrcode.detector.MultiDetector;
import com.google.zxing.qrcode.decoder.Decoder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.ghost4j.document.PDFDocument;
import org.ghost4j.renderer.SimpleRenderer;

/**
 * class with utility methods for the code manager class
 */
public class CodeUtils implements CodeManagerConstants
{
    /** the loaded pdf decoment */
    private static PDFDocument   mPDFDocument = null;
    
    /** the file of the loaded pdf document */
    private static File mPdfFile = null;

    /** the use pdf renderer */
    private static SimpleRenderer  mPDFRenderer = null;

    
    
    /**
     * load a pdf document from a file
     * 
     * @param pPdfFilename  name of the PDF document
     * @return  the number of pages in the document
     * @throws Exception if a problem occurs during the loading of the PDF document
     */
    public static int loadPdfDocument(String pPdfFilename) throws Exception
    {
        File              pdfFile = new File(pPdfFilename);

        // The static document is replaced on every load; renderPdfDocument always renders the most
        // recently loaded one.
        mPDFDocument = null;
        mPDFDocument = new PDFDocument();
        mPDFDocument.load(pdfFile);
        mPdfFile = pdfFile;
        
        
        return mPDFDocument.getPageCount();
    }


    /**
     * render the previously loaded pdf document into a list of images
     * 
     * @param pPageBegin  first page index to render
     * @param pPageEnd  last page index to render
     * @return  the rendered pages as images
     * @throws Exception if a problem occurs during the rendering of the PDF document
     * @throws Error if the native library cannot be loaded
     */
    public static List<Image> renderPdfDocument(int pPageBegin, int pPageEnd) throws Exception, Error
    {
        System.out.println("jALib..CodeUtils.renderPdfDocument(begin)");
        
        System.out.println("jALib..CodeUtils.renderPdfDocument(0) pdfRenderer=" + mPDFRenderer);

        // The renderer is created once at 300 dpi and reused for all later documents.
        if (mPDFRenderer == null)
        {
            mPDFRenderer = new SimpleRenderer();
            mPDFRenderer.setResolution(300);
        }
        
        System.out.println("jALib..CodeUtils.renderPdfDocument(1)");
        // Resolves gsdll32.dll at the root of the current drive. On Windows the URL is
        // "file:/C:/gsdll32.dll", and stripping "file:/" leaves the absolute path "C:/gsdll32.dll"
        // that Runtime.load needs.
        File            myFile = new File("/gsdll32.dll");
        URL                res = myFile.toURI().toURL();
        String           resString = res.toString();

        if (resString != null)
            System.out.println("StandartModel.actionNewProject() resString=" + resString);
        else
            System.out.println("jALib..CodeUtils.renderPdfDocument() resString");

        String load = resString.replace("file:/", "");
        // Without the DLL (outside Windows) ghost4j cannot reach Ghostscript (JNA refuses its
        // stdcall callbacks there), so PDFBox renders the pages at the same resolution.
        if (!myFile.exists()) {
            List<Image> pages = new ArrayList<Image>();
            try (PDDocument document = PDDocument.load(mPdfFile)) {
                PDFRenderer renderer = new PDFRenderer(document);
                for (int ii = pPageBegin; ii <= pPageEnd; ii++) pages.add(renderer.renderImageWithDPI(ii, 300));
            }
            return pages;
        }

        // Runs before every render. Loading the same library file again in the same class loader
        // is ignored.
        Runtime.getRuntime().load(load);

        // Page indexes are zero-based and both ends are inclusive.
        return mPDFRenderer.render(mPDFDocument, pPageBegin, pPageEnd);
    }


    /**
     * read an image from a file
     * 
     * @param pImageFilename  the file name of the image
     * @return  the read image
     * @throws Exception if the image cannot be read
     */
    public static BufferedImage readImage(String pImageFilename) throws Exception
    {
        // read the image file
        try (FileInputStream in = new FileInputStream(pImageFilename))
        {
            BufferedImage image = ImageIO.read(in);
            return image;
        }
    }
        

    /**
     * decode multiple QR-Codes from an image and return the result as an array of Result objects
     * 
     * @param pImage  image with the QR-codes
     * @param x the start x-position of the image to decode
     * @param y the start y-position of the image to decode
     * @param w the width of the image to decode
     * @param h the height of the image to decode
     * @param pScale scaling factor of the image (1=100%)
     * @return  an array of decoded QR-codes
     */
    public static Result[] detectQRCodes(Image pImage, int x, int y, int w, int h, double pScale)
    {
        System.out.println("jALib..CodeUtils.detectQRCodes(begin)");
        Runtime      r = Runtime.getRuntime();
        // Requests a collection before the full-size canvas is allocated.
        r.gc();
        
        System.out.println("jALib..CodeUtils.detectQRCodes(0)");
        int                 imageWidth = pImage.getWidth(null);
        int                imageHeight = pImage.getHeight(null);
        
        // create an new image and scale the original image
        BufferedImage      bi = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
        
        try 
        {
            Graphics2D     bg = (Graphics2D)bi.getGraphics();
            bg.scale(pScale, pScale);
            bg.drawImage(pImage, 0, 0, null);
            bg.dispose();
        }
        catch (OutOfMemoryError memError)
        {
            r.gc(); 
            System.out.println("CodeUtils.detectQRCodes() out of memory, freeMemory=" + r.freeMemory());
            throw memError;
        }
        
        System.out.println("CodeUtils.detectQRCodes(1)");
        System.out.flush();
        
        // check the area parameters
        if (x+w > imageWidth)  w = imageWidth - x;
        if (y+h > imageHeight) h = imageHeight - y;
 
        // get the sub image from the QR-Code and create a new binary bitmap
        BufferedImage   subImage = bi.getSubimage((int)(pScale*x), (int)(pScale*y), (int)(pScale*w), (int)(pScale*h));
        BufferedImageLuminanceSource source = new BufferedImageLuminanceSource(subImage);
        BinaryBitmap    bitmap = new BinaryBitmap(new HybridBinarizer(source));

        // find all available QR-codes
        Hashtable<DecodeHintType, Object>    hintMap = new Hashtable<>();
        // Restricts decoding to QR codes and trades speed for a more thorough search.
        hintMap.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
        hintMap.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        try
        {
            Result[]    resultArray = null;

            // in debug mode detect and decode each code block separately
            if (CodeManager.isDebug())
            {
                Vector<Result>    results = new Vector<>();
                Decoder           decoder = new Decoder();
                MultiDetector    detector = new MultiDetector(bitmap.getBlackMatrix());
                DetectorResult[]      dr = detector.detectMulti(hintMap);
                System.err.println("CodeUtils.detectQRCodes() QR-code blocks found: " + dr.length);

                for (int ii=0; ii<dr.length; ii++)
                {
                    System.err.println("CodeUtils.detectQRCodes() detectorResult: " + ii);
                    try
                    {
                        DecoderResult            decoderResult = decoder.decode(dr[ii].getBits());
                        ResultPoint[]                   points = dr[ii].getPoints();
                        Result                          result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);

                        // Metadata is attached only when the decoder provides it.
                        if (decoderResult.getByteSegments() != null)
                            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, decoderResult.getByteSegments());

                        if (decoderResult.getECLevel() != null)
                            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel().toString());
                        results.addElement(result);
                    }
                    catch (FormatException fex)
                    {
                        System.err.println("CodeUtils.detectQRCodes() FormatException: " + fex.getMessage());
                        // Requires CodeProgressMonitor.showMonitor to have been called, because
                        // getInstance returns null before that.
                        CodeProgressMonitor.getInstance().appendError("FormatException");
                    }
                    catch (ChecksumException cex)
                    {
                        System.err.println("CodeUtils.detectQRCodes() ChecksumException: " + cex.getMessage());
                        CodeProgressMonitor.getInstance().appendError("ChecksumException");
                    }
                }

                // If nothing decoded, the result is null, not an empty array, the same as when
                // nothing is found.
                if (results.isEmpty())
                    return null;

                resultArray = new Result[results.size()];

                for (int i=0; i<results.size(); i++)
                    resultArray[i] = results.elementAt(i);

                System.err.println("CodeUtils.detectQRCodes() freeMemory=" + r.freeMemory());
            } // otherwise use the multi reader
            else
            {
                QRCodeMultiReader  multiReader = new QRCodeMultiReader();
                // decodeMultiple throws NotFoundException when no code is found, which leads to a
                // null result below.
                resultArray = multiReader.decodeMultiple(bitmap, hintMap);
            }

            // Drops the references to the large images and requests a collection so the canvas
            // memory can be reclaimed after returning.
            bi = null;
            subImage = null;
            hintMap.clear();
            hintMap = null;
            source = null;
            bitmap = null;
        
            r.gc();
            return resultArray;
        }
        catch (NotFoundException sex)
        {
            System.err.println("CodeUtils.detectQRCodes() Exception:" + sex.getMessage());
            return null;
        }
    }


    /**
     * cut an image into a grid of sub images and return them as an array of images
     * 
     * @param pImage  image with the QR-codes
     * @param pImageRows the number of rows
     * @param pImageColumns the number of columns
     * @param x the start x-position of the image to perse
     * @param y the start y-position of the image to parse
     * @param w the width of a grid cell
     * @param h the height of a grid cell
     * @param pScale scaling value of the image
     * @return an array of sub images
     */
    public static BufferedImage[] extractCodeImages(Image pImage, int pImageRows, int pImageColumns, int x, int y, int w, int h, double pScale) throws Exception
    {
        System.out.println("CodeUtils.extractCodeImages() imageWidth=" + pImage.getWidth(null) + " imageHeight=" + pImage.getHeight(null));

        File                   imageFile = new File("c:\\tmp\\QR-code\\image\\pageImage.png");
        // Writes the unscaled page to a fixed path on every call, overwriting the previous copy.
        // A failure here is logged and extraction continues.
        try
        {
            ImageIO.write((RenderedImage)pImage, "png", imageFile);
        }
        catch (Exception ex)
        {
            System.err.println("CodeUtils.extractCodeImages() page image not written: " + ex.getMessage());
        }

        // create an new image and scale the original image
        BufferedImage          bi = new BufferedImage(pImage.getWidth(null), pImage.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics2D             bg = (Graphics2D)bi.getGraphics();
        bg.scale(pScale, pScale);
        bg.drawImage(pImage, 0, 0, null);
        bg.dispose();

        // Row-major order: cell (row, col) is stored at row*pImageColumns+col, e.g. 2 rows by 3
        // columns puts row 1, column 2 at index 5.
        BufferedImage[] subImages = new BufferedImage[pImageRows*pImageColumns];

        for (int col=0; col<pImageColumns; col++) 
            for (int row=0; row<pImageRows; row++) 
                subImages[row*pImageColumns + col] = bi.getSubimage((int)(pScale*(x+col*w)), (int)(pScale*(y+row*h)), (int)(pScale*w), (int)(pScale*h));

        return subImages;
    }

    
    
}
