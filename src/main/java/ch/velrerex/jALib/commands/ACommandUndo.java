package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.project.model.ALibModel;

import java.awt.Component;

import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Dieses Command dient zum Wiederherstellen des Zustandes vor einer Änderung.<br>
 * Zum Tracken der gemachten Änderungen wird der UndoManager der model Klasse
 * verwendet.
 */
public class ACommandUndo extends ACommand {
  private static final String TEXT_KEY = "COMMAND_UNDO";
  private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_UNDO";
  private static ACommandUndo mInstance = null;
  private UndoManager mUndoManager = null;

  // ==========================================================================
  // Konstruktoren

  public static ACommandUndo getInstance() {
    if (mInstance == null) {
      mInstance = new ACommandUndo();
    }
    return mInstance;
  }

  /**
   * Basis Konstruktor für ACommandUndo
   */
  public ACommandUndo() {
    super(ATextResource.getText(TEXT_KEY), "undo");
    setNameKey(TEXT_KEY);
    setShortDescription(TOOLTIP_KEY);
  }

  // ==========================================================================
  // Methoden

  /**
   * Methode zum Initialisieren der Action für das Tracken der letzten
   * Änderungen.
   */
  public void setUndoManager(UndoManager pUndoManager) {
    mUndoManager = pUndoManager;
  }

  /**
   * ACommand überschreiben.<br>
   * Setzen und freischalten der Action, sowie des Textes der Tooltip.
   * 
   * @param pEnabled Eigenschaft ein- oder ausschalten.
   */
  public void setEnabled(boolean pEnabled) {
    Component lComponent = getComponent();
    if (lComponent != null) {
      lComponent.setEnabled(pEnabled);
    }
    textInit();
  }

  /**
   * ACommand überschreiben, für das setzen da MouseOverText der Action
   * 
   * @return short_description Tooltip für Bildschirmanzeige.
   */
  public String getShortDescription() {
    String lText = (String) getValue(SHORT_DESCRIPTION);
    if (mUndoManager == null) {
      return ATextResource.getText(lText);
    }
    String lPresName = mUndoManager.getUndoPresentationName();
    // der Teil nach dem letzten '#' wird an den Tooltip angehängt
    String[] lInfos = lPresName.split("#");
    int lSplitLength = lInfos.length;
    if (lSplitLength <= 1) {
      return ATextResource.getText(lText);
    }
    return ATextResource.getText(lText) + ": " + lInfos[(lSplitLength - 1)];
  }

  /**
   * Ausführen des Undo
   */
  public void doIt() {
    try {
      ALibModel lModel = ALibGlobals.getModel();
      lModel.endLastEdit();
      mUndoManager.undo();
    } catch (CannotUndoException cannotUndoException) {
      cannotUndoException.printStackTrace();
      ATrace.showErrorLog();
    }
    setEnabled(mUndoManager.canUndo());
    ACommandRedo.getInstance().setEnabled(mUndoManager.canRedo());
    textInit();
  }

  public void undoIt() {
  }
}
