package ch.velrerex.jALib.sqlConnect.sqlAccess;

import ch.velrerex.jALib.sqlConnect.SqlDatabaseModel;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddressHome;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/*
 * sqlAddress is used to access the abaAddress table. 
 */

public class SqlAddress extends AbaAddressHome {

    private static final Log LOG = LogFactory.getLog(SqlAddress.class);

    /**
     * An external factory, when one is set, takes precedence over the singleton's factory.
     */
    @Override
    protected SessionFactory getSessionFactory() {
        SessionFactory externalSF = SqlDatabaseModel.getExternalSessionFactory();
        if (externalSF != null) {
            return externalSF;
        }
        SqlDatabaseModel sqlDB = SqlDatabaseModel.getInstance();
        return sqlDB.getSessionFactory();
    }

    /**
     * Runs the given HQL on the singleton factory's current session, not on getSessionFactory().
     * An active current session is needed. Failures are logged and rethrown.
     */
    public List<AbaAddress> findAddressByQuery(String queryString) {
        try {
            Session session = SqlDatabaseModel.getInstance()
                    .getSessionFactory().getCurrentSession();
            Query query = session.createQuery(queryString);

            return query.list();
        } catch (RuntimeException re) {
            LOG.error("find by query failed", re);
            throw re;
        }

    }

    /**
     * <i>findAddressByClientNr</i> finds an address of a given client number.
     * 
     * @param pClientNr
     *            a <code>long</code> which represents the client number of the
     *            address to find
     * @return the AbaAddress with the matching client number, or null if no
     *         matching number was found.
     */
    public AbaAddress findAddressByClientNr(long pClientNr) {
        // When several addresses share the client number, only the first returned row is used.
        String queryString = "from AbaAddress where clientNumber = :cn";
        Query query = SqlDatabaseModel.getInstance().createQuery(
                queryString);
        query.setLong("cn", pClientNr);

        // if we find 0 addresses with the client number we return null.
        // this is up the the user of sqlAddress to check.
        ArrayList<AbaAddress> list = (ArrayList) query.list();
        if (list.size() == 0)
            return null;
        return list.get(0);
    }

    /**
     * <i>findAddresses</i> finds all addresses starting with code name
     * capitalized.
     * 
     * @param codeName
     *            a <code>String</code> representing the start of code name.
     * @return an <code>ArrayList<code> with the results of the search. A % is
     *         added to the end of the code name.
     */
    public ArrayList<AbaAddress> findAddresses(String codeName,
            int numberOfRecords) {
        // Prefix match on the upper-cased code name, e.g. "ab" becomes "AB%". A null codeName
        // throws NullPointerException. At most numberOfRecords rows are returned.
        String queryString = "from AbaAddress where codeName like :cn";
        Query query = SqlDatabaseModel.getInstance().createQuery(
                queryString);
        query.setParameter("cn", codeName.toUpperCase() + "%");
        query.setMaxResults(numberOfRecords);
        ArrayList<AbaAddress> list = (ArrayList) query.list();
        return list;
    }

    /**
     * Throws IndexOutOfBoundsException when no row matches, unlike findAddressByClientNr, which
     * returns null.
     */
    public AbaAddress findAddressByAddressNr(long addressNumber) {
        String queryString = "from AbaAddress where addressNumber = :addressNumber";
        Session session = SqlDatabaseModel.getInstance().getSessionFactory()
                .getCurrentSession();
        Query query = session.createQuery(queryString);
        query.setLong("addressNumber", addressNumber);

        return (AbaAddress) query.list().get(0);
    }

    /**
     * Builds the where clause from the non-empty filters only, joined with "and". For example,
     * lastName "ab" and city "cd" give "where lastName like :ln and city like :ct". With all three
     * empty there is no where clause.
     */
    public ArrayList<AbaAddress> findAddresses(String lastName, String city,
            String zip, int numberOfRecords) {
        boolean isFirst = true;
        String queryString = "from AbaAddress where";

        if (lastName != null && !lastName.isEmpty()) {
            queryString += " lastName like :ln";
            isFirst = false;
        }

        if (city != null && !city.isEmpty()) {
            if (!isFirst)
                queryString += " and";
            queryString += " city like :ct";
            isFirst = false;
        }

        if (zip != null && !zip.isEmpty()) {
            if (!isFirst)
                queryString += " and";
            queryString += " postcode like :pc";
            isFirst = false;
        }

        if (isFirst)
            queryString = "from AbaAddress";

        Query query = SqlDatabaseModel.getInstance().createQuery(
                queryString);

        // Parameters are bound under the same conditions as their clauses, so each named parameter
        // in the string gets a value. Each value is wrapped in % for a substring match.
        if (lastName != null && !lastName.isEmpty())
            query.setString("ln", "%" + lastName + "%");
        if (city != null && !city.isEmpty())
            query.setString("ct", "%" + city + "%");
        if (zip != null && !zip.isEmpty())
            query.setString("pc", "%" + zip + "%");
        query.setMaxResults(numberOfRecords);

        return (ArrayList) query.list();
    }

    public void deleteAllAddresses() {
        try {

            // Deletes only rows with addressNumber greater than 0. Rows numbered 0 or below
            // remain.
            String hql = "delete from AbaAddress where addressNumber > :id";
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
