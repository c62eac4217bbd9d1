package ch.velrerex.jALib.coding;

import ch.velrerex.jALib.AConstants;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.Writer;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

public class CodeManager
implements CodeManagerConstants
{
	public CodeManager()
	{
		System.out.println("jALib..CodeManager() creation");
	}
	
	private static final String MSG_CODE_BLOCK_MISSING = 
			"Erwarterter Code Block nicht gefunden. " + 
			"Code konnte nicht gelesen werden oder falsche Applikation";
	
	private static final int MAX_QRCODE_SIZE = 500;
	
	private static StringBuilder mCodeBuffer = new StringBuilder();
	private static StringBuilder mFilteredCodeBuffer = new StringBuilder();
	private static boolean mGenerate = false;
	private static Map<EncodeHintType, Object> mHintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);

	private static Writer mCodeWriter = null;
	private static int mMaxCodeLength = MAX_QRCODE_SIZE;
	
	private static boolean mDebug = false;
	
	public static void init()
	{
		init(MAX_QRCODE_SIZE);
	}
	
	public static void init(int pMaxCodeLength)
	{
		mMaxCodeLength = pMaxCodeLength;
		mCodeBuffer.setLength(0);
		mFilteredCodeBuffer.setLength(0);
		mGenerate = true;
	}
	
	public static void init(int pMaxCodeLength, String pErrorCorectionLevel)
	{
		mMaxCodeLength = pMaxCodeLength;
		mCodeBuffer.setLength(0);
		mFilteredCodeBuffer.setLength(0);
		mGenerate = true;
		switch (pErrorCorectionLevel)
		{
		case "L":
			mHintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
			break;
		case "M":
			mHintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
			break;
		case "Q":
			mHintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
			break;
		case "H":
			mHintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			break;
		default:
			mHintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
		}
	}
			
	public static String getCode()
	{
		return mCodeBuffer.toString();
	}
	
	public static void setDebug(boolean pDebug)
	{
		mDebug = pDebug;
	}
	
	public static boolean isDebug()
	{
		return mDebug;
	}
	
	public static void setCode(String pCodeString)
	{
		mCodeBuffer.setLength(0);
		mCodeBuffer.append(pCodeString);
	}
	
	public static void addCodeBlockStart(char pBlockType)
	{
		if (!mGenerate ) return;
		addCodeBlockStart(mCodeBuffer, pBlockType);
	}
	
	public static void addCodeBlockEnd()
	{
		if (!mGenerate ) return;
		mCodeBuffer.append(CODE_BLOCK_END);
	}
	
	public static boolean testBlockEnd(String codeString)
	{
		if (codeString != null)
		{
			String effCodeString = codeString.trim();
			if (!effCodeString.isEmpty() && effCodeString.charAt(effCodeString.length() - 1) == CODE_BLOCK_END) return true;
		}
		return false;
	}
	
	private static void addCodeBlockStart(StringBuilder pCodeBuffer, char pBlockType)
	{
		if (!mGenerate ) return;
		pCodeBuffer.append(pBlockType).append(CODE_NEWLINE);
	}
	
	public static void addCodeFilter(String pFilter)
	{
		if (!mGenerate || pFilter == null || pFilter.isEmpty()) return;
		mCodeBuffer.append(CODE_FILTER).append(pFilter).append(CODE_NEWLINE);
	}
	
	public static void addCodeTag(char pTag, String pValue)
	{
		if (!mGenerate || pValue == null) return;
		String value = pValue.trim();
		if (value.isEmpty()) return;
		mCodeBuffer.append(pTag).append(value).append(CODE_NEWLINE);
	}
	
	public static void addCodeTag(char pTag, int pValue)
	{
		if (!mGenerate | pValue == 0) return;
		mCodeBuffer.append(pTag).append(pValue).append(CODE_NEWLINE);
	}
	
	public static void addCodeTag(char pTag, double pValue)
	{
		if (!mGenerate | pValue == 0.0) return;
		mCodeBuffer.append(pTag).append(AConstants.FORMAT_00.format(pValue)).append(CODE_NEWLINE);
	}
	
	// Currently only returns a copy of the given buffer
	private static StringBuilder appendCoordinates(StringBuilder pCodeBuffer)
	{
		StringBuilder codeBuffer = new StringBuilder(pCodeBuffer);
		return codeBuffer;
	}
	
	public static BufferedImage[] generateQRcodes(String pProjectNodeFilter, int pImageWidth, int pImageHeight) throws Exception
	{
		if (!mGenerate) return null;
		String filter = CODE_FILTER + pProjectNodeFilter;
		mFilteredCodeBuffer.setLength(0);
		boolean isValid = true;
		StringTokenizer st = new StringTokenizer(mCodeBuffer.toString(), String.valueOf(CODE_NEWLINE));
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			if (token.indexOf(CODE_FILTER) >= 0)
			{
				if (token.indexOf(filter) >= 0) isValid = true;
				else isValid = false;
				continue;
			}
			if (isValid) mFilteredCodeBuffer.append(token).append(CODE_NEWLINE);
		}
		StringBuilder codeBuffer = appendCoordinates(mFilteredCodeBuffer);
		return generateQRcodes(codeBuffer, false, pImageWidth, pImageHeight);
	}
	
	public static BufferedImage[] generateQRcodes(int pImageWidth, int pImageHeight) throws Exception
	{
		StringBuilder codeBuffer = appendCoordinates(mCodeBuffer);
		return generateQRcodes(codeBuffer, false, pImageWidth, pImageHeight);
	}

	public static BufferedImage generateQRcode(int pImageWidth, int pImageHeight) throws Exception
	{
		StringBuilder codeBuffer = appendCoordinates(mCodeBuffer);
		BufferedImage[] images = generateQRcodes(codeBuffer, true, pImageWidth, pImageHeight);
		if (images.length > 1)
		{
			String msg = String.format("%s() code buffer length %d needs more than one QR-code image!",
										"CodeManager.generateQRcode",
										codeBuffer.length());
			System.out.println(msg);
			System.err.println(msg);
		}
		return images[0];
	}
	
	private static BufferedImage[] generateQRcodes(StringBuilder pCodeBuffer, boolean pResizeImage, int pImageWidth, int pImageHeight) throws Exception
	{
		if (!mGenerate) return null;
		if (mDebug) System.err.println("CodeManager.generateQRcodes() buffer total length=" + pCodeBuffer.length() + "\n" + pCodeBuffer);
		int bodyLength = mMaxCodeLength;
		int numberOfCodes = 1;
		if (pResizeImage) bodyLength = pCodeBuffer.length();
		else
		{
			int headerLength = String.format(CODE_HEADER_INDEX, 0).length();
			int footerLength = String.format(CODE_FOOTER_INDEX, 0).length();
			bodyLength -= (headerLength + footerLength);
			numberOfCodes = (pCodeBuffer.length() - 1) / bodyLength + 1;
		}
		BufferedImage[] images = new BufferedImage[numberOfCodes];
		String header = "";
		String footer = "";
		int start = 0;
		int end = bodyLength;
		for (int ii = 0; ii < numberOfCodes; ii++)
		{
			if (numberOfCodes > 1) header = String.format(CODE_HEADER_INDEX, ii);
			if (ii == numberOfCodes -1)
			{
				int totalLength = numberOfCodes * bodyLength;
				for(int jj = pCodeBuffer.length(); jj < totalLength; jj++) pCodeBuffer.append('\u0000');
				footer = "";
			}
			else footer = String.format(CODE_FOOTER_INDEX, ii + 1);
			if (end > pCodeBuffer.length()) end = pCodeBuffer.length();
			String buffer = header + pCodeBuffer.substring(start, end) + footer; 
			images[ii] = encodeQRcode(buffer, pImageWidth, pImageHeight);
			start += bodyLength;
			end += bodyLength;
		}
		return images;
	}

	private static BufferedImage encodeQRcode(String pCodeBuffer, int pImageWidth, int pImageHeight) throws Exception
	{
		if (mCodeWriter == null || !(mCodeWriter instanceof QRCodeWriter)) mCodeWriter = new QRCodeWriter();
		BitMatrix byteMatrix = mCodeWriter.encode(pCodeBuffer, BarcodeFormat.QR_CODE, pImageWidth, pImageHeight, mHintMap);
		int matrixWidth = byteMatrix.getWidth();
		int matrixHeight = byteMatrix.getHeight();
		if (matrixWidth > pImageWidth || matrixHeight > pImageHeight)
		{
            System.out.println(String.format("CodeManager.generateQRcode(): The QR will not fit in the given image size, so the matrix should come back bigger (%d x %d)", matrixWidth, matrixHeight));
		}
		BufferedImage image = new BufferedImage(matrixWidth, matrixHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = (Graphics2D)image.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, matrixWidth, matrixHeight);
		graphics.setColor(Color.BLACK);
		for (int i = 0; i < matrixWidth; i++)
		{
			for (int j = 0; j < matrixHeight; j++)
			{
				if (byteMatrix.get(i, j)) graphics.fillRect(i, j, 1, 1);
			}
		}
		return image;	
	}
	
	public static int loadDocument(String pPdfFilename) throws Exception
	{
		if (pPdfFilename.toLowerCase().endsWith("pdf") || pPdfFilename.toLowerCase().endsWith("aco"))
		{
			try
			{
				return CodeUtils.loadPdfDocument(pPdfFilename);
			}
			catch (Throwable e)
			{
				System.out.println("CodeManager.loadDocument(): " + e);
				return 0;
			}
		}
		else return 0;
	}
	
	public static List<Image> renderDocument(int pPageBegin, int pPageEnd) throws Exception, Error
	{
		return CodeUtils.renderPdfDocument(pPageBegin, pPageEnd);
	}
	
	public static String[] decodeQRCode(Image pImage, int pX, int pY, int pW, int pH, double pScale, boolean pConcatenate) throws Exception
	{
		List<String> codeList = new ArrayList<String>();
		List<Result> resultList = new ArrayList<Result>();
		Result[] results = CodeUtils.detectQRCodes(pImage, pX, pY, pW, pH, pScale); 
		if (results != null && results.length > 0)
		{
			for(int jj = 0; jj < results.length; jj++) resultList.add(results[jj]);
		}
		else System.out.println("CodeUtils.decodeQRCode() no QR-code found on page");
		if (pConcatenate) codeList.add(decodeQRCode(resultList));
		else
		{
			for (Result result : resultList) codeList.add(result.getText().replace("\u0000", ""));
			Collections.sort(codeList, new Comparator<String>()
			{
				@Override public int compare(final String code2, final String code1)
				{
					int i1 = code1.indexOf(CODE_NEWLINE) + 1;
					int i2 = code1.indexOf(CODE_NEWLINE, i1);
					if (i2 <= i1) return 0;
					String orderNumberToken1 = code1.substring(i1, i2);
					if (orderNumberToken1.charAt(0) != CODE_POSITION_ORDER_NUMBER) return 0;
					i1 = code2.indexOf(CODE_NEWLINE) + 1;
					i2 = code2.indexOf(CODE_NEWLINE, i1);
					if (i2 <= i1) return 0;
					String orderNumberToken2 = code2.substring(i1, i2);
					if (orderNumberToken2.charAt(0) != CODE_POSITION_ORDER_NUMBER) return 0;
					try
					{
						int orderNumber1 = Integer.parseInt(orderNumberToken1.substring(1));
						int orderNumber2 = Integer.parseInt(orderNumberToken2.substring(1));
						if (orderNumber1 < orderNumber2) return 1;
						if (orderNumber1 > orderNumber2) return -1;
					} catch (NumberFormatException ex) { return 0; }
					return 0;
				}
			});
		}
		String[] code = codeList.toArray(new String[0]);
		if (mDebug)
		{
			System.err.println("CodeManager.decodeQRCode() number of codes=" + code.length);
			for (int ii = 0; ii < code.length; ii++)
				System.err.println ("CodeManager.decodeQRCode() code: " + (ii + 1) + ": \n" + code[ii]);
		}
		return code;
	}
	
	private static String decodeQRCode(List<Result> pResults) throws Exception
	{
		Map<Integer, String> codeBlocks = new HashMap<>();
		int lastCodeNumber = -1;
		for (int resultNumber = 0; resultNumber < pResults.size(); resultNumber ++)
		{
			String code = pResults.get(resultNumber).getText();
			int headerLength = code.indexOf(CODE_NEWLINE) + 1;
			int codeNumber = 0;
			int ind = 0;
			if (code.charAt(0) == CODE_HEADER_INDEX.charAt(0))
			{
				String headerNr = code.substring(1, headerLength - 1);
				codeNumber = Integer.parseInt(headerNr);
				ind = code.lastIndexOf(CODE_FOOTER_INDEX.charAt(0));
				if (ind < 0)
				{
					ind = code.length();
					lastCodeNumber = codeNumber;
				}
			}
			else
			{
				headerLength = 0;
				ind = code.length();
				lastCodeNumber = codeNumber;
			}
			String codeBlock = code.substring(headerLength, ind);
			codeBlocks.put(codeNumber, codeBlock);
		}
		// the parts may be detected in any order: they are joined by their numbers
		if (lastCodeNumber < 0) throw new Exception(MSG_CODE_BLOCK_MISSING);
		StringBuilder codeString = new StringBuilder();
		for (int jj = 0; jj <= lastCodeNumber; jj++ )
		{
			String codeBlock1 = codeBlocks.get(jj);
			if (codeBlock1 == null) throw new Exception(MSG_CODE_BLOCK_MISSING);
			else codeString.append(codeBlock1);
		}
		return codeString.toString().replace("\u0000", "");
	}
	
	public static BufferedImage generateDataMatrix(int pImageWidth, int pImageHeight) throws Exception
	{
		return generateDataMatrix(mCodeBuffer.toString(), pImageWidth, pImageHeight);
	}
	public static BufferedImage generateDataMatrix(String pCodeBuffer, int pImageWidth, int pImageHeight) throws Exception
	{
		Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		
		hintMap.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_RECTANGLE);
		
		hintMap.put(EncodeHintType.MAX_SIZE, new Dimension(300, 16));
		if (mCodeWriter == null || !(mCodeWriter instanceof DataMatrixWriter)) mCodeWriter = new DataMatrixWriter();
		BitMatrix bitMatrix = mCodeWriter.encode(pCodeBuffer, BarcodeFormat.DATA_MATRIX, 200, 16, hintMap);
		int width = bitMatrix.getWidth();
		int height = bitMatrix.getHeight();
		int border = 1;
		double scale = (double)pImageWidth / (width + 2 * border); 
		if (scale > ((double)pImageHeight / (height + 2 * border))) scale = (double)pImageHeight / (height + 2 * border);
		BufferedImage image = new BufferedImage(pImageWidth, pImageHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		if (width > pImageWidth || height > pImageHeight)
		{
            System.out.println(String.format("CodeManager.generateDataMatrix(): The data matrix will not fit in the given image size, so the matrix should come back bigger (%d x %d)", width, height));
		}
		graphics = (Graphics2D)image.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, pImageWidth, pImageHeight);
		graphics.scale(scale, scale);
		graphics.setColor(Color.BLACK);
		for (int i = 0; i < width; i++)
		{
			for (int j = 0; j < height; j++)
			{
				if (bitMatrix.get(i, j)) graphics.fillRect(i + border, j + border, 1, 1);
			}
		}
		return image;	
	}
	
	public static BufferedImage generatePDF417(String pCodeBuffer, int pImageWidth, int pImageHeight) throws Exception
	{
		Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hintMap.put(EncodeHintType.PDF417_COMPACT, Boolean.TRUE);
		hintMap.put(EncodeHintType.PDF417_COMPACTION, Compaction.TEXT);
		Dimensions dim = new Dimensions(10, 20, 10, 20);
		hintMap.put(EncodeHintType.PDF417_DIMENSIONS, dim);
		hintMap.put(EncodeHintType.MARGIN, "30");
		hintMap.put(EncodeHintType.ERROR_CORRECTION, 4);
		if (mCodeWriter == null || !(mCodeWriter instanceof PDF417Writer)) mCodeWriter = new PDF417Writer();
		BitMatrix byteMatrix = mCodeWriter.encode(pCodeBuffer, BarcodeFormat.PDF_417, pImageWidth, pImageHeight, hintMap);
		int matrixWidth = byteMatrix.getWidth();
		int matrixHeight = byteMatrix.getHeight();
		BufferedImage image = new BufferedImage(matrixWidth, matrixHeight, BufferedImage.TYPE_INT_RGB);
		image.createGraphics();
		if (matrixWidth > pImageWidth || matrixHeight > pImageHeight)
		{
            System.out.println(String.format("CodeManager.generatePDF417(): The PDF417 will not fit in the given image size, so the matrix should come back bigger (%d x %d)", matrixWidth, matrixHeight));
		}
		Graphics2D graphics = (Graphics2D)image.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, matrixWidth, matrixHeight);
		graphics.setColor(Color.BLACK);
		for (int i = 0; i < matrixWidth; i++)
		{
			for (int j = 0; j < matrixHeight; j++)
			{
				if (byteMatrix.get(i, j)) graphics.fillRect(i, j, 1, 1);
			}
		}
		return image;	
	}
	
	public static String readQRCode(byte[] imageData, String charset) throws Exception {
		charset = "UTF-8"; 
		InputStream in = new ByteArrayInputStream(imageData);
		BufferedImage bImageFromConvert = ImageIO.read(in);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(bImageFromConvert)));
		QRCodeReader reader = new QRCodeReader();
		Result result = reader.decode(binaryBitmap);
		
		if (result != null)
			return result.getText();
		else 
			return null;
	}
}
