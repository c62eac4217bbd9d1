package ch.velrerex.jALib.swing;

import java.util.ArrayList;

import javax.swing.JTextArea;

/**
 * This is a list copy of an existing JTextArea, used to keep a query from a JTextArea object.
 * 
 */
@SuppressWarnings("serial")
public class ATextArea extends ArrayList<String>
{
	/**
	 * text string 
	 * 
	 */
	private String mTextString = null;
	/**
	 * set the text from a JTextArea object
	 * 
	 * @param pTextArea
	 */
	public void setText(JTextArea pTextArea)
	{
		// clear empties the list. setText then replaces the cached full text.
		clear();
		mTextString = pTextArea.getText();
		if (mTextString != null  &&  mTextString.length() > 0) {
			int lines = pTextArea.getLineCount();
			for (int ii=0; ii<lines; ++ii) {
				try {
					int startOffset = pTextArea.getLineStartOffset(ii);
					int endOffset = pTextArea.getLineEndOffset(ii);
					// Each line keeps its trailing line separator, so joining the lines gives back
					// the full text.
					add(ii, mTextString.substring(startOffset, endOffset));
				}
				catch (Exception exception) {
				}
			}
		}
	}
	/**
	 * get a text line
	 * 
	 * @param pLine
	 * @return String
	 */
	public String getText(int pLine)
	{
		// Throws IndexOutOfBoundsException outside 0 to size() - 1.
		return get(pLine);
	}
	/**
	 * get all text
	 * 
	 * @return String
	 */
	public String getText()
	{
		// The joined text is cached. List changes made after the first call are not reflected.
		if (mTextString == null) {
			StringBuffer textBuffer = new StringBuffer();
			for (String line : this) {
				textBuffer.append(line);
			}
			mTextString = textBuffer.toString();
		}
		return mTextString;
	}
}
