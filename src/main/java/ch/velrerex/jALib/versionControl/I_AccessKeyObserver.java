/*
 * An observer that also records whether it has been notified, through a settable flag.
 */
package ch.velrerex.jALib.versionControl;

import java.util.Observer;

public interface I_AccessKeyObserver extends Observer {

    boolean isNotified();
    void setNotified(boolean notified);

}
