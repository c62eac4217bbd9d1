/*
 * Declares what a database connection server offers: typed and generic access objects for the data
 * tables, checks of the connection and of session opening, access to the Hibernate SessionFactory,
 * and transaction control, where beginTransaction opens a unit of work that commit ends.
 */
package ch.velrerex.jALib.sqlConnect;

import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlAddress;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlBranch;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlContact;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlCustomerClass;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlMandant;
import ch.velrerex.jALib.sqlConnect.sqlAccess.SqlSalutation;

import org.hibernate.SessionFactory;

public interface I_SqlConnectServer {

    SqlAddress getSqlAddress();

    SqlContact getSqlContact();

    SqlSalutation getSqlSalutation();

    SqlCustomerClass getSqlCustomerClass();

    SqlBranch getSqlBranch();

    SqlMandant getSqlMandant();

    <T> T getSqlEntity(Class<T> pEntityClass);

    boolean isConnected();

    boolean isSessionOpen();

    /**
     * Calls are paired: beginTransaction opens the unit of work and commit closes it.
     */
    void beginTransaction();

    void commit();

    SessionFactory getSessionFactory();
}
