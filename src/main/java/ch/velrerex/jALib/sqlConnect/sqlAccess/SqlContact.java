/*
 * Reads and deletes AbaContact rows. Lookups go through SqlDatabaseModel.findByQuery, and the bulk
 * delete runs on the model's current session.
 */
package ch.velrerex.jALib.sqlConnect.sqlAccess;

import ch.velrerex.jALib.sqlConnect.SqlDatabaseModel;
import ch.velrerex.jALib.sqlConnect.dao.AbaContact;
import ch.velrerex.jALib.sqlConnect.dao.AbaContactHome;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/*
 * sqlContact is used to access the AbaContact table. 
 */

public class SqlContact extends AbaContactHome {

    private static final Log LOG = LogFactory.getLog(SqlContact.class);

    @Override
    protected SessionFactory getSessionFactory() {
        // An external factory, if set, wins; unlike SqlBranch, there is no null check on
        // getInstance here.
        SessionFactory externalSF = SqlDatabaseModel.getExternalSessionFactory();
        if (externalSF != null) {
            return externalSF;
        }
        SqlDatabaseModel sqlDB = SqlDatabaseModel.getInstance();
        return sqlDB.getSessionFactory();
    }

    /**
     * <i>findContacts</i> finds all contacts for an address
     * 
     * @param addressNumber
     *            a <code>long</code> representing the addressnumber
     * @return an <code>List<AbaContact><code> with all the contacts of the addressnumber.
     */
	public List<AbaContact> findContacts(long addressNumber) {
		SqlDatabaseModel sqlDB = SqlDatabaseModel.getInstance();
		// The long is formatted straight into the HQL text, so 42 gives "from AbaContact where
		// addressNumber = 42"; a long can only produce digits and an optional minus sign.
		String queryString = String.format(
				"from AbaContact where addressNumber = %d", addressNumber);
		@SuppressWarnings("unchecked")
		List<AbaContact> list = (List<AbaContact>) sqlDB
				.findByQuery(queryString);
		// An empty result becomes null rather than an empty list, so callers have to test for
		// null.
		if (list == null || list.isEmpty())
			return null;
		return list;
	}

    /**
     * Delete all entries in this table
     */
    public void deleteAllContacts() {
        try {

            // One bulk statement removes every row with contactId above 0; rows with id 0 or below
            // remain. Bulk HQL deletes skip the session cache, so contacts already loaded in the
            // session are not updated.
            String hql = "delete from AbaContact where contactId > :id";
            // Takes the current session from the model's factory directly, not from this class's
            // getSessionFactory, so an external factory is not used here.
            Session session = SqlDatabaseModel.getInstance().getSessionFactory()
                    .getCurrentSession();

            Query query = session.createQuery(hql);
            query.setInteger("id", 0);
            query.executeUpdate();
        } catch (RuntimeException re) {
            LOG.error("delete all failed", re);
            throw re;
        }
    }

}
