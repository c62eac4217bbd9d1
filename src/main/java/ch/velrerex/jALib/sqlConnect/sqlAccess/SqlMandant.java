/*
 * Changes one mandant's modification date by loading the stored row by number, setting the date
 * and marking the row for update in the model's current session.
 */
package ch.velrerex.jALib.sqlConnect.sqlAccess;

import ch.velrerex.jALib.sqlConnect.SqlDatabaseModel;
import ch.velrerex.jALib.sqlConnect.dao.AbaMandant;
import ch.velrerex.jALib.sqlConnect.dao.AbaMandantHome;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class SqlMandant extends AbaMandantHome {

    private static final Log LOG = LogFactory.getLog(SqlMandant.class);

    @Override
    protected SessionFactory getSessionFactory() {

        SqlDatabaseModel sqlDB = SqlDatabaseModel.getInstance();
        return sqlDB.getSessionFactory();
    }

    /**
     * Update modification date for the given mandant
     * 
     * @param pAbaMandant <i>AbaMandant<i/> representing the mandant which needs its
     *        modification date updated
     */
    public void setModificationDate(AbaMandant pAbaMandant) {
        try {
            Session session = SqlDatabaseModel.getInstance()
                    .getSessionFactory().getCurrentSession();

            // %d needs an integral value from getNumber, or String.format throws; the number ends
            // up as text in the HQL.
            String queryString = String.format(
                    "from AbaMandant where number = %d ",
                    pAbaMandant.getNumber());
            Query query = session.createQuery(queryString);

            // Only the first match is used, and get(0) throws IndexOutOfBoundsException when no
            // mandant has that number.
            AbaMandant mandant = (AbaMandant) query.list().get(0);

            // A null date on the argument means "now", so the stored row never gets a null date
            // from this method.
            if (pAbaMandant.getModificationDate() == null) {
                // if the modification date is null, we set it to the current
                // time-stamp
                mandant.setModificationDate(new Timestamp(System
                        .currentTimeMillis()));
            } else {
                mandant.setModificationDate(pAbaMandant.getModificationDate());
            }

            // The change reaches the database only when the caller's session is flushed or its
            // transaction is committed.
            session.update(mandant);

        } catch (RuntimeException re) {
            LOG.error("could not set the modification date", re);
            throw re;
        }
    }
}
