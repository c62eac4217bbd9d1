/*
 * Reads and writes AbaSalutation rows through the shared session factory.
 */
package ch.velrerex.jALib.sqlConnect.sqlAccess;

import ch.velrerex.jALib.sqlConnect.SqlDatabaseModel;
import ch.velrerex.jALib.sqlConnect.dao.AbaSalutation;
import ch.velrerex.jALib.sqlConnect.dao.AbaSalutationHome;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SessionFactory;

public class SqlSalutation extends AbaSalutationHome {

	@Override
	protected SessionFactory getSessionFactory() {
		// The external factory comes first, then the model's; null if neither exists.
		SessionFactory externalSF = SqlDatabaseModel.getExternalSessionFactory();
		if (externalSF != null) {
			return externalSF;
		}
		SqlDatabaseModel sqlDB = SqlDatabaseModel.getInstance();
		if (sqlDB != null)
			return sqlDB.getSessionFactory();
		return null;
	}

	public List<AbaSalutation> findAll() {
		String queryString = "from AbaSalutation";
		Query query = SqlDatabaseModel.getInstance().createQuery(queryString);

		return query.list();
	}

	/**
	 * A null list is skipped; each salutation is passed to attachDirty in list order.
	 */
	public void saveAll(List<AbaSalutation> pSalutations) {
		if (pSalutations != null) {
			Iterator<AbaSalutation> iterator = pSalutations.iterator();
			while (iterator.hasNext()) {
				AbaSalutation salutation = iterator.next();
				attachDirty(salutation);
			}
		}

	}
}
