/*
 * Reads and writes AbaCustomerClass rows, with the same session-factory choice as the other
 * sqlAccess classes.
 */
package ch.velrerex.jALib.sqlConnect.sqlAccess;

import ch.velrerex.jALib.sqlConnect.SqlDatabaseModel;
import ch.velrerex.jALib.sqlConnect.dao.AbaCustomerClass;
import ch.velrerex.jALib.sqlConnect.dao.AbaCustomerClassHome;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SessionFactory;

public class SqlCustomerClass extends AbaCustomerClassHome {

	@Override
	protected SessionFactory getSessionFactory() {
		// The external factory comes first, then the model's; null when both are missing.
		SessionFactory externalSF = SqlDatabaseModel.getExternalSessionFactory();
		if (externalSF != null) {
			return externalSF;
		}
		SqlDatabaseModel sqlDB = SqlDatabaseModel.getInstance();
		if (sqlDB != null)
			return sqlDB.getSessionFactory();
		return null;
	}

	public List<AbaCustomerClass> findAll() {
		String queryString = "from AbaCustomerClass";
		Query query = SqlDatabaseModel.getInstance().createQuery(queryString);

		return query.list();
	}

	/**
	 * A null list does nothing; each element goes to attachDirty in order, inside whatever
	 * transaction the caller has open.
	 */
	public void saveAll(List<AbaCustomerClass> pCustomerClass) {
		if (pCustomerClass != null) {
			Iterator<AbaCustomerClass> iterator = pCustomerClass.iterator();
			while (iterator.hasNext()) {
				AbaCustomerClass customerClass = iterator.next();

				attachDirty(customerClass);
			}
		}
	}

}
