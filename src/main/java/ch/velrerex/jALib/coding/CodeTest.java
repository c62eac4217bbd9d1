package ch.velrerex.jALib.coding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.detector.Detector;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * test class for the CodeManager
 */
public class CodeTest
{
    /** directory for image files */
    private static final String IMAGE_DIR = "C:/tmp/code/image/";


    /**
     * parse the command line options and run the selected test
     * 
     * @param args  the command line arguments
     */
    public static void main(String[] args)
    {
        int                   x = 0;
        int                   y = 0;
        // 150x150 is the default image size for encoding and also the default decode area for -d.
        int               width = 150;
        int              height = 150;
        String            option = null;
        String              text = null;
        String       pdfFilename = null;
        String     imageFilename = IMAGE_DIR + "QR-Code.png";
        BarcodeFormat    format = null;

        try
        {
            // Arguments are parsed in one pass. Each option that takes values advances ii past
            // them, so a missing value throws ArrayIndexOutOfBoundsException, which is caught and
            // printed at the end.
            for (int ii=0; ii<args.length; ii++)
            {
                // option: -e {qr|dm|417} <text>  encode a text string and save the image with the QR-Code (qr), data matrix (dm) or pdf417 (417)
                if (args[ii].equals("-e"))
                {
                    option = "e";
                    ii++;
                    // The format word must directly follow -e, and the text must come right after
                    // it.
                    if (args[ii].equals("qr"))
                        format = BarcodeFormat.QR_CODE;
                    else if (args[ii].equals("dm"))
                        format = BarcodeFormat.DATA_MATRIX;
                    else if (args[ii].equals("417"))
                        format = BarcodeFormat.PDF_417;
                    else
                    {
                        showHelp();
                        // Leaves the loop with option "e" but no format, so encodeText then throws
                        // "invalid barcode format".
                        break;
                    }
                        
                    ii++;
                    text = args[ii];
                }  // read a local image file and decode the QR-code
                else if (args[ii].equals("-r"))
                {
                    option = "r";
                    ii++;
                    imageFilename = args[ii];
                }
                else if (args[ii].equals("-d"))
                {
                    // -d takes five values in this order: pdf file, x, y, width, height, e.g. "-d
                    // doc.pdf 0 0 400 400". A non-numeric value throws NumberFormatException.
                    option = "d";
                    ii++;
                    pdfFilename = args[ii];
                    ii++;
                    x = Integer.parseInt(args[ii]);
                    ii++;
                    y = Integer.parseInt(args[ii]);
                    ii++;
                    width = Integer.parseInt(args[ii]);
                    ii++;
                    height = Integer.parseInt(args[ii]);
                }
                // search a QR-Code in an image file
                else if (args[ii].equals("-s"))
                {
                    option = "s";
                    ii++;
                    imageFilename = args[ii];
                }  // read a pdf file and render all pages to .png files
                else if (args[ii].equals("-pdf2image"))
                {
                    option = "p";
                    ii++;
                    pdfFilename = args[ii];
                }  // option: -text <text>  text string to encode
                else if (args[ii].equals("-text"))
                {
                    // -text, -image, -width and -height only change values and never select a
                    // mode. A later occurrence overrides an earlier one, e.g. "-r a.png -image
                    // b.png" decodes b.png.
                    ii++;
                    text = args[ii];
                }  // option: -image <image file>   the file name of the saved image
                else if (args[ii].equals("-image"))
                {
                    ii++;
                    imageFilename = args[ii];
                }  // option: -width <width>  the width of the image
                else if (args[ii].equals("-width"))
                {
                    ii++;
                    width = Integer.parseInt(args[ii]);
                }  // option: -height <height>  the height of the image
                else if (args[ii].equals("-height"))
                {
                    ii++;
                    height = Integer.parseInt(args[ii]);
                }  // error -> display the help text
                else
                {
                    // An unknown argument prints the help, but parsing continues with the next
                    // argument.
                    showHelp();
                }
            }

            // the image directory is made if missing (a relative path outside Windows)
            new File(IMAGE_DIR).mkdirs();
            // Switching on a null String throws NullPointerException, so a command line without a
            // mode option ends in the catch block below.
            switch (option)
            {
                case "e":
                    encodeText(text, format, imageFilename, width, height);
                    break;

                case "r":
                    decodeQRCode(imageFilename);
                    break;

                case "p":
                {
                    int                       pages = CodeUtils.loadPdfDocument(pdfFilename);
                    // Page indexes are zero-based and inclusive, so all pages are rendered from 0
                    // to pages-1.
                    saveImages(CodeUtils.renderPdfDocument(0, pages-1), pdfFilename);
                }
                break;

                case "d":
                {
                    int                      pages = CodeUtils.loadPdfDocument(pdfFilename);
                    List<Image>             images = CodeUtils.renderPdfDocument(0, pages-1);

                    for (int ii=0; ii<images.size(); ii++)
                    {
                        // Every page is searched in the same area x, y, width, height at scale
                        // 1.0.
                        String[]         code = CodeManager.decodeQRCode(images.get(ii), x, y, width, height, 1.0, false);
                        for (int z=0; z<code.length; z++)
                            System.out.println("CodeTest.main() code:\n" + code[z]);
                    }
                }
                break;

                case "s":
                    detectQRCode(imageFilename);
                    break;
            }
        }
        catch (Exception ex)
        {
            // All failures end here, including bad command line arguments, and are only printed.
            ex.printStackTrace();
        }
    }

    
    /**
     * print the usage of the command line options
     */
    private static void showHelp()
    {
        System.out.println("use: CodeTest [-e {<qr>|<dm>} <text>] [-d <pdfFile>] [-r <imageFile>] [-pdf2image <pdfFile>]");
        System.out.println("  -e {<qr>|<dm>|<417>} <text>             encode a text string and save the image with the QR-Code (qr), data matrix (dm) or pdf417 (417)");
        System.out.println("  -r <imageFile>                          read QR-Code from an image and print out the code string");
        System.out.println("  -d <pdfFile x y w h>                    decode QR-Code from the pdf file");
        System.out.println("  -s <imageFile>                          search QR-Code from the image file");
        System.out.println("  -pdf2image <pdfFile>                    convert a pdf document to an image");
        System.out.println("  -text <text>                            text string to encode");
        System.out.println("  -image <image file>                     file name of the image");
        System.out.println("  -rect <x> <y> <width> <height>          the width of the image");
        System.out.println("  -width <width>                          the width of the image");
        System.out.println("  -height <height>                        the height of the image\n\n");
    }


    /**
     * encode a text string as a bar code and save the result to a file
     * 
     * @param pText  the text string to encode
     * @param pFormat  the bar code format
     * @param pFilename  the file name of the image to create (replaced by a default name for the format)
     * @param pImageWidth  the width of the image
     * @param pImageHeight the height of the image
     */
    private static void encodeText(String pText, BarcodeFormat pFormat, String pFilename, int pImageWidth, int pImageHeight) throws Exception
    {
        BufferedImage       image = null;
        
        // pFilename is always replaced by a fixed name in IMAGE_DIR for the chosen format, so
        // -image does not affect where an encoded image is written.
        if (pFormat == BarcodeFormat.DATA_MATRIX)
        {
            image = CodeManager.generateDataMatrix(pText, pImageWidth, pImageHeight);
            pFilename = IMAGE_DIR + "DataMatrix.png";
        }
        else if (pFormat == BarcodeFormat.QR_CODE)
        {
            // Only QR generation goes through the CodeManager state (init, then setCode); the
            // other formats receive the text directly.
            CodeManager.init(200, "Q");
            CodeManager.setCode(pText);
            image = CodeManager.generateQRcode(pImageWidth, pImageHeight);
            pFilename = IMAGE_DIR + "QR-Code.png";
        }
        else if (pFormat == BarcodeFormat.PDF_417)
        {
            image = CodeManager.generatePDF417(pText, pImageWidth, pImageHeight);
            pFilename = IMAGE_DIR + "PDF417.png";
        }
        else
            throw new Exception("invalid barcode format");

        // save the bar code as an image
        File               imageFile = new File(pFilename);
        // An existing file with the same name is overwritten.
        ImageIO.write(image, "png", imageFile);
        System.out.println("CodeTest.writeImage() write QR-Code image to: " + imageFile);
    }

    
    /**
     * read an image file and print the decoded QR-codes
     * 
     * @param pImageFilename  the file name of the image
     * @throws Exception if the image cannot be read or decoded
     */
    private static void decodeQRCode(String pImageFilename) throws Exception
    {
        // read the image file
        System.out.println("CodeTest.readImage() filename=" + pImageFilename);
        // ImageIO returns null when no reader recognizes the file format.
        BufferedImage image = CodeUtils.readImage(pImageFilename);
        
        // decode the QR-Code image
        String[]     text = CodeManager.decodeQRCode(image, 0, 0, 2400, 3500, 1.0, false);
        for (int i=0; i<text.length; i++)
            System.out.println("CodeTest.decodeQRCode() decode QR-Code from file '" + pImageFilename + "', text = " +  text[i]);
    }


    /**
     * save the images as numbered .png files in the image directory
     * 
     * @param images  the images to save
     * @param pFilename  the file name used as prefix of the image files
     * @throws Exception if an image cannot be written
     */
    private static void saveImages(List<Image> images, String pFilename) throws Exception
    {
        // Only the file name of the source is kept; its directory is replaced by IMAGE_DIR.
        File                 path = new File(pFilename);
        File                 file = path.getCanonicalFile();
        pFilename = file.getName();

        File             imageDir = new File(IMAGE_DIR);
        File               target = new File(imageDir, pFilename);
        String           trgtPath = target.getPath();
        // Removes the extension and appends page numbers starting at 1, e.g. "docs/report.pdf"
        // gives "report1.png", "report2.png" in IMAGE_DIR. A name without a dot makes lastIndexOf
        // return -1, and substring throws.
        String             prefix = trgtPath.substring(0, trgtPath.lastIndexOf('.'));
        System.out.println("CodeTest.readPDF() prefix=" + prefix + " pdfFile=" + pFilename);

        for (int i=0; i<images.size(); i++)
        {
            String   imageFilename = prefix + (i+1) + ".png";
            // Each image must be a RenderedImage such as a BufferedImage, otherwise the cast
            // throws ClassCastException.
            ImageIO.write((RenderedImage)images.get(i), "png", new File(imageFilename));
            System.out.println("CodeTest.saveImages() write image file: " + imageFilename);
        }
    }


    /**
     * save the images as numbered .png files in the image directory
     * 
     * @param images  the images to save
     * @param pFilename  the file name used as prefix of the image files
     * @throws Exception if an image cannot be written
     */
    private static void saveImages(BufferedImage[] images, String pFilename) throws Exception
    {
        File                 imageDir = new File(IMAGE_DIR);
        // Uses the same naming rule as the list variant, but takes the name without resolving the
        // canonical path.
        File                  docFile = new File(pFilename);
        File               target = new File(imageDir, docFile.getName());
        String           trgtPath = target.getPath();
        String             prefix = trgtPath.substring(0, trgtPath.lastIndexOf('.'));
        System.out.println("CodeTest.readPDF() prefix=" + prefix + " pdfFile=" + pFilename);

        for (int i=0; i<images.length; i++)
        {
            String   imageFilename = prefix + (i+1) + ".png";
            ImageIO.write(images[i], "png", new File(imageFilename));
            System.out.println("CodeTest.saveImages() write image file: " + imageFilename);
        }
    }
    

    /**
     * search a QR-code in an image file and print the positions of its points
     * 
     * @param pImageFilename  the file name of the image
     */
    private static void detectQRCode(String pImageFilename)
    {
        System.out.println("CodeTest.detectQRCode() image=" + pImageFilename);

        try
        {
            BufferedImage       image = ImageIO.read(new File(pImageFilename));

            int                     w = image.getWidth(null);
            int                     h = image.getHeight(null);

            // The image is drawn at 40% onto a canvas of full size. The rest of the canvas stays
            // black.
            double              SCALE = 0.4;

            BufferedImage      bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D         bg = (Graphics2D)bi.getGraphics();
            bg.scale(SCALE, SCALE);
            bg.drawImage(image, 0, 0, null);
            bg.dispose();
            
            BufferedImage[] subImages = new BufferedImage[1];
            // The crop spans the scaled width and a fixed 320 pixels from the top. For example, a
            // 2000-pixel-wide image gives an 800x320 region. An image less than 320 pixels high
            // makes getSubimage throw.
            subImages[0] = bi.getSubimage(0, 0, (int)(SCALE*w), 320);

            // Saves the cropped region for inspection, e.g. "scan.png" is written as "scan1.png"
            // in IMAGE_DIR.
            saveImages(subImages, pImageFilename);

            BufferedImageLuminanceSource source = new BufferedImageLuminanceSource(subImages[0]);
            BinaryBitmap                bitmap = new BinaryBitmap(new HybridBinarizer(source));

            Detector                  detector = new Detector(bitmap.getBlackMatrix());
            // Throws NotFoundException when no code is found; the catch below only prints it.
            DetectorResult       detectorResult = detector.detect();

            ResultPoint[]            points = detectorResult.getPoints();

            if (points != null && points.length > 0)
            {
                for (int ii=0; ii<points.length; ii++)
                    System.out.println("CodeTest.detectQRCode() point: " + ii + " x=" + points[ii].getX() + " y=" + points[ii].getY());
            }
        } 
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    } 
}
