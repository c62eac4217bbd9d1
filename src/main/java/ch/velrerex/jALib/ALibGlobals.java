/*
 * Keeps application-wide state in static fields, so any class can reach the current project,
 * model, listeners, main window, JavaFX stage, file lock and a few flags without passing
 * references around. Most setters store a value unchecked and getters return it as is, so a getter
 * yields null, false or 0 until its setter has run. Status and error messages go to the frame only
 * when it is an ADefaultApplicationFrame. Help popups are tracked here, one Popup plus a set of
 * AHelpButtons, and the hide methods make them invisible and forget them.
 */
package ch.velrerex.jALib;

import ch.velrerex.jALib.project.control.ALibActionListener;
import ch.velrerex.jALib.project.control.ALibFocusListener;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.swing.AHelpButton;
import ch.velrerex.jALib.utils.ADefaultApplicationFrame;
import ch.velrerex.jALib.utils.AFileLock;

import java.util.HashSet;
import java.util.Set;

import javafx.application.Platform;
import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.Popup;

public class ALibGlobals {
	
	private static Object mProject = null;
	private static Object mProjectNode = null;
	private static Object mProjectChild = null;
	private static Object mProperties = null;
	private static Object mProjectTreePanel = null;
	private static ALibModel mModel = null;
	private static ALibFocusListener mFocusListener = null;
	private static ALibActionListener mActionListener = null;
	private static Object mFrame = null;
	private static String mFileExtension = null;
	private static Popup mVisibleHelpButton = null;
	/**
	 * Created lazily by the first addVisibleAutonomHelpButton call, so it stays null until then.
	 */
	private static Set<AHelpButton> mVisibleAutonomHelpButton =null;	
	private static Stage mStage=null;
	/**
	 * Guard for setStageIconified, so the stage is iconified at most once.
	 */
	private static boolean mStageWasIconified=false;
	private static AFileLock mFileLock = null;
	private static Object mIfcJava3DPanel = null;
	private static boolean mTesting=false;
	private static boolean mNewTestVersion=false;
	private static int mLastAnswer;
	private static boolean mResultNumber;
	private static boolean mDontShowNote;
	private static boolean mShowGraphViewerFX=false;

	/**
	 * Only the text "true" or "false", in any letter case, changes the flag, so "TRUE" sets it
	 * while "yes" or "1" leaves the previous value. A null argument throws NullPointerException at
	 * toLowerCase.
	 */
	public static void setTesting(String pTesting){
		if (pTesting.toLowerCase().equals("true") || pTesting.toLowerCase().equals("false")){
			mTesting = Boolean.parseBoolean(pTesting);
		}
	}
	
	public static boolean isTesting(){
		return mTesting;
	}

	/**
	 * Follows the same rule as setTesting: any text other than "true" or "false" is ignored.
	 */
	public static void setNewTestVersion(String pNewTestVersion){
		if (pNewTestVersion.toLowerCase().equals("true") || pNewTestVersion.toLowerCase().equals("false")){
			mNewTestVersion = Boolean.parseBoolean(pNewTestVersion);
		}
	}
	
	public static boolean isNewTestVersion(){
		return mNewTestVersion;
	}

	public static void setProject(Object pProject){
		mProject = pProject;
	}
	
	public static Object getProject(){
		return mProject;
	}
	
	public static void setProjectNode(Object pProjectNode){
		mProjectNode = pProjectNode;
	}
	
	public static Object getProjectNode(){
		return mProjectNode;
	}
	
	public static void setProjectChild(Object pProjectChild){
		mProjectChild = pProjectChild;
	}
	
	public static Object getProjectChild(){
		return mProjectChild;
	}
	
	public static void setProperties(Object pProperties){
		mProperties = pProperties;
	}
	
	public static Object getProperties(){
		return mProperties;
	}
	
	public static void setProjectTreePanel(Object pProjectTreePanel){
		mProjectTreePanel = pProjectTreePanel;
	}

	public static Object getProjectTreePanel(){
		return mProjectTreePanel;
	}

	public static void setModel(ALibModel pModel){
		mModel = pModel;
	}
	
	public static ALibModel getModel(){
		return mModel;
	}

	public static void setFocusListener(ALibFocusListener pFocusListener){
		mFocusListener = pFocusListener;
	}
	
	public static ALibFocusListener getFocusListener(){
		return mFocusListener;
	}

	public static void setActionListener(ALibActionListener pActionListener){
		mActionListener = pActionListener;
	}
	
	public static ALibActionListener getActionListener(){
		return mActionListener;
	}

	public static void setFrame(Object pFrame){
		mFrame = pFrame;
	}
	
	public static Object getFrameObject(){
		return mFrame;
	}

	/**
	 * The cast throws ClassCastException when the stored frame is not a JFrame, for example a
	 * JavaFX window object; use getFrameObject to read it without the cast.
	 */
	public static JFrame getFrame(){
		return (JFrame)mFrame;
	}

	public static void setFileExtension(String pFileExtension){
		mFileExtension = pFileExtension;
	}
	
	public static String getFileExtension(){
		return mFileExtension;
	}

	public static Popup getVisibleHelpButton(){
		return mVisibleHelpButton;
	}

	public static void setVisibleHelpButton(Popup visibleHelpButton){
		mVisibleHelpButton = visibleHelpButton;
	}

	/**
	 * Hides the popup and drops the reference, so a second call does nothing until a new popup is
	 * set.
	 */
	public static void hideVisibleHelpButton(){
		if (mVisibleHelpButton!=null){
			mVisibleHelpButton.hide();
			mVisibleHelpButton = null;
		}
	}

	/**
	 * Because the store is a HashSet, adding the same button twice keeps one entry.
	 */
	public static void addVisibleAutonomHelpButton(AHelpButton visibleHelpButton){
		if (mVisibleAutonomHelpButton==null){
			mVisibleAutonomHelpButton =new HashSet<AHelpButton>();
		}
		mVisibleAutonomHelpButton.add(visibleHelpButton);	
	}

	/**
	 * The button is hidden even if it was never registered in the set.
	 */
	public static void hideVisibleAutonomHelpButton(AHelpButton visibleHelpButton){
		if (mVisibleAutonomHelpButton!=null && mVisibleAutonomHelpButton.contains(visibleHelpButton)){
			mVisibleAutonomHelpButton.remove(visibleHelpButton);
		}
		visibleHelpButton.setVisible(false);
		visibleHelpButton= null;
	}

	/**
	 * Each tracked button is hidden first and the set is cleared only after the loop; removing
	 * entries inside the for-each loop would throw ConcurrentModificationException.
	 */
	public static void hideAllVisibleAutonomHelpButton(){
		if (mVisibleAutonomHelpButton!=null && !mVisibleAutonomHelpButton.isEmpty()){
			for (AHelpButton ahb: mVisibleAutonomHelpButton){
				ahb.setVisible(false);
				ahb = null;
			}
			mVisibleAutonomHelpButton.clear();
		}		
	}

	/**
	 * The message key is passed on unchanged; with no frame, or a frame of another type, the
	 * message is dropped.
	 */
	public static void writeStatusMessage(String pMessageKey) {
		if (mFrame!=null && mFrame instanceof ADefaultApplicationFrame){
			((ADefaultApplicationFrame)mFrame).writeStatusMessage(pMessageKey);
		}
	}

	public static void writeErrorMessage(String pMessageKey) {
		if (mFrame!=null && mFrame instanceof ADefaultApplicationFrame){
			((ADefaultApplicationFrame)mFrame).writeErrorMessage(pMessageKey);
		}
	}

	public static void clearMessageBar() {
		if (mFrame!=null && mFrame instanceof ADefaultApplicationFrame){
			((ADefaultApplicationFrame)mFrame).clearStatusMessage();
		}
	}
		
	public static void setStage(Stage pStage){
		mStage = pStage;
	}
	
	public static Stage getStage(){
		return mStage;
	}
		
	/**
	 * The stage is always stored, but it is iconified only on the first call that passes a
	 * non-null stage. Later calls just replace the stored stage. The calling thread blocks for one
	 * second before iconifying, and an interrupt only shortens that wait.
	 */
	public static void setStageIconified(Stage pStage){
		mStage = pStage;

		if (mStage!=null && !mStageWasIconified){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			mStage.setIconified(true);
			mStageWasIconified=true;
		}
	}
	
	/**
	 * Despite its name, this only restores a stage from the iconified state and does nothing
	 * otherwise. The change is queued with Platform.runLater, and the Runnable reads mStage when
	 * it runs, so a stage replaced in the meantime is the one restored.
	 */
	public static void setStageMaximized(){
		if (mStage!=null && mStage.isIconified()){
			Platform.runLater(new Runnable(){
				public void run() {
					mStage.setIconified(false);
				}			
			});
		}
	}
	
	public static AFileLock getFileLock() {
		return mFileLock;
	}

	/**
	 * Stored as given; getFileLock returns null until this is called.
	 */
	public static void setFileLock(AFileLock pFileLock) {
		ALibGlobals.mFileLock = pFileLock;
	}

	public static Object getIfcJava3DPanel() {
		return mIfcJava3DPanel;
	}

	public static void setIfcJava3DPanel(Object pIfcJava3DPanel) {
		mIfcJava3DPanel = pIfcJava3DPanel;
	}

	public static int getLastAnswer() {
		return mLastAnswer;
	}

	public static void setLastAnswer(int lastAnswer) {
		ALibGlobals.mLastAnswer = lastAnswer;
	}

	public static boolean getResultNumber() {
		return mResultNumber;
	}

	public static void setResultNumber(boolean pFirstResult) {
		mResultNumber = pFirstResult;
	}

	public static boolean getDontShowNote() {
		return mDontShowNote;
	}

	public static void setDontShowNote(boolean pDontShowNote) {
		mDontShowNote = pDontShowNote;
	}

	public static void setShowGraphViewerFX(boolean pShowGraphViewerFX) {
		mShowGraphViewerFX = pShowGraphViewerFX;
	}

	public static boolean isShowGraphViewerFX() {
		return mShowGraphViewerFX;
	}
	
	

}
