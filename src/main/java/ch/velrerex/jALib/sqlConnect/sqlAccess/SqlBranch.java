/*
 * Reads and writes AbaBranch rows through a session factory taken from SqlDatabaseModel, for the
 * whole list at once.
 */
package ch.velrerex.jALib.sqlConnect.sqlAccess;

import ch.velrerex.jALib.sqlConnect.SqlDatabaseModel;
import ch.velrerex.jALib.sqlConnect.dao.AbaBranch;
import ch.velrerex.jALib.sqlConnect.dao.AbaBranchHome;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SessionFactory;

public class SqlBranch extends AbaBranchHome {

    @Override
    protected SessionFactory getSessionFactory() {
        // An external factory, if one is set, takes precedence over the model's own factory; with
        // neither available this returns null.
        SessionFactory externalSF = SqlDatabaseModel.getExternalSessionFactory();
        if (externalSF != null) {
            return externalSF;
        }
        SqlDatabaseModel sqlDB = SqlDatabaseModel.getInstance();
        if (sqlDB != null) {
            return sqlDB.getSessionFactory();
        }
        return null;
    }

    public List<AbaBranch> findAll() {
        String queryString = "from AbaBranch";
        Query query = SqlDatabaseModel.getInstance().createQuery(
                queryString);

        // Returns the unchecked raw list from Hibernate as a typed list without converting it.
        return query.list();
    }

    /**
     * A null list is ignored; each element goes to attachDirty in list order. No transaction is
     * started here.
     */
    public void saveAll(List<AbaBranch> pBranch) {
        if (pBranch != null) {
            Iterator<AbaBranch> iterator = pBranch.iterator();
            while (iterator.hasNext()) {
                AbaBranch branch = iterator.next();

                attachDirty(branch);
            }
        }
    }
}
