package ch.velrerex.jALib.application;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

/**
 * The program's project: the default project data, no fields of its own.
 */
public class AApplicationProject extends ADefaultProject {

    private static final long serialVersionUID = 1L;

    public AApplicationProject(ALibPropertiesDAO pProperties) {
        super(pProperties);
        setProgramName(pProperties.getProgramName());
        setFileExtension(ALibGlobals.getFileExtension());
    }

    protected void initProjectDialogComponents() {
    }

    public void setFields() {
    }

    public void getFields() {
    }
}
