package ch.velrerex.jALib.utils;

import ch.velrerex.jALib.config.AInitialDB;

import com.jgoodies.looks.FontPolicies;
import com.jgoodies.looks.FontPolicy;
import com.jgoodies.looks.FontSets;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Font;

import javax.swing.LookAndFeel;

/**
 * The look and feel settings of the application: the JGoodies Plastic look and
 * feel with the theme and font stored in the initial database (desktop page of
 * the default values).
 */
public final class ALookAndFeelSettings {

  private LookAndFeel  mSelectedLookAndFeel;
  private PlasticTheme mSelectedTheme;
  private FontPolicy   mFontPolicy;
  private boolean      mUseNarrowButtons;
  private boolean      mTabIconsEnabled;
  private boolean      mPopupDropShadowEnabled;
  private String       mPlasticTabStyle;
  private boolean      mPlasticHighContrastFocusEnabled;

  private ALookAndFeelSettings() {
  }

  /**
   * Creates the settings from the theme, font name and font size stored in the
   * initial database. Without a stored theme ExperienceBlue is taken, without a
   * stored font the default Plastic fonts; the other options keep the values of
   * the look and feel library.
   *
   * @param pInitialDB the initial database
   * @return the settings, never with a null look and feel
   */
  public static ALookAndFeelSettings createDefault(AInitialDB pInitialDB) {
    ALookAndFeelSettings settings = new ALookAndFeelSettings();
    settings.mSelectedLookAndFeel = new PlasticXPLookAndFeel();

    settings.mSelectedTheme = new ExperienceBlue();
    String themeClassName = pInitialDB.getThemeClassName();
    if (themeClassName != null) {
      try {
        settings.mSelectedTheme = (PlasticTheme) Class.forName(themeClassName).newInstance();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    String fontName = pInitialDB.getFontName();
    if (fontName != null) {
      Font font = new Font(fontName, Font.PLAIN, pInitialDB.getFontSize());
      settings.mFontPolicy = FontPolicies.createFixedPolicy(FontSets.createDefaultFontSet(font));
    } else {
      settings.mFontPolicy = FontPolicies.getDefaultPlasticPolicy();
    }

    settings.mUseNarrowButtons = Options.getUseNarrowButtons();
    settings.mTabIconsEnabled = Options.isTabIconsEnabled();
    settings.mPopupDropShadowEnabled = Options.isPopupDropShadowEnabled();
    settings.mPlasticTabStyle = PlasticLookAndFeel.getTabStyle();
    settings.mPlasticHighContrastFocusEnabled = PlasticLookAndFeel.getHighContrastFocusColorsEnabled();
    return settings;
  }

  public LookAndFeel getSelectedLookAndFeel() {
    return mSelectedLookAndFeel;
  }

  public PlasticTheme getSelectedTheme() {
    return mSelectedTheme;
  }

  public FontPolicy getFontPolicy() {
    return mFontPolicy;
  }

  public boolean isUseNarrowButtons() {
    return mUseNarrowButtons;
  }

  public boolean isTabIconsEnabled() {
    return mTabIconsEnabled;
  }

  public boolean isPopupDropShadowEnabled() {
    return mPopupDropShadowEnabled;
  }

  public String getPlasticTabStyle() {
    return mPlasticTabStyle;
  }

  public boolean isPlasticHighContrastFocusEnabled() {
    return mPlasticHighContrastFocusEnabled;
  }
}
