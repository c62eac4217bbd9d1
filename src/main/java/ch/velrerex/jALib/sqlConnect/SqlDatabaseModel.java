/*
 * Builds one Hibernate SessionFactory from a mandant's MySQL connection data and hands out
 * data-access objects with a transaction already started. The static getInstance methods keep one
 * shared instance and rebuild it whenever a different mandant is passed. Each getSqlX or
 * getSqlEntity call runs beginTransaction, which binds a fresh session to ManagedSessionContext;
 * the query methods then use that bound session through getCurrentSession, and commit flushes,
 * commits, unbinds and closes it, so calls follow the order begin, query, commit.
 */
package ch.velrerex.jALib.sqlConnect;

import ch.velrerex.jALib.sqlConnect.dao.AbaContact;
import ch.velrerex.jALib.sqlConnect.dao.AbaMandant;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlAddress;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlBranch;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlContact;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlCustomerClass;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlMandant;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlSalutation;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.classic.Session;
import org.hibernate.context.ManagedSessionContext;

/**
 * SqlDatabaseModel
 * 
 */
public class SqlDatabaseModel implements I_SqlConnectServer {

    private static final Log LOG = LogFactory.getLog(SqlDatabaseModel.class);

    private SessionFactory mSessionFactory = null;
    /**
     * Static holder for a SessionFactory supplied from outside; it is kept apart from
     * mSessionFactory and is only set and returned in this class.
     */
    private static SessionFactory mExternalSessionFactory = null;
    /**
     * Mandant of the shared instance, compared in getInstance to decide whether the instance must
     * be rebuilt; static like mInstance.
     */
    private static AbaMandant mMandant = null;
    /**
     * Becomes true only when the test session in openDatabaseConnection opens and closes without
     * error.
     */
    private boolean mIsConnected = false;
    private static SqlDatabaseModel mInstance = null;

    /**
     * Loads the default Hibernate configuration through configure() and then overrides its
     * connection settings with the mandant's values.
     */
    private SqlDatabaseModel(AbaMandant pMandant) throws Exception {
        openDatabaseConnection(new Configuration().configure(), pMandant);
    }

    private SqlDatabaseModel(Configuration pConfiguration, AbaMandant pMandant) throws Exception {
        openDatabaseConnection(pConfiguration, pMandant);
    }

    /**
     * Returns the shared instance without creating one, so it is null until a getInstance overload
     * taking a mandant has succeeded.
     */
    public static SqlDatabaseModel getInstance() {
        return mInstance;
    }

    public static SqlDatabaseModel getInstance(AbaMandant pMandant) throws Exception {
        // A null mandant throws NullPointerException here. An equal mandant reuses the instance,
        // while a different one builds a new instance and SessionFactory that replace the old
        // ones. If the constructor throws, mInstance and mMandant keep their previous values.
        if (mInstance == null || !pMandant.equals(mMandant)) {
            mInstance = new SqlDatabaseModel(pMandant);
            mMandant = pMandant;
        }

        return mInstance;
    }

    public static SqlDatabaseModel getInstance(Configuration pConfiguration, AbaMandant pMandant) throws Exception {
        // Same rule as the one-argument overload, but the caller's configuration is used, and
        // openDatabaseConnection changes it in place.
        if (mInstance == null || !pMandant.equals(mMandant)) {
            mInstance = new SqlDatabaseModel(pConfiguration, pMandant);
            mMandant = pMandant;
        }

        return mInstance;
    }

    private void openDatabaseConnection(Configuration pConfiguration, AbaMandant pMandant) throws Exception {
        try {
            // Set the connection properties of the mandant and build the SessionFactory.
            pConfiguration.setProperty("hibernate.connection.driver_class", "org.gjt.mm.mysql.Driver");
            pConfiguration.setProperty("hibernate.connection.username", pMandant.getDatabaseUserName());
            pConfiguration.setProperty("hibernate.connection.password", pMandant.getDatabasePassword());
            String url = "jdbc:mysql://" + pMandant.getDatabaseHost() + "/" + pMandant.getDatabaseName();
            pConfiguration.setProperty("hibernate.connection.url", url);
            // A failure to build the factory is rethrown to getInstance, so no instance is stored.
            mSessionFactory = pConfiguration.buildSessionFactory();
        } catch (HibernateException hex) {
            throw hex;
        } catch (Exception ex) {
            throw ex;
        }

        // Check connection
        try {
            // Connection test: any failure is only printed, which leaves mIsConnected false while
            // the instance is still created and returned.
            Session session = mSessionFactory.openSession();
            session.close();
            mIsConnected = true;
        } catch (Throwable ex) {
            System.out.println("Open session failed --> not connected");
        }

    }

    @Override
    public SessionFactory getSessionFactory() {
        return mSessionFactory;
    }

    public static void setExternalSessionFactory(SessionFactory pExternalSessionFactory) {
        mExternalSessionFactory = pExternalSessionFactory;
    }

    public static SessionFactory getExternalSessionFactory() {
        return mExternalSessionFactory;
    }

    @Override
    public SqlAddress getSqlAddress() {
        // Each getSqlX method starts a transaction on a newly bound session after creating the
        // accessor, so the caller must end it with commit. Calling another getSqlX first makes
        // beginTransaction roll back the transaction that is still open.
        SqlAddress sql = new SqlAddress();
        beginTransaction();
        return sql;
    }

    @Override
    public SqlContact getSqlContact() {
        SqlContact sql = new SqlContact();
        beginTransaction();
        return sql;
    }

    @Override
    public SqlSalutation getSqlSalutation() {
        SqlSalutation sql = new SqlSalutation();
        beginTransaction();
        return sql;
    }

    @Override
    public SqlCustomerClass getSqlCustomerClass() {
        SqlCustomerClass sql = new SqlCustomerClass();
        beginTransaction();
        return sql;
    }

    @Override
    public SqlBranch getSqlBranch() {
        SqlBranch sql = new SqlBranch();
        beginTransaction();
        return sql;
    }

    @Override
    public SqlMandant getSqlMandant() {
        SqlMandant sql = new SqlMandant();
        beginTransaction();
        return sql;
    }

    @Override
    public <T> T getSqlEntity(Class<T> pEntity) {
        try {
            // Needs an accessible no-argument constructor. Any exception, including one thrown by
            // beginTransaction, makes the method return null.
            T instance = pEntity.newInstance();
            beginTransaction();
            return instance;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Query statment (HQL)
     *
     */
    public List<?> findByQuery(String queryString) {
        try {
            // Uses the session bound by beginTransaction through getCurrentSession; any
            // RuntimeException is logged and rethrown.
            Query query = mSessionFactory.getCurrentSession().createQuery(queryString);
            List<AbaContact> results = query.list();

            LOG.debug("find by query successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            LOG.error("find by query failed", re);
            throw re;
        }
    }

    /**
     * @param queryString
     *            HQL statement
     * @return query on the current session
     */
    public Query createQuery(String queryString) {
        try {
            // The returned query belongs to the current session, so it has to be run before commit
            // closes that session.
            return mSessionFactory.getCurrentSession().createQuery(queryString);
        } catch (RuntimeException re) {
            LOG.error("find by query failed", re);
            throw re;
        }
    }

    /**
     * @param queryString
     *            SQL statement
     * @return SQL query on the current session
     */
    public SQLQuery createSQLQuery(String queryString) {
        try {
            return mSessionFactory.getCurrentSession().createSQLQuery(queryString);
        } catch (RuntimeException re) {
            LOG.error("find by SQL query failed", re);
            throw re;
        }
    }

    @Override
    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    public boolean isSessionOpen() {
        // Opens a separate new session only to test it and closes it again; the session bound by
        // beginTransaction is not looked at.
        Session session = mSessionFactory.openSession();
        if (session != null && session.isOpen()) {
            session.close();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens a new session, binds it to the current context and begins a transaction.
     */
    @Override
    public void beginTransaction() {
        Session session = mSessionFactory.openSession();
        // With manual flush mode, changes reach the database only at the explicit flush in commit.
        session.setFlushMode(FlushMode.MANUAL);
        // bind returns the session that was bound before, if any. An active transaction on it is
        // rolled back and the session is closed, so it does not stay open when it is replaced.
        Session previous = ManagedSessionContext.bind(session);
        if (previous != null && previous.isOpen()) {
            if (previous.getTransaction().isActive()) {
                previous.getTransaction().rollback();
            }
            previous.close();
        }
        // The transaction is started only after binding, so getCurrentSession returns the session
        // that owns it.
        session.beginTransaction();
    }

    /**
     * Unbinds the current session, flushes and commits it and closes the session.
     */
    @Override
    public void commit() {
        Session session = mSessionFactory.getCurrentSession();
        // Unbinding before flushing leaves no session bound even when the flush or the commit
        // fails.
        ManagedSessionContext.unbind(mSessionFactory);
        try {
            session.flush();
            session.getTransaction().commit();
        } catch (RuntimeException e) {
            // On failure the transaction is rolled back if it is still active and the exception is
            // rethrown; the finally block closes the session in every case.
            if (session.getTransaction().isActive()) {
                session.getTransaction().rollback();
            }
            throw e;
        } finally {
            session.close();
        }
    }

    @Override
    public String toString() {
        // Returns the host of the static mandant of the shared instance, or null before any
        // instance was created.
        if (mMandant != null) {
            return mMandant.getDatabaseHost();
        } else {
            return null;
        }
    }
}
