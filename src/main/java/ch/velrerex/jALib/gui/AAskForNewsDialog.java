/*
 * Modal yes/no dialog that asks whether to show news, with a checkbox for not asking again. One
 * shared instance is built on the first showDialog call and reused after that. Each opening resets
 * the answer and the checkbox, reloads the localized texts and blocks until the dialog is hidden.
 * Yes and No, clicked or triggered by Enter and Escape, set the answer and dispose the window, and
 * the caller then reads showNews and disableNewsInFuture.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class AAskForNewsDialog extends JDialog implements ActionListener
{
    private final static String ACTION_YES = "YES";
    private final static String ACTION_NO = "NO";
    private JLabel mLabelQuestion = new JLabel();
    private JCheckBox mDisableQuestion = new JCheckBox();
    private JButton mButtonYes = new JButton();
    private JButton mButtonNo = new JButton();
    private Frame mFrame = null;
    private boolean mShowNews = false;

    /**
     * Created once, on the first showDialog call, and reused by later calls, so the owner frame
     * stays the one found from the first parent.
     */
    private static AAskForNewsDialog mInstance = null;

    /**
     * Failures while building the components are printed and the error log is shown, and the
     * dialog is still created.
     */
    private AAskForNewsDialog( Frame pFrame )
    {
        super( pFrame, "", true );
        mFrame = pFrame;
        try
        {
            initComponents();
        }
        catch( Exception e )
        {
            e.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    public static AAskForNewsDialog showDialog( Component pParent )
    {
        Frame frame = null;
        if( mInstance == null )
        {
            if( pParent instanceof Frame )
                frame = (Frame)pParent;
            else
            {
                // Yields null when no Frame encloses the parent, including when the parent is
                // null, and the dialog is then created without an owner frame.
                frame = (Frame)SwingUtilities.getAncestorOfClass( Frame.class, pParent );
            }
            mInstance = new AAskForNewsDialog( frame );
        }
        mInstance.open();
        return mInstance;
    }

    protected void initComponents() throws Exception
    {
        mButtonYes.setPreferredSize( new Dimension( 100, 27 ) );
        mButtonYes.setActionCommand( ACTION_YES );
        mButtonYes.addActionListener( this );
        // Enter anywhere in the window acts as Yes through the input and action maps, with
        // ACTION_YES as the shared key.
        mButtonYes.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), ACTION_YES );
        mButtonYes.getActionMap().put( ACTION_YES, new AbstractAction( ACTION_YES )
        {
            public void actionPerformed( ActionEvent evt )
            {
                jButtonYes_actionPerformed( evt );
            }
        } );

        mButtonNo.setPreferredSize( new Dimension( 100, 27 ) );
        mButtonNo.setActionCommand( ACTION_NO );
        mButtonNo.addActionListener( this );
        // Escape anywhere in the window acts as No in the same way.
        mButtonNo.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), ACTION_NO );
        mButtonNo.getActionMap().put( ACTION_NO, new AbstractAction( ACTION_NO )
        {
            public void actionPerformed( ActionEvent evt )
            {
                jButtonNo_actionPerformed( evt );
            }
        } );

        // Checkbox clicks also reach actionPerformed, which ignores them because they do not come
        // from a JButton, and the checkbox state is read only after the dialog closes.
        mDisableQuestion.addActionListener( this );
        mDisableQuestion.setFocusable( false );

        JPanel textPanel = new JPanel();
        textPanel.setLayout( new GridLayout( 2, 1 ) );
        textPanel.setBorder( new EmptyBorder( 10, 10, 5, 10 ) );
        textPanel.add( mLabelQuestion );
        textPanel.add( mDisableQuestion );

        JPanel buttonPanel = new JPanel();
        Border buttonBorder = BorderFactory.createEmptyBorder( 20, 0, 20, 0 );
        buttonPanel.setBorder( buttonBorder );
        buttonPanel.add( mButtonYes );
        buttonPanel.add( mButtonNo );

        Container contentPane = getContentPane();

        contentPane.add( textPanel, BorderLayout.NORTH );
        contentPane.add( buttonPanel, BorderLayout.CENTER );

    }

    /**
     * Runs on every open, so the texts are fetched from ATextResource again each time the dialog
     * appears.
     */
    private void textInit()
    {
        setTitle( ATextResource.getText( "LABEL_ASK_FOR_NEWS" ) );
        mLabelQuestion.setText( ATextResource.getText( "QUESTION_ASK_FOR_NEWS" ) );
        mDisableQuestion.setText( ATextResource.getText( "LABEL_ASK_FOR_NEWS_DISABLED" ) );
        mButtonNo.setText( ATextResource.getText( "BUTTON_NO" ) );
        mButtonYes.setText( ATextResource.getText( "BUTTON_YES" ) );
    }

    private void open()
    {
        // Resets the answer so that closing the window from its title bar, which by default only
        // hides a JDialog, reports No.
        mShowNews = false;
        mDisableQuestion.setSelected( false );
        textInit();
        pack();
        setResizable( false );
        setLocationRelativeTo( getParent() );
        // Blocks here because the dialog is modal, until a button handler or the window close
        // hides it, so showDialog returns only after the user answers.
        setVisible( true );

    }

    public boolean showNews()
    {
        return mShowNews;
    }

    /**
     * Reads the checkbox as it was left when the dialog closed; dispose does not clear it, and the
     * next open resets it to unchecked.
     */
    public boolean disableNewsInFuture()
    {
        boolean result = false;
        result = mDisableQuestion.isSelected();
        return result;
    }

    void jButtonNo_actionPerformed( ActionEvent pEvent )
    {
        mShowNews = false;
        setVisible( false );
        // The disposed dialog remains the shared instance, and the setVisible(true) in a later
        // open shows it again.
        dispose();
    }

    void jButtonYes_actionPerformed( ActionEvent pEvent )
    {
        mShowNews = true;
        setVisible( false );
        dispose();
    }

    /**
     * Sends button clicks, by action command, to the same handlers the Enter and Escape bindings
     * use, and ignores other sources such as the checkbox.
     */
    public void actionPerformed( ActionEvent pEvent )
    {
        Object source = pEvent.getSource();
        if( source instanceof JButton )
        {
            JButton button = (JButton)source;
            String actionCommand = button.getActionCommand();
            if( actionCommand.equals( ACTION_YES ) )
                jButtonYes_actionPerformed( pEvent );
            else if( actionCommand.equals( ACTION_NO ) )
                jButtonNo_actionPerformed( pEvent );
        }
    }
}
