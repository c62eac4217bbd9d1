/*
 * A non-floatable toolbar used as a title bar. It holds a bold title label, a plain option label
 * and, after a glue, command buttons, plain buttons or panels. Horizontal bars show the title in
 * the label, while vertical bars paint it rotated in paintComponent from mTitleString. mWidth adds
 * the title label width to 20 px per command and is the preferred width, at a fixed height of 20.
 * The bar observes ATextResource: update re-reads the title and the command button texts. A click
 * on the bar runs the first compress or expand project-panel command in its list.
 */
package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.project.commands.ACommandCompressProjectPanel;
import ch.velrerex.jALib.project.commands.ACommandExpandProjectPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * ATitleBar
 *         
 */
@SuppressWarnings("serial")
public class ATitleBar extends JToolBar implements MouseListener, Observer
{
    /**
     * horizontal text direction
     * 
     */
    public static final int TEXT_DIRECTION_HORIZONTAL = 0;
    /**
     * vertical text direction
     * 
     */
    public static final int TEXT_DIRECTION_VERTICAL = 1;
    /**
     * title font
     * 
     */
    private static final Font FONT_TITLE = new Font("Dialog", Font.BOLD, 11);
    /**
     * option font
     * 
     */
    private static final Font FONT_OPTION = new Font("Dialog", Font.PLAIN, 11);
    /**
     * title label
     * 
     */
    private JLabel    mTitleLabel = new JLabel();
    /**
     * option label
     * 
     */
    private JLabel    mOptionLabel = new JLabel();
    /**
     * text key for title
     * 
     */
    private String mTitleKey = null;
    /**
     * title text string
     * 
     */
    private String mTitleString = null;
    /**
     * command list
     * 
     */
    private ArrayList<Object> mCommandList = null;
    /**
     * text direction
     * 
     */
    private int mTextDirection;
    /**
     * width of title bar, adjusted with each command plus title text
     * 
     */
    private int mWidth;
    /**
     * horizontal text ATitleBar
     * 
     */
    public ATitleBar()
    {
        // Without a key the title label stays empty, and textInit is not called.
        try {
            initComponents(TEXT_DIRECTION_HORIZONTAL);
            ATextResource.addObserver(this);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            ATrace.showErrorLog();
        }
    }
    /**
     * horizontal text ATitleBar
     * 
     */
    public ATitleBar(String pTitleKey)
    {
        mTitleKey = pTitleKey;
        try {
            initComponents(TEXT_DIRECTION_HORIZONTAL);
            // textInit runs after initComponents because it depends on mTextDirection and on the
            // label font already being set.
            textInit();
            ATextResource.addObserver(this);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            ATrace.showErrorLog();
        }
    }
    /**
     * specifiable text direction ATitleBar
     * 
     */
	public ATitleBar(String pTitleKey, int pDirection)
	{
		mTitleKey = pTitleKey;
		try {
		    // Any value other than TEXT_DIRECTION_HORIZONTAL makes initComponents build a vertical
		    // bar.
		    initComponents(pDirection);
		    textInit();
            ATextResource.addObserver(this);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	/**
	 * initialize components and text
	 * 
	 * @throws Exception
	 */
	private void initComponents(int pDirection)
	throws Exception
    {
	    // For horizontal bars with a key, the title width in mWidth is refreshed later on the event
	    // thread, after layout has the label's text.
	    mTextDirection = pDirection;
        if (mTextDirection == TEXT_DIRECTION_HORIZONTAL) {
	        if (mTitleKey != null) {
	            // The title is set again later on the event thread, when the key is known.
	            SwingUtilities.invokeLater(new Runnable () {
	                public void run ()
	                {
                        // The old label width is taken out before the change and the new one added
                        // after, so mWidth keeps the sum of the commands and the label. With 120
                        // px and a label growing from 80 to 95 px, mWidth becomes 135.
                        mWidth -= mTitleLabel.getPreferredSize().width;
                        mTitleLabel.setText(" " + ATextResource.getText(mTitleKey));
                        mTitleLabel.updateUI();
                        mWidth += mTitleLabel.getPreferredSize().width;
	                }
	            });
	        }
	        setOrientation(JToolBar.HORIZONTAL);
		}
        else {
            // A vertical bar gets a 30x32 label holding only a space and any icon; the title text
            // is painted in paintComponent instead.
            mTitleLabel.setPreferredSize(new Dimension(30, 32));
            mTitleLabel.setText(" ");
            mTitleLabel.setIconTextGap(2);
            mTitleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
	        setOrientation(JToolBar.VERTICAL);
	        // Here the glue comes before the labels; commands added later at index 0 sit above it.
	        add(Box.createGlue());
        }
		addMouseListener(this);
		setOpaque(true);
		setFloatable(false);
		// The overridden setBackground also derives the border color.
		setBackground(AConstants.COLOR_TITLE_BAR_BACKGROUND);
        mTitleLabel.setFont(FONT_TITLE);
        mOptionLabel.setFont(FONT_OPTION);
        add(mTitleLabel);
        add(mOptionLabel);
    }
	/**
     * setTitleKey
     * 
     * @param pTitleKey
     */
    public void setTitleKey(String pTitleKey) 
    {
        mTitleKey = pTitleKey;
        textInit();
    }
	/**
	 * getPreferredSize
	 * 
	 * @return Dimension
	 */
	public Dimension getPreferredSize()
	{
		// Only the commands and the title label count toward mWidth, which starts at 0; the height
		// is always 20.
		return new Dimension(mWidth, 20);
	}
	/**
     * addCommand, add ACommand at the default position
     * 
     * @param pCommand
     */
    public void addCommand(ACommand pCommand)
    {
        // -1 selects the default position for the bar's direction.
        addCommand(pCommand, -1);
    }
	/**
	 * addCommand, add ACommand in a toolbar button
	 * 
	 * @param pCommand
	 * @param pIndex
	 */
	public void addCommand(ACommand pCommand, int pIndex)
	{
		AToolBarButton button = new AToolBarButton(pCommand);
		button.setBorderPainted(false);
		button.refreshTextStrings();
		button.setPreferredSize(new Dimension(20, 18));
		button.setDecorationsEnabled(true, pCommand, 0.0, 0.0, 20, 20);
		// Each command adds 20 px, whatever index it is placed at.
		mWidth += 20;
		if (mCommandList == null) {
			// On the first added item a horizontal bar gets a glue that pushes the buttons to the
			// right end; a vertical bar already got its glue in initComponents.
			if (mTextDirection == TEXT_DIRECTION_HORIZONTAL) {
			    add(Box.createGlue());
			}
			mCommandList = new ArrayList<Object>();
		}
		if (pIndex >= 0) {
			// pIndex counts every child of the toolbar, including the labels and the glue.
			add(button, pIndex);
		}
		else {
	        if (mTextDirection == TEXT_DIRECTION_HORIZONTAL) {
	            add(button);
	        }
	        else {
	            // On a vertical bar each new command goes in at index 0, above the commands added
	            // before it.
	            add(button, 0);
	        }
		}
		// The list keeps the command itself; textInit reaches its button through getComponent,
		// which is set on the next line.
		mCommandList.add(pCommand);
		pCommand.setComponent(button);
	}
	/**
	 * addButton
	 * 
	 * @param pButton 
	 */
	public void addButton(AbstractButton pButton)
	{
        // addButton and addPanel add glue on the first item for both directions and leave mWidth
        // unchanged.
        if (mCommandList == null) {
            add(Box.createGlue());
            mCommandList = new ArrayList<Object>();
        }
        add(pButton);
		mCommandList.add(pButton);
	}
	/**
	 * addPanel
	 * 
	 * @param pPanel
	 */
	public void addPanel(JPanel pPanel)
	{
        if (mCommandList == null) {
            add(Box.createGlue());
            mCommandList = new ArrayList<Object>();
        }
	    add(pPanel);
		mCommandList.add(pPanel);
	}
    /**
     * setOptionText
     * 
     * @param pOptionText
     */
    public void setOptionText(String pOptionText) 
    {
        // The leading space separates the option text from the title.
        mOptionLabel.setText(" " + pOptionText);
    }
	/**
	 * clearOptionText
	 * 
	 */
	public void clearOptionText()
	{
		mOptionLabel.setText("");
	}
    /**
     * textInit
     * 
     */
    private void textInit()
    {
        if (mTextDirection == TEXT_DIRECTION_VERTICAL) {
            // Vertical bars only keep the string for painting, and mWidth is left unchanged.
            mTitleString = ATextResource.getText(mTitleKey); // save text for painting
        }
        else {
            mWidth -= mTitleLabel.getPreferredSize().width;
            mTitleLabel.setText(" " + ATextResource.getText(mTitleKey));
            mWidth += mTitleLabel.getPreferredSize().width;
        }
        if (mCommandList != null) {
            for (Object object : mCommandList)  {
                if (object instanceof ACommand) {
                    ACommand command = (ACommand) object;
                    // Relies on addCommand having set each command's component to an
                    // AToolBarButton.
                    AToolBarButton button = (AToolBarButton) command.getComponent();
                    button.refreshTextStrings();
                }
                else  if (object instanceof AbstractButton) {
                    // do nothing
                }
                else  if (object instanceof JPanel) {
                    // do nothing
                }
            }
        }
    }
    /**
     * setBackground, adjust border
     * 
     * @param pBackground
     */
    public void setBackground(Color pBackground)
    {
        if (pBackground == null) {
            pBackground = AConstants.COLOR_TITLE_BAR_BACKGROUND;
        }
        // Each channel below 255 is halved with integer division, and 255 stays. A background of
        // (200,230,255) gives a border of (100,115,255).
        int borderRed = pBackground.getRed();
        if (borderRed < 255) {
            borderRed /= 2;
        }
        int borderGreen = pBackground.getGreen();
        if (borderGreen < 255) {
            borderGreen /= 2;
        }
        int borderBlue = pBackground.getBlue();
        if (borderBlue < 255) {
            borderBlue /= 2;
        }
    	// The border is set before the background is passed on.
    	setBorder(BorderFactory.createLineBorder(new Color(borderRed, borderGreen, borderBlue)));
    	super.setBackground(pBackground);
    }
    /**
     * update
     * 
     * @param pObservable
     * @param pArgument
     */
    public void update(Observable pObservable, Object pArgument)
    {
    	textInit();
    }
    /**
     * setIcon
     * 
     * @param pIcon
     */
    public void setIcon(Icon pIcon)
    {
    	if (mTitleLabel != null) {
    		mWidth -= mTitleLabel.getPreferredSize().width;
    		mTitleLabel.setIcon(pIcon);
    		mWidth += mTitleLabel.getPreferredSize().width;
    	}
    }
    /**
     * paintTitleInverse
     * 
     * @param pIsInverse
     */
    public void paintTitleInverse(boolean pIsInverse)
    {
    	if (mTitleLabel != null) {
	        if (pIsInverse) {
	            mTitleLabel.setForeground(Color.white);
	        }
	        else {
	            mTitleLabel.setForeground(Color.black);
	        }
    	}
    }
    /**
     * updateUI
     * 
     */
    public void updateUI()
    {
        super.updateUI();
        repaint();
    }
    /**
     * paintComponent
     * 
     * @param pGraphics
     */
    public void paintComponent(Graphics pGraphics)
    {
    	super.paintComponent(pGraphics);
        // The look-and-feel color "control" is the far end of the gradient.
        Color control = UIManager.getColor("control");
        int width = getWidth();
        int height = getHeight();
        int arc = height / 4;
        Graphics2D g2 = (Graphics2D)pGraphics;
        // A non-opaque bar is filled flat with its background; an opaque bar gets a gradient.
        if (! isOpaque()) {
			g2.setColor(getBackground());
			g2.fillRect(0, 0, width, height);
        }
        else {
			GradientPaint gp;
	        Paint storedPaint = g2.getPaint();
	        if (mTextDirection == TEXT_DIRECTION_VERTICAL) {
		        // Vertical gradient: the background at the bottom fades to "control" at the top.
		        gp = new GradientPaint(0.0f, (float)height, getBackground(), 0.0f, 0.0f, control);
		        g2.setPaint(gp);
		        g2.fillRect(0, 0, width, height);
		        g2.setPaint(storedPaint);
		        g2.setColor(Color.black);
		        g2.setFont(FONT_TITLE);
		        // After rotating -90 degrees, drawing at (-height/2, width/2+3) puts the start of
		        // the text halfway down the bar, with its baseline 3 px right of center, and the
		        // text runs upward. The second rotation restores the transform.
		        g2.rotate(- Math.PI / 2.0, 0.0, 0.0);
		        g2.drawString(mTitleString, - height / 2, width / 2 + 3);
		        g2.rotate(Math.PI / 2.0, 0.0, 0.0);
	        }
	        else {
		        // Horizontal gradient: the background on the left fades to "control" on the right.
		        gp = new GradientPaint(0.0f, 0.0f, getBackground(), (float)width, 0.0f, control);
		        g2.setPaint(gp);
		        g2.fillRect(0, 0, width, height);
		        g2.setPaint(storedPaint);
	        }
        }
    }
    /**
     * mouseClicked
     * 
     * @param pEvent
     */
    public void mouseClicked(MouseEvent pEvent)
    {
		// The scan stops at the first compress or expand command and runs it; other entries are
		// skipped.
		if (mCommandList != null  &&  ! mCommandList.isEmpty()) {
			for (Object object : mCommandList)  {
				if (object instanceof ACommandCompressProjectPanel) {
					ACommandCompressProjectPanel cmd = (ACommandCompressProjectPanel) object;
					cmd.doIt();
					break;
				}
				else  if (object instanceof ACommandExpandProjectPanel) {
					ACommandExpandProjectPanel cmd = (ACommandExpandProjectPanel) object;
					cmd.doIt();
					break;
				}
				else  if (object instanceof AToolBarButton) {
					// do nothing
				}
			}
		}
    }
    /**
     * mousePressed
     * 
     * @param pEvent
     */
    public void mousePressed(MouseEvent pEvent)
    {
    }
    /**
     * mouseReleased
     * 
     * @param pEvent
     */
    public void mouseReleased(MouseEvent pEvent)
    {
    }
    /**
     * mouseEntered
     * 
     * @param pEvent
     */
    public void mouseEntered(MouseEvent pEvent)
    {
    }
    /**
     * mouseExited
     * 
     * @param pEvent
     */
    public void mouseExited(MouseEvent pEvent)
    {
    }
}
