package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.ATextResource;

import javax.swing.JLabel;

/** A label used as a separator between other tool bar components.
  */
public class AToolBarSeparator extends JLabel {
    /** Text message key. */
    private String               mTextKey;
    /** Tool tip text message key. */
    private String               mToolTipTextKey;
    /** Description message key. */
    private String               mDescriptionKey;


    /** Sets the key for the tool tip text message.
      *
      * @param pToolTipTextKey message key of the tool tip text
      * @see ATextResource
      */
    public void setToolTipTextKey(String pToolTipTextKey) {
        // Only stored; refreshTextStrings applies it.
        mToolTipTextKey = pToolTipTextKey;
    }

    /** Sets the key for the text message.
      *
      * @param pTextKey message key of the text
      */
    public void setTextKey(String pTextKey) {
        mTextKey = pTextKey;
    }

    /** Sets the description key.
      *
      * @param pDescriptionKey message key for the description
      */
    public void setDescriptionKey(String pDescriptionKey) {
        mDescriptionKey = pDescriptionKey;
    }

    /** Gets the description.
      *
      * @return description in the current language
      */
    public String getDescription() {
        // The text is looked up on every call, so it follows the current language.
        return ATextResource.getText(mDescriptionKey);
    }

    /** Refreshes texts of this separator by using the key.
      * The key value will match the current language. This method have
      * to be used after you changed the language.
      *
      * @see ATextResource
      */
    public void refreshTextStrings() {
        // Null keys are skipped, so text or tool tip set directly is not overwritten.
        if (mToolTipTextKey != null)
            setToolTipText(ATextResource.getText(mToolTipTextKey));
        if (mTextKey != null)
            setText(ATextResource.getText(mTextKey));
    }
}
