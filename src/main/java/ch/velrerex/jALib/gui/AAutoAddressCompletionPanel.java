/*
 * Lays out country, ZIP and location input fields in one row with a small button that opens a
 * country list, and keeps the fields consistent as focus moves. When the country field loses focus
 * its text is uppercased. When the ZIP or location field loses focus, the postal directory for the
 * current country fills in the other of the two. Pressing Down in the country field also opens the
 * country list. A changed flag, taken from the field that last lost focus, is exposed for the
 * owner to query or reset.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.address.dao.PLZVerzeichnis;
import ch.velrerex.jALib.commands.ACommandOpenCountryList;
import ch.velrerex.jALib.swing.AButton;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AAutoAddressCompletionPanel extends JPanel implements FocusListener, KeyListener
{
    private AInputField mInputFieldCountry = null;
    private AInputField mInputFieldZIP = null;
    private AInputField mInputFieldLocation = null;
    private ACommandOpenCountryList mCommandOpenCountryList = new ACommandOpenCountryList();
    /**
     * Holds the changed flag of the field that last lost focus, and is passed to each field when
     * it gains focus.
     */
    private boolean mChanged = false;

    /**
     * This Constructor takes AInputFields as parameters.<BR>
     * The ZIP and location fields are completed from each other when they lose the focus.
     * 
     * @param pInputFieldCountry
     * @param pInputFieldZIP
     * @param pInputFieldLocation
     */
    public AAutoAddressCompletionPanel( AInputField pInputFieldCountry, AInputField pInputFieldZIP, AInputField pInputFieldLocation )
    {
        mInputFieldCountry = pInputFieldCountry;
        mInputFieldZIP = pInputFieldZIP;
        mInputFieldLocation = pInputFieldLocation;
        buildPanel();
    }

    private void buildPanel()
    {
        // Left-aligned flow with no horizontal gap and a one-pixel vertical gap, so the fields and
        // separators sit tightly in one row.
        setLayout( new FlowLayout( FlowLayout.LEFT, 0, 1 ) );

        mCommandOpenCountryList = new ACommandOpenCountryList();
        AButton buttonCountry = new AButton( mCommandOpenCountryList );
        buttonCountry.refreshTextStrings();
        buttonCountry.setPreferredSize( new Dimension( 8, 20 ) );
        buttonCountry.setBorderPainted( false );
        // The command is given the country field and the button it is attached to.
        mCommandOpenCountryList.setCountryInputField( mInputFieldCountry );
        mCommandOpenCountryList.setComponent( buttonCountry );

        // Only the country field gets a key listener, for the Down key, while all three fields get
        // this focus listener.
        mInputFieldCountry.addFocusListener( this );
        mInputFieldCountry.addKeyListener( this );

        mInputFieldZIP.addFocusListener( this );

        mInputFieldLocation.addFocusListener( this );

        // The order of adding gives the row: country, list button, "-", ZIP, "/", location.
        add( mInputFieldCountry );
        add( buttonCountry );
        add( new JLabel( "-" ) );
        add( mInputFieldZIP );
        add( new JLabel( "/" ) );
        add( mInputFieldLocation );

    }

    public boolean isChanged()
    {
        return mChanged;
    }

    public void setChanged( boolean pValue )
    {
        mChanged = pValue;
    }

    /***********************************************************************************************************************/
    /*************************** FocusListener Methods */
    /***********************************************************************************************************************/

    public void focusGained( FocusEvent pEvent )
    {
        // The cast holds because this listener is registered only on the three AInputFields in
        // buildPanel.
        AInputField source = (AInputField)pEvent.getSource();
        source.focusGained( mChanged );
    }

    public void focusLost( FocusEvent pEvent )
    {
        AInputField field = (AInputField)pEvent.getSource();
        field.getStringValueWhenFocusLost();
        // Read before any uppercasing, so a ZIP or location lookup uses the country text as it
        // stands now.
        String country = mInputFieldCountry.getText();
        if( field == mInputFieldCountry )
        {
            mInputFieldCountry.setText( country.toUpperCase() );
        }
        else
        {
            // If there is no directory for the country, the result is null and the other field is
            // left unchanged.
            PLZVerzeichnis plzDatabase = PLZVerzeichnis.load( country );
            if( plzDatabase != null )
            {
                if( field == mInputFieldZIP )
                {
                    // Leaving the ZIP field looks up the location from it; leaving the location
                    // field looks up the ZIP, with source and target fields swapped in the call.
                    plzDatabase.searchLocation( country, mInputFieldZIP, mInputFieldLocation );
                }
                else if( field == mInputFieldLocation )
                {
                    plzDatabase.searchZIP( country, mInputFieldLocation, mInputFieldZIP );
                }
            }
        }
        // Replaced, not combined, by the flag of the field that just lost focus.
        mChanged = field.getChangedFlag();
    }

    /** KEY-Listener **************************************************/

    public void keyTyped( KeyEvent pKeyEvent )
    {
        // Nothing to do here
    }

    public void keyPressed( KeyEvent pKeyEvent )
    {
        Object source = pKeyEvent.getSource();
        if( source instanceof AInputField )
        {
            AInputField field = (AInputField)source;
            if( field == mInputFieldCountry )
            {
                // Only the Down arrow in the country field opens the list; other keys, and keys in
                // other fields, do nothing here.
                if( pKeyEvent.getKeyCode() == KeyEvent.VK_DOWN )
                {
                    mCommandOpenCountryList.doIt();
                }
            }
        }
    }

    public void keyReleased( KeyEvent pKeyEvent )
    {
        // Nothing to do here

    }
}
